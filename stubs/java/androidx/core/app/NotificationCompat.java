// Stand-in for androidx.core.app.NotificationCompat (AndroidX core, not served as a jar): its Builder fills the
// framework's Notification.Builder on the given channel.
package androidx.core.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class NotificationCompat {
    public static class Builder {
        private final Notification.Builder mBuilder;

        public Builder(@NonNull Context context, @NonNull String channelId) {
            // The framework builder with a channel needs API 26; NotificationCompat's builder also
            // runs on older releases and ignores the channel there.
            mBuilder = new Notification.Builder(context, channelId);
        }

        @NonNull
        public Builder setContentIntent(@Nullable PendingIntent intent) {
            mBuilder.setContentIntent(intent);
            return this;
        }

        @NonNull
        public Builder setContentInfo(@Nullable CharSequence info) {
            mBuilder.setContentInfo(info);
            return this;
        }

        @NonNull
        public Builder setContentTitle(@Nullable CharSequence title) {
            mBuilder.setContentTitle(title);
            return this;
        }

        @NonNull
        public Builder setContentText(@Nullable CharSequence text) {
            mBuilder.setContentText(text);
            return this;
        }

        @NonNull
        public Builder setSmallIcon(int icon) {
            mBuilder.setSmallIcon(icon);
            return this;
        }

        @NonNull
        public Builder setDefaults(int defaults) {
            mBuilder.setDefaults(defaults);
            return this;
        }

        @NonNull
        public Builder setAutoCancel(boolean autoCancel) {
            mBuilder.setAutoCancel(autoCancel);
            return this;
        }

        @NonNull
        public Notification build() {
            return mBuilder.build();
        }
    }
}
