package com.lorvelia.tianeye;

import java.util.UUID;

/**
 * The session that each app event names: a new one starts when the app returns to the
 * foreground more than {@link #SESSION_TIMEOUT} milliseconds after it went to the background.
 */
public class SessionLogger {

    static final long SESSION_TIMEOUT = 30_000L;

    private static volatile String sessionId;

    private static long sessionLastTime;

    public static void initSessionId() {
        sessionId = UUID.randomUUID().toString();
    }

    public static String getSessionId() {
        return sessionId;
    }

    /** Called when the app comes to the foreground. */
    public static synchronized void updateSessionId() {
        if (sessionId == null
                || (sessionLastTime > 0 && System.currentTimeMillis() - sessionLastTime > SESSION_TIMEOUT)) {
            initSessionId();
        }
        sessionLastTime = 0;
    }

    /** Called when the app goes to the background. */
    public static synchronized void updateSessionLastTime() {
        sessionLastTime = System.currentTimeMillis();
    }
}
