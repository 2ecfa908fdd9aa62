package com.lorvelia.tianeye.internal;

import org.json.JSONObject;

/**
 * Adds user properties to every report header, at its top level.
 */
public interface UserPropertiesCallback {
    /**
     * May return null, as the default implementation does; callers must accept that.
     */
    JSONObject getUserProperties();
}
