package com.lorvelia.tianeye;

import java.util.UUID;

/**
 * The session that each app event names: one starts with the SDK, and a new one each time the
 * app returns to the foreground after it went to the background.
 */
public class SessionLogger {

    /**
     * Volatile so that getSessionId, which is not synchronized, sees an id set by the synchronized
     * methods.
     */
    private static volatile String sessionId;

    /** When the current session went to the background; 0 while it is in the foreground. */
    private static long sessionLastTime;

    public static void initSessionId() {
        sessionId = UUID.randomUUID().toString();
    }

    public static String getSessionId() {
        return sessionId;
    }

    /** Called when the app comes to the foreground. */
    public static synchronized void updateSessionId() {
        // A new session starts only after a background phase (sessionLastTime > 0) or when none
        // exists yet. The first foreground after initSessionId keeps that id.
        if (sessionId == null || sessionLastTime > 0) {
            initSessionId();
        }
        sessionLastTime = 0;
    }

    /** Called when the app goes to the background. */
    public static synchronized void updateSessionLastTime() {
        sessionLastTime = System.currentTimeMillis();
    }
}
