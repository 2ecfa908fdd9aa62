// Stand-in for androidx.room:room-runtime (InvalidationTracker): the tables a database observes; nothing here observes them.
package androidx.room;

import androidx.sqlite.db.SupportSQLiteDatabase;

public class InvalidationTracker {
    private final RoomDatabase mDatabase;
    private final String[] mTableNames;

    public InvalidationTracker(RoomDatabase database, String... tableNames) {
        mDatabase = database;
        mTableNames = tableNames;
    }

    /**
     * Room sets up change tracking here; this stub does nothing.
     */
    void internalInit(SupportSQLiteDatabase database) {
    }
}
