package com.lorvelia.tianeye;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * Store of the events that wait to be sent.
 */
public interface TianEyeEventDao {

    /**
     * Stores one event and shows it to the watchdogs.
     */
    void putEvent(JSONObject event);

    /**
     * @param resend true for events put back after a send failed: they are not shown to the
     *               watchdogs again
     */
    void putEvents(List<JSONObject> events, boolean resend);

    /**
     * Number of stored rows. The engine compares it with the batch size after each event.
     */
    int getCount();

    /** Removes and returns the oldest events, at most limit. */
    JSONArray takeEvents(int limit);
}
