/*
 * Checks smart replies in group chats. The first test serves a design-case group and two reply
 * tags, delivers the question text, and expects the quick-response panel to show both tags, hide
 * after one tap, and send that tag's text through the server. The second makes the click report
 * fail, then resends the failed message after switching the server to success. The static failed
 * set must empty, one more report must go out, and only one local copy may remain.
 */
package com.lorvelia.im.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvelia.im.R;
import com.lorvelia.im.repository.api.TImDesignApi;
import com.lorvelia.im.ui.chat.TConversationActivity;

import io.rong.imlib.LocalServer;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import org.junit.Test;

import java.util.List;

/** A question received in a design-case group shows the server's smart replies, and a tapped reply is sent. */
public class TSmartReplyTest extends ImUiTestBase {

    @Test
    public void receivedQuestionShowsSmartRepliesAndATapSendsOne() {
        reply("/imd/query/group/data/by/group/id", "{\"status\":200,\"result\":{\"groupId\":\"sr1\",\"gName\":\"案例设计群\",\"groupType\":14}}");
        // The smart tags reply holds the question and two tags; their order sets the row order
        // checked below.
        reply("/tls/clue/smart/tags", "{\"status\":200,\"result\":{\"keyword\":\"budget\",\"questionContent\":\"您的预算是多少？\","
                + "\"tagList\":[{\"type\":0,\"tagId\":3,\"tagContent\":\"20万以内\"},{\"type\":0,\"tagId\":4,\"tagContent\":\"20万以上\"}]}}");
        TConversationActivity activity = openGroupChat("sr1", "案例设计群");
        await(() -> activity.getTConversationFragment() != null && activity.getTConversationFragment().getGroup() != null);

        LocalServer.deliver(Conversation.ConversationType.GROUP, "sr1", "u2", TextMessage.obtain("您的预算是多少？"));
        RecyclerView replies = activity.findViewById(R.id.list_quick_response);
        // One row per served tag.
        await(() -> replies.getChildCount() == 2);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.root_quick_response).getVisibility());
        // The tags request names the group the question came from.
        assertTrue(sent("tls/clue/smart/tags").get(0).contains("sr1"));
        assertEquals("20万以上", ((TextView) replies.getChildAt(1).findViewById(R.id.tv_quick_response_btn)).getText().toString());

        // The business app's text goes out through the server, which checks it and sends it to the group.
        replies.getChildAt(1).performClick();
        await(() -> !sent("tls/home/im/send/text").isEmpty());
        // The body is decoded first so the group id and the tag text can be matched as plain
        // strings.
        String body = Uri.decode(sent("tls/home/im/send/text").get(0));
        assertTrue(body, body.contains("sr1") && body.contains("20万以上"));
        // The panel is hidden once a reply has been tapped.
        assertEquals(View.GONE, activity.findViewById(R.id.root_quick_response).getVisibility());
    }

    /** A smart reply whose report to the server failed is tapped again: the report is asked again and the chat keeps one copy. */
    @Test
    public void aSmartReplyWhoseReportFailedIsReportedAgainWithoutASecondCopy() {
        // The set is static and outlives earlier tests in the same JVM, so it is cleared to let
        // the emptiness checks below speak for this test only.
        TImDesignApi.smartChatReplyFailedSet.clear();
        // Every click report fails until the reply is replaced below.
        reply("/tls/smartChat/clickReply", "{\"status\":500,\"message\":\"busy\"}");
        TConversationActivity activity = openGroupChat("sr2", "案例设计群");
        await(() -> activity.getTConversationFragment() != null);

        TImDesignApi.smartChatReply("sr2", "20万以内", 3, 0);
        // Waits until the failed report has been put into the set.
        await(() -> !TImDesignApi.smartChatReplyFailedSet.isEmpty());
        // The newest message is the reply itself, stored locally with status FAILED.
        Message failed = RongIMClient.getInstance().getLatestMessages(Conversation.ConversationType.GROUP, "sr2", 5).get(0);
        assertEquals(Message.SentStatus.FAILED, failed.getSentStatus());
        // Reports are counted before the resend so that exactly one more can be asserted.
        int reports = sent("tls/smartChat/clickReply").size();

        // Replies with success from here on, so the resend's report goes through.
        replyFromNowOn("/tls/smartChat/clickReply", "{\"status\":200,\"result\":\"ok\"}");
        activity.getTConversationFragment().onResendItemClick(failed);
        // The set empties once the resent report succeeds.
        await(() -> TImDesignApi.smartChatReplyFailedSet.isEmpty());
        assertEquals(reports + 1, sent("tls/smartChat/clickReply").size());
        List<Message> messages = RongIMClient.getInstance().getLatestMessages(Conversation.ConversationType.GROUP, "sr2", 5);
        // A single message means the resend reused the failed message instead of adding a copy.
        assertEquals(1, messages.size());
        assertEquals(Message.SentStatus.SENT, messages.get(0).getSentStatus());
    }
}
