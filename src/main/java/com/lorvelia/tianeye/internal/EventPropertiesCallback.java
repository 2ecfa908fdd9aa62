package com.lorvelia.tianeye.internal;

import org.json.JSONObject;

/**
 * Adds properties to every app event: the result is merged into the event's "properties".
 */
public interface EventPropertiesCallback {
    /**
     * properties are the event's own. Return only the fields to add, or null for none.
     */
    JSONObject getEventProperties(JSONObject properties);
}
