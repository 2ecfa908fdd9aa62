/*
 * Drives the contact picker under Robolectric: openPicker starts the picker with a selection
 * config and waits for its list, and the tests then click rows in the picker, its find screen and
 * a department's sub-list before checking the returned JSON or the min/max limits. Picks live in
 * the static TSeledContactAdapter.CNT_SELS, shared by all these screens, so it is emptied after
 * each test. child() reads group 0, so it is used only after openPicker has seen that group
 * appear.
 */
package com.lorvelia.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvelia.contact.activity.TSelContactActivity;
import com.lorvelia.contact.activity.TSelContactFindActivity;
import com.lorvelia.contact.activity.TSelContactListActivity;
import com.lorvelia.contact.adapter.TSeledContactAdapter;
import com.lorvelia.contact.common.TContactSelConfig;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class TSelContactTest extends CntTestBase {

    @After
    public void clearPicks() {
        // CNT_SELS is static and outlives the activities; without this a later test would start
        // with the earlier test's picks.
        TSeledContactAdapter.CNT_SELS.clear();
    }

    /**
     * Returns only once the list shows exactly one group, because child() and the tests index into
     * group 0.
     */
    private Activity openPicker(TContactSelConfig config) {
        initSynced();
        Activity picker = Robolectric.buildActivity(TSelContactActivity.class, new Intent(app, TSelContactActivity.class)
                .putExtra(TSelContactActivity.FLAG_CNT_SEL_CONFIG, config)).setup().get();
        ExpandableListView elv = picker.findViewById(R.id.elv_data);
        await(() -> elv.getExpandableListAdapter().getGroupCount() == 1);
        return picker;
    }

    /** A child row of the picker's list, as the list shows it. */
    private static android.view.View child(Activity picker, int child) {
        ExpandableListView elv = picker.findViewById(R.id.elv_data);
        ExpandableListAdapter adapter = elv.getExpandableListAdapter();
        // The row is built fresh (no convertView), so performClick on it reaches only a listener
        // the adapter set on the row view itself.
        return adapter.getChildView(0, child, false, null, elv);
    }

    /** A person picked through find and one in a department's list come back as JSON. */
    @Test
    public void picksFromFindAndListReturnAsJson() throws Exception {
        Activity picker = openPicker(new TContactSelConfig().setCategoryIds(1));
        picker.findViewById(R.id.ll_find).performClick();
        Activity find = Robolectric.buildActivity(TSelContactFindActivity.class,
                shadowOf(picker).getNextStartedActivity()).setup().get();
        ((EditText) find.findViewById(R.id.et_input)).setText("张");
        ExpandableListView found = find.findViewById(R.id.elv_result);
        await(() -> found.getExpandableListAdapter().getGroupCount() == 1);
        found.getExpandableListAdapter().getChildView(0, 0, false, null, found).performClick();
        // Back leaves the find screen without confirming; the pick stays in CNT_SELS and counts
        // toward the final result.
        find.findViewById(R.id.iv_back).performClick();

        // category 1 lists the department 设计部, then 张三
        child(picker, 0).performClick();
        Intent next = shadowOf(picker).getNextStartedActivity();
        Activity sub = Robolectric.buildActivity(TSelContactListActivity.class, next).setup().get();
        RecyclerView rv = sub.findViewById(R.id.recyclerview);
        await(() -> rv.getAdapter().getItemCount() == 1);
        row(rv, 0).performClick();
        sub.findViewById(R.id.btn_confirm).performClick();
        // Confirming in the sub-list also finishes the picker, which is why the picker is what the
        // test waits on.
        await(() -> picker.isFinishing());

        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        JSONArray picks = new JSONArray(shadowOf(picker).getResultIntent().getStringExtra(TSelContactActivity.FLAG_RETURN_CNTS));
        // Two picks in pick order: the find pick 张三 first, then 李四 from the department list.
        assertEquals(2, picks.length());
        assertEquals("张三", picks.getJSONObject(0).getString("userName"));
        assertEquals("李四", picks.getJSONObject(1).getString("userName"));
    }

    /** Confirm stays off below the minimum; a pick past the maximum is refused with a toast. */
    @Test
    public void minAndMaxSelectionLimits() {
        Activity picker = openPicker(new TContactSelConfig().setCategoryIds(1).setMinSel(1).setMaxSel(1));
        Button confirm = picker.findViewById(R.id.btn_confirm);
        // With min 1 and no picks, confirm starts disabled.
        assertFalse(confirm.isEnabled());
        // Child 1 is 张三, after the department row, so this first pick reaches the minimum.
        child(picker, 1).performClick();
        assertTrue(confirm.isEnabled());

        child(picker, 0).performClick();
        Activity sub = Robolectric.buildActivity(TSelContactListActivity.class,
                shadowOf(picker).getNextStartedActivity()).setup().get();
        RecyclerView rv = sub.findViewById(R.id.recyclerview);
        await(() -> rv.getAdapter().getItemCount() == 1);
        // This second pick would make 2 against a maximum of 1, so it is refused and CNT_SELS
        // keeps its single entry.
        row(rv, 0).performClick();
        assertEquals("选择的联系人数量不能超过1", ShadowToast.getTextOfLatestToast());
        assertEquals(1, TSeledContactAdapter.CNT_SELS.size());
    }
}
