package io.flutter.plugins;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

/**
 * MediaStore as a device holds it, for tests (Robolectric has none): rows of external images and
 * videos in SQLite (one id space), each file at its _data path, a change notified on insert.
 */
public class MediaStoreProvider extends ContentProvider {
    private SQLiteDatabase db;
    /** Ids are unique across images and videos, as in MediaStore's one files table. */
    private long lastId;

    @Override
    public boolean onCreate() {
        // In memory, so every provider created in a test starts with empty tables.
        db = SQLiteDatabase.create(null);
        // Table names equal the second URI segment, so external/images/media and
        // external/video/media pick their table directly.
        for (String table : new String[]{"images", "video"}) {
            db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, relative_path TEXT,"
                    + " mime_type TEXT, title TEXT, bucket_id TEXT, bucket_display_name TEXT, datetaken INTEGER,"
                    + " width INTEGER, height INTEGER, duration INTEGER)");
        }
        return true;
    }

    /** external/{images|video}/media, or one row with its id appended. */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        // For external/images/media/7 there are four segments and the id 7 is at index 3.
        List<String> path = uri.getPathSegments();
        // A single-row query ignores the caller's selection and sort order.
        return path.size() > 3
                ? db.query(path.get(1), projection, "_id=?", new String[]{path.get(3)}, null, null, null)
                : db.query(path.get(1), projection, selection, args, null, null, order);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Rows without _data get a path from _display_name; missing both throws
        // NullPointerException from the File constructor.
        if (!values.containsKey("_data")) {
            values.put("_data", new File(getContext().getFilesDir(), values.getAsString("_display_name")).getPath());
        }
        // Overwrites any _id the caller gave; one counter for both tables keeps ids distinct.
        values.put("_id", ++lastId);
        Uri row = ContentUris.withAppendedId(uri, db.insert(uri.getPathSegments().get(1), null, values));
        // Observers hear of the new row, which is what lets a scanner pick up pictures added
        // later.
        getContext().getContentResolver().notifyChange(row, null);
        return row;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // The descriptor is opened before the cursor closes; a URI with no row throws instead of
        // returning null.
        try (Cursor row = query(uri, new String[]{"_data"}, null, null, null)) {
            row.moveToFirst();
            return ParcelFileDescriptor.open(new File(row.getString(0)), ParcelFileDescriptor.parseMode(mode));
        }
    }

    /**
     * The rest is unsupported: no type, and update and delete touch nothing.
     */
    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }
}
