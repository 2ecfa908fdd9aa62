/*
 * Checks TRoute's routing on top of ARouter. A path with a query starts the registered activity
 * with typed extras, http URLs go to the web route, builder paths create fragments, and a lost
 * route falls back once to an error page. setUp wraps TRoute's shared navigation callback so that
 * lost routes are counted while every event still reaches the original, and tearDown puts the
 * original back.
 */
package com.lorvelia.troute.aroute;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TRouteTest {

    /**
     * Empty activities and a fragment serve as route targets, so routing needs no real screens.
     */
    public static class DetailActivity extends Activity {
    }

    public static class WebActivity extends Activity {
    }

    public static class ErrorPageActivity extends Activity {
    }

    public static class BuilderFragment extends Fragment {
    }

    private Application app;
    /**
     * Captured when the test instance is created, before setUp swaps in the wrapper, so it holds
     * the callback TRoute had.
     */
    private final NavigationCallback original = TRoute.sCallback;
    /**
     * Number of onLost calls seen during the current test.
     */
    private int lost;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // ARouter is initialised with each test's application before any route is registered.
        ARouter.init(app);
        TRoute.sCallback = new NavigationCallback() {
            @Override
            public void onFound(Postcard postcard) {
                // Every event is passed on, so TRoute's own handling, including the error-page
                // fallback, still runs.
                original.onFound(postcard);
            }

            @Override
            public void onLost(Postcard postcard) {
                lost++;
                original.onLost(postcard);
            }

            @Override
            public void onArrival(Postcard postcard) {
                original.onArrival(postcard);
            }

            @Override
            public void onInterrupt(Postcard postcard) {
                original.onInterrupt(postcard);
            }
        };
    }

    @After
    public void tearDown() {
        // sCallback is static, so the original is restored for whatever runs next.
        TRoute.sCallback = original;
    }

    /** A path with a query starts the activity registered for it, the query as extras. */
    @Test
    public void goStartsTheRegisteredActivityWithTheQueryAsExtras() {
        ARouter.getInstance().register("/test/detail", DetailActivity.class);
        TRoute.go("/test/detail?id=42&name=abc");

        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), intent.getComponent().getClassName());
        // The query value 42 arrives as an int extra, and abc arrives as a string.
        assertEquals(42, intent.getIntExtra("id", 0));
        assertEquals("abc", intent.getStringExtra("name"));
        assertEquals(0, lost);
    }

    @Test
    public void queryValuesAreTyped() {
        Bundle extras = TRoute.obtain("/test/typed?on=TRUE&n=42&big=9999999999&d=3.5&s=plain"
                + "&u=https%3A%2F%2Fm.example%2Fa%3Fb%3D1").getExtras();
        // TRUE in capitals still becomes a boolean.
        assertEquals(true, extras.get("on"));
        assertEquals(42, extras.get("n"));
        // 9999999999 is above the int maximum, so it stays a string rather than becoming a number;
        // 3.5 also stays a string.
        assertEquals("9999999999", extras.get("big"));
        assertEquals("3.5", extras.get("d"));
        assertEquals("plain", extras.get("s"));
        // The percent-encoded value is decoded once, giving a URL with its own query intact.
        assertEquals("https://m.example/a?b=1", extras.get("u"));
    }

    @Test
    public void anHttpUrlGoesToTheWebRoute() {
        // go sends an http URL to this web route, with the whole URL as the url extra.
        ARouter.getInstance().register(TRoutePath.Base.TBASE_WEB_COLLECT_DETAIL, WebActivity.class);
        TRoute.go("https://m.example/page?x=1");

        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://m.example/page?x=1", intent.getStringExtra("url"));
    }

    @Test
    public void buildCreatesTheFragmentOfABuilderPath() {
        ARouter.getInstance().register("/test/builder/fragment", BuilderFragment.class);
        // The builder prefix makes build create the registered fragment, with the query as its
        // arguments; without the prefix build gives null.
        Fragment fragment = TRoute.build(TRoutePath.TO8TO_BUILDER + "/test/builder/fragment?index=3");

        assertTrue(fragment instanceof BuilderFragment);
        assertEquals(3, fragment.getArguments().getInt("index"));
        assertNull(TRoute.build("/test/builder/fragment"));
    }

    /** A lost route goes once to the error web page; when that page is lost too, it stops. */
    @Test
    public void aLostRouteGoesOnceToTheErrorPage() {
        TRoute.go("/nothing/here");
        // The path and the error page are both unregistered, so onLost fires twice, the fallback
        // is not repeated and no activity starts.
        assertEquals(2, lost);
        assertNull(shadowOf(app).getNextStartedActivity());

        lost = 0;
        // With the error page registered, only the original path is lost, and the fallback starts
        // that page with a url extra.
        ARouter.getInstance().register("/common/webview", ErrorPageActivity.class);
        TRoute.go("/nothing/here");
        assertEquals(1, lost);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ErrorPageActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://mapp.example/wap/info/upWarn", intent.getStringExtra("url"));
    }
}
