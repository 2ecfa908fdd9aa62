/*
 * Runs the IM service layer under Robolectric against the local server that IMTestBase provides. A
 * push goes through the notification receiver and is checked on the shadow notification manager. A
 * call invite delivered through LocalServer raises the overlay. The auto-chat and message-state
 * singletons run against canned server replies. Timers move forward by idling the main looper for
 * set durations, while network answers are polled with IMTestServer.await. TAutoChatManager is one
 * shared instance, so releaseAutoChat stops its loop after each test.
 */
package com.lorvelia.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lorvelia.im.custom.message.call.TCallInviteMsg;
import com.lorvelia.im.custom.notify.NotifyViewManager;
import com.lorvelia.im.reciever.TMessageNotificationReceiver;
import com.lorvelia.im.repository.TImMsgStateEngine;
import com.lorvelia.im.repository.TImMsgStateModel;
import com.lorvelia.im.repository.api.AutoChatLifecycleObserver;
import com.lorvelia.im.repository.api.TAutoChatManager;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import io.rong.imlib.LocalServer;
import io.rong.push.PushType;
import io.rong.push.RongPushClient;
import io.rong.push.notification.PushNotificationMessage;

/** Push notification, timed auto chat and the message state engine they rest on. */
public class IMServiceTest extends IMTestBase {

    /**
     * Runs after every test, so a loop still scheduled on the auto-chat singleton cannot fire
     * during the next test or add to its send counts.
     */
    @After
    public void releaseAutoChat() {
        TAutoChatManager.getInstance().pauseAndRelease();
    }

