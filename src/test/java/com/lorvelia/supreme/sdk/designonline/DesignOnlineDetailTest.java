/*
 * Exercises DesignOnlineDetailActivity end to end against a MockWebServer acting as the gateway:
 * each request's path and body go into a shared log, scheme requests get a two-space scheme built
 * for the asked company, room requests get room 777 credentials, and image paths get a small
 * generated PNG. Tests open the screen either with the extras the app passes or in list form
 * through setData, wait for the page's space tabs, then drive the scheme pager, locked-space
 * controls, voice call and drawing board. A Member joins room 777 through a TRTC sub-cloud in this
 * process to play the designer or the owner. Assertions mostly count and read the logged gateway
 * calls.
 */
package com.lorvelia.supreme.sdk.designonline;

import static com.lorvelia.supreme.sdk.designonline.DesignOnlineDemoTest.click;
import static com.lorvelia.supreme.sdk.designonline.DesignOnlineDemoTest.inkedPixels;
import static com.lorvelia.supreme.sdk.designonline.DesignOnlineDemoTest.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lorvelia.im.TSDKIMKit;
import com.lorvelia.im.repository.impl.TCacheDataSource;
import com.lorvelia.im.repository.impl.TCommonRepository;
import com.lorvelia.supreme.sdk.designonline.drawing.DrawingBoardView;
import com.lorvelia.supreme.sdk.designonline.entity.Item;
import com.lorvelia.supreme.sdk.designonline.photoview.PhotoView;
import com.lorvelia.supreme.sdk.net.TSDKHttpEngine;
import com.lorvelia.supreme.sdk.net.TSDKSupportDefaultImp;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The scheme detail screen as the app opens it (CrossPlatformInteractionUtil's extras) and in
 * its list form, against a local gateway; the voice room is the in-process stand-in, where the test
 * plays the other side.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DesignOnlineDetailTest {
    /**
     * Shared by the scheme JSON and the tab assertions; awaitLoaded treats the LIVING tab as the
     * sign that a page has loaded.
     */
    private static final String LIVING = "Living room";
    private static final String BEDROOM = "Bedroom";

    private MockWebServer server;
    /**
     * Static and synchronized because the dispatcher appends from the server's thread while the
     * test thread reads; every reader iterates inside synchronized (calls), as a synchronized list
     * requires for iteration.
     */
    private static final List<String[]> calls = Collections.synchronizedList(new ArrayList<>());
    /**
     * Read by the dispatcher thread while a test changes it, hence volatile; the failed-entry test
     * sets it empty before starting a call.
     */
    private volatile String roomSig = "sig-u";
    private byte[] png;
    /**
     * Set by open, so tearDown can take the activity through pause, stop and destroy.
     */
    private ActivityController<DesignOnlineDetailActivity> controller;
    private final Application app = RuntimeEnvironment.getApplication();

    /** Company 7: the living room open, the bedroom locked. Company 8: the other way round. */
    private String scheme(int companyId) throws Exception {
        // Image URLs point back to this server under /img/, which the dispatcher answers with the
        // PNG, e.g. company 7's second space is /img/7-1.png.
        String base = server.url("/img/").toString();
        JSONArray spaces = new JSONArray();
        String[] names = {LIVING, BEDROOM};
        for (int i = 0; i < 2; i++) {
            // Company 8 locks index 0, the living room; any other id locks index 1, the bedroom,
            // so companies 7 and 9 both open on an unlocked living room.
            boolean locked = companyId == 8 ? i == 0 : i == 1;
            spaces.put(new JSONObject().put("spaceTag", "s" + i).put("spaceTagName", names[i])
                    .put("imgList", new JSONArray().put(new JSONObject()
                            .put("imgUrl", base + companyId + "-" + i + ".png").put("lockStatus", locked ? 1 : 0))));
        }
        // schemeId is 300 plus the company id, so company 7 gives 307, the value the call test
        // expects createRoom to carry.
        return new JSONObject()
                .put("onlineChatRouter", "/test/chat/online").put("offlineChatRouter", "/test/chat/offline")
                .put("companyInfo", new JSONObject().put("companyId", companyId)
                        .put("companyName", "Company " + companyId).put("companyLogo", base + "logo.png"))
                .put("designerInfo", new JSONObject().put("designerName", "Designer Lin"))
                .put("userInfo", new JSONObject().put("authorName", "Owner Wu").put("authorAvatar", base + "owner.png"))
                .put("schemeId", 300 + companyId).put("yid", 9)
                .put("imgContent", "Scheme " + companyId + " notes")
                .put("imgList", spaces).toString();
    }

    @Before
    public void setUp() throws Exception {
        // A solid 40×20 bitmap compressed losslessly gives every image request a real, decodable
        // PNG.
        Bitmap bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        png = out.toByteArray();
        // The log is static, so it is cleared here; otherwise one test's requests would add to the
        // next test's counts.
        calls.clear();
        ARouter.init(app);
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Query strings are cut off so tests match bare paths; the body is read once here
                // because reading drains the recorded buffer.
                String path = request.getPath().replaceAll("\\?.*", "");
                String body = request.getBody().readUtf8();
                calls.add(new String[]{path, body});
                try {
                    if (path.startsWith("/img/")) {
                        return new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(png));
                    }
                    String result = "{}";
                    // The suffix matches both /tls/home/schemeDetail and
                    // /tls/home/dspSchemeDetail, and the companyId in the request body picks the
                    // scheme.
                    if (path.endsWith("chemeDetail")) {
                        result = scheme(new JSONObject(body).getInt("companyId"));
                    } else if (path.endsWith("Room")) {
                        result = new JSONObject().put("sdkAppid", 1400).put("roomId", "777")
                                .put("userId", "u-501").put("userSig", roomSig).toString();
                    }
                    // Every other path, the notice calls among them, gets status 200 with an empty
                    // result object.
                    return new MockResponse().setBody("{\"status\":200,\"result\":" + result + "}");
                } catch (Exception e) {
                    // A scheme request whose body isn't JSON or has no companyId ends up here as a
                    // 500.
                    return new MockResponse().setResponseCode(500);
                }
            }
        });
        server.start();
        final String host = server.url("/").toString();
        // Every host the SDK asks for resolves to this server, so no request leaves the test.
        TSDKHttpEngine.setSupport(new TSDKSupportDefaultImp() {
            @Override
            public String getNewHost(String h) {
                return host;
            }
        });
        // Granted up front so the call and drawing flows pass their permission checks without a
        // prompt.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The IM kit as the app starts it (IMApi.init), holding the signed-in account.
        TSDKIMKit.init(app, "dsp_im_app_key", "dsp-app", true, 0);
        // The signed-in account is 501; the room reply's user id u-501 is what Member waits to see
        // enter.
        TCommonRepository.getInstance().putSPData(TCacheDataSource.TSharedPreType.ACCOUNT_ID, "501");
        TCommonRepository.getInstance().putSPData(TCacheDataSource.TSharedPreType.ACCOUNT_TICKET, "ticket-501");
        // A fresh process: no hint shown yet, no role from an earlier page.
        DesignOnlineDetailActivity.sIsShowHintBubble = false;
        TDesignOnline2DFragment.Companion.setCurrentRoleType(0);
        DesignOnlineDetailActivity.setData(new ArrayList<>(), 0);
    }

    @After
    public void tearDown() throws Exception {
        // Closes the activity in lifecycle order, then idles so teardown work posted to the looper
        // runs before the server shuts down.
        if (controller != null) controller.pause().stop().destroy();
        idle();
        server.shutdown();
    }

    // ---- helpers ----

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls for up to 8 s of wall time, idling the main looper between checks so UI work posted
     * from network callbacks runs while replies arrive on other threads. On timeout the message
     * lists every logged call as path followed by body, e.g. "timed out; gateway calls:
     * /tls/home/schemeDetail{"companyId":7,...}".
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 8000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(10);
        }
        // Checked once more after the loop so a condition that became true on the last pass isn't
        // reported as a timeout.
        if (!done.getAsBoolean()) {
            StringBuilder sb = new StringBuilder("timed out; gateway calls:");
            synchronized (calls) {
                for (String[] c : calls) sb.append(' ').append(c[0]).append(c[1]);
            }
            throw new AssertionError(sb.toString());
        }
    }

    /** Bodies of the gateway calls to a path. */
    private List<JSONObject> bodies(String path) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        synchronized (calls) {
            for (String[] c : calls) if (c[0].equals(path)) out.add(new JSONObject(c[1]));
        }
        return out;
    }

    private int count(String path) throws Exception {
        return bodies(path).size();
    }

    /**
     * setup() runs the activity up to resumed, and the idle lets its first posted work run before
     * the test looks at it.
     */
    private DesignOnlineDetailActivity open(Intent intent) {
        controller = Robolectric.buildActivity(DesignOnlineDetailActivity.class, intent).setup();
        idle();
        return controller.get();
    }

    /** As CrossPlatformInteractionUtil.pushOnlineDesignDetailOf2D starts it. */
    private DesignOnlineDetailActivity openAsApp(int roleType, int callAction, String roomId) {
        return open(new Intent(app, DesignOnlineDetailActivity.class)
                .putExtra("companyId", 7).putExtra("yid", 9).putExtra("roleType", roleType)
                .putExtra("roomId", roomId).putExtra("callAction", callAction));
    }

    /**
     * Installs the items as the static list starting at index 0, then opens the screen with no
     * extras, so the list alone drives the pager.
     */
    private DesignOnlineDetailActivity openList(Item... items) {
        DesignOnlineDetailActivity.setData(Arrays.asList(items), 0);
        return open(new Intent(app, DesignOnlineDetailActivity.class));
    }

    /**
     * A customer item with the default action and yid 9; the company id picks which space the
     * server locks and which name the page shows.
     */
    private static Item userItem(int companyId) {
        return new Item(Item.ROLE_CUSTOMER, Item.ACTION_DEFAULT, companyId, 9, null, null, "0", "0", 0);
    }

    /**
     * Reads the page at a position through the adapter's getItem; callers then use its view, so
     * the page must already be built.
     */
    private static TDesignOnline2DFragment page(Activity a, int index) {
        ViewPager pager = a.findViewById(R.id.view_pager);
        return (TDesignOnline2DFragment) ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(index);
    }

    private static <T extends View> T v(TDesignOnline2DFragment f, int id) {
        return f.requireView().findViewById(id);
    }

    /** Waits until the page has shown its scheme (the space tabs are built). */
    private static void awaitLoaded(TDesignOnline2DFragment f) throws InterruptedException {
        await(() -> texts(v(f, R.id.tab_info_card_fragment_design_online_2d)).contains(LIVING));
    }

    /**
     * Collects, depth first, the text of every shown TextView below view; hidden ones are skipped,
     * so tab lists contain only visible labels.
     */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView && view.isShown()) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    /**
     * Returns the first view, depth first, whose text equals text exactly, or null; unlike texts
     * it doesn't check visibility.
     */
    private static View withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Waits until the newest dialog is actually showing, not just created, before handing it back.
     */
    private static Dialog latestDialog() throws InterruptedException {
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** The other side of the call: another member of room 777 in this process. */
    static class Member extends TRTCCloudListener {
        final TRTCCloud cloud = TRTCCloud.sharedInstance(null).createSubCloud();
        final List<String> events = Collections.synchronizedList(new ArrayList<>());
        final List<JSONObject> drawings = Collections.synchronizedList(new ArrayList<>());

        Member enter(String userId) {
            cloud.setListener(this);
            cloud.enterRoom(new TRTCCloudDef.TRTCParams(1400, userId, "sig-" + userId, 777), TRTCCloudDef.TRTC_APP_SCENE_AUDIOCALL);
            return this;
        }

        /**
         * Sends on command id 1 with reliable and ordered delivery, the same channel the page's
         * own drawing messages arrive on here.
         */
        void send(String json) {
            cloud.sendCustomCmdMsg(1, json.getBytes(StandardCharsets.UTF_8), true, true);
        }

        @Override
        public void onRemoteUserEnterRoom(String userId) {
            events.add("enter " + userId);
        }

        @Override
        public void onRemoteUserLeaveRoom(String userId, int reason) {
            events.add("leave " + userId);
        }

        @Override
        public void onUserAudioAvailable(String userId, boolean available) {
            events.add("audio " + userId + " " + available);
        }

        /**
         * Every command message must be JSON; anything else fails the test.
         */
        @Override
        public void onRecvCustomCmdMsg(String userId, int cmdID, int seq, byte[] message) {
            try {
                drawings.add(new JSONObject(new String(message, StandardCharsets.UTF_8)));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }

        /**
         * Types in arrival order; a message without a type shows up as 0.
         */
        List<Integer> drawingTypes() {
            List<Integer> out = new ArrayList<>();
            synchronized (drawings) {
                for (JSONObject d : drawings) out.add(d.optInt("type"));
            }
            return out;
        }
    }

    /** Call button → confirm dialog → room created from the scheme id → room entered. */
    private void startCallAsUser(TDesignOnline2DFragment f) throws Exception {
        int created = count("/tls/home/createRoom");
        v(f, R.id.btn_audio_call).performClick();
        idle();
        latestDialog().findViewById(R.id.btn_confirm_dialog_call_hint).performClick();
        await(() -> {
            try {
                return count("/tls/home/createRoom") > created;
            } catch (Exception e) {
                return false;
            }
        });
    }

    // ---- scheme pager ----

    @Test
    public void appOpensOneSchemePageForTheDesigner() throws Exception {
        // Designer role, callAction 0 and no room id.
        DesignOnlineDetailActivity a = openAsApp(1, 0, null);
        TDesignOnline2DFragment f = page(a, 0);
        awaitLoaded(f);

        // The app form asks dspSchemeDetail with the extras' ids and never the list form's
        // schemeDetail.
        JSONObject asked = bodies("/tls/home/dspSchemeDetail").get(0);
        assertEquals(7, asked.getInt("companyId"));
        assertEquals(9, asked.getInt("yid"));
        assertEquals(0, count("/tls/home/schemeDetail"));
        // The designer sees the owner's card, no call or chat buttons, and one page has no pre / next.
        assertEquals("Owner Wu", ((TextView) v(f, R.id.tv_designer_fragment_design_online_2d)).getText().toString());
        assertFalse(v(f, R.id.btn_audio_call).isShown());
        assertFalse(v(f, R.id.btn_communicate_online).isShown());
        assertFalse(a.findViewById(R.id.btn_pre).isShown());
        assertFalse(a.findViewById(R.id.btn_next).isShown());
        // callAction 0: no call starts by itself.
        idle();
        // Summed so a call started by either creating or joining a room would show.
        assertEquals(0, count("/tls/home/createRoom") + count("/tls/home/joinRoom"));
    }

    @Test
    public void listFormMovesToTheNextAndPreviousScheme() throws Exception {
        // Company 9 isn't 8, so like company 7 it opens on an unlocked living room and both pages
        // keep their pre and next buttons.
        DesignOnlineDetailActivity a = openList(userItem(7), userItem(9));
        awaitLoaded(page(a, 0));
        ViewPager pager = a.findViewById(R.id.view_pager);
        // Only the page shown loads its scheme.
        assertEquals(1, count("/tls/home/schemeDetail"));
        assertFalse(a.findViewById(R.id.btn_pre).isShown());
        assertTrue(a.findViewById(R.id.btn_next).isShown());

        // click waits out the 600 ms guard, since the button may ignore a press that follows too
        // soon after the last one.
        click(a.findViewById(R.id.btn_next));
        assertEquals(1, pager.getCurrentItem());
        awaitLoaded(page(a, 1));
        // The second schemeDetail request belongs to the page just moved to, so it carries company
        // 9.
        assertEquals(9, bodies("/tls/home/schemeDetail").get(1).getInt("companyId"));
        assertEquals("Company 9", ((TextView) v(page(a, 1), R.id.tv_company_fragment_design_online_2d)).getText().toString());
        assertTrue(a.findViewById(R.id.btn_pre).isShown());
        assertFalse(a.findViewById(R.id.btn_next).isShown());

        click(a.findViewById(R.id.btn_pre));
        assertEquals(0, pager.getCurrentItem());
        // Going back requests nothing new: the first page's scheme stays loaded, so the count is
        // still 2.
        assertEquals(2, count("/tls/home/schemeDetail"));
    }

    // ---- 2D page ----

    public static class ChatActivity extends Activity {
    }

    @Test
    public void userPageShowsSpacesImageCardsAndOpensTheChatRoute() throws Exception {
        // Maps the scheme's onlineChatRouter path to an empty activity so the online chat button
        // has something to start.
        ARouter.getInstance().register("/test/chat/online", ChatActivity.class);
        DesignOnlineDetailActivity a = openList(userItem(7));
        TDesignOnline2DFragment f = page(a, 0);
        awaitLoaded(f);

        // Tabs come in scheme order; for company 7 the first space is open, so the call button,
        // offline chat and call hint all show.
        assertEquals(Arrays.asList(LIVING, BEDROOM), texts(v(f, R.id.tab_info_card_fragment_design_online_2d)));
        assertEquals("Company 7", ((TextView) v(f, R.id.tv_company_fragment_design_online_2d)).getText().toString());
        assertEquals("Designer Lin", ((TextView) v(f, R.id.tv_designer_fragment_design_online_2d)).getText().toString());
        assertTrue(texts(v(f, R.id.tv_description_fragment_design_online_2d)).contains("Scheme 7 notes"));
        assertTrue(v(f, R.id.btn_audio_call).isShown());
        assertTrue(v(f, R.id.btn_communicate_offline).isShown());
        assertTrue(v(f, R.id.tv_hint_audio_call).isShown());
        // The open space's picture is loaded into the zoomable view.
        PhotoView image = v(f, R.id.iv_content);
        // The picture comes from /img/7-0.png and arrives asynchronously, so the test waits for a
        // drawable.
        await(() -> image.getDrawable() != null);

        v(f, R.id.btn_communicate_online).performClick();
        idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void lockedSpaceHidesCallAndSwitchingAndOffersBooking() throws Exception {
        // APPOINT_ROUTE goes to the same empty activity so the booking intent's extras can be read
        // back.
        ARouter.getInstance().register(TDesignOnline2DFragmentKt.APPOINT_ROUTE, ChatActivity.class);
        DesignOnlineDetailActivity a = openList(userItem(7), userItem(9));
        TDesignOnline2DFragment f = page(a, 0);
        awaitLoaded(f);
        assertTrue(a.findViewById(R.id.btn_next).isShown());

        // The bedroom, index 1, is the locked space for company 7.
        withText(v(f, R.id.tab_info_card_fragment_design_online_2d), BEDROOM).performClick();
        idle();
        assertEquals(1, ((ViewPager) v(f, R.id.vp_fragment_design_online_2d)).getCurrentItem());
        assertTrue(f.isLock());
        assertFalse(v(f, R.id.btn_audio_call).isShown());
        assertFalse(v(f, R.id.btn_communicate_offline).isShown());
        // Next is hidden while a locked space is shown, even though the list has a second item.
        assertFalse(a.findViewById(R.id.btn_next).isShown());
        View booking = withText(f.requireView(), "约设计师上门讲解");
        assertNotNull(booking);
        assertTrue(booking.isShown());
        booking.performClick();
        idle();
        assertEquals("appointment_btn", shadowOf(app).getNextStartedActivity().getStringExtra("pageReferWidgetUid"));

        // Back on the open space the controls come back.
        withText(v(f, R.id.tab_info_card_fragment_design_online_2d), LIVING).performClick();
        idle();
        assertTrue(v(f, R.id.btn_audio_call).isShown());
        assertTrue(a.findViewById(R.id.btn_next).isShown());
    }

    // ---- voice call ----

    @Test
    public void userCallsTheDesignerMutesSwitchesSpeakerAndHangsUp() throws Exception {
        DesignOnlineDetailActivity a = openList(userItem(7));
        TDesignOnline2DFragment f = page(a, 0);
        awaitLoaded(f);

        // createRoom carries the scheme id: 300 + 7 = 307.
        startCallAsUser(f);
        assertEquals(307, bodies("/tls/home/createRoom").get(0).getInt("schemeId"));
        await(() -> v(f, R.id.btn_hang_up).isShown());
        assertTrue(v(f, R.id.tv_icon_connecting).isShown());
        assertFalse(v(f, R.id.btn_audio_call).isShown());

        Member designer = new Member().enter("d-1");
        await(() -> designer.events.contains("enter u-501"));
        // The designer in the room: the scheme is loaded again a second later, and shows connected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        await(() -> v(f, R.id.iv_icon_connected).isShown());
        assertEquals(2, count("/tls/home/schemeDetail"));
        assertFalse(v(f, R.id.tv_icon_connecting).isShown());

        TextView mute = v(f, R.id.tv_mute);
        mute.performClick();
        idle();
        assertEquals("麦克风已关", mute.getText().toString());
        assertTrue(designer.events.contains("audio u-501 false"));
        TextView speaker = v(f, R.id.tv_speaker);
        speaker.performClick();
        assertEquals("扬声器已关", speaker.getText().toString());
        // Speaker off mutes all remote audio on the shared cloud, not only the designer.
        assertTrue(TRTCCloud.sharedInstance(app).isAllRemoteAudioMuted());

        v(f, R.id.btn_hang_up).performClick();
        await(() -> designer.events.contains("leave u-501"));
        assertFalse(v(f, R.id.btn_hang_up).isShown());
        // The designer had joined: no hang-up notice.
        assertEquals(0, count("/tls/home/notice"));
        designer.cloud.exitRoom();
    }

    @Test
    public void userNoticesAFailedEntryAndAHangUpBeforeTheDesignerJoins() throws Exception {
        DesignOnlineDetailActivity a = openList(userItem(7));
        TDesignOnline2DFragment f = page(a, 0);
        awaitLoaded(f);

        // An empty signature makes room entry fail; the page then sends notice action "4" for room
        // 777 and shows the call button again.
        roomSig = "";
        startCallAsUser(f);
        await(() -> {
            try {
                return count("/tls/home/notice") == 1;
            } catch (Exception e) {
                return false;
            }
        });
        assertEquals("4", bodies("/tls/home/notice").get(0).getString("action"));
        assertEquals(777, bodies("/tls/home/notice").get(0).getInt("roomId"));
        assertTrue(v(f, R.id.btn_audio_call).isShown());

        roomSig = "sig-u";
        // Waits out the 600 ms click guard before the second call.
        Thread.sleep(650);
        startCallAsUser(f);
        await(() -> v(f, R.id.btn_hang_up).isShown());
        v(f, R.id.btn_hang_up).performClick();
        await(() -> {
            try {
                return count("/tls/home/notice") == 2;
            } catch (Exception e) {
                return false;
            }
        });
        // Hanging up before anyone joined sends notice action "1".
        assertEquals("1", bodies("/tls/home/notice").get(1).getString("action"));
    }

    // ---- drawing board ----

    @Test
    public void userBoardFollowsTheDesignersDrawingMessages() throws Exception {
        DesignOnlineDetailActivity a = openList(userItem(7));
        TDesignOnline2DFragment f = page(a, 0);
        awaitLoaded(f);
        startCallAsUser(f);
        await(() -> v(f, R.id.btn_hang_up).isShown());
        Member designer = new Member().enter("d-1");
        await(() -> designer.events.contains("enter u-501"));
        View frame = v(f, R.id.fl_draw_board);
        DrawingBoardView board = v(f, R.id.drawing_board);
        TNoScrollViewPager pager = v(f, R.id.vp_fragment_design_online_2d);

        // Type 4 shows the board frame and stops the space pager scrolling; type 1 carries a
        // stroke, type 3 switches to the space at index, type 2 clears.
        designer.send("{\"type\":4}");
        await(frame::isShown);
        idle();
        assertFalse(pager.canScroll);
        // Stroke points use the 0..1000 scale that the designer test checks for outgoing strokes.
        designer.send("{\"type\":1,\"id\":0,\"index\":0,\"path\":[{\"x\":100,\"y\":100},{\"x\":400,\"y\":300},{\"x\":800,\"y\":200}]}");
        await(() -> inkedPixels(board) > 10);
        designer.send("{\"type\":3,\"index\":1}");
        await(() -> pager.getCurrentItem() == 1);
        designer.send("{\"type\":2}");
        await(() -> inkedPixels(board) == 0);
        designer.cloud.exitRoom();
    }

    @Test
    public void designerAnsweringACallConfirmsThenDrawsForTheOwner() throws Exception {
        DesignOnlineDetailActivity a = openAsApp(1, Item.ACTION_ANSWER, "777");
        TDesignOnline2DFragment f = page(a, 0);
        awaitLoaded(f);
        // callAction 1: the designer's call starts by itself and joins the room of the item.
        await(() -> {
            try {
                return count("/tls/home/joinRoom") == 1;
            } catch (Exception e) {
                return false;
            }
        });
        // The join uses the room id from the extras, so it carries 777 as a number.
        assertEquals(777, bodies("/tls/home/joinRoom").get(0).getInt("roomId"));
        Member owner = new Member().enter("u-9");
        // The confirm dialog comes after joinRoom; only after 确认 does the page enter room 777,
        // which the owner sees as u-501 entering.
        Dialog ask = latestDialog();
        withText(ask.getWindow().getDecorView(), "确认").performClick();
        await(() -> owner.events.contains("enter u-501"));
        View drawing = v(f, R.id.ll_drawing);
        await(drawing::isShown);

        click(drawing);
        DrawingBoardView board = v(f, R.id.drawing_board);
        assertTrue(board.isShown());
        idle();
        // A down at (30,30), six moves of 20 px right and 12 px down, and an up at (150,102), the
        // last move's point.
        touch(board, MotionEvent.ACTION_DOWN, 30, 30);
        for (int i = 1; i <= 6; i++) touch(board, MotionEvent.ACTION_MOVE, 30 + i * 20, 30 + i * 12);
        touch(board, MotionEvent.ACTION_UP, 150, 102);
        // 200 ms of looper time lets the stroke's 50 ms batch go out before clear is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        click(v(f, R.id.ll_clear));
        await(() -> owner.drawingTypes().contains(2));
        // Lock on entering and on drawing, then the stroke (points scaled to 0..1000), then clear.
        List<Integer> types = owner.drawingTypes();
        // indexOf gives first occurrences, so the first lock must precede the first stroke and
        // that stroke the first clear; the list is printed on failure.
        assertTrue(types.toString(), types.indexOf(4) < types.indexOf(1) && types.indexOf(1) < types.indexOf(2));
        JSONObject stroke = owner.drawings.get(types.indexOf(1));
        assertTrue(stroke.getJSONArray("path").length() >= 6);
        assertTrue(stroke.getJSONArray("path").getJSONObject(0).getInt("x") <= 1000);

        // A stroke cleared before its batch went out (50 ms) doesn't keep the next stroke from the owner.
        int clears = Collections.frequency(owner.drawingTypes(), 2);
        // click sleeps real time without idling the looper, so this short stroke's batch is still
        // queued when clear runs, and a second stroke follows straight after.
        touch(board, MotionEvent.ACTION_DOWN, 30, 30);
        for (int i = 1; i <= 3; i++) touch(board, MotionEvent.ACTION_MOVE, 30 + i * 20, 30 + i * 12);
        touch(board, MotionEvent.ACTION_UP, 90, 66);
        click(v(f, R.id.ll_clear));
        touch(board, MotionEvent.ACTION_DOWN, 40, 40);
        for (int i = 1; i <= 3; i++) touch(board, MotionEvent.ACTION_MOVE, 40 + i * 20, 40 + i * 12);
        touch(board, MotionEvent.ACTION_UP, 100, 76);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // Passes once a new clear has arrived and the last stroke message comes after the last
        // clear, meaning the second stroke reached the owner.
        await(() -> Collections.frequency(owner.drawingTypes(), 2) > clears
                && owner.drawingTypes().lastIndexOf(1) > owner.drawingTypes().lastIndexOf(2));
        owner.cloud.exitRoom();
    }

    @Test
    public void designerDecliningACallSendsTheNotice() throws Exception {
        DesignOnlineDetailActivity a = openAsApp(1, Item.ACTION_ANSWER, "777");
        awaitLoaded(page(a, 0));
        Dialog ask = latestDialog();
        // 取消 declines the incoming call instead of confirming it.
        withText(ask.getWindow().getDecorView(), "取消").performClick();
        await(() -> {
            try {
                return count("/tls/home/dspNotice") == 1;
            } catch (Exception e) {
                return false;
            }
        });
        // Declining sends dspNotice action "2" for room 777, and the in-call controls such as
        // tv_mute never show.
        assertEquals("2", bodies("/tls/home/dspNotice").get(0).getString("action"));
        assertEquals(777, bodies("/tls/home/dspNotice").get(0).getInt("roomId"));
        assertFalse(v(page(a, 0), R.id.tv_mute).isShown());
    }
}
