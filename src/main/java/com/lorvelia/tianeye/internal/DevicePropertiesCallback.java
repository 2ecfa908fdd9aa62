package com.lorvelia.tianeye.internal;

import org.json.JSONObject;

/**
 * Adds device properties to every report header, inside its "device" object.
 */
public interface DevicePropertiesCallback {
    /**
     * May return null, as DeviceEmptyPropertiesCallback does.
     */
    JSONObject getDeviceProperties();
}
