package com.lorvelia.im.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvelia.im.R;
import com.lorvelia.im.ui.chat.TConversationActivity;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import org.junit.Test;

import java.util.List;

/** I5: a group chat opened from its link sends the typed text once the server's audit passes, and a quick button's text. */
public class TConversationSendTest extends ImUiTestBase {

    @Test
    public void auditedTextIsSentToTheGroup() {
        TConversationActivity activity = openGroupChat("cg1", "南山装修群");
        await(() -> activity.findViewById(io.rong.imkit.R.id.rc_edit_text) != null);

        ((EditText) activity.findViewById(io.rong.imkit.R.id.rc_edit_text)).setText("明天几点开工？");
        activity.findViewById(io.rong.imkit.R.id.rc_send_toggle).performClick();
        await(() -> !sent("ias/im/text/audit").isEmpty());
        await(() -> RongIMClient.getInstance().getLatestMessages(Conversation.ConversationType.GROUP, "cg1", 1).get(0).getSentStatus() == Message.SentStatus.SENT);

        List<Message> messages = RongIMClient.getInstance().getLatestMessages(Conversation.ConversationType.GROUP, "cg1", 5);
        assertEquals(1, messages.size());
        assertEquals("明天几点开工？", ((TextMessage) messages.get(0).getContent()).getContent());
        assertTrue(sent("ias/im/text/audit").get(0).contains("明天几点开工？"));
    }

    @Test
    public void quickButtonSendsItsText() {
        reply("/imd/quickSend/query/conv", "{\"status\":200,\"result\":[{\"sendType\":1,\"content\":\"请发一下报价\"}]}");
        TConversationActivity activity = openGroupChat("qg1", "福田设计群");
        await(() -> activity.findViewById(R.id.fl_quick_send) != null && ((RecyclerView) activity.findViewById(R.id.fl_quick_send)).getChildCount() == 1);

        ((RecyclerView) activity.findViewById(R.id.fl_quick_send)).getChildAt(0).performClick();
        await(() -> !RongIMClient.getInstance().getLatestMessages(Conversation.ConversationType.GROUP, "qg1", 1).isEmpty());

        Message sent = RongIMClient.getInstance().getLatestMessages(Conversation.ConversationType.GROUP, "qg1", 1).get(0);
        assertEquals("请发一下报价", ((TextMessage) sent.getContent()).getContent());
        assertEquals(Message.SentStatus.SENT, sent.getSentStatus());
    }
}
