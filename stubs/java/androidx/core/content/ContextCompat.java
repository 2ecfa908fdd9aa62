// Stand-in for androidx.core.content.ContextCompat (AndroidX core, not served as a jar): the framework's own calls.
package androidx.core.content;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ContextCompat {
    protected ContextCompat() {
    }

    public static int checkSelfPermission(@NonNull Context context, @NonNull String permission) {
        return context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid());
    }

    @ColorInt
    public static int getColor(@NonNull Context context, @ColorRes int id) {
        // The API 23 method is called directly; ContextCompat also serves older releases through
        // Resources.
        return context.getColor(id);
    }

    @Nullable
    public static Drawable getDrawable(@NonNull Context context, @DrawableRes int id) {
        return context.getDrawable(id);
    }
}
