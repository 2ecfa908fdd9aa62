/*
 * Binds the project's message and conversation providers to real views under Robolectric, then
 * checks what they show and do. Each test first puts a message into the local IM store with
 * LocalServer.deliver, so a Message and its conversation exist. A provider's newView and bindView
 * then fill a view, which the test reads, taps, lays out by hand or attaches to an activity. Taps
 * that send leave a text message in the conversation, and lastText reads it back. A test that
 * changes the static TSDKIMKit.appInfo sets it back in a finally block.
 */
package com.lorvelia.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.lorvelia.im.custom.message.TDecorationQuotation;
import com.lorvelia.im.custom.message.TQuickSendStyleMsg;
import com.lorvelia.im.custom.message.TSystemMsg;
import com.lorvelia.im.custom.message.design.TUserInfoCardMsg;
import com.lorvelia.contact.common.TConstact;
import com.lorvelia.im.custom.provider.MyGroupConversationProvider;
import com.lorvelia.im.custom.provider.MySystemConversationProvider;
import com.lorvelia.im.custom.provider.TDecorationQuotationMsgProvider;
import com.lorvelia.im.db.TImDatabase;
import com.lorvelia.im.repository.entity.design.DesignConfig;
import com.lorvelia.im.repository.entity.design.PkCompanyInfo;
import com.lorvelia.im.repository.entity.TGroup;
import com.lorvelia.im.repository.entity.TGroupMember;
import com.lorvelia.im.custom.provider.TQuickSendStyleMsgProvider;
import com.lorvelia.im.ui.chat.TPkUi;
import com.mirovo.tmui.util.TMUIDisplayHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.rong.imkit.RongContext;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imkit.widget.provider.PrivateConversationProvider;
import io.rong.imlib.LocalServer;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

/** A message bubble and a conversation row bound by the project's providers. */
public class IMViewsTest extends IMTestBase {

    @Test
    public void aQuickSendCardShowsItsRowsAndATapSendsTheRow() throws Exception {
        // customInfo is a JSON array encoded inside a string, hence the doubled escaping. Its two
        // rows each carry the text a tap sends.
        TQuickSendStyleMsg card = new TQuickSendStyleMsg(("{\"title\":\"Ask us\",\"customInfo\":"
                + "\"[{\\\"content\\\":\\\"Price?\\\"},{\\\"content\\\":\\\"When?\\\"}]\"}").getBytes(StandardCharsets.UTF_8));
        // Delivering first gives the card a stored Message, which UIMessage.obtain wraps for
        // bindView.
        Message message = LocalServer.deliver(Conversation.ConversationType.PRIVATE, "rong8", "rong8", card);
        TQuickSendStyleMsgProvider provider = new TQuickSendStyleMsgProvider();
        // A bare FrameLayout is the parent that newView inflates against.
        View bubble = provider.newView(RuntimeEnvironment.getApplication(), new FrameLayout(RuntimeEnvironment.getApplication()));
        provider.bindView(bubble, 0, card, UIMessage.obtain(message));

        LinearLayout rows = bubble.findViewById(R.id.ll_send_items);
        assertEquals("Ask us", ((TextView) bubble.findViewById(R.id.tv_title)).getText().toString());
        // One child view per customInfo row, so two rows give two children.
        assertEquals(2, rows.getChildCount());
        // Tapping the second row must send its content, "When?", as a text message to the same
        // private target. The send is asynchronous, so the result is polled.
        rows.getChildAt(1).performClick();
        IMTestServer.await(() -> lastText("rong8") != null && lastText("rong8").equals("When?"));
    }

    /** A quotation that came with two of its three levels: a tab with a level shows it, the third tab is left alone. */
    @Test
    public void aTwoLevelQuotationCardSwitchesTabs() throws Exception {
        // Each level has a title, a total price, a manual price and one empty detail section. The
        // template is filled once per level below.
        String level = "{\"title\":\"%s\",\"totalPrice\":%d,\"manualPrice\":%d,\"detail\":[{\"title\":\"人工\",\"list\":[]}]}";
        // Only levels "1" and "2" exist, so the third tab has no data.
        JSONObject levels = new JSONObject().put("1", new JSONObject(String.format(level, "简装", 100000, 25000)))
                .put("2", new JSONObject(String.format(level, "精装", 200000, 50000)));
        // The levels object travels as a string in bizObj.customInfo, beside a top-level title.
        TDecorationQuotation card = new TDecorationQuotation(new JSONObject().put("title", "报价")
                .put("bizObj", new JSONObject().put("customInfo", levels.toString())).toString().getBytes(StandardCharsets.UTF_8));
        Message message = LocalServer.deliver(Conversation.ConversationType.PRIVATE, "rong8", "rong8", card);
        TDecorationQuotationMsgProvider provider = new TDecorationQuotationMsgProvider();
        View bubble = provider.newView(RuntimeEnvironment.getApplication(), new FrameLayout(RuntimeEnvironment.getApplication()));
        provider.bindView(bubble, 0, card, UIMessage.obtain(message));

        TextView simple = bubble.findViewById(R.id.decoration_simple);
        // With the first tab selected, its own label shows only its title, while the second tab's
        // label shows its title plus its total.
        simple.performClick();
        assertEquals("简装", simple.getText().toString());
        // Prices show in units of 万 with two decimals. 200000 / 10000 gives 20.00, and the first
        // level's manual price of 25000 gives 2.50.
        assertEquals("精装20.00万", ((TextView) bubble.findViewById(R.id.decoration_delicate)).getText().toString());
        assertEquals("2.50万", ((TextView) bubble.findViewById(R.id.decoration_artificial)).getText().toString());
        // Tapping the tab for the missing third level must change nothing. The first level's title
        // and manual price stay on show.
        bubble.findViewById(R.id.decoration_luxury).performClick();
        assertEquals("简装", simple.getText().toString());
        assertEquals("2.50万", ((TextView) bubble.findViewById(R.id.decoration_artificial)).getText().toString());
    }

