/*
 * Checks the per-conversation send limit of a one-to-one chat in the owner app. The partner s4 is
 * served as an OWNER account, the chat is opened through IMRouter, and four texts are sent one
 * after another. Each send must trigger one text-audit request and leave the SENDING state before
 * the next text is typed. The newest stored messages must then show one limit notice above the
 * fourth text.
 */
package com.lorvelia.im.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.lorvelia.im.TSDKIMKit;
import com.lorvelia.im.ui.chat.TConversationActivity;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.TextMessage;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

/** Owner app, owner partner who does not follow back: three audited texts go out before a reply, the fourth is held with a notice. */
public class TPrivateLimitTest extends ImUiTestBase {

    @Test
    public void threeMessagesGoOutBeforeAReplyAndTheFourthIsHeld() {
        // The partner's account data, with type OWNER, comes from the batch lookup.
        reply("/imd/account/info/get/batch/3rdparty", "{\"status\":200,\"result\":[{\"accountId\":4,\"supplierUserId\":\"s4\",\"name\":\"赵六\",\"accountType\":\"OWNER\"}]}");
        // "tbt-app" selects the owner app.
        TSDKIMKit.init(app, "key", "tbt-app", false, 0);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        IMRouter.startPrivateChat(from, "s4", "赵六", null);
        // The chat is built from the intent the router recorded on the starting activity.
        TConversationActivity chat = Robolectric.buildActivity(TConversationActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        // Typing waits until the input exists and the conversation already holds at least one
        // message.
        await(() -> chat.findViewById(io.rong.imkit.R.id.rc_edit_text) != null
                && !RongIMClient.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE, "s4", 1).isEmpty());

        for (String text : new String[]{"在吗", "想问下报价", "什么时候量房", "还在吗"}) {
            ((EditText) chat.findViewById(io.rong.imkit.R.id.rc_edit_text)).setText(text);
            chat.findViewById(io.rong.imkit.R.id.rc_send_toggle).performClick();
            // Audit requests are counted right after the tap, and the wait below expects exactly
            // one more per text.
            int audits = sent("ias/im/text/audit").size();
            await(() -> sent("ias/im/text/audit").size() == audits + 1);
            // Waiting for the newest message to leave SENDING keeps the next text from being typed
            // while the previous one is still in flight.
            await(() -> RongIMClient.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE, "s4", 1).get(0).getSentStatus() != Message.SentStatus.SENDING);
        }

        // Newest first: the one limit notice came with the fourth text; the three before went out.
        List<Message> messages = RongIMClient.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE, "s4", 10);
        // Counting by prefix makes sure only one notice was added, not one per text after the
        // third.
        int notices = 0;
        for (Message m : messages) {
            if (m.getContent() instanceof InformationNotificationMessage
                    && ((InformationNotificationMessage) m.getContent()).getMessage().startsWith("你已经发送了3条消息")) notices++;
        }
        assertEquals(1, notices);
        // Newest first: index 0 is the notice and index 1 is the fourth text, which is still
        // stored locally.
        assertEquals("你已经发送了3条消息，请耐心等待回复", ((InformationNotificationMessage) messages.get(0).getContent()).getMessage());
        assertEquals("还在吗", ((TextMessage) messages.get(1).getContent()).getContent());
    }
}
