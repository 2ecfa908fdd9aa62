/*
 * Drives four group screens against the mock server: creating a group, inviting members, editing
 * the notice, and a member's detail. Each screen is built from an intent that carries its extras,
 * or from the intent its own `start` helper fires on a bare activity. Tests then check the decoded
 * request body, the result intent, or the chat Uri the screen opens next. The account id stored in
 * shared preferences is what the create and notice screens use as the current user.
 */
package com.lorvelia.im.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvelia.im.R;
import com.lorvelia.im.TSDKIMKit;
import com.lorvelia.im.repository.impl.TCacheDataSource;
import com.lorvelia.im.repository.impl.TCommonRepository;
import com.lorvelia.im.repository.impl.TGroupRepository;
import com.lorvelia.im.ui.contact.TGroupContactDetailActivity;
import com.lorvelia.im.ui.notice.TGroupNoticeActivity;
import com.lorvelia.im.ui.over.GroupCreateActivity;
import com.lorvelia.im.ui.over.TGroupAddMemberActivity;
import com.lorvelia.im.utils.TGroupHelper;
import com.lorvelia.supreme.sdk.utils.TSDKResourceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;


/** Creating a group, adding members, editing the notice and a member's detail, each against the local server. */
public class TGroupScreensTest extends ImUiTestBase {

    private static String decoded(String body) {
        // `+` is turned into a space first because `Uri.decode` keeps it literal.
        return Uri.decode(body.replace('+', ' '));
    }

    @Test
    public void namedGroupIsCreatedWithTheContactsAndItsChatOpens() {
        // Stores the current account id, so the creator 1001 must appear in the create request.
        TCommonRepository.getInstance().putSPData(TCacheDataSource.TSharedPreType.ACCOUNT_ID, "1001");
        reply("/imd/new/group/add/group/unified", "{\"status\":200,\"result\":\"ng1\"}");
        // Group type 6 picks the title checked below and the member type sent; one returned
        // contact, id 2002, is passed as JSON.
        Intent intent = new Intent().putExtra(GroupCreateActivity.FLAG_GROUP_TYPE, 6)
                .putExtra(GroupCreateActivity.FLAG_RETURN_CNTS, "[{\"id\":\"2002\",\"accountType\":\"2\"}]");
        GroupCreateActivity activity = Robolectric.buildActivity(GroupCreateActivity.class, intent).setup().get();
        assertEquals("创建业主群", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());

        View confirm = activity.findViewById(R.id.tv_confirm);
        // Confirm stays disabled until a group name has been typed.
        assertFalse(confirm.isEnabled());
        ((EditText) activity.findViewById(R.id.et_input)).setText("新房群");
        assertTrue(confirm.isEnabled());
        confirm.performClick();
        await(activity::isFinishing);

        String body = decoded(sent("add/group/unified").get(0));
        assertTrue(body, body.contains("新房群") && body.contains("OWNER") && body.contains("2002") && body.contains("1001"));
        // The new group's id from the server answer (`ng1`) becomes the `targetId` of the chat Uri
        // that is opened next.
        assertEquals("ng1", shadowOf(activity).getNextStartedActivity().getData().getQueryParameter("targetId"));
    }

    @Test
    public void pickedContactsAreInvitedAndTheGroupChatOpens() {
        reply("/imd/new/group/inviteMembers", "{\"status\":200,\"result\":1}");
        Intent intent = new Intent().putExtra("groupId", "ag1").putExtra("groupName", "南山装修群")
                .putExtra(TGroupAddMemberActivity.FLAG_RETURN_CNTS, "[{\"id\":\"3003\",\"accountType\":\"5\"}]");
        TGroupAddMemberActivity activity = Robolectric.buildActivity(TGroupAddMemberActivity.class, intent).setup().get();
        // No click is needed: given returned contacts, the screen invites them on its own and
        // finishes.
        await(activity::isFinishing);

        String body = decoded(sent("group/inviteMembers").get(0));
        assertTrue(body, body.contains("ag1") && body.contains("3003"));
        assertEquals("ag1", shadowOf(activity).getNextStartedActivity().getData().getQueryParameter("targetId"));
    }

