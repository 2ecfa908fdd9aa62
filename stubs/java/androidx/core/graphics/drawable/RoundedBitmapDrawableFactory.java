// Stand-in for androidx.core.graphics.drawable.RoundedBitmapDrawableFactory (AndroidX core, not served as a jar).
package androidx.core.graphics.drawable;

import android.content.res.Resources;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class RoundedBitmapDrawableFactory {
    private RoundedBitmapDrawableFactory() {
    }

    /**
     * The library returns an API 21 subclass instead.
     */
    @NonNull
    public static RoundedBitmapDrawable create(@NonNull Resources res, @Nullable Bitmap bitmap) {
        return new RoundedBitmapDrawable(res, bitmap);
    }
}
