/*
 * User-properties callback that supplies nothing: getUserProperties always returns null.
 */
package com.lorvelia.tianeye.internal;

import org.json.JSONObject;

public class UserEmptyPropertiesCallback implements UserPropertiesCallback {
    @Override
    public JSONObject getUserProperties() {
        return null;
    }
}
