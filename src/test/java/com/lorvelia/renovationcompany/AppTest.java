/*
 * Drives the app under Robolectric the way its Dart side would. Each test launches MainActivity or
 * another screen, sends method calls through DartSide on the named channels, and checks the
 * replies, the started intents, the fragments and the stored state. setUp points every host that
 * the TSDK engine and TianEye resolve at a MockWebServer answering 404, so no request leaves the
 * machine. Tests that need IM running call startIm, which stores consent before platformInit.
 * tearDown resets the static state that outlives a test (IM context, connection manager, the
 * Flutter fragment's hidden flag, TianEye, the report-host property) so one test cannot leak into
 * the next.
 */
package com.lorvelia.renovationcompany;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.mapapi.SDKInitializer;
import com.lorvelia.contact.activity.TCompanyListActivity;
import com.lorvelia.contact.activity.TContactDetailActivity;
import com.lorvelia.contact.activity.TContactListActivity;
import com.lorvelia.contact.activity.TSelContactActivity;
import com.lorvelia.contact.common.TConstact;
import com.lorvelia.im.TSDKIMKit;
import com.lorvelia.im.connect.TConnectManager;
import com.lorvelia.im.ui.IMRouter;
import com.lorvelia.im.repository.entity.TGroupMember;
import com.lorvelia.im.repository.impl.TCacheDataSource.TSharedPreType;
import com.lorvelia.im.repository.impl.TCommonRepository;
import com.lorvelia.photoselector.SinglePhotoGroupSelectedLayout;
import com.lorvelia.renovationcompany.activity.TConversationListActivity;
import com.lorvelia.supreme.sdk.net.TSDKHttpEngine;
import com.lorvelia.supreme.sdk.net.TSDKSupportDefaultImp;
import com.lorvelia.renovationcompany.activity.DialogActivity;
import com.lorvelia.renovationcompany.activity.UpgradeActivity;
import com.lorvelia.renovationcompany.activity.report.TMyReportsActivity;
import com.lorvelia.renovationcompany.flutter.EventFlutterActivity;
import com.lorvelia.renovationcompany.flutter.MainFlutterFragment;
import com.lorvelia.renovationcompany.im.IMUser;
import com.lorvelia.supreme.sdk.designonline.DesignOnlineDetailActivity;
import com.lorvelia.supreme.sdk.utils.TSDKOrmSpCache;
import com.lorvelia.tianeye.TianEye;
import com.lorvelia.tianeye.TianEyeTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.flutter.DartSide;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/** The app from its start (MyApplication, MainActivity), its channels as Dart calls them. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * Channel name used by most calls here; ReportFlowTest reuses it for its own platformInit.
     */
    static final String MAIN = "methodChannel_main_local";

    private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
    /**
     * DartSide wraps the engine held in MyApplication.mainEngine; tests use its call results
     * (answered, value, notImplemented, errorCode) and record to capture calls the app sends to
     * Dart.
     */
    private final DartSide dart = new DartSide(MyApplication.mainEngine);

    private final MockWebServer server = new MockWebServer();

    /**
     * The fields reset here are static, so they would otherwise carry over from one test to the
     * next.
     */
    @After
    public void tearDown() throws Exception {
        server.shutdown();
        TSDKIMKit.context = null;
        TConnectManager.getInstance().onClear();
        MainFlutterFragment.isHidden = true;
        // Only some tests start TianEye, so stop is called only when it is running.
        if (TianEye.isInitialized()) {
            TianEyeTestSupport.stop();
        }
        System.clearProperty("tianeye.report.host");
    }

    /**
     * Builds a map from alternating key, value arguments, e.g. map("uid", 7, "ticket", "t-7")
     * gives {uid=7, ticket=t-7}; keys must be Strings, and an odd argument count throws on the
     * missing last value.
     */
    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /** Every server of the code is a local one here, answering 404 (TSDK hosts, TianEye). */
    @Before
    public void setUp() throws Exception {
        // Any path gets 404, so SDK requests fail quickly against the local server instead of
        // waiting on a real host.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        String local = server.url("/").toString();
        // getNewHost ignores the host it is given and returns the local base URL for every host.
        TSDKHttpEngine.setSupport(new TSDKSupportDefaultImp() {
            @Override
            public String getNewHost(String host) {
                return local;
            }
        });
        System.setProperty("tianeye.report.host", local);
    }

    /** IM started as the start does once consent is stored and Dart is ready. */
    private void startIm() {
        // The start checks this consent key; commit writes it synchronously, so it is stored
        // before platformInit reads it.
        app.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE).edit()
                .putLong("flutter._key_privacyPolicyAgreeState", 1L).commit();
        // platformInit starts the SDKs only when consent is present;
        // startInitsTheSdksOnceConsentIsStored shows that a call made before consent starts
        // nothing.
        dart.call(MAIN, "channelMethodName_platformInit", null);
    }

    private MainActivity launch() {
        // setup() drives the activity through create, start, post-create, resume and visible, so
        // its fragments exist when the call returns.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** IM (debug flag from Dart), TianEye and the map SDK start only once consent is stored. */
    @Test
    public void startInitsTheSdksOnceConsentIsStored() {
        MainActivity main = launch();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("flutter") instanceof MainFlutterFragment);
        assertNull(TSDKIMKit.context);
        assertFalse(TianEye.isInitialized());
        // Registers the app-side handler for MAIN so the start's own call to main_getImIsDebug is
        // answered with true; every other method is answered with null.
        new MethodChannel(MyApplication.mainEngine.getDartExecutor().getDartMessenger(), MAIN)
                .setMethodCallHandler((call, result) -> result.success("main_getImIsDebug".equals(call.method) ? true : null));

        // Without stored consent this platformInit returns and leaves IM uninitialised.
        dart.call(MAIN, "channelMethodName_platformInit", null);
        assertNull(TSDKIMKit.context);

        app.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE).edit()
                .putLong("flutter._key_privacyPolicyAgreeState", 1L).commit();
        // The same call, made after consent is committed, starts IM with the application as its
        // context, then TianEye and the map SDK.
        assertTrue(dart.call(MAIN, "channelMethodName_platformInit", null).answered);
        assertSame(app, TSDKIMKit.context);
        assertTrue(TianEye.isInitialized());
        assertTrue(SDKInitializer.isInitialized());
        // The IM screens' route to a contact lands on the contacts' detail screen.
        IMRouter.startContactDetail("s3", false);
        assertEquals(TContactDetailActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // So do the contact part's own paths, each to its screen.
        String[] paths = {TConstact.RouterPath.FLAG_CNT_SEL, TConstact.RouterPath.FLAG_COMPANY_LIST, TConstact.RouterPath.FRAG_CNT_LIST};
        Class<?>[] screens = {TSelContactActivity.class, TCompanyListActivity.class, TContactListActivity.class};
        // paths[i] and screens[i] are paired by index, so both arrays must keep the same order and
        // length of 3.
        for (int i = 0; i < 3; i++) {
            ARouter.getInstance().build(paths[i]).navigation();
            assertEquals(screens[i].getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /** The three channels share the table; unknown methods answer notImplemented. */
    @Test
    public void channelMethodsReply() {
        launch();
        // getAppInfo replies with a map of name, numeric id and version string.
        Map<?, ?> info = (Map<?, ?>) dart.call(MAIN, "channelMethodName_getAppInfo", null).value;
        assertEquals("dsp-app", info.get("appName"));
        assertEquals(77, info.get("appId"));
        assertEquals("1.0", info.get("appVersion"));
        assertNull(dart.call("methodChannel_route", "channelMethodName_getProxy", null).value);
        assertTrue(dart.call(MAIN, "channelMethodName_copyToClipboard", "abc").answered);
        assertEquals("abc", ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString());
        // The call channel replies with an empty string and starts an ACTION_CALL intent with a
        // tel: URI built from the argument.
        assertEquals("", dart.call("callChannel", "call", "10086").value);
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());
        // No handler exists for setBadge, so the reply is notImplemented rather than an error.
        assertTrue(dart.call(MAIN, "channelMethodName_setBadge", 3).notImplemented);
    }

    /** The user Dart hands over is signed into IM and kept for requests; logout and a ticket error sign out. */
    @Test
    public void userIsSignedInAndOut() throws Exception {
        launch();
        startIm();
        // setUserInfo stores the user in the ORM cache (uid 7) and keeps the ticket in the
        // repository's shared preferences.
        assertTrue(dart.call(MAIN, "channelMethodName_setUserInfo", map("uid", 7, "ticket", "t-7")).answered);
        assertEquals(7, TSDKOrmSpCache.getInstance().getCache(IMUser.class).uid);
        assertEquals("t-7", TCommonRepository.getInstance().getSPData(TSharedPreType.ACCOUNT_TICKET));
        assertTrue(dart.call(MAIN, "channelMethodName_logout", null).answered);
        assertFalse(TCommonRepository.getInstance().existSPData(TSharedPreType.ACCOUNT_TICKET));

        // Signs in again with a new ticket, so the ticket error that follows has something to
        // clear.
        dart.call(MAIN, "channelMethodName_setUserInfo", map("uid", 7, "ticket", "t-8"));
        assertTrue(dart.call(MAIN, "channelMethodName_ticketErrorFromFlutter", null).answered);
        assertFalse(TCommonRepository.getInstance().existSPData(TSharedPreType.ACCOUNT_TICKET));
        // A user map without a ticket is refused with the error code invalidUser.
        assertEquals("invalidUser", dart.call(MAIN, "channelMethodName_setUserInfo", map("uid", 7)).errorCode);
    }

    /** Dart shows and hides the IM tab over the Flutter page. */
    @Test
    public void imTabIsShownAndHidden() {
        MainActivity main = launch();
        Fragment im = main.getSupportFragmentManager().findFragmentByTag("im");
        // The IM fragment starts hidden behind the Flutter page.
        assertTrue(im.isHidden());
        assertTrue(dart.call(MAIN, "channelMethodName_showImFragment", null).answered);
        // Showing IM also clears the static MainFlutterFragment.isHidden flag, which is why
        // tearDown sets it back.
        assertFalse(MainFlutterFragment.isHidden);
        assertFalse(im.isHidden());
        dart.call(MAIN, "channelMethodName_hideImFragment", null);
        assertTrue(im.isHidden());
    }

    /** Each path Dart pushes opens its native screen; an unknown path opens nothing. */
    @Test
    public void flutterPushPlatformOpensTheNativeScreens() {
        MainActivity main = launch();
        // The path argument selects the screen; shadowOf(main) is used because the activity starts
        // it.
        dart.call(MAIN, "flutterPushPlatform", map("path", "ReportList"));
        assertEquals(TMyReportsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        dart.call(MAIN, "flutterPushPlatform", map("path", "noBindPhoneDialog"));
        assertEquals(DialogActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The route channel accepts flutterPushPlatform too; the params are copied into intent
        // extras, so companyId 3 arrives as an int extra.
        dart.call("methodChannel_route", "flutterPushPlatform", map("path", "onlineDesignDetailOf2D",
                "params", new HashMap<>(map("companyId", 3, "yid", 4, "roomId", "r1"))));
        Intent design = shadowOf(main).getNextStartedActivity();
        assertEquals(DesignOnlineDetailActivity.class.getName(), design.getComponent().getClassName());
        assertEquals(3, design.getIntExtra("companyId", 0));
        assertEquals("r1", design.getStringExtra("roomId"));
        dart.call(MAIN, "flutterPushPlatform", map("path", "projectGroupChat", "params", new HashMap<>(map("projectId", 55))));
        // projectGroupChat opens a URI whose targetId query parameter is the projectId as text: 55
        // becomes "55".
        assertEquals("55", shadowOf(main).getNextStartedActivity().getData().getQueryParameter("targetId"));
        // An unknown path is still answered, but no activity starts.
        assertTrue(dart.call(MAIN, "flutterPushPlatform", map("path", "nowhere")).answered);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** The update alert opens the upgrade page; a forced update can't be closed. */
    @Test
    public void updateAlertOpensTheUpgradePage() {
        MainActivity main = launch();
        dart.call(MAIN, "channelMethodName_showUpdateAlert", map("message", "4.92 is out", "isForce", true));
        Intent started = shadowOf(main).getNextStartedActivity();
        // Builds the upgrade page from the exact intent the alert started, so its extras carry the
        // message and force flag.
        UpgradeActivity page = Robolectric.buildActivity(UpgradeActivity.class, started).setup().get();
        assertEquals("4.92 is out", ((TextView) page.findViewById(R.id.tv_message)).getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.tv_version).getVisibility());
        // onKeyDown returning true consumes the back key, so a forced update page cannot be left
        // with back.
        assertTrue(page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        page.findViewById(R.id.tv_ok).performClick();
        // Tapping OK opens a market URI that carries the app's own package name.
        assertEquals("market://details/detailmini?id=" + app.getPackageName(), shadowOf(page).getNextStartedActivity().getDataString());
    }

    /** Notice dialog; the second Flutter page pushes its path to Dart and closes on pop. */
    @Test
    public void noticeAndSecondFlutterPage() {
        launch();
        // showNotice replies true and shows an AlertDialog with the given title and content.
        assertEquals(true, dart.call(MAIN, "channelMethodName_showNotice", map("title", "T", "content", "closed today")).value);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        // Recording starts before the page is built, so the push the page sends during setup is
        // captured as the first call.
        List<MethodCall> toDart = dart.record(MAIN);
        EventFlutterActivity.defaultStart("orderDetail", new HashMap<>(map("id", 9)));
        Intent started = shadowOf(app).getNextStartedActivity();
        EventFlutterActivity page = Robolectric.buildActivity(EventFlutterActivity.class, started).setup().get();
        assertEquals("channelMethodName_platformPushFlutter", toDart.get(0).method);
        // The page sends its path and parameters to Dart under the keys path and parameter.
        assertEquals(map("path", "orderDetail", "parameter", map("id", 9)), toDart.get(0).arguments);
        // popEventFlutterPage finishes the second Flutter page.
        dart.call(MAIN, "channelMethodName_popEventFlutterPage", null);
        assertTrue(page.isFinishing());
    }

    /** A "relogin" broadcast (IM kicked the user) reaches Dart as a ticket error. */
    @Test
    public void reloginReachesDart() {
        List<MethodCall> toDart = dart.record(MAIN);
        // setPackage limits the broadcast to this app. No activity is launched here, so the
        // broadcast is handled without MainActivity.
        app.sendBroadcast(new Intent("relogin").setPackage(app.getPackageName()));
        // idle runs pending work, so the ticket-error call reaches the recorder before the check.
        DartSide.idle();
        assertEquals("channelMethodName_ticketErrorFromPlatform", toDart.get(0).method);
    }

    /** The IM list page lists a conversation; the bind-phone prompt tells Dart and closes. */
    @Test
    public void conversationListAndBindPhonePrompt() throws Exception {
        launch();
        startIm();
        // Inserts one received private text message so the conversation list has exactly one row.
        RongIM.getInstance().insertIncomingMessage(Conversation.ConversationType.PRIVATE, "u2", "u2",
                new Message.ReceivedStatus(0), TextMessage.obtain("hello"), null);
        TConversationListActivity list = Robolectric.buildActivity(TConversationListActivity.class).setup().get();
        // The list view is the first child of the container that the list fragment is placed in.
        ListView rows = (ListView) ((ViewGroup) list.findViewById(R.id.fl_container)).getChildAt(0);
        assertEquals(1, rows.getAdapter().getCount());

        // Recording starts before the dialog is built, so the bind-phone call is the first one
        // recorded.
        List<MethodCall> toDart = dart.record(MAIN);
        DialogActivity dialog = Robolectric.buildActivity(DialogActivity.class).setup().get();
        dialog.findViewById(R.id.btn_go_to_bind_phone).performClick();
        assertEquals(map("path", "noBindPhone"), toDart.get(0).arguments);
        assertTrue(dialog.isFinishing());
    }

    /** The app launched from a vendor push opens the message centre, the IM list. */
    @Test
    public void aPushTapOpensTheImList() {
        // IM is started before any activity exists, as happens on a cold launch.
        startIm();
        // The push extra on the launch intent marks a start from a notification tap.
        Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class).putExtra("vivo_push_messageId", "m1")).setup();
        // Advances the main looper by 1.5 s, so the delayed opening of the IM list runs before the
        // check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(TConversationListActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** The selected-photos row shows the photos that fit and reports the add button. */
    @Test
    public void selectedPhotosRow() {
        SinglePhotoGroupSelectedLayout row = new SinglePhotoGroupSelectedLayout(app, null);
        List<Object> bound = new ArrayList<>();
        // The provider is called once per photo bound, so bound counts the photos shown.
        row.setPhotoUpdateProvider((view, photo) -> bound.add(photo));
        List<SinglePhotoGroupSelectedLayout> added = new ArrayList<>();
        row.setOnAddClickedListener(added::add);
        // Three members are passed with 0 as the second argument; all three fit in the row.
        row.updatePhotos(Arrays.asList(new TGroupMember(), new TGroupMember(), new TGroupMember()), 0);
        assertEquals(3, row.getCurrentShowCount());
        assertEquals(3, bound.size());
        // The add button hands the row itself to the listener.
        row.findViewById(com.lorvelia.im.R.id.iv_photo_selector_add).performClick();
        assertSame(row, added.get(0));
    }
}