    /** A tall card bound into a bubble that an expanded card left open is collapsed again. */
    @Test
    public void aTallCardRecycledFromAnExpandedOneIsCollapsed() throws Exception {
        // Ten rows make the card taller than its collapsed height, so it needs its expand control.
        JSONArray rows = new JSONArray();
        for (int i = 0; i < 10; i++) rows.put(new JSONObject().put("title", "Row " + i).put("content", "Text"));
        // infoList is itself a JSON array stored as a string inside bizObj.
        byte[] data = new JSONObject().put("bizObj", new JSONObject().put("title", "Card").put("infoList", rows.toString()))
                .toString().getBytes(StandardCharsets.UTF_8);
        // The provider is the one registered with RongContext for TUserInfoCardMsg, not a new
        // instance.
        IContainerItemProvider.MessageProvider<TUserInfoCardMsg> provider = RongContext.getInstance().getMessageTemplate(TUserInfoCardMsg.class);
        View bubble = provider.newView(RuntimeEnvironment.getApplication(), new FrameLayout(RuntimeEnvironment.getApplication()));
        View info = bubble.findViewById(R.id.layout_info);
        // Laid out by hand, once per step.
        Runnable layOut = () -> {
            // An exact width of 480 px with unlimited height lets the card take its natural
            // height. The dispatch then fires the info view's global-layout listeners by hand.
            bubble.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            bubble.layout(0, 0, bubble.getMeasuredWidth(), bubble.getMeasuredHeight());
            info.getViewTreeObserver().dispatchOnGlobalLayout();
        };
        // The UIMessage argument is null here. This provider's bindView must cope with it.
        provider.bindView(bubble, 0, new TUserInfoCardMsg(data), null);
        layOut.run();
        // Expanding the first card leaves the reused bubble in its expanded state.
        bubble.findViewById(R.id.layout_expand).performClick();
        // Binding a new message into the same bubble mimics list recycling. The layout pass after
        // it is where the collapse must happen.
        provider.bindView(bubble, 0, new TUserInfoCardMsg(data), null);
        layOut.run();

        // Collapsed means the info area is clamped to 150 dp and the expand control shows again.
        assertEquals(TMUIDisplayHelper.dpToPx(150), info.getHeight());
        assertEquals(View.VISIBLE, bubble.findViewById(R.id.layout_expand).getVisibility());

        // a short card shown in full asks for no further layout once it is full
        byte[] shortData = new JSONObject().put("bizObj", new JSONObject().put("title", "Card")
                .put("infoList", new JSONArray().put(new JSONObject().put("title", "Row").put("content", "Text")).toString()))
                .toString().getBytes(StandardCharsets.UTF_8);
        // A one-row card is bound into the same bubble.
        provider.bindView(bubble, 0, new TUserInfoCardMsg(shortData), null);
        layOut.run();
        // The second pass checks that the first one left nothing pending. If the listener kept
        // asking for layout, isLayoutRequested would still be true.
        layOut.run();
        assertFalse(info.isLayoutRequested());
    }

