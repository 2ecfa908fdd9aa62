// Stand-in for androidx.core.app.NotificationManagerCompat (AndroidX core, not served as a jar): asks the
// framework's NotificationManager.
package androidx.core.app;

import android.app.NotificationManager;
import android.content.Context;

import androidx.annotation.NonNull;

public final class NotificationManagerCompat {
    private final NotificationManager mManager;

    private NotificationManagerCompat(Context context) {
        mManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @NonNull
    public static NotificationManagerCompat from(@NonNull Context context) {
        return new NotificationManagerCompat(context);
    }

    public boolean areNotificationsEnabled() {
        // Needs API 24 here; the compat class also answers on older releases.
        return mManager.areNotificationsEnabled();
    }
}
