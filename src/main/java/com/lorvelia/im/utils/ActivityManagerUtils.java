/*
 * Tells whether an activity, named by class within the context's own package, is the base activity
 * of a running task. It resolves the name to a component and compares that with each task's base
 * activity; any failure along the way reads as false.
 */
package com.lorvelia.im.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import java.util.List;

public class ActivityManagerUtils {

    public static boolean isActivityRunningTasks(String className, Context context) {
        try {
            Intent intent = new Intent();
            intent.setClassName(context, className);
            // A class name that resolves to no declared activity yields null, and the method
            // answers false without asking the activity manager.
            ComponentName comp = intent.resolveActivity(context.getPackageManager());
            if (comp != null) {
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                if (am != null) {
                    // Only up to 10 tasks are checked, so an activity whose task lies deeper reads
                    // as not running.
                    List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(10);
                    if (tasks != null) {
                        for (ActivityManager.RunningTaskInfo task : tasks) {
                            if (null != task.baseActivity) {
                                if (task.baseActivity.equals(comp)) {
                                    return true;
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
