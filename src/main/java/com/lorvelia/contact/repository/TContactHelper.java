/*
 * Sets up one contact database and repository per user: init stores the request credentials, then
 * builds a helper that removes the database under the old file name, opens the new one and loads
 * the repository's data. getContactRepository hands out that repository and throws
 * NullPointerException if init has not run.
 */
package com.lorvelia.contact.repository;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Keep;
import androidx.room.Room;

import com.lorvelia.contact.net.TReqParams;

import java.io.File;
import java.util.Objects;

@Keep
public class TContactHelper {

    private TContactDatabase db;
    private TContactRepository contactRepository;
    private static TContactHelper instance;

    private TContactHelper(Context context, long uid) {

        // remove the database stored under the old name
        File dbPath = context.getDatabasePath("db_tcontact_" + uid);
        if (dbPath != null) {
            context.deleteDatabase("db_tcontact_" + uid);
        }

        // Main thread queries are allowed, so DAO calls and clearAllTables do not throw on the UI
        // thread; each init call replaces the instance with a fresh helper and database.
        db = Room.databaseBuilder(context, TContactDatabase.class, "db_contacts" + uid)
                .allowMainThreadQueries()
                .build();

        contactRepository = new TContactRepository(db.contactDao(), db.organizationDao(), db.categoryDao());
        contactRepository.initData();
    }


    public static void init(Application application, String uid, String shortToken, String channelCode) {

        //初始化接口token,uid
        TReqParams.setToken(uid, shortToken, channelCode);
        if (TextUtils.isEmpty(shortToken)) {
            Log.e("TContactHelper", "联系人初始化令牌为空");
        }

        // The uid naming the database file is read back from TReqParams after setToken, so the
        // token must be set first.
        instance = new TContactHelper(application, TReqParams.getUid());
    }

    public static TContactRepository getContactRepository() {
        return Objects.requireNonNull(instance).contactRepository;
    }
}
