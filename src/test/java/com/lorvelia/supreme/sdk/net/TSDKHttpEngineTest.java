/*
 * Runs TSDKHttpEngine against an OkHttp MockWebServer under Robolectric. setUp points every
 * request at the mock by installing a support object whose host methods return the server's /cgi/
 * URL, so recorded requests can be checked for path, query, headers and body. A request is run
 * either with execute, which returns a Response, or with add followed by queue. For a queued
 * request the test polls the callback's result with await, which idles the main looper between
 * checks. GateParam acts as an app params class: its fields become form data and its depack
 * methods read the reply.
 */
package com.lorvelia.supreme.sdk.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.lorvelia.supreme.sdk.net.annotation.Ignore;
import com.lorvelia.supreme.sdk.net.annotation.Param;
import com.lorvelia.supreme.sdk.net.callback.ReqCallback;
import com.lorvelia.supreme.sdk.net.core.RequestManager;
import com.lorvelia.supreme.sdk.net.callback.ReqListCallback;
import com.lorvelia.supreme.sdk.net.to8tosupport.java.TCommonJavaC1PostRequest;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TSDKHttpEngineTest {
    private MockWebServer server;

    /**
     * Target type for parsed replies. Only name is read.
     */
    static class Item {
        String name;
    }

    /** Calls of one callback, as the program's anonymous callbacks receive them. */
    static class Result<T> {
        /**
         * A synchronized list, because a callback may append while the test thread polls it.
         */
        final List<Object> calls = Collections.synchronizedList(new ArrayList<>());
    }

    /** A gateway request in the style of the app's own params classes: form fields, "args". */
    static class GateParam extends AbstractReqParams {
        /**
         * cityId is sent even at its default of 0 because it is not nullable. Under parent dto it
         * takes the name cityId_eq.
         */
        @Param(parent = "dto", name = "cityId_eq", nullable = false)
        int cityId;
        /**
         * page also goes under dto, yet the form the execute test expects has no page entry at
         * value 0.
         */
        @Param(parent = "dto")
        int page;
        /**
         * A field with no annotation is sent under its own name.
         */
        String reason = "r";
        @Ignore
        String local = "x";
        /**
         * The transient fields are test switches and are not sent. files makes the request
         * multipart, while listener and type make it a download or a GET.
         */
        transient Map<String, File> files;
        transient Request.DownLoadListener listener;
        transient ReqType type = ReqType.POST;

        /**
         * This host is never contacted, because getNewHost in the support from setUp returns the
         * mock's URL.
         */
        public String getHost() { return "https://apigw.example/cgi"; }
        public String getPath() { return "/biz/report"; }
        public Map<String, String> getHeaders() { return Collections.singletonMap("accept-language", "utf-8"); }
        public Map<String, String> getPublicParams() { return Collections.singletonMap("appName", "dsp-app"); }
        public ReqType getReqType() { return type; }
        public PostMediaType getPostMediaType() { return PostMediaType.FORM; }
        public Map<String, File> getFileParams() { return files; }
        public Request.DownLoadListener getDownLoadListener() { return listener; }
        /**
         * All fields end up in one form field named args, which holds them as JSON.
         */
        public Map<String, Object> packParams(Map<String, Object> params) { return Collections.singletonMap("args", params); }
        /**
         * The depack methods read a reply made of status, error and result. A list reply keeps
         * rows and total inside result.
         */
        public Integer depackCode(String s) throws JSONException { return new JSONObject(s).getInt("status"); }
        public String depackErrorMsg(String s) throws JSONException { return new JSONObject(s).optString("error"); }
        public String depackParams(String s) throws JSONException { return new JSONObject(s).optString("result"); }
        public String depackArrayParams(String s) throws JSONException { return new JSONObject(s).getJSONObject("result").getString("rows"); }
        public int depackArrayTotalParams(String s) throws JSONException { return new JSONObject(s).getJSONObject("result").getInt("total"); }
    }

    @Before
    public void setUp() throws Exception {
        // A fresh server for each test, so request counts start at zero.
        server = new MockWebServer();
        server.start();
        final String url = server.url("/cgi/").toString();
        // Both host hooks return the mock URL: getNewHost serves GateParam's own host, and
        // JAVA_HOST_C1 serves TCommonJavaC1PostRequest.
        TSDKHttpEngine.setSupport(new TSDKSupportDefaultImp() {
            @Override
            public String getNewHost(String host) {
                return url;
            }

            @Override
            public String JAVA_HOST_C1() {
                return url;
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Polls for up to 5 s and runs due main-looper tasks on each pass, so callbacks posted there
     * are delivered. It returns quietly on timeout and leaves the failure to the asserts that
     * follow. Some tests use it as a plain wait with a time-based condition.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * Both outcomes go into one list in arrival order, so a test can tell a parsed result from an
     * Error.
     */
    private static <T> ReqCallback<T> record(final Result<T> result) {
        return new ReqCallback<T>() {
            public void onSuccess(T t) { result.calls.add(t); }
            public void onError(Error error) { result.calls.add(error); }
        };
    }

    /**
     * A null reply queues nothing, for use once the server is down. The first call is cast to
     * Error, so a success fails the test with a cast exception.
     */
    private Error queueForError(String reply, int httpCode) throws Exception {
        if (reply != null) {
            server.enqueue(new MockResponse().setResponseCode(httpCode).setBody(reply));
        }
        Result<Item> result = new Result<>();
        TSDKHttpEngine.with().add(new TCommonJavaC1PostRequest(new HashMap<String, Object>(), "p"), record(result)).queue();
        await(() -> !result.calls.isEmpty());
        return (Error) result.calls.get(0);
    }

    @Test
    public void queueReachesServerWithPublicParamsAndParsesIntoCallbackType() throws Exception {
        // A token set as a default public param must show up on the query string.
        TSDKSupportPublicParams.setDefaultParams("to8to_token", "tk");
        server.enqueue(new MockResponse().setBody("{\"status\":200,\"result\":[{\"name\":\"a\"}]}"));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Map<String, Object> params = new HashMap<>();
        params.put("groupId", "g1");
        final List<List<Item>> got = new ArrayList<>();
        // The callback's type, List<Item>, decides what the result array is parsed into.
        TSDKHttpEngine.with(activity).add(new TCommonJavaC1PostRequest(params, "tls/home/im/button"), new ReqCallback<List<Item>>() {
            public void onSuccess(List<Item> items) { got.add(items); }
            public void onError(Error error) { throw new AssertionError(error.getErrorMsg()); }
        }).queue();
        await(() -> !got.isEmpty());

        assertEquals("a", got.get(0).get(0).name);
        RecordedRequest request = server.takeRequest();
        HttpUrl url = request.getRequestUrl();
        // The path joins the mock's /cgi/ base with the request's own path.
        assertEquals("/cgi/tls/home/im/button", url.encodedPath());
        assertEquals("tbt-app", url.queryParameter("source"));
        // The default param set under a lower-case key is expected as an upper-case query
        // parameter.
        assertEquals("tk", url.queryParameter("TO8TO_TOKEN"));
        assertEquals("8.17.1", request.getHeader("appversion"));
        assertTrue(request.getHeader("User-Agent").startsWith("to8to_andr/8.17.1"));
        // The params of this request type go as a JSON body.
        assertEquals("{\"groupId\":\"g1\"}", request.getBody().readUtf8());
    }

    @Test
    public void executeSendsFieldsAsFormAndParsesListWithTotal() throws Exception {
        // Two replies for the two requests, in order: a plain result "5", then a paged result.
        server.enqueue(new MockResponse().setBody("{\"status\":200,\"result\":\"5\"}"));
        server.enqueue(new MockResponse().setBody("{\"status\":200,\"result\":{\"rows\":[{\"name\":\"b\"}],\"total\":7}}"));
        GateParam param = new GateParam();
        // The anonymous subclass sets the back type to Integer, so the string result "5" comes
        // back as 5.
        Response<Integer> response = TSDKHttpEngine.with().execute(new GateParam() {
            public java.lang.reflect.Type getBackType() { return Integer.class; }
        });
        assertTrue(response.isSuccess());
        assertEquals(Integer.valueOf(5), response.getBody());
        RecordedRequest request = server.takeRequest();
        assertEquals("/cgi/biz/report", request.getPath());
        assertEquals("utf-8", request.getHeader("accept-language"));
        // The form body gets a dummy URL in front so HttpUrl can decode it. args holds the packed
        // fields.
        String form = HttpUrl.parse("http://h/?" + request.getBody().readUtf8()).queryParameter("args");
        // Expected: reason, and dto.cityId_eq at 0. page, local and the transient fields are left
        // out.
        assertEquals(new JSONObject("{\"reason\":\"r\",\"dto\":{\"cityId_eq\":0}}").toString(), new JSONObject(form).toString());

        final int[] total = {-1};
        final List<List<Item>> rows = new ArrayList<>();
        // With a ReqListCallback the reply is read through depackArrayParams and
        // depackArrayTotalParams, which give the rows and the total of 7.
        TSDKHttpEngine.with().add(param, new ReqListCallback<List<Item>>() {
            public void onSuccess(List<Item> data, int t) { rows.add(data); total[0] = t; }
            public void onError(Error error) { throw new AssertionError(error.getErrorMsg()); }
        }).queue();
        await(() -> !rows.isEmpty());
        assertEquals("b", rows.get(0).get(0).name);
        assertEquals(7, total[0]);
    }

    @Test
    public void errorReplyUnreadableReplyAndDeadServerReachOnError() throws Exception {
        // An HTTP 200 reply whose status field holds an error reports that status and its error
        // text.
        Error error = queueForError("{\"status\":10012,\"error\":\"audit failed\"}", 200);
        assertEquals(10012, error.getErrorCode());
        assertEquals("audit failed", error.getErrorMsg());

        // A 502 with a body that is not JSON must come through as code 101.
        assertEquals(101, queueForError("<html>bad gateway</html>", 502).getErrorCode());

        // Once the server is down the connection fails, and the test expects code -1.
        server.shutdown();
        assertEquals(-1, queueForError(null, 0).getErrorCode());
    }

    @Test
    public void retryTimeRepeatsOnlyTheGroupsOwnRequest() throws Exception {
        // Four failing replies, one more than the grouped request should use, so an extra attempt
        // would show up.
        for (int i = 0; i < 4; i++) {
            server.enqueue(new MockResponse().setBody("{\"status\":500,\"error\":\"busy\"}"));
        }
        Result<Item> result = new Result<>();
        // retryTime(2) gives one try plus two retries, 3 requests in all.
        TSDKHttpEngine.with().add(new TCommonJavaC1PostRequest(new HashMap<String, Object>(), "p"), record(result))
                .retryTime(2).queue();
        await(() -> !result.calls.isEmpty());
        assertEquals(3, server.getRequestCount());

        // A separate execute afterwards makes exactly one request and takes the fourth reply, so
        // the group's retry setting does not carry over.
        assertFalse(TSDKHttpEngine.with().execute(new TCommonJavaC1PostRequest(new HashMap<String, Object>(), "p")).isSuccess());
        assertEquals(4, server.getRequestCount());
    }

    @Test
    public void cacheOnlyGetIsAnsweredFromTheEarlierReply() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"status\":200,\"result\":\"fresh\"}"));
        GateParam get = new GateParam();
        // A GET, so the reply can later be answered from the cache. The first execute reaches the
        // server.
        get.type = ReqType.GET;
        assertEquals("fresh", TSDKHttpEngine.with().execute(get).getBody());
        // cacheOnly is a switch on the shared RequestManager. The finally block turns it off so
        // later tests reach the server.
        RequestManager.get().cacheOnly(true);
        try {
            assertEquals("fresh", TSDKHttpEngine.with().execute(get).getBody());
        } finally {
            RequestManager.get().cacheOnly(false);
        }
        // A count of one shows the second answer came from the cache.
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void cancelledRequestNeverCallsBack() throws Exception {
        // The reply is held back 300 ms, so the cancel happens while the call is in flight.
        server.enqueue(new MockResponse().setBody("{\"status\":200,\"result\":\"ok\"}").setBodyDelay(300, TimeUnit.MILLISECONDS));
        Object tag = new Object();
        Result<String> result = new Result<>();
        TSDKHttpEngine.withTag(tag).add(new TCommonJavaC1PostRequest(new HashMap<String, Object>(), "p"), record(result)).queue();
        // takeRequest blocks until the request reaches the server, so the cancel cannot come
        // before the send.
        server.takeRequest();
        TSDKHttpEngine.cancelRequestWithTag(tag);
        // An 800 ms wait, well past the 300 ms delay, would let an uncancelled reply reach the
        // callback.
        long end = System.currentTimeMillis() + 800;
        await(() -> System.currentTimeMillis() > end);
        assertTrue(result.calls.isEmpty());
    }

    @Test
    public void uploadSendsMultipartAndDownloadReportsProgressAndFile() throws Exception {
        File dir = Files.createTempDirectory("net").toFile();
        File photo = new File(dir, "photo.jpg");
        Files.write(photo.toPath(), "jpeg-bytes".getBytes());
        server.enqueue(new MockResponse().setBody("{\"status\":200,\"result\":\"ok\"}"));
        GateParam upload = new GateParam();
        // A file map makes the request multipart, with the file under the part name file.
        upload.files = Collections.singletonMap("file", photo);
        assertEquals("ok", TSDKHttpEngine.with().execute(upload).getBody());
        String body = server.takeRequest().getBody().readUtf8();
        assertTrue(body.contains("filename=\"photo.jpg\""));
        assertTrue(body.contains("jpeg-bytes"));
        // Public params become parts too. dsp-app is 7 bytes long, hence Content-Length 7.
        assertTrue(body.contains("name=\"appName\"\r\nContent-Length: 7\r\n\r\ndsp-app"));

        // 10000 zero bytes with the last one set to 7, so a short or unwritten file shows at the
        // tail.
        byte[] data = new byte[10000];
        data[9999] = 7;
        server.enqueue(new MockResponse().setBody(new okio.Buffer().write(data)));
        final List<Object> events = new ArrayList<>();
        GateParam download = new GateParam();
        download.type = ReqType.DOWNLOAD;
        // The listener is built with the output path, and its callbacks record events in order.
        download.listener = new Request.DownLoadListener(new File(dir, "out.bin").getPath()) {
            public void start() { events.add("start"); }
            public void loading(float progress) { events.add(progress); }
            public void complete(File file) { events.add(file); }
            public void error(String msg) { events.add("error " + msg); }
        };
        // A download needs no callback. Start, progress and the result all come through the
        // listener.
        TSDKHttpEngine.with().add(download, null).queue();
        // The wait ends when the last event is the finished File.
        await(() -> !events.isEmpty() && events.get(events.size() - 1) instanceof File);

        assertEquals("start", events.get(0));
        // The event just before completion is progress 1.0.
        assertEquals(1f, (Float) events.get(events.size() - 2), 0f);
        File file = (File) events.get(events.size() - 1);
        assertEquals(10000, file.length());
        assertEquals(7, Files.readAllBytes(file.toPath())[9999]);
    }

    @Test
    public void downloadOfAnErrorReplyReportsTheErrorAndWritesNoFile() throws Exception {
        File out = new File(Files.createTempDirectory("net").toFile(), "out.bin");
        // A 404 with a plain text body.
        server.enqueue(new MockResponse().setResponseCode(404).setBody("not found"));
        final List<Object> events = new ArrayList<>();
        GateParam download = new GateParam();
        download.type = ReqType.DOWNLOAD;
        download.listener = new Request.DownLoadListener(out.getPath()) {
            public void start() { events.add("start"); }
            public void loading(float progress) { events.add(progress); }
            public void complete(File file) { events.add(file); }
            public void error(String msg) { events.add("error " + msg); }
        };
        TSDKHttpEngine.with().add(download, null).queue();
        // Waits until some event other than start and progress has arrived.
        await(() -> events.size() > 1 && !(events.get(events.size() - 1) instanceof Float));

        // The error message is expected in the form "HTTP <code>".
        assertEquals("error HTTP 404", events.get(events.size() - 1));
        // A failed download must leave no output file.
        assertFalse(out.exists());
    }
}
