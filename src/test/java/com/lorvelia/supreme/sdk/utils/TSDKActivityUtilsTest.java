/*
 * Checks that TSDKActivityUtils treats the most recently started live activity as the top one and
 * starts intents from it, falling back to the application when none is left. The single test runs
 * two activities up and down in a fixed order, because the expected top activity at each step
 * depends on which ones are still alive.
 */
package com.lorvelia.supreme.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TSDKActivityUtilsTest {

    @Test
    public void topActivityFollowsTheLifecycle() {
        Application app = RuntimeEnvironment.getApplication();
        // Initialising the cache with the application is what makes Utils.getApp return that same
        // application, as the next assertion checks.
        TSDKOrmSpCache.getInstance().init(app);
        assertSame(app, Utils.getApp());

        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        // The activity set up last counts as the top one.
        assertSame(second.get(), TSDKActivityUtils.getTopActivity());

        Intent intent = new Intent("test.OPEN");
        // With an activity on top, the intent is started from that activity, so its shadow, not
        // the application's, records it.
        TSDKActivityUtils.startActivity(intent);
        assertEquals("test.OPEN", shadowOf(second.get()).getNextStartedActivity().getAction());

        second.pause().stop().destroy();
        // Destroying the top activity hands the top position back to the one beneath it.
        assertSame(first.get(), TSDKActivityUtils.getTopActivity());
        first.pause().stop().destroy();
        assertNull(TSDKActivityUtils.getTopActivity());

        // Without an activity the application starts it in a new task
        Intent orphan = new Intent("test.ORPHAN");
        TSDKActivityUtils.startActivity(orphan);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("test.ORPHAN", started.getAction());
        // The flag is tested by bitmask, because other flags may be set alongside it.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
