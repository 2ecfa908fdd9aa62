/*
 * Keeps one process-wide list of activities in the order they were added. Adding ignores null and
 * an activity already present. Removing takes an activity out wherever it sits.
 */
package com.lorvelia.im.ui.chat;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The open chat activities, oldest first.
 */
public class TIMActivityStackManager {
    private static final TIMActivityStackManager INSTANCE = new TIMActivityStackManager();
    /**
     * The list holds strong references, so each added activity must be removed when it is
     * destroyed.
     */
    private final List<Activity> activities = new ArrayList<>();

    public static TIMActivityStackManager getInstance() {
        return INSTANCE;
    }

    public void addActivityIntoStackManager(Activity activity) {
        if (activity != null && !activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public void removeActivityFromStackManager(Activity activity) {
        activities.remove(activity);
    }
}