    @Test
    public void aPrivatePushIsShownAsANotificationThatOpensTheChat() {
        Application app = RuntimeEnvironment.getApplication();
        PushNotificationMessage push = new PushNotificationMessage();
        push.setConversationType(RongPushClient.ConversationType.PRIVATE);
        push.setTargetId("rong8");
        push.setSenderName("Tom");
        push.setTargetUserName("Tom");
        push.setPushContent("hello");
        // The receiver has to report the push as handled, by returning true, before the test looks
        // for any notification.
        push.setSourceType(PushNotificationMessage.PushSourceType.FROM_OFFLINE_MESSAGE);
        assertTrue(new TMessageNotificationReceiver().onNotificationMessageArrived(app, PushType.RONG, push));

        // The notification is fetched by the fixed id 1003. If nothing was posted under that id,
        // getNotification gives null and the next line fails.
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1003);
        assertEquals("Tom", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("hello", n.extras.getString(Notification.EXTRA_TEXT));
        // The content intent's saved intent holds the deep link. Its URI puts the conversation
        // type in the path, and the target id, title and isFromPush flag in the query, all taken
        // from the push fields set above.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals("rong://" + app.getPackageName() + "/conversation/private?targetId=rong8&title=Tom&isFromPush=true",
                open.getData().toString());
    }

    /** The call-invite overlay (company app): an invite shows it with its text; reject tells the server. */
    @Test
    public void aCallInviteShowsTheOverlayAndRejectTellsTheServer() throws Exception {
        // Robolectric's ShadowMediaPlayer needs media info for each data source it prepares. This
        // provider gives every source a 1000 ms clip, so any sound the overlay plays can prepare.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Application app = RuntimeEnvironment.getApplication();
        // The manager gets the application before delivery, because the invite is handled as soon
        // as it arrives.
        NotifyViewManager.getInstance().init(app);
        // A started activity gives the test a window manager whose added views can be read back.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // callId and inviteMsg sit under bizObj. The call id is what the reject request must
        // carry.
        TCallInviteMsg invite = new TCallInviteMsg("{\"bizObj\":{\"callId\":\"room5\",\"inviteMsg\":\"Join the design call\"}}"
                .getBytes(java.nio.charset.StandardCharsets.UTF_8));
        LocalServer.deliver(io.rong.imlib.model.Conversation.ConversationType.PRIVATE, "rong8", "rong8", invite);
        // Two seconds of main-looper time let the posted delivery and the overlay display run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertTrue(NotifyViewManager.getInstance().isShowing());
        ShadowWindowManagerImpl windows = Shadow.extract(activity.getSystemService(Context.WINDOW_SERVICE));
        // The overlay is taken to be the last view added to the shadow window manager.
        View overlay = windows.getViews().get(windows.getViews().size() - 1);
        // startsWith rather than equals, so text added after the invite message does not break the
        // check.
        assertTrue(((TextView) overlay.findViewById(R.id.tv_notify_title)).getText().toString().startsWith("Join the design call"));
        overlay.findViewById(R.id.iv_reject).performClick();
        // Reject posts to dspNotice. The recorded body only has to contain the call id room5.
        assertTrue(server.take("tls/home/dspNotice").getBody().readUtf8().contains("room5"));
    }

    @Test
    public void autoChatAsksForItsConfigThenSendsOnTheServersInterval() throws Exception {
        // The config reply turns auto chat on with a sendInterval of 2. The send reply turns it
        // off, so exactly one send is expected.
        server.replies.put("tls/home/autoChat", "{\"status\":200,\"result\":{\"autoChat\":true,\"sendInterval\":2}}");
        server.replies.put("tls/home/sendMessage/v2", "{\"status\":200,\"result\":{\"autoChat\":false}}");
        // init takes two numbers and a group id. The later send body must carry the first number
        // as companyId, 5.
        TAutoChatManager.getInstance().init(5, 6, "g1").reqConfig();
        // The config comes over the network, so the test waits until the parsed config says auto
        // chat is on before it moves any timer.
        IMTestServer.await(() -> TAutoChatManager.getInstance().getChatConfig().isAutoChat());
        // 1900 ms of looper time is just short of an interval of 2 read as seconds, so no send may
        // have happened yet. Another 200 ms brings the clock to 2100 ms, past the interval, and
        // exactly one send must follow.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertEquals(0, server.count("tls/home/sendMessage/v2"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        IMTestServer.await(() -> server.count("tls/home/sendMessage/v2") == 1);
        assertTrue(server.take("tls/home/sendMessage/v2").getBody().readUtf8().contains("\"companyId\":5"));
    }

    /** A screen that pauses while a send is on its way stops the loop: the server's answer to that send starts no other. */
    @Test
    public void autoChatPausedWhileASendIsOnItsWaySendsNoMore() throws Exception {
        server.replies.put("tls/home/autoChat", "{\"status\":200,\"result\":{\"autoChat\":true,\"sendInterval\":2}}");
        // Every send answer here keeps auto chat on and asks for the next request after 1. Without
        // the pause, a second send would be scheduled.
        server.replies.put("tls/home/sendMessage/v2", "{\"status\":200,\"result\":{\"autoChat\":true,\"nextRequestTime\":1}}");
        TAutoChatManager.getInstance().init(5, 6, "g1").reqConfig();
        IMTestServer.await(() -> TAutoChatManager.getInstance().getChatConfig().isAutoChat());
        // 2100 ms of looper time passes the 2 s interval and starts the first send.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        // The pause comes right after the send starts, while its HTTP call is still open.
        new AutoChatLifecycleObserver().onPause();
        IMTestServer.await(() -> server.count("tls/home/sendMessage/v2") == 1);
        // One second of wall-clock time lets the send's answer come back and be handled after the
        // pause.
        long answered = System.currentTimeMillis() + 1000;
        IMTestServer.await(() -> System.currentTimeMillis() > answered);

        // Three seconds of looper time would cover the nextRequestTime of 1, so a loop that the
        // answer restarted would send again here. The second wall-clock wait lets such a send
        // reach the server before the count is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        long settled = System.currentTimeMillis() + 1000;
        IMTestServer.await(() -> System.currentTimeMillis() > settled);
        assertEquals(1, server.count("tls/home/sendMessage/v2"));
        assertEquals(TAutoChatManager.ChatStatus.PAUSE, TAutoChatManager.getInstance().getChatStatus());
    }

    /** With no sleep time in the config, a loop put to sleep stays paused until the screen resumes, then sends again. */
    @Test
    public void autoChatSleptWithoutASleepTimeStartsAgainOnResume() throws Exception {
        server.replies.put("tls/home/autoChat", "{\"status\":200,\"result\":{\"autoChat\":true,\"sendInterval\":2}}");
        // The send answer turns auto chat off, so only the send after resume is counted.
        server.replies.put("tls/home/sendMessage/v2", "{\"status\":200,\"result\":{\"autoChat\":false}}");
        TAutoChatManager.getInstance().init(5, 6, "g1").reqConfig();
        IMTestServer.await(() -> TAutoChatManager.getInstance().getChatConfig().isAutoChat());
        // Sleep is requested after the config is known and before any timer runs. With no sleep
        // time in the config, the status must read PAUSE.
        TAutoChatManager.getInstance().pauseAndSleep();
        assertEquals(TAutoChatManager.ChatStatus.PAUSE, TAutoChatManager.getInstance().getChatStatus());

        // Resume restarts the loop. 2100 ms of looper time again passes the 2 s interval and gives
        // one send.
        new AutoChatLifecycleObserver().onResume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        IMTestServer.await(() -> server.count("tls/home/sendMessage/v2") == 1);
        assertEquals(1, server.count("tls/home/sendMessage/v2"));
    }

    /** A state the server marks done is kept and answered at once; an open one is asked again only after a minute. */
    @Test
    public void messageStatesAreKeptOnceDoneAndAskedAtMostOnceAMinute() throws Exception {
        // The batch reply gives done1 the value 1 and open1 the value 0. The test reads 1 as done
        // and 0 as still open.
        server.replies.put("imd/batch/get/message/status", "{\"status\":200,\"result\":{\"done1\":1,\"open1\":0}}");
        List<String> heard = new ArrayList<>();
        TImMsgStateEngine engine = TImMsgStateEngine.getInstance();
        // The first sync for each key goes to the server. That is why two status requests are
        // awaited even though only done1's callback is heard.
        engine.syncImMsgState(model("done1"), () -> heard.add("done1"));
        engine.syncImMsgState(model("open1"), () -> heard.add("open1"));
        IMTestServer.await(() -> heard.contains("done1") && server.count("imd/batch/get/message/status") == 2);

        // This second round must not reach the server. done1 is answered at once from the kept
        // state, and open1 was asked less than a minute ago.
        engine.syncImMsgState(model("done1"), () -> heard.add("done1 again"));
        engine.syncImMsgState(model("open1"), () -> heard.add("open1 again"));
        IMTestServer.await(() -> heard.contains("done1 again"));
        // The one-argument overload answers at once from the kept state: true for a done key,
        // false for one still open.
        assertTrue(engine.syncImMsgState(model("done1")));
        assertFalse(engine.syncImMsgState(model("open1")));
        // open1's callbacks never run in either round, because its state never becomes done.
        assertFalse(heard.contains("open1") || heard.contains("open1 again"));
        // Still two requests: neither the second round nor the overload calls asked the server
        // again.
        assertEquals(2, server.count("imd/batch/get/message/status"));
    }

    /**
     * Builds a state model with only its IM key set, the one field these tests vary.
     */
    private static TImMsgStateModel model(String key) {
        TImMsgStateModel m = new TImMsgStateModel();
        m.setImKey(key);
        return m;
    }
}
