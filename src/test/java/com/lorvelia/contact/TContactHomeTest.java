/*
 * Tests the contacts sync, the home screen and the repository against the mock gateway. Each test
 * logs in through initSynced, which stores the SYNC reply. The first test checks the stored rows
 * and the home fragment's category groups. The second checks that a combined local-and-remote read
 * emits twice and writes the merged row back. The remaining tests check that a contact with no
 * supplier id still arrives, and that a later partial sync keeps a sub-department under its stored
 * parent.
 */
package com.lorvelia.contact;

import static org.junit.Assert.assertEquals;

import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.lorvelia.contact.fragment.TContactFragment;
import com.lorvelia.contact.repository.TContactHelper;
import com.lorvelia.contact.repository.TContactRepository;
import com.lorvelia.contact.repository.TSubscriber;
import com.lorvelia.contact.repository.table.TContact;
import com.lorvelia.contact.repository.table.TCategory;
import com.lorvelia.contact.repository.table.TOrganization;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class TContactHomeTest extends CntTestBase {

    /** Init syncs from the server into the database, and the home fragment lists its categories. */
    @Test
    public void syncFillsDatabaseAndHomeListsCategories() {
        initSynced();
        // Supplier id "s2" is contact 2 in SYNC, filed under department 10.
        assertEquals("李四", TContactHelper.getContactRepository().getCntBySuidSync("s2").getUserName());

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout root = new FrameLayout(host);
        // Gives the container an id so the fragment transaction below can add into it.
        root.setId(0x7f0f0001);
        host.setContentView(root);
        TContactFragment fragment = new TContactFragment();
        // commitNow creates the fragment's views at once, so findViewById below finds the list.
        host.getSupportFragmentManager().beginTransaction().add(root.getId(), fragment).commitNow();
        ExpandableListView list = root.findViewById(com.lorvelia.contact.R.id.elv_data);
        // Three groups, one for each category in SYNC: 1, 2 and 6.
        await(() -> list.getExpandableListAdapter().getGroupCount() == 3);

        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        assertEquals("同事", ((TCategory) adapter.getGroup(0)).getCategoryName());
        // employees: the root department and the root person; companies: one company row
        assertEquals(2, adapter.getChildrenCount(0));
        assertEquals(1, adapter.getChildrenCount(1));
        // Category 6 brings no contacts, only organization 30, so its only child is that
        // organization.
        assertEquals("老客户", ((TOrganization) adapter.getChild(2, 0)).getName());
    }

    /** Local first, then the server's data merged into the stored row; a second server read within two hours stays local. */
    @Test
    public void repositoryMergesServerDataAndCachesTheRefresh() {
        initSynced();
        // The account info reply renames contact 1 and sends no category; the stored category 1 is
        // expected to remain.
        reply("/imd/account/info/get/to8to", "{\"accountId\":1,\"accountType\":\"EMPLOYEE\",\"accountName\":\"张三丰\",\"supplierUserId\":\"s1\"}");
        reply("/biz/app/imServiceApi/getOwnerRongId", "null");
        List<String> names = new ArrayList<>();
        TContactRepository repo = TContactHelper.getContactRepository();
        // The two modes are bit flags OR-ed together, asking for the stored row first and the
        // server's row after.
        repo.getCntByUid(1, "EMPLOYEE", TContactRepository.OperateModel.LOCAL | TContactRepository.OperateModel.REMOTE)
                .subscribe(new TSubscriber<TContact>() {
                    public void onSuccess(TContact c) { names.add(c.getUserName()); }
                });
        await(() -> names.size() == 2);
        // two emissions, the local row and then the merged one
        assertEquals(2, names.size());
        assertEquals("张三丰", names.get(1));
        TContact stored = repo.getCntByUidSync(1);
        assertEquals("张三丰", stored.getUserName());
        assertEquals(1, stored.getCategoryId());

        // A REMOTE-only read right after the first one; it still emits a name.
        repo.getCntByUid(1, "EMPLOYEE", TContactRepository.OperateModel.REMOTE)
                .subscribe(new TSubscriber<TContact>() {
                    public void onSuccess(TContact c) { names.add(c.getUserName()); }
                });
        await(() -> names.size() == 3);
        assertEquals("张三丰", names.get(2));
        // Only one account-info request overall, so the second read was served from the database.
        assertEquals(1, sent("/imd/account/info/get/to8to").size());
    }

    /** A contact the server knows by no supplier user id (no chat id yet) still reaches the screen. */
    @Test
    public void serverContactWithoutSupplierIdIsStillDelivered() {
        // Logs in under the "oa-app" name rather than the default "dsp-app".
        initSynced("oa-app");
        // The reply has no supplierUserId field, and owner 8 is absent from SYNC, so only the
        // server can supply it.
        reply("/imd/account/info/get/to8to", "{\"accountId\":8,\"accountType\":\"OWNER\",\"accountName\":\"周八\"}");
        reply("/biz/app/imServiceApi/getOwnerRongId", "null");
        List<String> names = new ArrayList<>();
        TContactHelper.getContactRepository().getCntByUid(8, "OWNER", TContactRepository.OperateModel.REMOTE)
                .subscribe(new TSubscriber<TContact>() {
                    public void onSuccess(TContact c) { names.add(c.getUserName()); }
                    // A failure is added as a "fail: " string, so the assertion below shows the
                    // server's message.
                    public void onFail(String msg) { names.add("fail: " + msg); }
                });
        await(() -> !names.isEmpty());
        assertEquals("周八", names.get(0));
    }

    /** A later sync that brings only a changed sub-department keeps it under its stored parent. */
    @Test
    public void laterSyncKeepsASubDepartmentUnderItsStoredParent() {
        // The first reply is taken by the sync in initSynced; the second, which is then the last,
        // answers the sync that initData starts.
        reply("/biz/app/imServiceApi/syncUserData", SYNC);
        // Only organization 11, whose parent is 10 and whose updateTime is 12, is newer than the
        // stored data.
        reply("/biz/app/imServiceApi/syncUserData", "[{\"groupId\":1,\"groupName\":\"同事\",\"groupType\":1,\"groupVO\":{"
                + "\"organizations\":[{\"id\":11,\"parentId\":10,\"name\":\"设计一组\",\"updateTime\":12}]}}]");
        initSynced();
        // Counts the finishes of the second sync alone; the first already ended inside initSynced.
        final int[] loaded = {0};
        android.content.BroadcastReceiver done = new android.content.BroadcastReceiver() {
            @Override
            public void onReceive(android.content.Context context, android.content.Intent intent) {
                loaded[0]++;
            }
        };
        app.registerReceiver(done, new android.content.IntentFilter("cnt_load_finish"));
        TContactRepository repo = TContactHelper.getContactRepository();
        repo.initData();
        // Exactly one finish: the sync started by initData.
        await(() -> loaded[0] == 1);
        app.unregisterReceiver(done);

        List<List<Integer>> roots = new ArrayList<>();
        // Asks for category 1's organizations; with 11 stored under 10, only 10 should come back.
        repo.getOrgByCategoryId(1).subscribe(new TSubscriber<List<TOrganization>>() {
            public void onSuccess(List<TOrganization> orgs) {
                List<Integer> ids = new ArrayList<>();
                for (TOrganization org : orgs) {
                    ids.add(org.getId());
                }
                roots.add(ids);
            }
        });
        await(() -> !roots.isEmpty());
        // the sub-department stays under 设计部; only 设计部 is a root
        assertEquals(List.of(10), roots.get(0));
    }
}
