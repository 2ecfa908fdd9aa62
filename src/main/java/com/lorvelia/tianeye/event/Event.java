package com.lorvelia.tianeye.event;

import org.json.JSONObject;

/**
 * Anything the SDK stores and reports: it turns itself into one JSON object.
 */
public interface Event {
    /**
     * Null marks an event that cannot be stored; the report engine throws TianeyeException for it.
     */
    JSONObject getJSONObject();
}
