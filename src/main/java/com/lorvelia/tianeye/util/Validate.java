/*
 * Checks that throw on failure: notNull throws NullPointerException naming the argument, and
 * sdkInitialized throws TianeyeException until TianEye reports it is initialized.
 */
package com.lorvelia.tianeye.util;

import com.lorvelia.tianeye.TianEye;
import com.lorvelia.tianeye.exeception.TianeyeException;

import java.util.ArrayList;

public class Validate {

    public static void notNull(Object arg, String name) {
        if (arg == null) {
            throw new NullPointerException("Argument '" + name + "' cannot be null");
        }
    }

    public static void sdkInitialized() {
        if (!TianEye.isInitialized()) {
            throw new TianeyeException("The SDK has not been initialized, make sure to call "
                    + "TianEye.getInstance().sdkInitialize() first.");
        }
    }

    /**
     * An event property is a String, a Number or an ArrayList (sent as a JSON array).
     */
    public static boolean checkEventValue(Object value) {
        // Only ArrayList passes among lists; other List types, Boolean, maps and null are all
        // rejected.
        return value instanceof String || value instanceof Number || value instanceof ArrayList;
    }
}
