/*
 * Default event callback that adds nothing, ignoring the properties it is given.
 */
package com.lorvelia.tianeye.internal;

import org.json.JSONObject;

public class EventEmptyPropertiesCallback implements EventPropertiesCallback {
    @Override
    public JSONObject getEventProperties(JSONObject properties) {
        return null;
    }
}
