/*
 * Writes one event_logs row for each debug log entry, copying its four fields out of the JSON.
 */
package com.lorvelia.tianeye;

import android.content.ContentValues;

import org.json.JSONObject;

/**
 * Event log table of {@link TianEyeDBHelper}.
 */
class TianEyeLoggerDaoImpl implements TianEyeLoggerDao {

    private final TianEyeDBHelper dbHelper;

    TianEyeLoggerDaoImpl(TianEyeDBHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    @Override
    public void putEvent(JSONObject log) {
        ContentValues values = new ContentValues();
        // The opt getters give "", 0 or 0L for a missing key instead of throwing, so a partial
        // entry still gets a row.
        values.put("debug_id", log.optString("debug_id"));
        values.put("log_size", log.optInt("log_size"));
        values.put("log_json", log.optString("log_json"));
        values.put("log_time", log.optLong("log_time"));
        dbHelper.getWritableDatabase().insert(TianEyeDBHelper.TABLE_EVENT_LOGS, null, values);
    }
}
