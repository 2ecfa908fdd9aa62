package com.lorvelia.contact;

import static org.junit.Assert.assertEquals;

import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.lorvelia.contact.fragment.TContactFragment;
import com.lorvelia.contact.repository.TContactHelper;
import com.lorvelia.contact.repository.table.TCategory;

import org.junit.Test;
import org.robolectric.Robolectric;

public class TContactHomeTest extends CntTestBase {

    /** C2 then C1: init syncs from the server into the database, and the home fragment lists its categories. */
    @Test
    public void syncFillsDatabaseAndHomeListsCategories() {
        initSynced();
        assertEquals("李四", TContactHelper.getContactRepository().getCntBySuidSync("s2").getUserName());

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout root = new FrameLayout(host);
        root.setId(0x7f0f0001);
        host.setContentView(root);
        TContactFragment fragment = new TContactFragment();
        host.getSupportFragmentManager().beginTransaction().add(root.getId(), fragment).commitNow();
        ExpandableListView list = root.findViewById(com.lorvelia.contact.R.id.elv_data);
        await(() -> list.getExpandableListAdapter().getGroupCount() == 2);

        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        assertEquals("同事", ((TCategory) adapter.getGroup(0)).getCategoryName());
        // employees: the root department and the root person; companies: one company row
        assertEquals(2, adapter.getChildrenCount(0));
        assertEquals(1, adapter.getChildrenCount(1));
    }
}
