/*
 * Checks the conversation search screen. Group names come from a group info source set for the
 * test, and local deliveries create two group chats, one with two messages and one with one.
 * Typing a name fragment must list only the matching chat, with its message count. A tap must fire
 * a VIEW intent with a conversation URI that the manifest resolves to the chat activity.
 */
package com.lorvelia.im.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvelia.im.R;
import com.lorvelia.im.ui.chat.TConversationActivity;
import com.lorvelia.im.ui.search.TSearchGroupActivity;

import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.LocalServer;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.message.TextMessage;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The conversation search finds chats by name and opens the picked one. */
public class TSearchGroupTest extends ImUiTestBase {

    @Test
    public void typedNameListsMatchingChatsAndOpensThePickedGroup() {
        // Only "sg1" is named 南山装修群; every other id gets 福田设计群.
        RongUserInfoManager.getInstance().setGroupInfoSource(id -> new Group(id, "sg1".equals(id) ? "南山装修群" : "福田设计群", null), true);
        // Two messages go to sg1 and one to sg2, which gives the "2" checked below.
        LocalServer.deliver(Conversation.ConversationType.GROUP, "sg1", "u2", TextMessage.obtain("开工了"));
        LocalServer.deliver(Conversation.ConversationType.GROUP, "sg1", "u2", TextMessage.obtain("明天验收"));
        LocalServer.deliver(Conversation.ConversationType.GROUP, "sg2", "u3", TextMessage.obtain("方案好了"));
        TSearchGroupActivity activity = Robolectric.buildActivity(TSearchGroupActivity.class).setup().get();
        RecyclerView results = activity.findViewById(R.id.rv_search_group_result);

        ((EditText) activity.findViewById(R.id.et_search)).setText("装修");
        await(() -> results.getChildCount() == 1);
        assertEquals(1, results.getAdapter().getItemCount());
        assertEquals("南山装修群", ((TextView) results.getChildAt(0).findViewById(R.id.tv_group_name)).getText().toString());
        assertEquals("2", ((TextView) results.getChildAt(0).findViewById(R.id.tv_msg_num)).getText().toString());

        // The row tap is expected to fire an implicit VIEW intent carrying a URI, not an explicit
        // start of the chat screen.
        results.getChildAt(0).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        Uri uri = started.getData();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("rong", uri.getScheme());
        assertEquals("/conversation/group", uri.getPath());
        assertEquals("sg1", uri.getQueryParameter("targetId"));
        // The manifest sends the link to the chat screen.
        assertEquals(TConversationActivity.class.getName(), app.getPackageManager().resolveActivity(started, 0).activityInfo.name);
    }
}
