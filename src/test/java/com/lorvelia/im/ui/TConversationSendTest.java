/*
 * Opens TConversationActivity for group chats through the test base and drives sending and card
 * actions end to end. Typed text and quick-send buttons must end up as SENT messages in the local
 * IM store. Card views are bound by the providers registered with RongContext. Their taps are
 * checked through the fragment's IMParameterInfo, a TianEye watchdog or the requests the server
 * recorded. openCardChat prepares a chat for the card tests, and rowViews finds card views in the
 * chat's message list. Canned replies are set with reply or replyFromNowOn before the chat opens.
 */
package com.lorvelia.im.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvelia.im.R;
import com.lorvelia.im.TSDKIMKit;
import com.lorvelia.im.custom.message.TDecorationCouponInfoMsg;
import com.lorvelia.im.custom.message.THouseInfoMsg;
import com.lorvelia.im.custom.message.TLocalHouseInfoMsg;
import com.lorvelia.im.custom.message.design.TInvitePhoneMsg;
import com.lorvelia.im.repository.entity.HouseInfo;
import com.lorvelia.im.repository.entity.IMParameterInfo;
import com.lorvelia.im.ui.chat.TConversationActivity;
import com.lorvelia.im.ui.chat.TConversationFragment;
import com.lorvelia.renovationcompany.im.TAppIMProvider;
import com.lorvelia.tianeye.TianEye;
import com.lorvelia.tianeye.TianEyeTestSupport;
import com.lorvelia.tianeye.watchdog.Watchdog;

import io.rong.imkit.RongContext;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.LocalServer;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import org.junit.Test;

import org.robolectric.android.controller.ActivityController;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A group chat opened from its link sends the typed text once the server's audit passes, and a quick button's text. */
public class TConversationSendTest extends ImUiTestBase {

    @Test
    public void auditedTextIsSentToTheGroup() {
        TConversationActivity activity = openGroupChat("cg1", "南山装修群");
        // The input view exists only once the activity and its fragment are set up, hence the
        // wait.
        await(() -> activity.findViewById(io.rong.imkit.R.id.rc_edit_text) != null);

        ((EditText) activity.findViewById(io.rong.imkit.R.id.rc_edit_text)).setText("明天几点开工？");
        // After the tap the text goes to the audit endpoint first, and the wait is for that
        // request.
        activity.findViewById(io.rong.imkit.R.id.rc_send_toggle).performClick();
        await(() -> !sent("ias/im/text/audit").isEmpty());
        // The message must then reach SENT in the group conversation. The test expects that only
        // after the audit.
        await(() -> RongIMClient.getInstance().getLatestMessages(Conversation.ConversationType.GROUP, "cg1", 1).get(0).getSentStatus() == Message.SentStatus.SENT);

        List<Message> messages = RongIMClient.getInstance().getLatestMessages(Conversation.ConversationType.GROUP, "cg1", 5);
        // Exactly one message among the last five: the text goes out once, not again after the
        // audit.
        assertEquals(1, messages.size());
        assertEquals("明天几点开工？", ((TextMessage) messages.get(0).getContent()).getContent());
        // The audit request body must carry the typed text.
        assertTrue(sent("ias/im/text/audit").get(0).contains("明天几点开工？"));
    }

    @Test
    public void quickButtonSendsItsText() {
        // The quick-send query answers with one button of sendType 1 whose content is the text it
        // sends.
        reply("/imd/quickSend/query/conv", "{\"status\":200,\"result\":[{\"sendType\":1,\"content\":\"请发一下报价\"}]}");
        TConversationActivity activity = openGroupChat("qg1", "福田设计群");
        // The button list fills after the query returns, so the wait is for exactly one child.
        await(() -> activity.findViewById(R.id.fl_quick_send) != null && ((RecyclerView) activity.findViewById(R.id.fl_quick_send)).getChildCount() == 1);

        ((RecyclerView) activity.findViewById(R.id.fl_quick_send)).getChildAt(0).performClick();
        // Tapping the child sends its content to the group. The wait ends at the first stored
        // message.
        await(() -> !RongIMClient.getInstance().getLatestMessages(Conversation.ConversationType.GROUP, "qg1", 1).isEmpty());

        Message sent = RongIMClient.getInstance().getLatestMessages(Conversation.ConversationType.GROUP, "qg1", 1).get(0);
        assertEquals("请发一下报价", ((TextMessage) sent.getContent()).getContent());
        assertEquals(Message.SentStatus.SENT, sent.getSentStatus());
    }

