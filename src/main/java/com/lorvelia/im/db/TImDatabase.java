/*
 * Keeps one Room database per process for groups and their members. getDatabase builds it lazily,
 * and every caller then shares it through the two DAO accessors.
 */
package com.lorvelia.im.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.lorvelia.im.db.dao.TGroupDao;
import com.lorvelia.im.db.dao.TGroupMemberDao;
import com.lorvelia.im.repository.entity.TGroup;
import com.lorvelia.im.repository.entity.TGroupMember;

/**
 * The IM database: groups (mgroup) and their members (gmember), one per process.
 */
@Database(entities = {TGroup.class, TGroupMember.class}, version = 5)
public abstract class TImDatabase extends RoomDatabase {

    // Marked volatile so that the double-checked lock in getDatabase never hands out a half-built
    // instance.
    private static volatile TImDatabase INSTANCE;

    public abstract TGroupDao groupDao();

    public abstract TGroupMemberDao groupMemberDao();

    // Uses the application context, so the database never holds on to the Activity or Service that
    // was passed in.
    public static TImDatabase getDatabase(Context context) {
        if (INSTANCE == null) {
            synchronized (TImDatabase.class) {
                if (INSTANCE == null) {
                    // The group helpers read groups synchronously on the main thread.
                    INSTANCE = Room.databaseBuilder(context.getApplicationContext(), TImDatabase.class, "t_im_db")
                            .allowMainThreadQueries()
                            .build();
                }
            }
        }
        return INSTANCE;
    }
}
