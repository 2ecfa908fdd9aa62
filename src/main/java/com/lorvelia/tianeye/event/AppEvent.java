package com.lorvelia.tianeye.event;

import android.os.Bundle;

import com.lorvelia.tianeye.TianEye;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An app event under construction: a name and a Bundle of properties, reported through
 * {@link #report()}.
 */
public class AppEvent extends InternalPageDataConstruct implements Event {

    protected String eventName;

    /**
     * A later put with the same key replaces the earlier value.
     */
    protected final Bundle bundle = new Bundle();

    protected String pageUid;

    public AppEvent(String eventName) {
        this.eventName = eventName;
    }

    public AppEvent putString(String key, String value) {
        bundle.putString(key, value);
        return this;
    }

    public AppEvent putInt(String key, int value) {
        bundle.putInt(key, value);
        return this;
    }

    public AppEvent putLong(String key, long value) {
        bundle.putLong(key, value);
        return this;
    }

    public AppEvent putAll(Bundle values) {
        if (values != null) {
            // Null adds nothing. Keys already present take the new values.
            bundle.putAll(values);
        }
        return this;
    }

    /**
     * Hands the event to TianEye, which stores it until the report policy sends the next batch.
     * Before {@code sdkInitialize} (e.g. while privacy consent is missing) the event is dropped.
     */
    public void report() {
        // Checked at report time, so an event built before initialization but reported after it is
        // kept.
        if (TianEye.isInitialized()) {
            TianEye.getInstance().logEvent(this);
        }
    }

    @Override
    public JSONObject getJSONObject() {
        try {
            // Built on each call from the current name and bundle, so puts made after one report
            // change what the next one sends.
            return getJSONObjectForAppEvent(eventName, bundle);
        } catch (JSONException e) {
            e.printStackTrace();
            // A null here makes the report engine throw TianeyeException for this event.
            return null;
        }
    }
}
