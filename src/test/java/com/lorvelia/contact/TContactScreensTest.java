/*
 * Drives the find, member list and detail activities after a synced login. The find test types a
 * name and reads the result the activity returns. The member list test deletes a company member
 * through a long press and a confirm dialog, then checks both the request sent and the database.
 * The detail test loads an owner from several gateway replies, then opens a private chat and a
 * steward group chat, both through started intents.
 */
package com.lorvelia.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvelia.contact.activity.TContactDetailActivity;
import com.lorvelia.contact.activity.TContactFindActivity;
import com.lorvelia.contact.activity.TContactListActivity;
import com.lorvelia.contact.repository.TContactHelper;
import com.lorvelia.contact.repository.table.TContact;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class TContactScreensTest extends CntTestBase {

    /** Typing a name lists the matches per category; a tapped person goes back to the caller. */
    @Test
    public void findListsMatchesAndReturnsThePickedPerson() {
        initSynced();
        Activity find = Robolectric.buildActivity(TContactFindActivity.class,
                new Intent(app, TContactFindActivity.class)).setup().get();
        ((EditText) find.findViewById(R.id.et_input)).setText("李");
        ExpandableListView elv = find.findViewById(R.id.elv_result);
        await(() -> elv.getExpandableListAdapter().getGroupCount() == 1);

        assertEquals(1, elv.getExpandableListAdapter().getChildrenCount(0));
        // Flat position 1 is the row just after the first group's header at position 0.
        elv.performItemClick(null, 1, 0);
        // The activity hands the picked contact back with result code 2 under "flag_contact".
        assertEquals(2, shadowOf(find).getResultCode());
        assertEquals("李四", ((TContact) shadowOf(find).getResultIntent().getSerializableExtra("flag_contact")).getUserName());
    }

    /** A company's members from the database; a long press and confirm delete one on the server and locally. */
    @Test
    public void memberListShowsAndDeletes() {
        initSynced();
        // The deletion reply carries a null result; the status 200 is what counts as success.
        reply("/imd/friendship/del/batch", "null");
        // Opens company 88 of category 2, which holds contact 3 in SYNC.
        Activity list = Robolectric.buildActivity(TContactListActivity.class, new Intent(app, TContactListActivity.class)
                .putExtra("flag_id", 88).putExtra("flag_type", 3).putExtra("flag_category_id", 2)
                .putExtra("flag_title", "好家装修")).setup().get();
        RecyclerView rv = list.findViewById(R.id.recyclerview);
        await(() -> rv.getAdapter().getItemCount() == 1);
        assertEquals("王五", ((TextView) row(rv, 0).findViewById(R.id.tv_name)).getText().toString());

        row(rv, 0).performLongClick();
        // The long press opens a confirmation dialog; the delete only runs after its confirm is
        // tapped.
        Dialog dlg = ShadowDialog.getLatestDialog();
        dlg.findViewById(R.id.tv_confirm).performClick();
        await(() -> rv.getAdapter().getItemCount() == 0);

        assertEquals("删除联系人成功！", ShadowToast.getTextOfLatestToast());
        // The request body names account 3, the member shown in the row.
        assertTrue(sent("/imd/friendship/del/batch").get(0).contains("\"accountId\":3"));
        // The row is also gone from the database, not just from the list.
        assertNull(TContactHelper.getContactRepository().getCntByUidSync(3));
    }

    /** An owner's detail comes from the server; the OA app shows the project, creates the steward group and opens chats. */
    @Test
    public void detailLoadsOwnerCreatesStewardGroupAndStartsChats() {
        initSynced("oa-app");
        // Owner 5 is absent from SYNC, so the detail comes only from these replies.
        reply("/imd/account/info/get/to8to", "{\"accountId\":5,\"accountType\":\"OWNER\",\"accountName\":\"赵六\"}");
        reply("/biz/app/imServiceApi/getOwnerRongId", "\"r5\"");
        reply("/biz/app/imServiceApi/getUserProject", "{\"userId\":5,\"projectId\":77,\"estatName\":\"花园小区\",\"bindSteward\":true}");
        reply("/biz/app/imServiceApi/createUserBindSteward", "{\"groupId\":\"g9\"}");
        Activity detail = Robolectric.buildActivity(TContactDetailActivity.class, new Intent(app, TContactDetailActivity.class)
                .putExtra("flag_contact_uid", 5).putExtra("flag_contact_type", "OWNER")).setup().get();
        // The send button becomes visible only after the owner's data has loaded, so waiting for
        // it covers every reply.
        await(() -> detail.findViewById(R.id.btn_send).getVisibility() == View.VISIBLE);

        assertEquals("赵六", ((TextView) detail.findViewById(R.id.tv_contact_name)).getText().toString());
        assertEquals("花园小区", ((TextView) detail.findViewById(R.id.tv_community)).getText().toString());
        assertEquals("77", ((TextView) detail.findViewById(R.id.tv_project_id)).getText().toString());

        // Opens a private chat whose targetId is the "r5" from getOwnerRongId.
        detail.findViewById(R.id.im_contact_send).performClick();
        assertEquals("rong://com.lorvelia.renovationcompany/conversation/private?targetId=r5&title",
                shadowOf(detail).getNextStartedActivity().getData().toString().replaceAll("&title=.*", "&title"));

        detail.findViewById(R.id.btn_send).performClick();
        // Creating the steward group is a server call, so the chat intent starts later; peeking
        // waits without consuming it.
        await(() -> shadowOf(detail).peekNextStartedActivity() != null);
        // The chat opens on the group id "g9" from the createUserBindSteward reply.
        assertEquals("g9", shadowOf(detail).getNextStartedActivity().getData().getQueryParameter("targetId"));
        assertTrue(sent("/biz/app/imServiceApi/createUserBindSteward").get(0).contains("\"ownerId\":5"));
    }
}
