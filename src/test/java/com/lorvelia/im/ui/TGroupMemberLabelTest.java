/*
 * Opens the member label screen through its `start` helper, with the member's current label code
 * L1. It checks that only active labels from the server are listed, with the current one checked,
 * and that saving sends the newly picked label.
 */
package com.lorvelia.im.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvelia.im.R;
import com.lorvelia.im.ui.contact.TGroupMemberLabelActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** A member's title label is listed from the server, changed and saved. */
public class TGroupMemberLabelTest extends ImUiTestBase {

    @Test
    public void activeLabelsAreListedWithTheCurrentOneCheckedAndThePickIsSaved() {
        // Three labels are served; the one with `propertyStatus` 0 must be dropped, leaving L1 and
        // L2.
        reply("/cfg/queryChildrenByWholeCodes", "{\"status\":200,\"result\":{\"label\":["
                + "{\"propertyName\":\"项目经理\",\"wholeCode\":\"L1\",\"description\":\"u1\",\"propertyStatus\":1},"
                + "{\"propertyName\":\"停用\",\"wholeCode\":\"L0\",\"description\":\"u0\",\"propertyStatus\":0},"
                + "{\"propertyName\":\"监理\",\"wholeCode\":\"L2\",\"description\":\"u2\",\"propertyStatus\":1}]}}");
        reply("/imd/new/group/setLabel", "{\"status\":200,\"result\":1}");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // Arguments: group `lg1`, member 7, account type, and the current label code, which
        // decides which row starts checked.
        TGroupMemberLabelActivity.start(from, "lg1", 7L, "EMPLOYEE", "L1");
        TGroupMemberLabelActivity activity = Robolectric.buildActivity(TGroupMemberLabelActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        RecyclerView list = activity.findViewById(R.id.rc_list);
        await(() -> list.getAdapter().getItemCount() > 0);
        // Lays the list out at a fixed size so its rows exist as child views that can be read and
        // clicked.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);

        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("监理", ((TextView) list.getChildAt(1).findViewById(R.id.tv_label)).getText().toString());
        // Row 0 is L1, the current label, so its box is checked.
        assertTrue(((CheckBox) list.getChildAt(0).findViewById(R.id.chk_sel)).isChecked());

        list.getChildAt(1).performClick();
        ((View) activity.findViewById(R.id.tv_submit).getParent()).performClick();
        await(activity::isFinishing);

        String body = Uri.decode(sent("group/setLabel").get(0));
        // The saved body must hold the new label's code and name and neither the old code nor the
        // old name.
        assertTrue(body, body.contains("lg1") && body.contains("L2") && body.contains("监理") && !body.contains("L1"));
        assertFalse(body, body.contains("项目经理"));
    }
}
