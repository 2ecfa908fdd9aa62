/*
 * Default device callback that adds no properties to the report header.
 */
package com.lorvelia.tianeye.internal;

import org.json.JSONObject;

public class DeviceEmptyPropertiesCallback implements DevicePropertiesCallback {
    @Override
    public JSONObject getDeviceProperties() {
        return null;
    }
}
