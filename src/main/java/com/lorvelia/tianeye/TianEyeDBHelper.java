/*
 * Opens the SDK's SQLite database and creates its two tables the first time it is opened. The
 * events table holds each pending event as JSON text with its insert time. The event_logs table
 * holds the debug log rows that TianEyeLoggerDaoImpl writes.
 */
package com.lorvelia.tianeye;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The SDK's database: events waiting to be sent, and (debug mode) a log of the batches sent.
 */
class TianEyeDBHelper extends SQLiteOpenHelper {

    static final String DB_NAME = "tianeye.db";
    static final int DB_VERSION = 1;

    static final String TABLE_EVENTS = "events";
    static final String TABLE_EVENT_LOGS = "event_logs";

    TianEyeDBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_EVENTS + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " event TEXT NOT NULL, created_at INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE " + TABLE_EVENT_LOGS + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " debug_id TEXT, log_size INTEGER, log_json TEXT, log_time INTEGER)");
    }

    /**
     * Both tables are created only in onCreate, so raising DB_VERSION on its own changes no table
     * in an existing database.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