    /** A group chat with the app's host provider and the parameters a house group (type 12) sets, which the cards' operations use. */
    private TConversationFragment openCardChat(String groupId) {
        TConversationActivity activity = openGroupChat(groupId, "南山装修群");
        // The wait covers both the fragment and the message list. The card tests bind into the
        // list and read the fragment.
        await(() -> activity.getTConversationFragment() != null && activity.findViewById(io.rong.imkit.R.id.rc_list) != null);
        TConversationFragment chat = activity.getTConversationFragment();
        // The host provider and parameter object are set once the fragment exists and before any
        // card is bound. The card taps in these tests are checked through the parameter object.
        chat.provider = new TAppIMProvider();
        chat.setImParameterInfo(new IMParameterInfo("5"));
        return chat;
    }

    /**
     * Scans only the list's current child rows, so a row that has not been laid out is not found.
     * Rows without the id are skipped.
     */
    private static List<View> rowViews(ListView list, int id) {
        List<View> found = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View view = list.getChildAt(i).findViewById(id);
            if (view != null) found.add(view);
        }
        return found;
    }

    /** Two house cards bound in a group chat by the chat's card provider: the first one's call button asks the host to call for the first card's appointment. */
    @Test
    public void aHouseCardCallsForItsOwnAppointment() {
        TConversationFragment chat = openCardChat("hc1");
        // One provider instance binds both cards, as a list reuses its provider.
        IContainerItemProvider.MessageProvider<THouseInfoMsg> provider = RongContext.getInstance().getMessageTemplate(THouseInfoMsg.class);
        List<View> cards = new ArrayList<>();
        for (int appointmentId : new int[]{11, 22}) {
            // Each card's bizObj carries its own appointment_id. customInfo is a string-encoded
            // array with one masked phone row.
            THouseInfoMsg card = new THouseInfoMsg(("{\"title\":\"房屋信息\","
                    + "\"customInfo\":\"[{\\\"key\\\":\\\"手机号码\\\",\\\"value\\\":\\\"138****0000\\\"}]\","
                    + "\"bizObj\":{\"appointment_id\":" + appointmentId + "}}").getBytes(StandardCharsets.UTF_8));
            Message message = LocalServer.deliver(Conversation.ConversationType.GROUP, "hc1", "u2", card);
            View view = provider.newView(chat.getActivity(), new FrameLayout(chat.getActivity()));
            // The card's index is passed as its position, 0 and then 1.
            provider.bindView(view, cards.size(), card, UIMessage.obtain(message));
            cards.add(view);
        }

        // Tapping the first card's call button must report appointment 11, as a string, and not 22
        // from the last card bound.
        cards.get(0).findViewById(R.id.tv_call).performClick();
        assertEquals(Collections.singletonList("11"), chat.getImParameterInfo().data);
    }

    /** A card's design progress is polled while its chat is open, and no more once the chat is closed. */
    @Test
    public void designProgressIsNoLongerPolledOnceTheChatIsClosed() {
        // replyFromNowOn answers every later status request with progress 40, so each poll gets a
        // reply.
        replyFromNowOn("/app/v1/getHomeStatus", "{\"status\":200,\"result\":{\"data\":{\"first_plan_progress\":40}}}");
        ActivityController<TConversationActivity> screen = groupChat("dp1", "南山装修群");
        await(() -> screen.get().getTConversationFragment() != null);
        List<Integer> progress = new ArrayList<>();
        // The callback collects each progress value. The first value shows that polling has
        // started.
        screen.get().getTConversationFragment().getViewModel().getRequestStatusLiveData(7, 1000, progress::add);
        await(() -> progress.size() == 1);

        // Destroying the screen must stop the polling.
        screen.destroy();
        // Three seconds of looper time would cover further polls if they had not been stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // This wait is meant to run out. It gives any late poll time to arrive before the count is
        // checked to be one.
        await(() -> sent("app/v1/getHomeStatus").size() > 1);
        assertEquals(1, sent("app/v1/getHomeStatus").size());
    }

    /** A complete local house card reports its send button when it is tapped, not each time it is bound. */
    @Test
    public void aLocalHouseCardReportsItsSendButtonOnlyWhenTapped() throws Exception {
        TConversationFragment chat = openCardChat("lh1");
        // TianEye reporting is started against the test server for this test only and stopped in
        // the finally block.
        TianEyeTestSupport.start(server, 20, 60_000);
        List<Object> clicks = new ArrayList<>();
        // The watchdog keeps only events whose text names send_btn.
        Watchdog watchdog = (observable, event) -> {
            if (event.toString().contains("\"send_btn\"")) clicks.add(event);
        };
        TianEye.getInstance().addWatchdog(watchdog);
        try {
            // Every field the card shows is filled in.
            HouseInfo info = new HouseInfo();
            info.setCityName("深圳");
            info.setHouseBuild("三室");
            info.setHouseArea("90");
            info.setHouseDecoration("全包");
            info.setPhone("13800000000");
            TLocalHouseInfoMsg card = new TLocalHouseInfoMsg(info);
            Message message = LocalServer.deliver(Conversation.ConversationType.GROUP, "lh1", "u1", card);
            IContainerItemProvider.MessageProvider<TLocalHouseInfoMsg> provider = RongContext.getInstance().getMessageTemplate(TLocalHouseInfoMsg.class);
            View view = provider.newView(chat.getActivity(), new FrameLayout(chat.getActivity()));
            provider.bindView(view, 0, card, UIMessage.obtain(message));
            // A second bind, as recycling would do, must not report a click.
            provider.bindView(view, 0, card, UIMessage.obtain(message));
            // Idling lets any report posted on the main looper arrive before the empty check.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(clicks.isEmpty());

            // One tap must give exactly one reported event.
            view.findViewById(R.id.tv_send).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, clicks.size());
        } finally {
            // The watchdog is removed and reporting stopped even on failure, so later tests'
            // events do not reach this list.
            TianEye.getInstance().removeWatchdog(watchdog);
            TianEyeTestSupport.stop();
        }
    }

    /** In the owner app, agreeing to give the phone number before the chat knows its group sends nothing and can be done again. */
    @Test
    public void aPhoneInviteAgreedBeforeTheGroupIsKnownStaysOpen() {
        // Initialising the kit with the app name tbt-app puts this test in the owner app.
        TSDKIMKit.init(app, "key", "tbt-app", false, 0);
        TConversationFragment chat = openCardChat("ip1");
        // No group is loaded for ip1, which is the case under test.
        assertNull(chat.getGroup());
        TInvitePhoneMsg card = new TInvitePhoneMsg("{\"bizObj\":{\"title\":\"电话邀请\"}}".getBytes(StandardCharsets.UTF_8));
        UIMessage message = UIMessage.obtain(LocalServer.deliver(Conversation.ConversationType.GROUP, "ip1", "u2", card));
        IContainerItemProvider.MessageProvider<TInvitePhoneMsg> provider = RongContext.getInstance().getMessageTemplate(TInvitePhoneMsg.class);
        View view = provider.newView(chat.getActivity(), new FrameLayout(chat.getActivity()));
        provider.bindView(view, 0, card, message);

        // After agreeing and rebinding, the button still shows its first label, so the invite can
        // be agreed again.
        view.findViewById(R.id.btn_agree).performClick();
        provider.bindView(view, 0, card, message);
        assertEquals("同意", ((TextView) view.findViewById(R.id.btn_agree)).getText().toString());
    }

    /** In the owner app, a coupon card that came without its coupon list: a claim tap claims nothing. */
    @Test
    public void aCouponCardWithoutCouponsClaimsNothing() {
        // Same owner-app setup as the test above.
        TSDKIMKit.init(app, "key", "tbt-app", false, 0);
        TConversationFragment chat = openCardChat("cc1");
        // The coupon card carries only an imKey and no coupon list.
        LocalServer.deliver(Conversation.ConversationType.GROUP, "cc1", "u2",
                new TDecorationCouponInfoMsg("{\"bizObj\":{\"imKey\":\"k1\"}}".getBytes(StandardCharsets.UTF_8)));
        ListView list = chat.getActivity().findViewById(io.rong.imkit.R.id.rc_list);
        // The card is found in the live message list once the chat shows it.
        await(() -> rowViews(list, R.id.collection_coupon).size() == 1);

        rowViews(list, R.id.collection_coupon).get(0).performClick();
        // A claim tap must leave the parameter object's data unset.
        assertNull(chat.getImParameterInfo().data);
    }
}
