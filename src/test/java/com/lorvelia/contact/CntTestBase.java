/*
 * Base for Robolectric tests that stand a MockWebServer in for the contacts' gateway. Before each
 * test, the server is started, and the SDK's host hook sends every request to it. A receiver also
 * starts counting the "cnt_load_finish" broadcasts. The dispatcher strips the leading "/cgi" from
 * each path, stores the decoded "args" form field under that path, and answers from that path's
 * reply queue. Tests queue replies with reply or replyRaw before the code under test asks for
 * them, read what was sent with sent, and drive the main looper with await. After each test,
 * teardown waits until the count of finished loads matches the number of sync requests sent.
 */
package com.lorvelia.contact;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.lorvelia.contact.repository.TContactHelper;
import com.lorvelia.supreme.sdk.net.TSDKHttpEngine;
import com.lorvelia.supreme.sdk.net.TSDKSupportDefaultImp;
import com.lorvelia.supreme.sdk.utils.Utils;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The contacts' gateway as a local server: replies are queued per path (the last one repeats),
 * each request's decoded form body is kept by path. The code's own host hook points it here.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class CntTestBase {
    /** The sync reply: category 1 (employees) with a department and two people, category 2 (companies) with one member, category 6 (owners) with one group. */
    public static final String SYNC = "[{\"groupId\":1,\"groupName\":\"同事\",\"groupType\":1,\"groupVO\":{"
            + "\"organizations\":[{\"id\":10,\"parentId\":0,\"name\":\"设计部\",\"updateTime\":5}],"
            + "\"contacts\":[{\"id\":1,\"userName\":\"张三\",\"organizationId\":0,\"supplierUserId\":\"s1\",\"accountType\":\"EMPLOYEE\",\"updateTime\":7},"
            + "{\"id\":2,\"userName\":\"李四\",\"organizationId\":10,\"supplierUserId\":\"s2\",\"accountType\":\"EMPLOYEE\",\"updateTime\":8}]}},"
            + "{\"groupId\":2,\"groupName\":\"装企\",\"groupType\":2,\"groupVO\":{\"contacts\":["
            + "{\"id\":3,\"userName\":\"王五\",\"companyId\":88,\"companyName\":\"好家装修\",\"supplierUserId\":\"s3\",\"accountType\":\"DECO_COMPANY_MEMBER\",\"updateTime\":9}]}},"
            + "{\"groupId\":6,\"groupName\":\"业主\",\"groupType\":1,\"groupVO\":{\"organizations\":[{\"id\":30,\"parentId\":0,\"name\":\"老客户\",\"updateTime\":6}]}}]";

    protected MockWebServer server;
    protected Application app;
    /**
     * Keyed by path without "/cgi". With several replies queued, each request takes the next one;
     * the last stays and answers every later request. For example, two replies queued for one path
     * give page one, then page two forever after.
     */
    private final Map<String, Deque<String>> replies = new HashMap<>();
    /**
     * Written on the server's thread and read by the test thread, so reads and writes both lock
     * it.
     */
    protected final Map<String, List<String>> bodies = Collections.synchronizedMap(new HashMap<>());
    /**
     * Incremented on the main thread for every "cnt_load_finish" broadcast; stopServer compares it
     * with the number of sync requests.
     */
    private int loads;
    private final android.content.BroadcastReceiver loadCounter = new android.content.BroadcastReceiver() {
        @Override
        public void onReceive(android.content.Context context, android.content.Intent intent) {
            loads++;
        }
    };

    @Before
    public void startServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Must run before the server and the SDK hook are set up, so the SDK has the application
        // when the first request starts.
        Utils.init(app);
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The host handed to the SDK ends in "/cgi", so removing that prefix makes request
                // paths match the keys that reply uses.
                String path = request.getRequestUrl().encodedPath().replaceFirst("^/cgi", "");
                // Prefixing a dummy URL lets HttpUrl decode the form-encoded body as a query
                // string; only the "args" field is kept, and a body without it records null.
                String body = okhttp3.HttpUrl.parse("http://x/?" + request.getBody().readUtf8()).queryParameter("args");
                synchronized (bodies) {
                    bodies.computeIfAbsent(path, k -> new ArrayList<>()).add(body);
                }
                synchronized (replies) {
                    Deque<String> queue = replies.get(path);
                    // An unknown path still gets an HTTP 200 (MockResponse's default), with a JSON
                    // body whose status is 404 and whose error names the path.
                    String reply = queue == null ? "{\"status\":404,\"error\":\"no reply for " + path + "\"}"
                            : queue.size() > 1 ? queue.poll() : queue.peek();
                    return new MockResponse().setBody(reply);
                }
            }
        });
        server.start();
        // Registered before any test code runs, so each load broadcast from this test is counted.
        app.registerReceiver(loadCounter, new android.content.IntentFilter("cnt_load_finish"));
        final String url = server.url("/cgi").toString();
        // Returns the mock server's URL for every host name, so no request leaves the test.
        TSDKHttpEngine.setSupport(new TSDKSupportDefaultImp() {
            @Override
            public String getNewHost(String host) {
                return url;
            }
        });
    }

    @After
    public void stopServer() throws Exception {
        // A sync that the test's last step started ends here, not in the next test's start.
        Thread.sleep(100);
        // If a sync never broadcasts its finish, await gives up after 15 s and teardown goes on.
        await(() -> loads >= sent("/biz/app/imServiceApi/syncUserData").size());
        app.unregisterReceiver(loadCounter);
        server.shutdown();
    }

    /** Queues a success reply {status:200, result} for a path. */
    protected void reply(String path, String result) {
        // For example, reply(p, "null") queues {"status":200,"result":null}.
        replyRaw(path, "{\"status\":200,\"result\":" + result + "}");
    }

    /**
     * Queues the body unchanged; used for error statuses such as 500 or 403.
     */
    protected void replyRaw(String path, String body) {
        synchronized (replies) {
            replies.computeIfAbsent(path, k -> new ArrayDeque<>()).add(body);
        }
    }

    protected List<String> sent(String path) {
        synchronized (bodies) {
            // Returns a copy, so later requests do not change the list a test holds; a path never
            // requested gives an empty list.
            return new ArrayList<>(bodies.getOrDefault(path, Collections.emptyList()));
        }
    }

    /** Logs in as user 1001 of the decoration company app and waits for the full sync to be stored. */
    protected void initSynced() {
        initSynced("dsp-app");
    }

    protected void initSynced(String appName) {
        // Queued before init so the first sync finds it; as the last reply it also answers every
        // later sync, unless the test queued more replies beforehand.
        reply("/biz/app/imServiceApi/syncUserData", SYNC);
        // A one-element array, so the anonymous receiver can set it from inside.
        final boolean[] loaded = {false};
        android.content.BroadcastReceiver done = new android.content.BroadcastReceiver() {
            @Override
            public void onReceive(android.content.Context context, android.content.Intent intent) {
                loaded[0] = true;
            }
        };
        // Registered before init, so a finish broadcast that arrives quickly is not missed.
        app.registerReceiver(done, new android.content.IntentFilter("cnt_load_finish"));
        TContactHelper.init(app, "1001", "tk", appName);
        // Returns after 15 s even if no load finished; the test's own asserts then decide the
        // outcome.
        await(() -> loaded[0]);
        app.unregisterReceiver(done);
    }

    /** Lays the list out at a phone's size and returns the row at a position. */
    public static android.view.View row(androidx.recyclerview.widget.RecyclerView rv, int position) {
        // An exact 480×800 measure and layout make the RecyclerView create holders for the rows
        // that fit; a position outside that area has no holder.
        rv.measure(android.view.View.MeasureSpec.makeMeasureSpec(480, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(800, android.view.View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        return rv.findViewHolderForLayoutPosition(position).itemView;
    }

    /** A finger drag up the list, as a user scrolling to its end. */
    public static void dragUp(android.view.View view) {
        long t = android.os.SystemClock.uptimeMillis();
        // Down at y=700, a move at y=300 after 50 ms, and up after 500 ms: a 400-pixel upward
        // drag.
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, 700, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_MOVE, 100, 300, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 500, android.view.MotionEvent.ACTION_UP, 100, 300, 0));
    }

    /** Runs the main looper until the condition holds (15 s at most). */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // Advances Robolectric's main-looper clock by 300 ms, running delayed main-thread
            // tasks; the short real sleep gives the server and worker threads time to answer.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // Runs whatever is still posted, even when the condition already held or time ran out; a
        // timeout raises no error here.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
