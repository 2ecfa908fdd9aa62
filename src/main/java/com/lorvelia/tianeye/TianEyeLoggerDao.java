package com.lorvelia.tianeye;

import org.json.JSONObject;

/**
 * Debug-mode log of the batches sent: {debug_id, log_size, log_json, log_time}.
 */
public interface TianEyeLoggerDao {
    /**
     * A key missing from log is stored as empty text or 0.
     */
    void putEvent(JSONObject log);
}
