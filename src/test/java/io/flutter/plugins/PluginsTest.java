/*
 * Calls the app's Flutter plugins on their method channels as Dart would, through one
 * FlutterEngine and a DartSide bound to it. Each test checks the reply, the calls or events sent
 * back to Dart, and the effects the plugin leaves: files, started activities, MediaStore rows,
 * requests to a local MockWebServer and SDK state. JUnit builds a new PluginsTest for each test,
 * so every test gets its own engine and DartSide over the shared Robolectric Application. Tests
 * whose plugin needs an Activity call hostActivity before the first channel call. Work that
 * finishes later is waited for with await, which keeps calling DartSide.idle between checks.
 */
package io.flutter.plugins;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;
import android.webkit.PermissionRequest;
import android.webkit.WebView;
import android.widget.TextView;

import com.lorvelia.face_authentication.H5Activity;
import com.lorvelia.face_authentication.R;
import com.lorvelia.t_base_app.bugly.TUpgradeActivity;
import com.lorvelia.tianeye.TianEyeTestSupport;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.commonsdk.UMConfigure;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import io.flutter.DartSide;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The plugins as the engine attaches them (GeneratedPluginRegistrant), called on their channels as
 * Dart would.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginsTest {
    /**
     * TemporaryFolder gives each test a fresh folder and deletes it afterwards, so log folders,
     * pictures and videos never carry over from one test to another.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    private final FlutterEngine engine = new FlutterEngine(app);
    private final DartSide dart = new DartSide(engine);

    /**
     * Builds an activity with setup() and attaches it to the engine, so that plugins which act on
     * an Activity have one. The activity is returned so a test can read the intents started from
     * it.
     */
    private Activity hostActivity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        engine.getActivityControlSurface().attachToActivity(activity);
        return activity;
    }

    /**
     * Checks the condition up to 500 times, 10 ms apart (about 5 s plus idle time), calling
     * DartSide.idle each round. It then checks once more and fails with "timed out" if the
     * condition still does not hold.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            DartSide.idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * Pairs alternating arguments into a HashMap: map("a", 1, "b", 2) gives {a=1, b=2}, and map()
     * gives an empty map. Keys must be Strings. With an odd count, the last key's missing value
     * throws ArrayIndexOutOfBoundsException.
     */
    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    @Test
    public void proxyInfoFollowsTheSystemProxy() {
        // With no proxy system properties set, the answer is null. The properties set next are
        // cleared in finally, so no later test sees a proxy even if the assertion fails.
        assertNull(dart.call("qa_proxy_assistant", "getProxyInfo", null).value);
        System.setProperty("http.proxyHost", "proxy.test");
        System.setProperty("http.proxyPort", "8888");
        try {
            assertEquals("PROXY proxy.test:8888", dart.call("qa_proxy_assistant", "getProxyInfo", null).value);
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
        // A method name the plugin does not handle gets the notImplemented reply.
        assertTrue(dart.call("qa_proxy_assistant", "other", null).notImplemented);
    }

    @Test
    public void payEndsInOnPayUnpaid() throws Exception {
        hostActivity();
        // The test expects the plugin's own calls back to Dart on this channel to collect in
        // onPay, in order.
        List<MethodCall> onPay = dart.record("t_flutter_wallet_plugin");

        // onPay.get(0) is read with no await, so this payWay 8 failure is expected to reach Dart
        // before the call returns.
        dart.call("t_flutter_wallet_plugin", "pay", map("payWay", 8, "payParams", map("prepayid", "p1")));
        assertEquals(map("result", 2, "strMsg", "请安装微信客户端"), onPay.get(0).arguments);

        ResolveInfo alipay = new ResolveInfo();
        alipay.activityInfo = new ActivityInfo();
        alipay.activityInfo.packageName = "com.eg.android.AlipayGphone";
        alipay.activityInfo.name = "AlipayActivity";
        // Registers a handler for the VIEW intent of this URI, so the payWay 99 path has an
        // activity to resolve. Its outcome comes later, hence the await for a second recorded
        // call.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://platformapi/startApp")), alipay);
        dart.call("t_flutter_wallet_plugin", "pay", map("payWay", 99, "payParams", "order=1"));
        await(() -> onPay.size() == 2);
        assertEquals(map("result", 2, "strMsg", "订单支付失败"), onPay.get(1).arguments);
    }

    @Test
    public void logLinesAreWrittenAndReadBack() throws Exception {
        File dir = tmp.newFolder("tlog");
        // Only the fact that init is answered is checked, not its value. The log folder comes from
        // TemporaryFolder, so files land there.
        assertTrue(dart.call("t_log", "init", map("debug", true, "logdir", dir.getPath(), "nameprefix", "tlog")).answered);
        dart.call("t_log", "log", map("level", 2, "tag", "flutter", "txt", "hello log"));
        // The level 9 line must not appear in the read-back text, while the level 2 line shows
        // with the [I] mark.
        dart.call("t_log", "log", map("level", 9, "tag", "flutter", "txt", "dropped"));

        // flushLog answers with the path of the log file, which must exist as a file once it
        // returns.
        String path = (String) dart.call("t_log", "flushLog", map()).value;
        assertTrue(new File(path).isFile());
        String text = (String) dart.call("t_log", "readLogFile", map()).value;
        assertTrue(text, text.contains("[I]") && text.contains("hello log"));
        assertFalse(text.contains("dropped"));
        // A date for which no log was written reads back as an empty answer rather than an error.
        assertEquals("", dart.call("t_log", "readLogFile", map("logDate", "19700101")).value);
    }

    @Test
    public void faceVerifyOpensItsPageAndReports() {
        Activity activity = hostActivity();
        List<MethodCall> toDart = dart.record("face_authentication");
        // Each of these calls is rejected with false: a key that is only a space, faceVerify with
        // no arguments, and an empty authUrl.
        assertEquals(false, dart.call("face_authentication", "initSDK", map("key", " ", "license", "l")).value);
        assertEquals(false, dart.call("face_authentication", "faceVerify", map()).value);
        assertEquals(false, dart.call("face_authentication", "openFaceVerifyByUrl", map("authUrl", "")).value);

        dart.call("face_authentication", "openFaceVerifyByUrl", map("authUrl", "https://face.test/verify", "autoBack", true));
        // getNextStartedActivity takes the intent the plugin started from the host activity. The
        // H5Activity is then built from that same intent, so its extras, such as the URL, carry
        // over.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(H5Activity.class.getName(), started.getComponent().getClassName());

        ActivityController<H5Activity> page = Robolectric.buildActivity(H5Activity.class, started).setup();
        WebView web = page.get().findViewById(R.id.webview);
        assertEquals("https://face.test/verify", shadowOf(web).getLastLoadedUrl());
        // the camera goes to the page on show, not to a frame from another origin
        shadowOf(page.get().getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        List<String> answers = new ArrayList<>();
        // The same video-capture request is sent once from the verify page's origin and once from
        // another origin. The anonymous PermissionRequest records grant or deny per origin, so
        // both the answers and their order are checked.
        for (String origin : new String[]{"https://face.test/", "https://ads.example/"}) {
            shadowOf(web).getWebChromeClient().onPermissionRequest(new PermissionRequest() {
                public Uri getOrigin() { return Uri.parse(origin); }
                public String[] getResources() { return new String[]{RESOURCE_VIDEO_CAPTURE}; }
                public void grant(String[] resources) { answers.add("grant " + origin); }
                public void deny() { answers.add("deny " + origin); }
            });
        }
        assertEquals(Arrays.asList("grant https://face.test/", "deny https://ads.example/"), answers);
        // Loading the result URL is expected to send verifyResultCb with true to Dart and to
        // finish the page.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://verify-result.example/done");
        assertEquals("verifyResultCb", toDart.get(0).method);
        assertEquals(true, toDart.get(0).arguments);
        assertTrue(page.get().isFinishing());

        // Taking the page through pause, stop and destroy must send faceAuthWebDestroy as the
        // second call to Dart.
        page.pause().stop().destroy();
        assertEquals("faceAuthWebDestroy", toDart.get(1).method);
    }

    @Test
    public void uploadSendsTheFileAndEmitsSuccessOrError() throws Exception {
        MockWebServer server = new MockWebServer();
        // Responses are served in the order they are queued. The first upload gets this 200 JSON,
        // whose VideoId and ImageURL become the event's videoId and imageUrl. The second gets the
        // 403, whose body becomes errorMessage.
        server.enqueue(new MockResponse().setBody("{\"VideoId\":\"v-1\",\"ImageURL\":\"http://img/1.jpg\"}"));
        server.enqueue(new MockResponse().setResponseCode(403).setBody("denied"));
        server.start();
        try {
            List<Object> events = dart.listen("t_vod_upload_events");
            File video = tmp.newFile("a.mp4");
            Files.write(video.toPath(), new byte[]{1, 2, 3, 4});
            // The upload address is Base64 of JSON with Endpoint (the server URL without its
            // trailing slash), Bucket and FileName. The PUT checked below goes to
            // /Bucket/FileName, here /vod/a.mp4.
            String address = Base64.encodeToString(new JSONObject()
                    .put("Endpoint", server.url("/").toString().replaceAll("/$", ""))
                    .put("Bucket", "vod").put("FileName", "a.mp4").toString().getBytes("UTF-8"), Base64.NO_WRAP);
            // The videoId "fallback" given here is not what the event reports; the server's
            // VideoId, v-1, is expected instead.
            Map<String, Object> auth = map("uploadAddress", address, "uploadAuth", "auth-1", "videoId", "fallback");

            dart.call("t_vod_upload", "uploadVideo", map("uploadId", "u1",
                    "videoParams", map("filePath", video.getPath(), "title", "t", "cateId", 3), "uploadAuth", auth));
            await(() -> events.size() == 1);
            assertEquals(map("uploadId", "u1", "videoId", "v-1", "imageUrl", "http://img/1.jpg"), events.get(0));
            RecordedRequest put = server.takeRequest();
            // The request line without the protocol must be "PUT /vod/a.mp4", with uploadAuth sent
            // as the Authorization header and the 4 file bytes as the body.
            assertEquals("PUT /vod/a.mp4", put.getRequestLine().replace(" HTTP/1.1", ""));
            assertEquals("auth-1", put.getHeader("Authorization"));
            assertEquals(4, put.getBodySize());

            dart.call("t_vod_upload", "uploadVideo", map("uploadId", "u2",
                    "videoParams", map("filePath", video.getPath()), "uploadAuth", auth));
            await(() -> events.size() == 2);
            assertEquals(map("uploadId", "u2", "errorMessage", "denied"), events.get(1));

            // Of three queued uploads the cancelled one is not sent, the others are.
            String[] paths = {video.getPath(), tmp.newFile("b.mp4").getPath(), tmp.newFile("c.mp4").getPath()};
            // The server has no response queued when these three are sent, so q0 cannot finish
            // before q1 is cancelled. Only two empty 200s are added afterwards, so exactly two
            // more events (four in all) are expected, and the last must be q2's.
            for (int i = 0; i < 3; i++) {
                dart.call("t_vod_upload", "uploadVideo", map("uploadId", "q" + i, "videoParams", map("filePath", paths[i]), "uploadAuth", auth));
            }
            dart.call("t_vod_upload", "cancelUpload", map("uploadId", "q1"));
            server.enqueue(new MockResponse());
            server.enqueue(new MockResponse());
            await(() -> events.size() == 4);
            assertEquals("q2", ((Map<?, ?>) events.get(3)).get("uploadId"));
        } finally {
            server.shutdown();
        }
    }

    /** uploadVideo answers Dart once the file is queued; the outcome still comes on the event stream. */
    @Test
    public void uploadVideoAnswersTheCall() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{\"VideoId\":\"v-2\"}"));
        server.start();
        try {
            List<Object> events = dart.listen("t_vod_upload_events");
            File video = tmp.newFile("d.mp4");
            String address = Base64.encodeToString(new JSONObject()
                    .put("Endpoint", server.url("/").toString().replaceAll("/$", ""))
                    .put("Bucket", "vod").put("FileName", "d.mp4").toString().getBytes("UTF-8"), Base64.NO_WRAP);
            // The reply is checked without await, so uploadVideo must answer before the upload
            // finishes. A null errorCode marks a success reply.
            DartSide.Reply reply = dart.call("t_vod_upload", "uploadVideo", map("uploadId", "u3",
                    "videoParams", map("filePath", video.getPath()), "uploadAuth", map("uploadAddress", address, "uploadAuth", "auth-2", "videoId", "v")));
            assertTrue(reply.answered && reply.errorCode == null);
            await(() -> events.size() == 1);
            assertEquals("v-2", ((Map<?, ?>) events.get(0)).get("videoId"));
        } finally {
            server.shutdown();
        }
    }

    @Test
    public void baseAppAnswersInfoAndStartsEachSdkWithItsKey() {
        // The expected package version "1.0" and build number "1" are what this test environment
        // supplies for the app's package.
        Map<?, ?> info = (Map<?, ?>) dart.call("methodChannel_main", "getNativeInfo", null).value;
        assertEquals("小米", info.get("channel"));
        Map<?, ?> appPackage = (Map<?, ?>) info.get("appPackage");
        assertEquals(List.of(app.getPackageName(), "1.0", "1"),
                List.of(appPackage.get("packageName"), appPackage.get("version"), appPackage.get("buildNumber")));

        // The key is nested as umengKey.androidKey. preInit and then init with it must leave
        // UMConfigure pre-initialised and initialised. CrashReport stays uninitialised until init
        // is given a buglyKey.
        Map<String, Object> umeng = map("umengKey", map("androidKey", "um-1"));
        assertTrue(dart.call("methodChannel_main", "preInit", umeng).answered);
        assertTrue(dart.call("methodChannel_main", "init", umeng).answered);
        assertTrue(UMConfigure.isPreInit() && UMConfigure.getInitStatus());
        assertFalse(CrashReport.isInited());
        dart.call("methodChannel_main", "init", map("buglyKey", map("androidKey", "bg-1")));
        assertTrue(CrashReport.isInited());
        // The error is expected in the CrashReport log as "8 " followed by "type: exception", a
        // newline and the stack. With no stack, as in the second call, the second line is the text
        // null.
        DartSide.Reply reported = dart.call("methodChannel_main", "reportError", map("type", "StateError", "exception", "x", "stack", "at f"));
        assertTrue(reported.answered && reported.errorCode == null);
        assertEquals("8 StateError: x\nat f", ShadowLog.getLogsForTag("CrashReport").get(0).msg);
        reported = dart.call("methodChannel_main", "reportError", map("type", "StateError", "exception", "y"));
        assertTrue(reported.answered && reported.errorCode == null);
        assertEquals("8 StateError: y\nnull", ShadowLog.getLogsForTag("CrashReport").get(1).msg);
    }

    @Test
    public void upgradeScreenShowsTheValuesItIsStartedWith() {
        // Each extra is expected on a TextView of the upgrade layout. The version code shows
        // twice, in tv_versioncode and tv_version, hence "2.1" twice in the shown array.
        Intent intent = new Intent(app, TUpgradeActivity.class).putExtra(TUpgradeActivity.PARAM_TITLE, "New")
                .putExtra(TUpgradeActivity.PARAM_VERSIONCODE, "2.1").putExtra(TUpgradeActivity.PARAM_UPDATETIME, "May 1")
                .putExtra(TUpgradeActivity.PARAM_MESSAGE, "fixes").putExtra(TUpgradeActivity.PARAM_APPSIZE, "9 MB");
        Activity page = Robolectric.buildActivity(TUpgradeActivity.class, intent).setup().get();
        int[] ids = {com.lorvelia.t_base_app.R.id.tv_title, com.lorvelia.t_base_app.R.id.tv_versioncode, com.lorvelia.t_base_app.R.id.tv_version,
                com.lorvelia.t_base_app.R.id.tv_updatetime, com.lorvelia.t_base_app.R.id.tv_message, com.lorvelia.t_base_app.R.id.tv_appsize};
        String[] shown = {"New", "2.1", "2.1", "May 1", "fixes", "9 MB"};
        // ids[i] is paired with shown[i], so the two arrays must keep the same order and length.
        for (int i = 0; i < ids.length; i++) {
            assertEquals(shown[i], ((TextView) page.findViewById(ids[i])).getText().toString());
        }
    }

    @Test
    public void godeyeEventsReachTianEye() throws Exception {
        MockWebServer server = new MockWebServer();
        // Several empty 200s are queued so that more than one batch post can be answered while the
        // events are being collected.
        for (int i = 0; i < 5; i++) {
            server.enqueue(new MockResponse());
        }
        server.start();
        try {
            TianEyeTestSupport.start(server, 1, 60_000);
            String godeye = "plugins.lorvelia.com/t_godeye";
            assertTrue(dart.call(godeye, "setup", "godeye_app").answered);
            dart.call(godeye, "setUserId", "u-9");
            dart.call(godeye, "setChannel", "store");
            assertTrue(dart.call(godeye, "reportEvent", map("event", "tap", "properties", map("n", 2))).answered);

            JSONObject batch = TianEyeTestSupport.takeBatch(server);
            // Batches that do not hold "tap" may come first, so batches are taken until one names
            // it. The header's user_id then shows that setUserId reached the batch.
            while (!TianEyeTestSupport.names(batch).contains("tap")) {
                batch = TianEyeTestSupport.takeBatch(server);
            }
            assertEquals("u-9", batch.getJSONObject("header").getString("user_id"));
            assertEquals("2", TianEyeTestSupport.event(batch, "tap").getJSONObject("properties").getString("n"));
            // An event without a properties map is answered and reported too.
            DartSide.Reply reported = dart.call(godeye, "reportEvent", map("event", "open"));
            assertTrue(reported.answered && reported.errorCode == null);
            // This loop starts from the batch that held "tap", so it stops at once if that batch
            // already names "open".
            while (!TianEyeTestSupport.names(batch).contains("open")) {
                batch = TianEyeTestSupport.takeBatch(server);
            }
            assertTrue(dart.call(godeye, "isPolicyGranted", true).answered);
            // Mode 0 is Context.MODE_PRIVATE. The granted flag must be saved under isPolicyGranted
            // in the tsdk_sp preferences.
            assertTrue(app.getSharedPreferences("tsdk_sp", 0).getBoolean("isPolicyGranted", false));
            assertTrue(dart.call(godeye, "other", null).notImplemented);
        } finally {
            TianEyeTestSupport.stop();
            server.shutdown();
        }
    }

    /** A watermark is drawn into the picture and the file rewritten; a blank mark leaves it alone. */
    @Test
    public void imageScannerMarksAPicture() throws Exception {
        hostActivity();
        File picture = tmp.newFile("mark.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        long before = picture.lastModified();
        // The file's time is moved 10 s back, so a rewrite shows up as a newer lastModified even
        // if the filesystem keeps coarse timestamps.
        picture.setLastModified(before - 10_000);
        DartSide.Reply blank = dart.call("imagescanner", "markImageFile", map("filePath", picture.getPath(), "markText", " "));
        await(() -> blank.answered);
        assertEquals(false, blank.value);
        // A mark that is only a space answers false, and the unchanged time shows the file was not
        // rewritten.
        assertEquals(before - 10_000, picture.lastModified());
        DartSide.Reply marked = dart.call("imagescanner", "markImageFile", map("filePath", picture.getPath(), "markText", "样板间"));
        await(() -> marked.answered);
        assertEquals(true, marked.value);
        // A real mark answers true and rewrites the file, which moves lastModified past the
        // backdated time and leaves a non-empty file.
        assertTrue(picture.lastModified() > before - 10_000 && picture.length() > 0);
    }

    /** A picture file of the given size, and its row in MediaStore (bucket id = name hash); returns the row id. */
    private String addPicture(String name, String mime, String bucket, int width, int height, long taken) throws Exception {
        File file = tmp.newFile(name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(
                    mime.equals("image/png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
        }
        ContentValues row = new ContentValues();
        row.put("_data", file.getPath());
        row.put("mime_type", mime);
        row.put("title", name);
        row.put("bucket_display_name", bucket);
        // bucket_id is the bucket name's String.hashCode as text. The tests pass the same value as
        // pathId and expect it as a collection id.
        row.put("bucket_id", String.valueOf(bucket.hashCode()));
        row.put("datetaken", taken);
        row.put("width", width);
        row.put("height", height);
        // The inserted row's URI ends in its id, which is returned as the string form the scanner
        // reports.
        return app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row).getLastPathSegment();
    }

    /**
     * Calls an imagescanner method, waits until it is answered and returns the reply value.
     * Without the wait, value could still be unset when the test reads it.
     */
    private Object scanner(String method, Object arguments) throws InterruptedException {
        DartSide.Reply reply = dart.call("imagescanner", method, arguments);
        await(() -> reply.answered);
        return reply.value;
    }

    /**
     * The gallery's jpeg/png images (newest first, a gif left out) and videos are listed, by
     * collection too; a thumbnail comes back as JPEG bytes, sizes and durations by id; a picture
     * added later is listed after the next scan; releaseMemCache empties the cache.
     */
    @Test
    public void imageScannerListsTheGallery() throws Exception {
        hostActivity();
        // Registers MediaStoreProvider under the MediaStore authority, so the rows inserted below
        // and the scanner's queries reach the same provider.
        Robolectric.buildContentProvider(MediaStoreProvider.class).create(MediaStore.AUTHORITY);
        String a = addPicture("a.jpg", "image/jpeg", "Camera", 200, 100, 3000);
        String b = addPicture("b.png", "image/png", "Shots", 40, 60, 2000);
        addPicture("c.gif", "image/gif", "Camera", 10, 10, 4000);
        ContentValues clip = new ContentValues();
        clip.put("_data", tmp.newFile("v.mp4").getPath());
        clip.put("bucket_display_name", "Camera");
        clip.put("bucket_id", String.valueOf("Camera".hashCode()));
        // A duration of 61 999 ms is expected back from getAssetDurationWithId as 61, so the
        // seconds are truncated, not rounded.
        clip.put("duration", 61_999);
        String v = app.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, clip).getLastPathSegment();

        // mediaType 1 lists images: a (datetaken 3000) comes before b (2000), and the gif c is
        // left out although it is the newest.
        assertEquals(List.of(a, b), scanner("getAssets", map("mediaType", 1)));
        assertEquals(List.of(b), scanner("getAssets", map("mediaType", 1, "pathId", String.valueOf("Shots".hashCode()))));
        // Camera counts only a, since neither the gif nor the video is counted for mediaType 1.
        // Each collection's firstId is its newest listed image.
        assertEquals(List.of(map("id", String.valueOf("Camera".hashCode()), "name", "Camera", "count", 1, "firstId", a),
                map("id", String.valueOf("Shots".hashCode()), "name", "Shots", "count", 1, "firstId", b)),
                scanner("getAssetCollections", map("mediaType", 1)));
        assertEquals(List.of(v), scanner("getAssets", map("mediaType", 2)));

        // The arguments are the id, then width, height and a third value, all as strings. The
        // returned bytes must decode to a 50 px wide picture.
        byte[] thumb = (byte[]) scanner("getImageThumbData", List.of(a, "50", "25", "30"));
        Bitmap decoded = BitmapFactory.decodeByteArray(thumb, 0, thumb.length);
        assertEquals(50, decoded.getWidth());
        assertEquals(map("width", 200, "height", 100), scanner("getSizeWithId", a));
        // A video id has no size entry, so an empty map comes back.
        assertEquals(map(), scanner("getSizeWithId", v));
        assertEquals(61L, scanner("getAssetDurationWithId", v));

        String d = addPicture("d.jpg", "image/jpeg", "Camera", 20, 20, 5000);
        DartSide.idle(); // the change reaches the scanner's observer
        // Just after the insert, the earlier list is still served. The test then polls
        // getSizeWithId for d until the scanner has it, after which d, the newest, leads the list.
        assertEquals(List.of(a, b), scanner("getAssets", map("mediaType", 1)));
        await(() -> !((Map<?, ?>) dart.call("imagescanner", "getSizeWithId", d).value).isEmpty());
        assertEquals(List.of(d, a, b), scanner("getAssets", map("mediaType", 1)));

        // releaseMemCache answers 1, and afterwards a size by id comes back as an empty map again.
        assertEquals(1, scanner("releaseMemCache", null));
        assertEquals(map(), scanner("getSizeWithId", a));
    }

    /**
     * saveGallery copies the picture unchanged into a new MediaStore image under
     * Pictures/sample_album, then rewrites the original upright by its EXIF rotation and writes a
     * third-size thumbnail beside it.
     */
    @Test
    public void imageScannerSavesAPictureIntoTheGallery() throws Exception {
        hostActivity();
        Robolectric.buildContentProvider(MediaStoreProvider.class).create(MediaStore.AUTHORITY);
        File picture = tmp.newFile("shot.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(300, 150, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        ExifInterface exif = new ExifInterface(picture.getPath());
        // The EXIF mark says the picture is turned 90°, so the upright rewrite swaps its sides:
        // 300×150 becomes 150 wide and 300 high.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        // The bytes are kept from before saveGallery, to prove the album copy is identical even
        // though the original is rewritten.
        byte[] original = Files.readAllBytes(picture.toPath());

        Map<?, ?> saved = (Map<?, ?>) scanner("saveGallery", map("filePath", picture.getPath(), "limitSize", 500));
        // Exactly one MediaStore image row must exist, whose path is the reported urlAtAlbum and
        // whose relative path is Pictures/sample_album.
        try (Cursor row = app.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{"_data", "mime_type", "relative_path"}, null, null, null)) {
            assertEquals(1, row.getCount());
            row.moveToFirst();
            assertEquals(saved.get("urlAtAlbum"), row.getString(0));
            assertEquals("image/jpeg", row.getString(1));
            assertEquals("Pictures/sample_album", row.getString(2));
        }
        assertArrayEquals(original, Files.readAllBytes(new File((String) saved.get("urlAtAlbum")).toPath()));
        assertEquals(150, BitmapFactory.decodeFile(picture.getPath()).getWidth());
        Bitmap thumb = BitmapFactory.decodeFile((String) saved.get("thumbPath"));
        // The thumbnail is a third of the upright 150×300 picture: 50×100.
        assertEquals(List.of(50, 100), List.of(thumb.getWidth(), thumb.getHeight()));
    }

    /** SaveGallery on a file that does not decode as a picture leaves the file as it was and still answers. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void imageScannerKeepsAFileItCannotDecode() throws Exception {
        hostActivity();
        Robolectric.buildContentProvider(MediaStoreProvider.class).create(MediaStore.AUTHORITY);
        File picture = tmp.newFile("broken.jpg");
        // Under the NATIVE graphics mode set on this test, BitmapFactory really parses the bytes,
        // so this text cannot decode as a picture.
        byte[] original = "not a picture".getBytes("UTF-8");
        Files.write(picture.toPath(), original);

        Map<?, ?> saved = (Map<?, ?>) scanner("saveGallery", map("filePath", picture.getPath()));
        assertArrayEquals(original, Files.readAllBytes(picture.toPath()));
        // Even then the reply carries a thumbPath key; its value is not checked.
        assertTrue(saved.containsKey("thumbPath"));
    }
}
