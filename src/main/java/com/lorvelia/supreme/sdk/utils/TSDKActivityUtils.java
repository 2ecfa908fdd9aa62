/*
 * Tracks activities through lifecycle callbacks in one shared list guarded by its own lock, with
 * the most recently created or resumed activity at the end. getTopActivity reads from that end and
 * skips finishing activities. startActivity uses the result and falls back to the application
 * context when no usable activity exists.
 */
package com.lorvelia.supreme.sdk.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.LinkedList;

/**
 * Keeps the app's live activities in the order they were last resumed, so the top one can
 * start activities and show windows. Fed by the lifecycle callbacks that Utils registers.
 */
public final class TSDKActivityUtils {

    /**
     * Ordered from least to most recently created or resumed, so the last entry is the top. Every
     * access synchronizes on the list itself.
     */
    private static final LinkedList<Activity> ACTIVITIES = new LinkedList<>();

    /**
     * Only created, resumed and destroyed change the list; the other callbacks do nothing.
     */
    static final Application.ActivityLifecycleCallbacks LIFECYCLE_CALLBACKS = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // Creation also moves the activity to the top, so it is tracked before its first
            // resume.
            moveToTop(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            moveToTop(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            synchronized (ACTIVITIES) {
                // Removing it here keeps a destroyed activity from being returned or kept in the
                // list.
                ACTIVITIES.remove(activity);
            }
        }
    };

    private TSDKActivityUtils() {
    }

    static void clear() {
        synchronized (ACTIVITIES) {
            ACTIVITIES.clear();
        }
    }

    /**
     * Removing before appending keeps each activity in the list once. Example: [A, B] with A
     * resumed becomes [B, A].
     */
    private static void moveToTop(Activity activity) {
        synchronized (ACTIVITIES) {
            ACTIVITIES.remove(activity);
            ACTIVITIES.addLast(activity);
        }
    }

    /**
     * 栈顶的 Activity（正在结束的除外），没有时返回 null
     */
    public static Activity getTopActivity() {
        Utils.getApp();
        synchronized (ACTIVITIES) {
            // Scans from the end down. Example: [A, B] with B finishing returns A, and all
            // finishing returns null.
            for (int i = ACTIVITIES.size() - 1; i >= 0; i--) {
                Activity activity = ACTIVITIES.get(i);
                if (!activity.isFinishing()) {
                    return activity;
                }
            }
        }
        return null;
    }

    /**
     * Starts from the top activity; without one, from the application in a new task.
     */
    public static void startActivity(Intent intent) {
        Context context = getTopActivity();
        if (context == null) {
            context = Utils.getApp();
            // Starting an activity from a non-activity context requires NEW_TASK. The caller's
            // intent is changed in place.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
