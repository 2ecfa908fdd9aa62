/*
 * Builds the JSON objects sent for tracked events from an event name and a Bundle of parameters.
 * Both builders stamp the event name, wall-clock time and a type ("appTrack" or "apmTrack"), then
 * copy the bundle into a "properties" object using the same filter: empty keys and null values are
 * skipped, accepted ArrayList values become JSON arrays, other accepted values become strings, and
 * rejected values are logged and dropped. Only the app-event path adds a per-call tracker id and
 * the session id, and lets the registered properties callback add to the properties.
 */
package com.lorvelia.tianeye.event;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.lorvelia.tianeye.SessionLogger;
import com.lorvelia.tianeye.TianEye;
import com.lorvelia.tianeye.util.LogBehavior;
import com.lorvelia.tianeye.util.Logger;
import com.lorvelia.tianeye.util.Utils;
import com.lorvelia.tianeye.util.Validate;

import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class InternalPageDataConstruct {

    /**
     * Each call draws a new random tracker_id, so two events built from identical input still
     * differ in tracker_id and usually in time.
     */
    public static JSONObject getJSONObjectForAppEvent(String eventName, Bundle params) throws JSONException {
        JSONObject eventJSONObj = new JSONObject();
        eventJSONObj.put("event", eventName);
        eventJSONObj.put("time", System.currentTimeMillis());
        eventJSONObj.put("type", "appTrack");
        eventJSONObj.put("tracker_id", UUID.randomUUID().toString());
        eventJSONObj.put("session", SessionLogger.getSessionId());

        JSONObject propertiesJsonObj = new JSONObject();
        // A null bundle yields an empty "properties" object, while a non-null but empty bundle
        // leaves the key out unless the callback below adds it.
        if (params != null) {
            for (String key : params.keySet()) {

                if (TextUtils.isEmpty(key)) {
                    continue;
                }

                Object value = params.get(key);
                if (value == null) {
                    continue;
                }

                // An accepted non-list value is stored as its toString(), so an Integer 5 is sent
                // as the string "5" rather than a JSON number.
                if (Validate.checkEventValue(value)) {
                    String propertyValue = value.toString();
                    JSONArray propertyValueJsonArray = null;

                    if (value instanceof ArrayList) {
                        propertyValueJsonArray = new JSONArray((ArrayList) value);
                    }

                    if (propertyValueJsonArray != null) {
                        propertiesJsonObj.put(key, propertyValueJsonArray);
                    } else {
                        propertiesJsonObj.put(key, propertyValue);
                    }
                } else {

                    // A rejected value is only logged; the event is still built without that key.
                    Logger.log(
                            LogBehavior.DEVELOPER_ERRORS,
                            Log.ERROR,
                            "DEVELOPER_ERRORS",
                            "Parameter value "
                                    + value
                                    + " for key '%s' should be a String or a Number type ");

                }
            }
            // The key is set once the bundle has any entry, even if all were filtered out; for
            // example {"": "x", "k": null} gives "properties": {}.
            if (!params.isEmpty()) {
                eventJSONObj.put("properties", propertiesJsonObj);
            }
        } else {
            eventJSONObj.put("properties", new JSONObject());
        }

        // The callback gets the filtered properties and can add more. Its result is merged into
        // propertiesJsonObj, which is then placed on the event as its "properties".
        JSONObject jsonObject = TianEye.getInstance().getEventPropertiesCallback().getEventProperties(propertiesJsonObj);
        // An empty or null callback result leaves "properties" untouched; otherwise the key is
        // rewritten with propertiesJsonObj, which also replaces the separate empty object stored
        // for a null bundle.
        if (jsonObject != null && jsonObject.length() > 0) {
            Utils.mergeJSONObject(jsonObject, propertiesJsonObj);
            eventJSONObj.put("properties", propertiesJsonObj);
        }

        return eventJSONObj;
    }

    /**
     * Writes "properties" into the given object in place, applying the same null, empty-bundle and
     * filtering rules as getJSONObjectForAppEvent but with no properties callback.
     */
    public static void mergeProperties(JSONObject eventJSONObj, Bundle params) throws JSONException{
        JSONObject propertiesJsonObj = new JSONObject();
        if (params != null) {
            for (String key : params.keySet()) {

                if (TextUtils.isEmpty(key)) {
                    continue;
                }

                Object value = params.get(key);
                if (value == null) {
                    continue;
                }

                if (Validate.checkEventValue(value)) {
                    String propertyValue = value.toString();
                    JSONArray propertyValueJsonArray = null;

                    if (value instanceof ArrayList) {
                        propertyValueJsonArray = new JSONArray((ArrayList) value);
                    }

                    if (propertyValueJsonArray != null) {
                        propertiesJsonObj.put(key, propertyValueJsonArray);
                    } else {
                        propertiesJsonObj.put(key, propertyValue);
                    }
                } else {

                    Logger.log(
                            LogBehavior.DEVELOPER_ERRORS,
                            Log.ERROR,
                            "DEVELOPER_ERRORS",
                            "Parameter value "
                                    + value
                                    + " for key '%s' should be a String or a Number type ");

                }
            }
            if (!params.isEmpty()) {
                eventJSONObj.put("properties", propertiesJsonObj);
            }
        } else {
            eventJSONObj.put("properties", new JSONObject());
        }
    }

    /**
     * APM events carry no tracker_id or session and skip the properties callback, so their
     * properties are exactly the filtered bundle.
     */
    public static JSONObject getJSONObjectForAPMEvent(String eventName, Bundle params) throws JSONException {
        JSONObject eventJSONObj = new JSONObject();
        eventJSONObj.put("event", eventName);
        eventJSONObj.put("time", System.currentTimeMillis());
        eventJSONObj.put("type", "apmTrack");

        mergeProperties(eventJSONObj, params);
        return eventJSONObj;
    }


}
