/*
 * Checks read receipts on a group message. A three-member group is served, a text is sent, and
 * LocalServer.read marks readers one at a time. The tap area under the last message row goes from
 * "0人已读" to "1人已读" and then to "全部已读". Its click opens a screen that lists read and unread members
 * under counted headings.
 */
package com.lorvelia.im.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvelia.im.R;
import com.lorvelia.im.ui.chat.TConversationActivity;
import com.lorvelia.im.ui.chat.TReadReceiptStateActivity;

import io.rong.imkit.widget.adapter.MessageListAdapter;
import io.rong.imlib.LocalServer;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import org.junit.Test;
import org.robolectric.Robolectric;

/** A message sent to a group shows how many members read it, and its receipt lists who read it and who not. */
public class TReadReceiptTest extends ImUiTestBase {

    /**
     * Reads the receipt view from the ViewHolder stored as the last visible row's tag; it returns
     * null while the list has no rows, so the awaits can poll before the first row is drawn.
     */
    private static TextView receiptOfLastRow(Activity chat) {
        ListView list = chat.findViewById(io.rong.imkit.R.id.rc_list);
        View row = list.getChildAt(list.getChildCount() - 1);
        return row == null ? null : ((MessageListAdapter.ViewHolder) row.getTag()).readReceipt;
    }

    private static String texts(ViewGroup group) {
        StringBuilder out = new StringBuilder();
        // Every child is cast to TextView and followed by '|', so one non-text child would make
        // this throw.
        for (int i = 0; i < group.getChildCount(); i++) out.append(((TextView) group.getChildAt(i)).getText()).append('|');
        return out.toString();
    }

    @Test
    public void sentGroupMessageCountsReadersAndListsReadAndUnreadMembers() {
        reply("/imd/query/group/data/by/group/id", "{\"status\":200,\"result\":{\"groupId\":\"rr1\",\"gName\":\"南山装修群\",\"groupType\":0}}");
        // Three members: the user (u1), 王工 (u2) and 李工 (u3).
        reply("/imd/group/member/queryMemberBySupplierIdsAndGroupId", "{\"status\":200,\"result\":["
                + "{\"mid\":1,\"supplierUserId\":\"u1\",\"accountName\":\"我\"},{\"mid\":2,\"supplierUserId\":\"u2\",\"accountName\":\"王工\"},"
                + "{\"mid\":3,\"supplierUserId\":\"u3\",\"accountName\":\"李工\"}]}");
        TConversationActivity chat = openGroupChat("rr1", "南山装修群");
        await(() -> chat.getTConversationFragment() != null && chat.getTConversationFragment().getGroup() != null);

        ((EditText) chat.findViewById(io.rong.imkit.R.id.rc_edit_text)).setText("明天验收");
        chat.findViewById(io.rong.imkit.R.id.rc_send_toggle).performClick();
        // Waits for both the row and a visible receipt view, because the text is checked only once
        // it is shown.
        await(() -> receiptOfLastRow(chat) != null && receiptOfLastRow(chat).getVisibility() == View.VISIBLE);
        assertEquals("0人已读", receiptOfLastRow(chat).getText().toString());

        Message sent = RongIMClient.getInstance().getLatestMessages(Conversation.ConversationType.GROUP, "rr1", 1).get(0);
        // Marks the sent message as read by u2 only.
        LocalServer.read(sent, "u2");
        // contentEquals compares with the CharSequence that getText returns, without turning it
        // into a String.
        await(() -> "1人已读".contentEquals(receiptOfLastRow(chat).getText()));

        receiptOfLastRow(chat).performClick();
        TReadReceiptStateActivity state = Robolectric.buildActivity(TReadReceiptStateActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
        // The sender is not counted: of the two other members, u2 (王工) has read and u3 (李工) has
        // not, giving "(1)" under each heading.
        assertEquals("已读 (1)|王工|未读 (1)|李工|", texts(state.findViewById(R.id.ll_setting_items)));

        // Once every other member has read it, the count gives way to "all read".
        LocalServer.read(sent, "u3");
        await(() -> "全部已读".contentEquals(receiptOfLastRow(chat).getText()));
    }
}
