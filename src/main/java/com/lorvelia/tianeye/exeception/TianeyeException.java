package com.lorvelia.tianeye.exeception;

/**
 * Unchecked error of the TianEye SDK: a missing application id, an invalid event, a failed setup.
 */
public class TianeyeException extends RuntimeException {

    /**
     * Unchecked, so callers of report() and logEvent are not forced to catch it.
     */
    public TianeyeException(String message) {
        super(message);
    }

    public TianeyeException(String message, Throwable cause) {
        super(message, cause);
    }
}
