package com.lorvelia.tianeye.util;

/**
 * Kinds of debug output; each is logged only in debug mode and once added through
 * {@link com.lorvelia.tianeye.TianEye#addLoggingBehavior(LogBehavior)}.
 */
public enum LogBehavior {
    /**
     * Each constant is a switch that Logger tests before writing.
     */
    DEVELOPER_ERRORS,
    APP_EVENTS,
    REQUESTS
}