    @Test
    public void aSystemConversationRowShowsTheNoticeSubjectAndText() throws Exception {
        // The notice's subject and des sit under messageContent. The row should show them as
        // "[subject]des".
        TSystemMsg notice = new TSystemMsg("{\"messageContent\":{\"subject\":\"Notice\",\"des\":\"Done\"}}".getBytes(StandardCharsets.UTF_8));
        // One delivered message in the SYSTEM conversation "sys" gives it an unread count of 1.
        LocalServer.deliver(Conversation.ConversationType.SYSTEM, "sys", "sys", notice);
        Conversation conversation = RongIMClient.getInstance().getConversation(Conversation.ConversationType.SYSTEM, "sys");
        MySystemConversationProvider provider = new MySystemConversationProvider();
        View row = provider.newView(RuntimeEnvironment.getApplication(), new FrameLayout(RuntimeEnvironment.getApplication()));
        provider.bindView(row, 0, UIConversation.obtain(conversation, false));
        // The row sets its text once it is on screen, as in the conversation list.
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(row);

        // The system provider reuses PrivateConversationProvider's ViewHolder, kept as the row's
        // tag.
        PrivateConversationProvider.ViewHolder holder = (PrivateConversationProvider.ViewHolder) row.getTag();
        // The text is set only after the row is attached and may come later on the looper, so it
        // is polled rather than asserted at once.
        IMTestServer.await(() -> "[Notice]Done".equals(holder.content.getText().toString()));
        assertEquals("1", holder.unReadMsgCount.getText().toString());
    }

    /** On the staff side an expert group's row shows its owner, who may have no portrait yet. */
    @Test
    public void anExpertGroupRowShowsItsOwnerToStaff() throws Exception {
        TGroup group = new TGroup();
        group.setGroupId("g3");
        // Group type 3 is the expert-group case. The owner is a member that is not deleted and has
        // accountType OWNER.
        group.setGroupType(3);
        TGroupMember owner = new TGroupMember();
        owner.setGroupId("g3");
        owner.setAccountId(9);
        owner.setAccountType("OWNER");
        owner.setAccountName("Ann");
        owner.setDeleted(0);
        // Group and owner are written to the local database through its DAOs, so the provider can
        // find them locally.
        TImDatabase db = TImDatabase.getDatabase(RuntimeEnvironment.getApplication());
        db.groupDao().insert(group);
        db.groupMemberDao().insert(Collections.singletonList(owner));
        // A text from another sender creates the GROUP conversation g3 that the row is bound to.
        LocalServer.deliver(Conversation.ConversationType.GROUP, "g3", "rong9", TextMessage.obtain("hi"));
        // appInfo is static on TSDKIMKit. Switching to the staff side here holds for the whole
        // process until the finally block resets it.
        TSDKIMKit.appInfo = TConstact.TAppInfo.OA;
        try {
            MyGroupConversationProvider provider = new MyGroupConversationProvider();
            View row = provider.newView(RuntimeEnvironment.getApplication(), new FrameLayout(RuntimeEnvironment.getApplication()));
            provider.bindView(row, 0, UIConversation.obtain(RongIMClient.getInstance().getConversation(Conversation.ConversationType.GROUP, "g3"), false));
            // The title shows the owner's account name. No portrait was ever set for the owner.
            assertEquals("Ann", ((PrivateConversationProvider.ViewHolder) row.getTag()).title.getText().toString());
        } finally {
            TSDKIMKit.appInfo = TConstact.TAppInfo.TO8TO;
        }
    }

    /** A three-company PK card pages itself every 5 s while on screen, and not once its screen is gone. */
    @Test
    public void aThreeCompanyPkCardStopsPagingOnceItsScreenIsGone() throws Exception {
        DesignConfig pk = new DesignConfig();
        // Three company entries are the case in which the pager pages itself.
        pk.setCompanyInfoList(Arrays.asList(new PkCompanyInfo(), new PkCompanyInfo(), new PkCompanyInfo()));
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        // The layout is inflated with the activity's inflater and set as its content, so the pager
        // sits in a live screen.
        View card = LayoutInflater.from(screen.get()).inflate(R.layout.im_top_house_advantage, null);
        screen.get().setContentView(card);
        // The PK UI is built from the config's comparison data, with null as the second argument.
        new TPkUi().initPKUI(card, null, pk.getHouseAdvantageComparison());
        ViewPager pager = card.findViewById(R.id.vp);
        int start = pager.getCurrentItem();
        // Five seconds of looper time is one paging step, so the current item moves on by exactly
        // one.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(start + 1, pager.getCurrentItem());

        // Taking the activity through pause, stop and destroy ends the screen the card belongs to.
        screen.pause().stop().destroy();
        // The first 5 s after destroy let any step already posted run out. Only the item read
        // after that is the baseline.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        int left = pager.getCurrentItem();
        // Twenty more seconds, four paging periods, must leave the item where it was.
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
        assertEquals(left, pager.getCurrentItem());
    }

    /**
     * Reads the single newest message of the private conversation with the target. It returns null
     * when there is none or when it is not a TextMessage, so a caller's poll just keeps waiting.
     */
    private static String lastText(String target) {
        List<Message> latest = RongIMClient.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE, target, 1);
        return latest.isEmpty() || !(latest.get(0).getContent() instanceof TextMessage) ? null
                : ((TextMessage) latest.get(0).getContent()).getContent();
    }
}
