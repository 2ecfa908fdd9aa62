/*
 * Robolectric tests that drive a tracked activity and the watchdog service, then check which
 * events reach a MockWebServer or the on-screen console. Each test starts the SDK through
 * TianEyeTestSupport, pointed at the per-test server. The batches the server receives are decoded
 * with takeBatch and reduced to their event names with names. setUp queues two empty responses,
 * one for each batch the first test takes. tearDown stops the SDK before it shuts the server down.
 */
package com.lorvelia.tianeye;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.lorvelia.annotation_kotlin.TTianEyePageInfo;
import com.lorvelia.tianeye.annotation.IgnoreTrackAppPageCycle;
import com.lorvelia.tianeye.fragment.TianEyeFragment;
import com.lorvelia.tianeye.watchdog.WatchdogService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import static com.lorvelia.tianeye.TianEyeTestSupport.names;
import static com.lorvelia.tianeye.TianEyeTestSupport.takeBatch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TianEyeLifecycleTest {

    /**
     * The page name given here comes back as page_name in the activity's own appPageCycle event,
     * which is the second page event the first test checks.
     */
    @TTianEyePageInfo(page_name = "Page", bizlevel = "test")
    public static class PageActivity extends FragmentActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout root = new FrameLayout(this);
            root.setId(View.generateViewId());
            setContentView(root);
            // commitNow attaches both fragments before onCreate returns, so their cycles are tied
            // to this activity. Only PageFragment produces an appPageCycle event: the expected
            // batch has two page events, the fragment's and the activity's.
            getSupportFragmentManager().beginTransaction().add(root.getId(), new PageFragment())
                    .add(root.getId(), new IgnoredFragment()).commitNow();
        }
    }

    public static class PageFragment extends TianEyeFragment {
    }

    /**
     * The annotation keeps this fragment out of page tracking, so no third appPageCycle event
     * appears in the batch.
     */
    @IgnoreTrackAppPageCycle
    public static class IgnoredFragment extends TianEyeFragment {
    }

    /**
     * JUnit builds a new test instance for each test, so each test gets a fresh server.
     */
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        server.start();
        // Empty responses answer the uploads; the first test consumes one for the launch batch and
        // one for the flushed batch.
        server.enqueue(new MockResponse());
        server.enqueue(new MockResponse());
    }

    @After
    public void tearDown() throws Exception {
        TianEyeTestSupport.stop();
        server.shutdown();
    }

    /** An activity with a fragment, shown and sent to the background. */
    @Test
    public void lifecyclesProduceLaunchPageAndSuspendEvents() throws Exception {
        TianEyeTestSupport.start(server, 20, 60_000);
        ActivityController<PageActivity> controller = Robolectric.buildActivity(PageActivity.class).setup();
        // The setup call alone sends a batch whose events are exactly appInstall then appLaunch.
        JSONObject launchBatch = takeBatch(server);
        assertEquals(List.of("appInstall", "appLaunch"), names(launchBatch));

        // Two seconds of main-looper time pass while the page is shown, before it is paused and
        // stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        controller.pause().stop();
        // The reported event closes the second batch: it comes last, after the appSuspend that the
        // stop produced.
        TianEye.getInstance().reportEvent("flush");

        JSONObject batch = takeBatch(server);
        List<JSONObject> pages = new ArrayList<>();
        // Gathers the properties of the page events in batch order, so index 0 is the fragment and
        // index 1 is the activity.
        for (int i = 0; i < batch.getJSONArray("group").length(); i++) {
            JSONObject event = batch.getJSONArray("group").getJSONObject(i);
            if (event.getString("event").equals("appPageCycle")) {
                pages.add(event.getJSONObject("properties"));
            }
        }
        assertEquals(List.of("appReactive", "appOpen", "appPageCycle", "appPageCycle", "appSuspend", "flush"),
                names(batch));
        // The fragment's page_uid is its class name, and its refer uid is the hosting activity's
        // class name.
        assertEquals(PageFragment.class.getName(), pages.get(0).getString("page_uid"));
        assertEquals(PageActivity.class.getName(), pages.get(0).getString("page_refer_uid"));
        assertEquals(PageActivity.class.getName(), pages.get(1).getString("page_uid"));
        assertEquals("Page", pages.get(1).getString("page_name"));
    }

    /** The watchdog console shows the events as they are stored. */
    @Test
    public void watchdogConsoleShowsTheLastEvents() throws Exception {
        TianEyeTestSupport.start(server, 20, 60_000);
        // Creates the service and delivers one start command with flags 0 and start id 1, which
        // opens the console window.
        org.robolectric.android.controller.ServiceController<WatchdogService> service =
                Robolectric.buildService(WatchdogService.class).create().startCommand(0, 1);
        TianEye.getInstance().logEvent("shown_on_console");
        // Runs the posted main-thread work so the console text includes the new event before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(WindowManager.class);
        // The shadow window manager lists every added window view; the console is the last one
        // added.
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
        TextView console = windows.get(windows.size() - 1).findViewById(R.id.tv_console);
        assertTrue(console.getText().toString().contains("\"event\":\"shown_on_console\""));

        // a closed console no longer listens
        service.destroy();
        TianEye.getInstance().logEvent("after_console_closed");
        shadowOf(Looper.getMainLooper()).idle();
        // Once the service is destroyed, a later event is not appended to the console text.
        assertFalse(console.getText().toString().contains("after_console_closed"));
    }
}
