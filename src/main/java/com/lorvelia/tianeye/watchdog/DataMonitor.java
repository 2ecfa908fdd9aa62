/*
 * Process-wide singleton Observable: post moves each value to the main thread and notifies the
 * observers there.
 */
package com.lorvelia.tianeye.watchdog;

import android.os.Handler;
import android.os.Looper;

import java.util.Observable;

/**
 * Hands each stored event to the registered {@link Watchdog}s, on the main thread.
 */
public class DataMonitor extends Observable {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private static class DataMonitorHolder {
        static final DataMonitor INSTANCE = new DataMonitor();
    }

    public static DataMonitor getInstance() {
        return DataMonitorHolder.INSTANCE;
    }

    public void post(final Object data) {
        // Skips the post when nobody observes; an observer added after this check but before the
        // runnable runs still gets the data.
        if (countObservers() == 0) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // notifyObservers does nothing unless the changed flag is set, and it clears the
                // flag again.
                setChanged();
                notifyObservers(data);
            }
        });
    }
}
