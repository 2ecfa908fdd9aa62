/*
 * Tests the screens whose lists come straight from the gateway rather than the database. It covers
 * company paging and adding or removing members as friends, and owner filters with adding owners
 * to a new or existing group. It also covers owner search, error replies shown as toasts, and a
 * cancelled add. Replies are queued per path before each screen opens; since the last queued reply
 * repeats, one reply answers every later reload. Confirmations go through confirmLatestDialog,
 * which taps confirm on whichever dialog opened most recently.
 */
package com.lorvelia.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvelia.contact.activity.TCompanyContactActivity;
import com.lorvelia.contact.activity.TCompanyListActivity;
import com.lorvelia.contact.activity.TOwnerContactActivity;
import com.lorvelia.contact.activity.TSearchOwnerContactActivity;

import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class TContactServerListsTest extends CntTestBase {
    private static final String COMPANIES = "/oa/fls/imServiceApi/cityCompany/queryPage";
    private static final String MEMBERS = "/oa/fls/imServiceApi/companyMember/queryPage";
    private static final String OWNERS = "/biz/app/imServiceApi/queryOwner";
    private static final String GROUP_ADD = "/imd/friendship/group/add";

    private static void confirmLatestDialog() {
        // The most recently shown dialog; when one dialog opens another, the newer one comes back.
        Dialog dlg = ShadowDialog.getLatestDialog();
        dlg.findViewById(R.id.tv_confirm).performClick();
    }

    /** Companies page on scrolling to the end; a company's members are added and removed as friends. */
    @Test
    public void companiesPageThenMembersAreAddedAndRemoved() {
        initSynced();
        // Page one has two rows out of three in total, so the list asks for more when scrolled to
        // its end.
        reply(COMPANIES, "{\"rows\":[{\"decoId\":88,\"decoName\":\"好家装修\"},{\"decoId\":89,\"decoName\":\"美居\"}],\"total\":3}");
        // The last queued reply, so page two also answers any later request.
        reply(COMPANIES, "{\"rows\":[{\"decoId\":90,\"decoName\":\"三号\"}],\"total\":3}");
        Activity companies = Robolectric.buildActivity(TCompanyListActivity.class).setup().get();
        RecyclerView rv = companies.findViewById(R.id.rv_company);
        await(() -> rv.getAdapter().getItemCount() == 2);
        // Lays the list out first; the drag would have nothing to scroll on an unmeasured list.
        row(rv, 0);
        dragUp(rv);
        await(() -> rv.getAdapter().getItemCount() == 3);
        // The second request asks for page 2.
        assertTrue(sent(COMPANIES).get(1).contains("\"page\":2"));

        reply(MEMBERS, "[{\"accountId\":3,\"accountType\":\"DECO_COMPANY_MEMBER\",\"realName\":\"王五\"},"
                + "{\"accountId\":4,\"accountType\":\"DECO_COMPANY_MEMBER\",\"realName\":\"孙七\"}]");
        reply("/imd/friendship/add/batch", "null");
        reply("/imd/friendship/del/batch", "null");
        // Tapping a company starts its member list with the company's id under "flag_id".
        row(rv, 0).performClick();
        Intent next = shadowOf(companies).getNextStartedActivity();
        assertEquals(88, next.getIntExtra("flag_id", 0));
        Activity members = Robolectric.buildActivity(TCompanyContactActivity.class, next).setup().get();
        RecyclerView list = members.findViewById(R.id.rv_company_contact);
        await(() -> list.getAdapter().getItemCount() == 2);

        // Account 4 is not in SYNC, so its icon adds it as a friend once the confirm dialog is
        // accepted.
        row(list, 1).findViewById(R.id.iv_icon).performClick();
        confirmLatestDialog();
        await(() -> "添加成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(sent("/imd/friendship/add/batch").get(0).contains("\"accountId\":4"));

        // 王五 is already a friend: the same button removes him, with his own account type
        row(list, 0).findViewById(R.id.iv_icon).performClick();
        // Unlike the add, the removal sends without a confirm dialog here.
        await(() -> "取消成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(sent("/imd/friendship/del/batch").get(0).contains("\"accountType\":\"DECO_COMPANY_MEMBER\""));
    }

    /** Owners filtered by city (a cancelled city picks nothing), dates and project; added to a new group, then to an existing one. */
    @Test
    public void ownersFilterAndJoinNewOrExistingGroup() {
        initSynced("oa-app");
        reply("/biz/app/imServiceApi/getCityList", "[{\"townId\":310,\"townName\":\"上海\"}]");
        reply(OWNERS, "{\"rows\":[{\"tempUserAccountId\":21,\"realName\":\"业主甲\"},{\"tempUserAccountId\":22,\"realName\":\"业主乙\"}],\"total\":2}");
        // The create reply is the new group's id, 66, which the later add uses as fid.
        reply("/imd/create/friendship/group", "66");
        reply(GROUP_ADD, "\"ok\"");
        Activity owners = Robolectric.buildActivity(TOwnerContactActivity.class).setup().get();
        RecyclerView rv = owners.findViewById(R.id.rv_contact);
        await(() -> rv.getAdapter().getItemCount() == 2);

        owners.findViewById(R.id.tv_city_show).performClick();
        Dialog city = ShadowDialog.getLatestDialog();
        // Waits for the city list to reach the picker; cancelling then leaves the default "城市"
        // label.
        await(() -> ((org.jaaksi.pickerview.widget.PickerView<?>) city.findViewById(R.id.picker_city)).getAdapter() != null);
        city.findViewById(R.id.tv_cancel).performClick();
        assertEquals("城市", ((TextView) owners.findViewById(R.id.tv_city_show)).getText().toString());
        owners.findViewById(R.id.tv_city_show).performClick();
        confirmLatestDialog();
        assertEquals("上海", ((TextView) owners.findViewById(R.id.tv_city_show)).getText().toString());
        owners.findViewById(R.id.tv_start).performClick();
        ((DatePicker) ShadowDialog.getLatestDialog().findViewById(R.id.date_picker)).updateDate(2024, 2, 1);
        confirmLatestDialog();
        owners.findViewById(R.id.tv_end).performClick();
        ((DatePicker) ShadowDialog.getLatestDialog().findViewById(R.id.date_picker)).updateDate(2024, 2, 5);
        confirmLatestDialog();
        ((EditText) owners.findViewById(R.id.et_input)).setText("77");
        int before = sent(OWNERS).size();
        await(() -> sent(OWNERS).size() > before);
        String last = sent(OWNERS).get(sent(OWNERS).size() - 1);
        Calendar start = Calendar.getInstance();
        // Local midnight on 1 March 2024; set leaves the millisecond field as it was, but dividing
        // by 1000 drops it, giving the seconds the body should hold.
        start.set(2024, 2, 1, 0, 0, 0);
        assertTrue(last, last.contains("\"cityId_eq\":310") && last.contains("\"projectId_eq\":77")
                && last.contains("\"allocationTime_gte\":" + start.getTimeInMillis() / 1000));
        // every filter starts again at page 1, so the list is replaced, not appended to
        assertTrue(last.contains("\"page\":1"));
        // Still two rows: the repeating page-one reply replaced the list rather than being
        // appended to it.
        assertEquals(2, rv.getAdapter().getItemCount());

        row(rv, 0).findViewById(R.id.iv_icon).performClick();
        // The first confirm accepts the add; the group chooser then opens as the latest dialog.
        confirmLatestDialog();
        Dialog groups = ShadowDialog.getLatestDialog();
        // Creating a new group: tv_add shows the name field, and confirm sends the create request,
        // then the add.
        groups.findViewById(R.id.tv_add).performClick();
        ((EditText) groups.findViewById(R.id.et_input)).setText("新业主");
        groups.findViewById(R.id.tv_confirm).performClick();
        await(() -> sent(GROUP_ADD).size() == 1);
        assertTrue(sent("/imd/create/friendship/group").get(0).contains("\"fname\":\"新业主\""));
        // The owner is added to group 66, the id the create reply returned.
        assertTrue(sent(GROUP_ADD).get(0).contains("\"fid\":66"));

        row(rv, 1).findViewById(R.id.iv_icon).performClick();
        // Confirming without a new name uses the preselected group, organization 30 from category
        // 6 in SYNC.
        confirmLatestDialog(); // the group dialog opens on the first group, 老客户
        await(() -> sent(GROUP_ADD).size() == 2);
        // The second add goes to group 30 for owner 22, with no new group created.
        assertTrue(sent(GROUP_ADD).toString(), sent(GROUP_ADD).get(1).contains("\"fid\":30") && sent(GROUP_ADD).get(1).contains("\"accountId\":22"));
        assertEquals(1, sent("/imd/create/friendship/group").size());
    }

    /** Owner search by the type picked in the filter. */
    @Test
    public void searchOwnersByFilterType() {
        initSynced("oa-app");
        reply("/biz/app/imServiceApi/OwnerList", "[{\"accountId\":31,\"uid\":\"u31\",\"realName\":\"业主丙\",\"projectId\":77,\"cityName\":\"上海\"}]");
        Activity search = Robolectric.buildActivity(TSearchOwnerContactActivity.class).setup().get();
        // The filter popup picks the search type; tv_account_id makes the search type 3.
        search.findViewById(R.id.tv_filter).performClick();
        PopupWindow pop = shadowOf(app).getLatestPopupWindow();
        pop.getContentView().findViewById(R.id.tv_account_id).performClick();
        ((EditText) search.findViewById(R.id.et_txt)).setText("31");
        RecyclerView rv = search.findViewById(R.id.rv_contact);
        await(() -> rv.getAdapter().getItemCount() == 1);

        assertEquals(View.VISIBLE, rv.getVisibility());
        // The row prefixes the owner's city name with a label.
        assertEquals("项目城市：上海", ((TextView) row(rv, 0).findViewById(R.id.tv_city)).getText().toString());
        String body = sent("/biz/app/imServiceApi/OwnerList").get(0);
        assertTrue(body, body.contains("\"searchType\":3") && body.contains("\"search\":\"31\""));
    }

    /** Error replies reach the user as toasts: a failed member load, and the server's own message on a failed removal. */
    @Test
    public void errorRepliesShowAsToasts() {
        initSynced();
        // A status of 500 in the body marks the load as failed, whatever the HTTP code.
        replyRaw(MEMBERS, "{\"status\":500,\"error\":\"系统繁忙\"}");
        Activity members = Robolectric.buildActivity(TCompanyContactActivity.class,
                new Intent(app, TCompanyContactActivity.class).putExtra("flag_id", 88)).setup().get();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        // The screen shows its own fixed failure text, not the server's error.
        assertEquals("获取联系人失败!", ShadowToast.getTextOfLatestToast());

        replyRaw("/imd/friendship/del/batch", "{\"status\":403,\"error\":\"无权删除\"}");
        List<String> seen = new java.util.ArrayList<>();
        // Calls the repository directly, with no screen, to read the failure message it passes on.
        com.lorvelia.contact.repository.TContactHelper.getContactRepository().removeCnt(3, "DECO_COMPANY_MEMBER")
                .subscribe(new com.lorvelia.contact.repository.TSubscriber<String>() {
                    public void onSuccess(String s) { seen.add("ok"); }
                    public void onFail(String msg) { seen.add(msg); }
                });
        await(() -> !seen.isEmpty());
        // onFail receives the server's error text as it was sent.
        assertEquals("无权删除", seen.get(0));
        // A failed load or removal leaves the member screen open.
        assertFalse(members.isFinishing());
    }

    /** A cancelled owner add stays unsent: the next row asks for confirmation again and is sent alone. */
    @Test
    public void cancelledOwnerAddIsNotSentWithTheNextRow() {
        initSynced("oa-app");
        reply(OWNERS, "{\"rows\":[{\"tempUserAccountId\":21,\"realName\":\"业主甲\"},{\"tempUserAccountId\":22,\"realName\":\"业主乙\"}],\"total\":2}");
        reply(GROUP_ADD, "\"ok\"");
        Activity owners = Robolectric.buildActivity(TOwnerContactActivity.class).setup().get();
        RecyclerView rv = owners.findViewById(R.id.rv_contact);
        await(() -> rv.getAdapter().getItemCount() == 2);

        row(rv, 0).findViewById(R.id.iv_icon).performClick();
        // Cancelling here must drop owner 21 from any pending add.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        row(rv, 1).findViewById(R.id.iv_icon).performClick();
        confirmLatestDialog(); // the add is confirmed
        confirmLatestDialog(); // then the group dialog, on its first group 老客户
        await(() -> sent(GROUP_ADD).size() == 1);
        String body = sent(GROUP_ADD).get(0);
        // Only owner 22 is in the body; the cancelled owner 21 was not kept and sent along.
        assertTrue(body, body.contains("\"accountId\":22") && !body.contains("\"accountId\":21"));
    }
}
