/*
 * Finds the current process's name, first by matching its own pid among the running processes and
 * then through Application.getProcessName.
 */
package com.lorvelia.renovationcompany.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;

public class Util {

    /**
     * The name of the process this code runs in, "" when it can't be told.
     */
    public static String getCurrentProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Either call can come back null, and then the search falls through to the next step.
        if (manager != null && manager.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
                if (process.pid == pid) {
                    return process.processName;
                }
            }
        }
        // Application.getProcessName exists only from API 28 (P).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && Application.getProcessName() != null) {
            return Application.getProcessName();
        }
        // Reached when neither way gives a name.
        return "";
    }
}
