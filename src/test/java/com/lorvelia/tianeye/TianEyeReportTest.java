/*
 * Drives the TianEye SDK end to end against a local MockWebServer and checks what reaches it. The
 * checks cover which events a batch holds and in what order, the header and per-event properties,
 * and when a send happens: on a full batch, on the interval timer or on an explicit report. Held
 * or failed sends must keep their events stored for the next send. Each test enqueues its
 * responses before TianEyeTestSupport.start, because the SDK may post as soon as it starts.
 * tearDown stops the SDK before shutting the server down.
 */
package com.lorvelia.tianeye;

import android.os.Bundle;

import com.lorvelia.tianeye.event.AppWidgetClickEvent;
import com.lorvelia.tianeye.event.AppWidgetShowEvent;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import static com.lorvelia.tianeye.TianEyeTestSupport.event;
import static com.lorvelia.tianeye.TianEyeTestSupport.names;
import static com.lorvelia.tianeye.TianEyeTestSupport.takeBatch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class TianEyeReportTest {

    /**
     * Each test instance gets its own server, started in setUp on a port that start passes to the
     * SDK.
     */
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        TianEyeTestSupport.stop();
        server.shutdown();
    }

    /** Logged, widget and reported events reach the server as one encrypted POST. */
    @Test
    public void eventsReachTheServerAsOneEncryptedBatch() throws Exception {
        // One empty 200 response serves the single POST this test expects.
        server.enqueue(new MockResponse());
        TianEyeTestSupport.start(server, 20, 60_000);
        TianEye.setUserID("u-1");
        TianEye.setChannel("store");
        Bundle params = new Bundle();
        params.putString("k", "v");
        TianEye.getInstance().logEvent("custom", params);
        AppWidgetClickEvent.build().setPageUid(TianEyeReportTest.class).setWidgetUid("go_btn")
                .setWidgetTitle("Go").putInt("designer_id", 7).report();
        AppWidgetShowEvent.build().setWidgetUid("card").report();
        TianEye.getInstance().reportEvent("now");

        JSONObject batch = takeBatch(server);
        // Every batch in these tests begins with appInstall, which the SDK records without the
        // test logging it. The other events follow in the order they were logged or reported.
        assertEquals(Arrays.asList("appInstall", "custom", "appWidgetClick", "appWidgetShow", "now"), names(batch));
        JSONObject header = batch.getJSONObject("header");
        assertEquals("u-1", header.getString("user_id"));
        assertEquals("store", header.getString("channel"));
        assertEquals("v", event(batch, "custom").getJSONObject("properties").getString("k"));
        JSONObject click = event(batch, "appWidgetClick").getJSONObject("properties");
        assertEquals(TianEyeReportTest.class.getName(), click.getString("page_uid"));
        assertEquals("go_btn", click.getString("widget_uid"));
        assertEquals("Go", click.getString("widget_title"));
        // The int put on the widget event arrives as the string 7.
        assertEquals("7", click.getString("designer_id"));
    }

    /** An event logged without parameters still carries what the event properties callback adds. */
    @Test
    public void callbackPropertiesReachAnEventWithoutParameters() throws Exception {
        server.enqueue(new MockResponse());
        TianEyeTestSupport.start(server, 20, 60_000);
        TianEye.getInstance().registerEventPropertiesCallback(
                properties -> new JSONObject(Collections.singletonMap("city", "Hangzhou")));
        try {
            TianEye.getInstance().reportEvent("now");
            JSONObject batch = takeBatch(server);
            assertEquals("Hangzhou", event(batch, "now").getJSONObject("properties").getString("city"));
        } finally {
            // The TianEye instance outlives the test, so the callback is cleared even when an
            // assertion fails, which keeps its city property out of later tests.
            TianEye.getInstance().registerEventPropertiesCallback(null);
        }
    }

    @Test
    public void aFullBatchIsSentWithoutWaiting() throws Exception {
        server.enqueue(new MockResponse());
        TianEyeTestSupport.start(server, 3, 60_000);
        TianEye.getInstance().logEvent("first");
        // With a batch size of 3, appInstall and first make only 2 stored events, so nothing may
        // be posted within 500 ms. The second event fills the batch and triggers the POST.
        assertNull(server.takeRequest(500, TimeUnit.MILLISECONDS));
        TianEye.getInstance().logEvent("second");
        assertEquals(Arrays.asList("appInstall", "first", "second"), names(takeBatch(server)));
    }

    @Test
    public void storedEventsAreSentEveryInterval() throws Exception {
        server.enqueue(new MockResponse());
        // A batch size of 20 with a 300 ms interval means only the timer can send the single
        // logged event.
        TianEyeTestSupport.start(server, 20, 300);
        TianEye.getInstance().logEvent("waiting");
        assertEquals(Arrays.asList("appInstall", "waiting"), names(takeBatch(server)));
    }

    @Test
    public void disabledReportingKeepsTheEventsUntilEnabled() throws Exception {
        server.enqueue(new MockResponse());
        TianEyeTestSupport.start(server, 20, 60_000);
        TianEye.setDisableReport(true);
        TianEye.getInstance().reportEvent("held");
        // While reporting is disabled, appInstall and held stay stored and no request is made.
        TianEyeTestSupport.awaitStored(2);
        assertEquals(0, server.getRequestCount());

        TianEye.setDisableReport(false);
        TianEye.getInstance().reportEvent("released");
        // Once reporting is enabled again, the next report sends the held events together with the
        // new one.
        assertEquals(Arrays.asList("appInstall", "held", "released"), names(takeBatch(server)));
    }

    @Test
    public void aFailedPostIsKeptAndSentAgain() throws Exception {
        // The responses are used in order: the first POST fails with 500 and the second one
        // succeeds.
        server.enqueue(new MockResponse().setResponseCode(500));
        server.enqueue(new MockResponse());
        TianEyeTestSupport.start(server, 20, 60_000);
        TianEye.getInstance().reportEvent("lost");
        assertEquals(Arrays.asList("appInstall", "lost"), names(takeBatch(server)));
        // After the 500, both events are back in storage, so the retry batch carries lost again.
        TianEyeTestSupport.awaitStored(2);

        TianEye.getInstance().reportEvent("retry");
        assertEquals(Arrays.asList("appInstall", "lost", "retry"), names(takeBatch(server)));
    }
}
