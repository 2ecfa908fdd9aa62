/*
 * Tests the '@' mention flow of a group chat. A shared setup serves a four-member group in which
 * the user's role is chosen per test, signs the user in, and waits for the IM id. The first test
 * types '@' into the chat input, opens the member picker and the member search from the intents
 * they start, and checks that the searched name lands in the input. The second opens the picker
 * directly as a role-1 user and checks that the "everyone" entry heads the list.
 */
package com.lorvelia.im.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvelia.im.R;
import com.lorvelia.im.TSDKIMKit;
import com.lorvelia.im.connect.TConnect;
import com.lorvelia.im.repository.impl.TCommonRepository;
import com.lorvelia.im.repository.remote.TSubscriber;
import com.lorvelia.im.ui.chat.TConversationActivity;
import com.lorvelia.im.ui.plugin.TMemberMentionedActivity;
import com.lorvelia.im.ui.plugin.TMemberSearchActivity;

import io.rong.imkit.mention.MemberMentionedActivity;
import io.rong.imlib.model.Conversation;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** '@' typed in a group chat opens the member picker; a member searched there is written into the input; only the owner and admins may mention everyone. */
public class TMemberMentionTest extends ImUiTestBase {

    /**
     * Five placeholders in order: mid, the number after "u" in supplierUserId, accountName,
     * groupRole and nothing for the empty accountUrl; String.format(MEMBER, 3, 3, "李工", 0) gives
     * mid 3, id "u3", role 0.
     */
    private static final String MEMBER = "{\"mid\":%d,\"supplierUserId\":\"u%d\",\"accountName\":\"%s\",\"groupRole\":%d,\"accountUrl\":\"\"}";

    /** The group's members (u1, the user, with the given role) on the server, and the user's IM id as the login stores it; the user is signed in, so the kit lists the members too. */
    private void serveGroupAndLogIn(int myRole) {
        reply("/imd/account/login", "{\"status\":200,\"result\":{\"token\":\"u1\",\"supplierUserId\":\"u1\"}}");
        reply("/imd/query/group/data/by/group/id", "{\"status\":200,\"result\":{\"groupId\":\"mg1\",\"gName\":\"南山装修群\",\"groupType\":0}}");
        // Only u1 takes myRole; u2 takes 2 when myRole is 1 and 1 otherwise, so the user and 王工
        // never share a role, while 李工 and 张三 always stay at role 0.
        reply("/imd/group/member/queryMemberBySupplierIdsAndGroupId", "{\"status\":200,\"result\":[" + String.format(MEMBER, 1, 1, "我", myRole) + ","
                + String.format(MEMBER, 2, 2, "王工", myRole == 1 ? 2 : 1) + "," + String.format(MEMBER, 3, 3, "李工", 0) + "," + String.format(MEMBER, 4, 4, "张三", 0) + "]}");
        // A list rather than a plain local, because the anonymous subscriber can only fill an
        // effectively final holder.
        List<String> token = new ArrayList<>();
        TCommonRepository.getInstance().loadRongInfo().subscribe(new TSubscriber<String>() {
            @Override
            public void onSuccess(String t) {
                token.add(t);
            }
        });
        // Blocks until onSuccess has delivered the id, so the login reply has been used before the
        // kit login below starts.
        await(() -> !token.isEmpty());
        // Served before the kit login, with empty limit, permission and role maps.
        reply("/imd/new/group/getAppConf", "{\"status\":200,\"result\":{\"groupShowLimit\":{},\"operationPermission\":{},\"roleGroup\":{}}}");
        TSDKIMKit.login(new TConnect(1, "t1"), null);
    }

    private static ListView members(Activity picker) {
        // The member list is not looked up by id: it is taken as the second child of the search
        // box's parent, so it depends on that layout order.
        return (ListView) ((ViewGroup) picker.findViewById(io.rong.imkit.R.id.rc_mention_search).getParent()).getChildAt(1);
    }

    @Test
    public void atOpensThePickerAndTheSearchedMemberIsMentioned() {
        // Role 0 makes the user a plain member, which is why the picker below shows no "everyone"
        // entry.
        serveGroupAndLogIn(0);
        TConversationActivity chat = openGroupChat("mg1", "南山装修群");
        // Typing starts only once the fragment exists and has loaded its group.
        await(() -> chat.getTConversationFragment() != null && chat.getTConversationFragment().getGroup() != null);

        EditText input = chat.findViewById(io.rong.imkit.R.id.rc_edit_text);
        // The text and caret are set first and '@' is inserted at index 1 as a separate edit, so
        // it arrives as typed input right after "请".
        input.setText("请");
        input.setSelection(1);
        input.getText().insert(1, "@");
        // Robolectric records the start without launching it, so the picker is built by hand from
        // that very intent.
        Intent picker = shadowOf(chat).getNextStartedActivity();
        assertEquals(TMemberMentionedActivity.class.getName(), picker.getComponent().getClassName());
        TMemberMentionedActivity mention = Robolectric.buildActivity(TMemberMentionedActivity.class, picker).setup().get();
        // The other three members; no "everyone" entry for a plain member.
        await(() -> members(mention).getAdapter().getCount() == 3);

        // Clicking the search box starts the search screen, which is again built from the recorded
        // intent.
        mention.findViewById(io.rong.imkit.R.id.rc_mention_search).performClick();
        TMemberSearchActivity search = Robolectric.buildActivity(TMemberSearchActivity.class, shadowOf(mention).getNextStartedActivity()).setup().get();
        RecyclerView results = search.findViewById(R.id.rv_member_search);
        ((EditText) search.findViewById(R.id.et_keyword)).setText("李");
        // Of 我, 王工, 李工 and 张三, only 李工 contains "李", so one row is expected.
        await(() -> results.getChildCount() == 1);
        assertEquals(1, results.getChildCount());
        assertEquals("李工", ((TextView) results.getChildAt(0).findViewById(R.id.rc_user_name)).getText().toString());

        results.getChildAt(0).findViewById(R.id.memberItem).performClick();
        // The typed "请@" gains the picked name and one trailing space.
        assertEquals("请@李工 ", input.getText().toString());
    }

    @Test
    public void theOwnerMayMentionEveryoneButNotHimself() {
        // Role 1 is the owner in this test, and 王工 gets role 2.
        serveGroupAndLogIn(1);
        loadGroup("mg1", true);
        // The picker is opened without a chat screen; it gets the GROUP type's int value and the
        // group id as extras.
        Intent open = new Intent().putExtra("conversationType", Conversation.ConversationType.GROUP.getValue()).putExtra("targetId", "mg1");
        TMemberMentionedActivity mention = Robolectric.buildActivity(TMemberMentionedActivity.class, open).setup().get();
        // Four entries: the "everyone" entry plus the three other members, with the user left out.
        await(() -> members(mention).getAdapter().getCount() == 4);

        StringBuilder names = new StringBuilder();
        // A '|' follows every name, so the assertion checks order as well as content.
        for (int i = 0; i < 4; i++) names.append(((MemberMentionedActivity.MemberInfo) members(mention).getAdapter().getItem(i)).getUserInfo().getName()).append('|');
        // The "(4)" counts all four members, the user included, although the user has no row of
        // their own.
        assertEquals("所有人 (4)|王工|李工|张三|", names.toString());
    }
}
