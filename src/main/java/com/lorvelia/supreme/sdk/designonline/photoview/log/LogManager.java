/*
 * Static holder for the shared Logger, a LoggerDefault until setLogger replaces it, even with
 * null.
 */
package com.lorvelia.supreme.sdk.designonline.photoview.log;

public final class LogManager {

    private static Logger logger = new LoggerDefault();

    public static void setLogger(Logger logger) {
        LogManager.logger = logger;
    }

    public static Logger getLogger() {
        return logger;
    }

}
