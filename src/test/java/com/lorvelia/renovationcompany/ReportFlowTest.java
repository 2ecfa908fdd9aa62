/*
 * Runs the report screens end to end under Robolectric against a MockWebServer that acts as the
 * gateway. The dispatcher records each request's path and URL-decoded body in posts and answers
 * the known endpoints with {"status":200,"result":...} bodies; getNewHost maps every TSDK host to
 * the local server while keeping the host's path. setUp also stores consent, runs platformInit and
 * caches an IMUser, so report requests carry uid and ticket. Replies are handled on other threads,
 * so tests poll with await, which idles Dart and sleeps, and they read posts through lastPost and
 * asked, which lock the list while they scan it.
 */
package com.lorvelia.renovationcompany;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvelia.im.TSDKIMKit;
import com.lorvelia.im.connect.TConnectManager;
import com.lorvelia.renovationcompany.activity.report.TMyReportsActivity;
import com.lorvelia.renovationcompany.activity.report.TReportActivity;
import com.lorvelia.renovationcompany.activity.report.TReportDetailsActivity;
import com.lorvelia.renovationcompany.activity.report.TSubmitReportFragment;
import com.lorvelia.renovationcompany.im.IMUser;
import com.lorvelia.supreme.sdk.net.TSDKHttpEngine;
import com.lorvelia.supreme.sdk.net.TSDKSupportDefaultImp;
import com.lorvelia.supreme.sdk.utils.TSDKOrmSpCache;
import com.lorvelia.tianeye.TianEyeTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import io.flutter.DartSide;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The report flow against a local gateway, pictures uploaded through Dart. */
@RunWith(RobolectricTestRunner.class)
public class ReportFlowTest {
    /**
     * Holds picture files made during a test; JUnit deletes them afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final MockWebServer server = new MockWebServer();
    /**
     * The dispatcher adds to this list on server threads while tests read it, hence the
     * synchronized list; each entry is "path decodedBody".
     */
    private final List<String> posts = Collections.synchronizedList(new ArrayList<>());
    /** The next ask for page 2 of my reports gets a gateway error. */
    private volatile boolean failPage2;

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The body can be read only once, so it is kept raw for the page checks and
                // decoded for posts.
                String path = request.getPath();
                String body = request.getBody().readUtf8();
                try {
                    posts.add(path + " " + URLDecoder.decode(body, "UTF-8"));
                } catch (java.io.UnsupportedEncodingException e) {
                    // UTF-8 is always supported, so this exception cannot occur; it is wrapped
                    // only to satisfy the checked signature.
                    throw new AssertionError(e);
                }
                String result;
                // Requests are matched by path suffix, since getNewHost keeps each original host's
                // path.
                if (path.endsWith("cfg/queryChildrenByWholeCodes")) {
                    result = "{\"report\":[{\"propertyName\":\"虚假广告\",\"wholeCode\":\"1!1008!10084!1\"}]}";
                } else if (path.endsWith("/externalReport")) {
                    result = "1";
                } else if (path.endsWith("/reportList")) {
                    // The check uses the raw body, where "page":2 is percent-encoded. Clearing the
                    // flag makes the failure one-shot, so the retry gets a normal page.
                    if (failPage2 && body.contains("%22page%22%3A2")) {
                        failPage2 = false;
                        // HTTP 200 with status 500 in the body, so the failure is reported at
                        // gateway level, not by HTTP.
                        return new MockResponse().setBody("{\"status\":500,\"error\":\"busy\"}");
                    }
                    // Page 1 gets one row and every other page gets no rows, so loading stops
                    // after page 2.
                    result = body.contains("%22page%22%3A1") ? "{\"rows\":[{\"id\":31,\"userName\":\"王工\",\"reasonName\":\"虚假广告\",\"createTime\":\"2026-12-01\",\"status\":1}]}" : "{\"rows\":[]}";
                } else if (path.endsWith("/reportDetail")) {
                    result = "{\"description\":\"说好的价格又加了钱两次\",\"statusName\":\"待审核\",\"userName\":\"王工\",\"enclosureVOS\":[{\"attachName\":\"p1\",\"attachPath\":\"https://img.test/1.jpg\"}]}";
                } else {
                    // Unknown endpoints get a plain 404 without the status wrapper.
                    return new MockResponse().setResponseCode(404);
                }
                return new MockResponse().setBody("{\"status\":200,\"result\":" + result + "}");
            }
        });
        server.start();
        // Drops the trailing slash so that appending a host path such as "/x" does not produce a
        // double slash.
        String local = server.url("/").toString().replaceAll("/$", "");
        TSDKHttpEngine.setSupport(new TSDKSupportDefaultImp() {
            @Override
            public String getNewHost(String host) {
                return local + Uri.parse(host).getPath();
            }
        });
        System.setProperty("tianeye.report.host", local);
        // The report screens open from IM chats: IM runs (consent stored, Dart ready).
        MyApplication.getContext().getSharedPreferences("FlutterSharedPreferences", 0).edit()
                .putLong("flutter._key_privacyPolicyAgreeState", 1L).commit();
        // Consent is already stored, so this platformInit starts IM and TianEye.
        new DartSide(MyApplication.mainEngine).call(AppTest.MAIN, "channelMethodName_platformInit", null);
        IMUser user = new IMUser();
        user.uid = 7;
        user.ticket = "t-7";
        // The uid and ticket cached here are the values the submit request is checked for.
        TSDKOrmSpCache.getInstance().putCache(user);
    }

    @After
    public void tearDown() throws Exception {
        TSDKIMKit.context = null;
        TConnectManager.getInstance().onClear();
        // setUp's platformInit starts TianEye in every test, so it is stopped without a check.
        TianEyeTestSupport.stop();
        server.shutdown();
    }

    /**
     * Polls up to 300 times, idling Dart and sleeping 10 ms each round (at least 3 s in all), then
     * asserts so that a miss fails with "timed out".
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            DartSide.idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * Scans newest first and matches only the path part before the first space, so body text
     * cannot match; returns null when no request matched.
     */
    private String lastPost(String suffix) {
        synchronized (posts) {
            for (int i = posts.size() - 1; i >= 0; i--) {
                if (posts.get(i).split(" ")[0].endsWith(suffix)) return posts.get(i);
            }
        }
        return null;
    }

    /**
     * Counts requests whose path ends with suffix and whose entry contains part, e.g. "\"page\":2"
     * in the decoded body.
     */
    private int asked(String suffix, String part) {
        int n = 0;
        synchronized (posts) {
            for (String post : posts) {
                if (post.split(" ")[0].endsWith(suffix) && post.contains(part)) n++;
            }
        }
        return n;
    }

    /** A page of my reports that fails shows the retry footer, and a tap asks for that page again. */
    @Test
    public void aFailedPageOfMyReportsIsAskedAgainOnTap() throws Exception {
        // The flag is set before the build because the list loads during setup.
        failPage2 = true;
        TMyReportsActivity list = Robolectric.buildActivity(TMyReportsActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.rv_report_reason);
        // Two children means the single page-1 row plus the footer showing the retry text.
        await(() -> rows.getChildCount() == 2
                && "Load failed, tap to retry".contentEquals(((TextView) rows.getChildAt(1)).getText()));
        assertEquals(1, asked("/reportList", "\"page\":2"));

        // Tapping the footer asks for page 2 again; the counter reaches 2, and no page 3 is
        // requested.
        rows.getChildAt(1).performClick();
        await(() -> asked("/reportList", "\"page\":2") == 2);
        assertEquals(0, asked("/reportList", "\"page\":3"));
    }

    @Test
    public void reportIsSubmittedListedAndShown() throws Exception {
        // Every upload is answered with one string that the submit request later carries split at
        // & into attachPath and attachName.
        MyApplication.mainEngine.getDartExecutor().getDartMessenger().setMessageHandler("native_upload_pic",
                (message, reply) -> reply.reply("https://img.test/1.jpg&pic-1"));
        TReportActivity report = Robolectric.buildActivity(TReportActivity.class,
                new Intent().putExtra("targetId", "u9").putExtra("canSubmit", true)).setup().get();
        RecyclerView reasons = report.findViewById(R.id.rv_report_reason);
        // One child means the single reason from the cfg reply has been bound.
        await(() -> reasons.getChildCount() == 1);
        // Picking a reason replaces the list with the submit fragment, which shows the chosen
        // reason.
        reasons.getChildAt(0).findViewById(R.id.rl_report_reason).performClick();
        DartSide.idle();
        TSubmitReportFragment submit = (TSubmitReportFragment) report.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertEquals("虚假广告", ((TextView) submit.getView().findViewById(R.id.tv_report_reason)).getText().toString());

        File picture = tmp.newFile("p.jpg");
        // Request code 1001 with a file URI adds the picture as if it had been picked.
        submit.onActivityResult(1001, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        EditText description = submit.getView().findViewById(R.id.et_report_description);
        // Three characters is under the 10-character minimum, so a toast appears and nothing is
        // posted.
        description.setText("太短了");
        report.send();
        assertEquals("请填写举报描述，至少10个字", ShadowToast.getTextOfLatestToast());
        assertEquals(null, lastPost("/externalReport"));

        // This text has 11 characters, so it passes the minimum.
        description.setText("说好的价格又加了钱两次");
        report.send();
        // A successful submit replaces the submit fragment, which is what the wait detects.
        await(() -> report.getSupportFragmentManager().findFragmentById(R.id.fragment_container) != submit);
        String post = lastPost("/externalReport");
        assertTrue(post, post.startsWith("/cgi/biz/app/dspServiceApi/externalReport "));
        assertTrue(post, post.contains("\"attachName\":\"pic-1\"") && post.contains("\"attachPath\":\"https://img.test/1.jpg\""));
        assertTrue(post, post.contains("\"reason\":\"1!1008!10084!1\"") && post.contains("\"supplierUserId\":\"u9\""));
        assertTrue(post, post.contains("uid=7") && post.contains("ticket=t-7"));

        report.findViewById(R.id.btn_show_my_report).performClick();
        Intent mine = shadowOf(report).getNextStartedActivity();
        TMyReportsActivity list = Robolectric.buildActivity(TMyReportsActivity.class, mine).setup().get();
        RecyclerView rows = list.findViewById(R.id.rv_report_reason);
        // Page 1 returns one row, so the list goes on to ask for page 2; waiting for that request
        // means page 1 is bound.
        await(() -> lastPost("/reportList") != null && lastPost("/reportList").contains("\"page\":2"));
        assertEquals("王工", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_username)).getText().toString());

        rows.getChildAt(0).findViewById(R.id.ll_my_report).performClick();
        TReportDetailsActivity detail = Robolectric.buildActivity(TReportDetailsActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        await(() -> ((TextView) detail.findViewById(R.id.tv_report_status)).getText().length() > 0);
        // The detail request sends the row's id 31 as the string "31".
        assertTrue(lastPost("/reportDetail").contains("\"id\":\"31\""));
        assertEquals("待审核", ((TextView) detail.findViewById(R.id.tv_report_status)).getText().toString());
        // One image row is expected for the single attachment in the detail reply.
        assertEquals(1, ((RecyclerView) detail.findViewById(R.id.rv_report_img)).getChildCount());
    }
}
