package com.lorvelia.tianeye.event;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An app event built from a name and a Bundle at once, as {@code TianEye.logEvent(name, bundle)}
 * logs it.
 */
public class AppEventWrap extends InternalPageDataConstruct implements Event {

    private final JSONObject jsonObject;

    public AppEventWrap(String eventName, Bundle parameters) throws JSONException {
        // Built once at construction, so a JSONException reaches the caller here rather than at
        // report time.
        jsonObject = getJSONObjectForAppEvent(eventName, parameters);
    }

    @Override
    public JSONObject getJSONObject() {
        return jsonObject;
    }
}
