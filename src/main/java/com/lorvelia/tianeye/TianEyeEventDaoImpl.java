/*
 * Keeps pending events as rows of the events table and takes them out oldest first for sending.
 * Every insert goes through one helper that writes the JSON text and the current time. A list of
 * events is written in one transaction, and takeEvents reads and deletes its rows in another. Each
 * newly stored event is then posted to DataMonitor, except events put back after a failed send.
 */
package com.lorvelia.tianeye;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.lorvelia.tianeye.watchdog.DataMonitor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Events table of {@link TianEyeDBHelper}; each stored event is also shown to the watchdogs.
 */
class TianEyeEventDaoImpl implements TianEyeEventDao {

    private final TianEyeDBHelper dbHelper;

    TianEyeEventDaoImpl(TianEyeDBHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    @Override
    public void putEvent(JSONObject event) {
        insert(dbHelper.getWritableDatabase(), event);
        DataMonitor.getInstance().post(event);
    }

    @Override
    public void putEvents(List<JSONObject> events, boolean resend) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // The transaction makes the list all-or-nothing: if any insert throws,
        // setTransactionSuccessful is never reached and endTransaction rolls back the rows already
        // written.
        db.beginTransaction();
        try {
            for (JSONObject event : events) {
                insert(db, event);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        if (!resend) {
            for (JSONObject event : events) {
                DataMonitor.getInstance().post(event);
            }
        }
    }

    private static void insert(SQLiteDatabase db, JSONObject event) {
        ContentValues values = new ContentValues();
        values.put("event", event.toString());
        values.put("created_at", System.currentTimeMillis());
        db.insert(TianEyeDBHelper.TABLE_EVENTS, null, values);
    }

    @Override
    public int getCount() {
        return (int) DatabaseUtils.queryNumEntries(dbHelper.getReadableDatabase(), TianEyeDBHelper.TABLE_EVENTS);
    }

    @Override
    public JSONArray takeEvents(int limit) {
        JSONArray events = new JSONArray();
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            // lastId stays -1 when the table is empty, which skips the delete and returns an empty
            // array.
            long lastId = -1;
            try (Cursor cursor = db.query(TianEyeDBHelper.TABLE_EVENTS, new String[]{"_id", "event"},
                    null, null, null, null, "_id", String.valueOf(limit))) {
                while (cursor.moveToNext()) {
                    lastId = cursor.getLong(0);
                    try {
                        events.put(new JSONObject(cursor.getString(1)));
                    } catch (JSONException ignored) {
                        // a row that isn't JSON can never be sent: it is dropped with the batch
                    }
                }
            }
            if (lastId >= 0) {
                // The query ordered rows by _id and took the lowest limit ids, so this delete
                // removes exactly the rows just read. For example, limit 20 over ids 5 to 40 reads
                // 5 to 24 and deletes up to 24.
                db.delete(TianEyeDBHelper.TABLE_EVENTS, "_id <= ?", new String[]{String.valueOf(lastId)});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return events;
    }
}
