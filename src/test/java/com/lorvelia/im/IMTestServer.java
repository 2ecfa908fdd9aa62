package com.lorvelia.im;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lorvelia.supreme.sdk.net.TSDKHttpEngine;
import com.lorvelia.supreme.sdk.net.TSDKSupportDefaultImp;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The IM gateways on a local server: the code's host hook points every host at it; replies by path. */
final class IMTestServer {
    final MockWebServer server = new MockWebServer();
    /**
     * Replies are matched by path ending, taking the first match in HashMap order. No key should
     * be an ending of another key.
     */
    final Map<String, String> replies = new HashMap<>();
    /** The paths asked, in order. */
    final List<String> asked = new CopyOnWriteArrayList<>();
    /** The role config the gateway answers at login: every section present, nothing granted. */
    static final String EMPTY_ROLES = "{\"status\":200,\"result\":{\"groupShowLimit\":{},\"operationPermission\":{},\"roleGroup\":{}}}";

    IMTestServer() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                asked.add(path);
                for (Map.Entry<String, String> e : replies.entrySet()) {
                    if (path.endsWith(e.getKey())) return new MockResponse().setBody(e.getValue());
                }
                // An unmatched path gets status 200 with a null result.
                return new MockResponse().setBody("{\"status\":200,\"result\":null}");
            }
        });
        // Login asks for the role config, and EMPTY_ROLES is the answer.
        replies.put("imd/new/group/getAppConf", EMPTY_ROLES);
        server.start();
        final String base = server.url("/").toString().replaceAll("/$", "");
        TSDKHttpEngine.setSupport(new TSDKSupportDefaultImp() {
            @Override
            public String getNewHost(String host) {
                return host.replaceFirst("^https?://[^/]+", base);
            }

            @Override
            public String JAVA_HOST_C1() {
                return base + "/";
            }
        });
    }

    /** The app inits IM and logs in; the gateway gives the token of Rong user rongId. */
    void login(String rongId, com.lorvelia.im.connect.TConnectListener listener) throws Exception {
        // supplierUserId is the id awaited below; the token is rongId + "@t".
        replies.put("imd/account/login", "{\"status\":200,\"result\":{\"token\":\"" + rongId
                + "@t\",\"supplierUserId\":\"" + rongId + "\",\"accountType\":\"OWNER\"}}");
        // A connection another test left open is gone, as in a new process.
        com.lorvelia.im.connect.TConnectManager.getInstance().onClear();
        TSDKIMKit.init(org.robolectric.RuntimeEnvironment.getApplication(), "appKey", "tbt-app", 0);
        TSDKIMKit.login(new com.lorvelia.im.connect.TConnect(7, "ticket7"), listener);
        // Login is complete once the Rong client reports rongId as its current user.
        await(() -> rongId.equals(io.rong.imlib.RongIMClient.getInstance().getCurrentUserId()));
    }

    int count(String pathEnd) {
        int n = 0;
        for (String p : asked) if (p.endsWith(pathEnd)) n++;
        return n;
    }

    /**
     * Requests come in arrival order. Non-matching ones are consumed and lost to later takes.
     * Fails after 5 s without a request.
     */
    RecordedRequest take(String pathEnd) throws Exception {
        while (true) {
            RecordedRequest r = server.takeRequest(5, java.util.concurrent.TimeUnit.SECONDS);
            if (r == null) fail("no request to " + pathEnd);
            if (r.getRequestUrl().encodedPath().endsWith(pathEnd)) return r;
        }
    }

    void close() throws Exception {
        server.shutdown();
    }

    /** Runs the main looper until the condition holds (work done on io threads posts back to it). */
    static void await(Callable<Boolean> condition) throws Exception {
        // Gives up after 20 s.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            // The short sleep lets io threads progress between looper passes.
            Thread.sleep(5);
        }
    }
}
