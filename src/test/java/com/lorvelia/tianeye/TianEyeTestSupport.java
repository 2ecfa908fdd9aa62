/*
 * Helpers that start and stop the TianEye SDK against a MockWebServer and read what it posts.
 * start and stop must come in pairs around each test, because the report host, the disable flag
 * and the SDK's executor and database persist between tests. takeBatch turns a POST into the batch
 * JSON, and names and event read that batch's group array. awaitStored lets a test wait for the
 * report thread before it counts the stored events.
 */
package com.lorvelia.tianeye;

import android.util.Base64;

import com.lorvelia.tianeye.fragment.FragmentApplication;
import com.lorvelia.tianeye.internal.ActivityLifecycleTracker;
import com.lorvelia.tianeye.internal.AppLaunchEvent;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * Starts TianEye as a new process would, against a local report server. Robolectric keeps static
 * state from test to test, so the statics that a process start would clear are cleared here.
 */
public final class TianEyeTestSupport {

    /**
     * Report policy with a fixed batch size and send interval, so each test chooses when the SDK
     * posts on its own.
     */
    static final class Policy implements ReportPolicy {
        final int batchSize;
        final long interval;

        Policy(int batchSize, long interval) {
            this.batchSize = batchSize;
            this.interval = interval;
        }

        @Override
        public int getBatchSize() {
            return batchSize;
        }

        @Override
        public long getReportInterval() {
            return interval;
        }
    }

    public static void start(MockWebServer server, int batchSize, long interval) throws Exception {
        // Points the report host at the local server through the system property named by
        // ITianYanReportHost.
        System.setProperty(ITianYanReportHost.HOST_PROPERTY, "http://" + server.getHostName() + ":" + server.getPort());
        // Resets the launch flag and both activity counters, and empties the fragment lifecycle
        // callback list kept on the FragmentApplication singleton.
        field(AppLaunchEvent.class, "isLaunchApp").set(null, false);
        ((AtomicInteger) field(ActivityLifecycleTracker.class, "foregroundActivityCount").get(null)).set(0);
        ((AtomicInteger) field(ActivityLifecycleTracker.class, "createActivityCount").get(null)).set(0);
        ((List<?>) field(FragmentApplication.class, "mFragmentLifecycleCallbacks")
                .get(FragmentApplication.getInstance())).clear();
        // The application id and the policy are set before sdkInitialize, so initialisation starts
        // with them.
        TianEye.getInstance().setApplicationId("test_app");
        TianEye.getInstance().setDefaultReportPolicy(new Policy(batchSize, interval));
        TianEye.getInstance().sdkInitialize(RuntimeEnvironment.getApplication());
    }

    /** Ends the SDK as the process's end would, so that later tests start it afresh. */
    public static void stop() throws Exception {
        // Clears the process-wide settings that start and the tests change: the host property and
        // the disable flag.
        System.clearProperty(ITianYanReportHost.HOST_PROPERTY);
        TianEye.setDisableReport(false);
        Object engine = TianEye.getInstance().getReportEngine();
        // Only the concrete engine has an executor and a database to release; any other engine is
        // left as it is.
        if (engine instanceof TianEyeReportEngineImpl) {
            ExecutorService executor = (ExecutorService) field(TianEyeReportEngineImpl.class, "executor").get(engine);
            // shutdown lets tasks already queued finish, and waiting up to 5 seconds keeps a late
            // POST from reaching the next test's server.
            executor.shutdown();
            executor.awaitTermination(5, TimeUnit.SECONDS);
            ((TianEyeDBHelper) field(TianEyeEventDaoImpl.class, "dbHelper")
                    .get(TianEye.getInstance().getReportEngine().getEventDao())).close();
        }
        // Marks the SDK as not initialised, so the next start runs sdkInitialize as if for the
        // first time.
        field(TianEye.class, "sdkInitialized").set(null, false);
    }

    /**
     * getDeclaredField finds only fields declared on owner itself, so callers must name the
     * declaring class; setAccessible opens private fields.
     */
    private static Field field(Class<?> owner, String name) throws NoSuchFieldException {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** The next POST's batch, decrypted with the protocol's key and scheme. */
    public static JSONObject takeBatch(MockWebServer server) throws Exception {
        // Blocks for up to 20 seconds; a null request means nothing was posted, and the test fails
        // with the message.
        RecordedRequest request = server.takeRequest(20, TimeUnit.SECONDS);
        assertNotNull("no report reached the server", request);
        assertEquals("/sendAppData", request.getPath());
        JSONObject body = new JSONObject(request.getBody().readUtf8());
        // The plain JSON envelope must carry encryption 1 and version v1; the batch itself is in
        // data.
        assertEquals(1, body.getInt("encryption"));
        assertEquals("v1", body.getString("version"));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec("AES_KEY_16_BYTES".getBytes(StandardCharsets.UTF_8), "AES"));
        // data is Base64 without line breaks over AES in ECB mode with PKCS5 padding, under the
        // key bytes above; the decrypted bytes are UTF-8 JSON.
        byte[] plain = cipher.doFinal(Base64.decode(body.getString("data"), Base64.NO_WRAP));
        return new JSONObject(new String(plain, StandardCharsets.UTF_8));
    }

    public static List<String> names(JSONObject batch) throws Exception {
        JSONArray group = batch.getJSONArray("group");
        List<String> names = new ArrayList<>();
        for (int i = 0; i < group.length(); i++) {
            // Each entry of group is one event named by its event field, and the names are kept in
            // batch order.
            names.add(group.getJSONObject(i).getString("event"));
        }
        return names;
    }

    public static JSONObject event(JSONObject batch, String name) throws Exception {
        JSONArray group = batch.getJSONArray("group");
        for (int i = 0; i < group.length(); i++) {
            if (group.getJSONObject(i).getString("event").equals(name)) {
                return group.getJSONObject(i);
            }
        }
        // The message lists the whole group, so a failing test shows what the batch held instead.
        throw new AssertionError(name + " not in " + group);
    }

    /** Waits until the report thread has done what it was asked, then counts the stored events (a failed or held send puts its batch back). */
    static void awaitStored(int count) throws Exception {
        // The empty task's future completes only when the executor reaches it. This relies on
        // tasks running in submission order, so that every send queued earlier has finished.
        Object engine = TianEye.getInstance().getReportEngine();
        ((ExecutorService) field(TianEyeReportEngineImpl.class, "executor").get(engine)).submit(() -> { }).get(20, TimeUnit.SECONDS);
        // The count goes through the event DAO, so held and failed batches show up once they are
        // put back.
        assertEquals(count, TianEye.getInstance().getReportEngine().getEventDao().getCount());
    }
}
