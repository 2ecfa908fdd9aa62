/*
 * Checks that TSDKSPUtils keeps values apart per preferences file and returns empty defaults. It
 * also checks that TSDKOrmSpCache stores an object under its class name so that any instance can
 * read it back. Both go through Utils.getApp, so the tests can open the same files directly with
 * getSharedPreferences to check them or seed them.
 */
package com.lorvelia.supreme.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TSDKStorageTest {

    /**
     * Plain two-field type that the cache must turn into stored text and back.
     */
    static class User {
        long uid;
        String ticket;
    }

    @Test
    public void spValuesRoundTripPerFile() {
        // A named instance writes to its own file, so the default instance below must not see
        // province.
        TSDKSPUtils.getInstance("im_info").putString("province", "广东");
        TSDKSPUtils.getInstance().putLong("im_button_tip", 42L);
        TSDKSPUtils.getInstance().put("isPolicyGranted", true);

        assertEquals("广东", TSDKSPUtils.getInstance("im_info").getString("province"));
        // A missing string key reads as an empty string and a missing long reads as 0, as the next
        // lines also check.
        assertEquals("", TSDKSPUtils.getInstance().getString("province"));
        assertEquals("", TSDKSPUtils.getInstance("im_info").getString("city"));
        assertEquals(42L, TSDKSPUtils.getInstance().getLong("im_button_tip"));
        assertEquals(0L, TSDKSPUtils.getInstance("im_info").getLong("im_button_tip"));
        // Reading the raw file shows that the default instance writes to tsdk_sp and that put
        // stores a boolean as a boolean.
        assertTrue(Utils.getApp().getSharedPreferences("tsdk_sp", Context.MODE_PRIVATE)
                .getBoolean("isPolicyGranted", false));
    }

    @Test
    public void cachedObjectIsReadByANewInstance() {
        TSDKOrmSpCache cache = new TSDKOrmSpCache();
        cache.init(RuntimeEnvironment.getApplication());
        // Nothing has been put for this class yet, so the read gives null rather than an empty
        // object.
        assertNull(cache.getCache(User.class));

        User user = new User();
        user.uid = 1001L;
        user.ticket = "t-1";
        cache.putCache(user);

        // A new instance that was never given init still finds the entry, so the value lives in
        // the preferences file and not in the instance.
        User read = new TSDKOrmSpCache().getCache(User.class);
        assertEquals(1001L, read.uid);
        assertEquals("t-1", read.ticket);
    }

    @Test
    public void unreadableCacheEntryIsNull() {
        // The entry is keyed by the class name the cache uses, and commit writes synchronously, so
        // the malformed text is in place before the cache reads it.
        Utils.getApp().getSharedPreferences("tsdk_orm_sp_cache", Context.MODE_PRIVATE).edit()
                .putString(User.class.getName(), "{not json").commit();
        // Text that does not parse yields null rather than an exception.
        assertNull(new TSDKOrmSpCache().getCache(User.class));
    }
}