    @Test
    public void creatorEditsTheNoticeAndItIsSavedAndReturned() {
        // Loads the role table from assets; account 1001 is `groupRole` 1 in the group data, which
        // lets it edit the notice.
        TGroupHelper.updateGroupRole(TSDKResourceUtils.readAssets2String("IM_Roles_142.json"));
        TCommonRepository.getInstance().putSPData(TCacheDataSource.TSharedPreType.ACCOUNT_ID, "1001");
        reply("/imd/query/group/data/by/group/id", "{\"status\":200,\"result\":{\"groupId\":\"ntg1\",\"gName\":\"南山装修群\",\"groupType\":0,"
                + "\"notice\":\"周一开工\",\"groupMemberVOPageResult\":[{\"mid\":1001,\"groupRole\":1}]}}");
        reply("/imd/new/group/update", "{\"status\":200,\"result\":1}");
        loadGroup("ntg1", false);

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        TGroupNoticeActivity.start(from, "ntg1");
        TGroupNoticeActivity activity = Robolectric.buildActivity(TGroupNoticeActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        await(() -> activity.findViewById(R.id.im_group_notice_edit_btn) != null);
        TextView button = activity.findViewById(R.id.im_group_notice_edit_btn);
        // The button starts in view mode; the first click switches to editing and the second click
        // saves.
        assertEquals("编辑", button.getText().toString());
        assertEquals("周一开工", ((TextView) activity.findViewById(R.id.group_notice_content)).getText().toString());

        button.performClick();
        ((EditText) activity.findViewById(R.id.group_notice_edit)).setText("周二开工");
        button.performClick();
        await(activity::isFinishing);

        assertTrue(decoded(sent("new/group/update").get(0)).contains("周二开工"));
        assertEquals("周二开工", shadowOf(activity).getResultIntent().getStringExtra("notice"));
        // The saved notice is also written into the repository's group cache, not only sent and
        // returned.
        assertEquals("周二开工", TGroupRepository.getInstance().getGroupSync("ntg1").getNotice());
    }

    @Test
    public void memberDetailShowsTheRoleAndOpensAPrivateChat() {
        TSDKIMKit.init(app, "key", "oa-app", false, 0);
        reply("/imd/query/group/data/by/group/id", "{\"status\":200,\"result\":{\"groupId\":\"dg1\",\"gName\":\"南山装修群\",\"groupType\":0}}");
        reply("/imd/group/member/queryMemberBySupplierIdsAndGroupId", "{\"status\":200,\"result\":[{\"mid\":7,\"supplierUserId\":\"s7\",\"groupRole\":1,\"accountName\":\"陈工\",\"accountType\":\"EMPLOYEE\"}]}");
        // Loads the group and its members, so the detail screen can find member `s7`'s role.
        loadGroup("dg1", true);

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        TGroupContactDetailActivity.start(from, "s7", null, "dg1", 0);
        TGroupContactDetailActivity detail = Robolectric.buildActivity(TGroupContactDetailActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        // Waits until the role text has been filled in, because it arrives after the member
        // lookup.
        await(() -> ((TextView) detail.findViewById(R.id.tv_role)).length() > 0);
        // `groupRole` 1 is shown as this role name.
        assertEquals("群主", ((TextView) detail.findViewById(R.id.tv_role)).getText().toString());

        detail.findViewById(R.id.im_contact_send).performClick();
        Uri chat = shadowOf(detail).getNextStartedActivity().getData();
        // Send opens a private conversation with the member's supplier user id as its target.
        assertEquals("/conversation/private", chat.getPath());
        assertEquals("s7", chat.getQueryParameter("targetId"));
    }
}
