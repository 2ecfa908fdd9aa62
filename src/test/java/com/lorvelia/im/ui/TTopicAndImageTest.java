/*
 * Holds two independent UI tests. The first serves a topic group's data, one member and two
 * history rows. It opens TopicGroupShowActivity through its static starter and checks the title
 * with the member count and the two senders shown. The second opens TImageActivity with three
 * picture URLs from the test server. It checks the "n/total" counter while paging, and that the
 * back icon finishes the screen.
 */
package com.lorvelia.im.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lorvelia.im.R;
import com.lorvelia.im.ui.all.TImageActivity;
import com.lorvelia.im.ui.all.TopicGroupShowActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

/** The topic group page shows a group's history to a visitor; the image viewer pages through a picture list. */
public class TTopicAndImageTest extends ImUiTestBase {

    @Test
    public void visitorSeesTheTopicGroupsHistory() {
        // memberNum 12 is the number that appears in the title.
        reply("/imd/query/group/data/by/group/id", "{\"status\":200,\"result\":{\"groupId\":\"tp1\",\"gName\":\"装修话题\",\"groupType\":10,\"memberNum\":12}}");
        // The user's member record for the group.
        reply("/imd/group/member/queryMemberBySupplierIdsAndGroupId", "{\"status\":200,\"result\":[{\"mid\":5,\"mtype\":3,\"supplierUserId\":\"s5\"}]}");
        // Each row's content is itself a JSON string, so its quotes are escaped twice: once for
        // the outer JSON and once for Java.
        reply("/imd/new/group/getHistoryByGroupId", "{\"status\":200,\"result\":{\"rows\":["
                + "{\"fromUserName\":\"李工\",\"targetId\":\"tp1\",\"classNameType\":1,\"content\":\"{\\\"content\\\":\\\"先做防水\\\"}\"},"
                + "{\"fromUserName\":\"张姐\",\"targetId\":\"tp1\",\"classNameType\":1,\"content\":\"{\\\"content\\\":\\\"瓷砖选哪种\\\"}\"}]}}");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The static starter only records an intent on the given activity; the page is built from
        // that intent below.
        TopicGroupShowActivity.startActivity(from, "tp1");
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(TopicGroupShowActivity.class.getName(), started.getComponent().getClassName());

        TopicGroupShowActivity page = Robolectric.buildActivity(TopicGroupShowActivity.class, started).setup().get();
        // The page is read only after both history rows are drawn and the title has text.
        await(() -> page.findViewById(R.id.rv_group_show) != null && ((RecyclerView) page.findViewById(R.id.rv_group_show)).getChildCount() == 2
                && ((TextView) page.findViewById(R.id.toolbar_title)).length() > 0);

        RecyclerView rows = page.findViewById(R.id.rv_group_show);
        // Group name, member count in brackets, then a trailing space.
        assertEquals("装修话题 (12) ", ((TextView) page.findViewById(R.id.toolbar_title)).getText().toString());
        // Compared as sets, so the row order of the two senders is not checked.
        assertEquals(new HashSet<>(Arrays.asList("李工", "张姐")), new HashSet<>(Arrays.asList(
                ((TextView) rows.getChildAt(0).findViewById(R.id.rc_title)).getText().toString(),
                ((TextView) rows.getChildAt(1).findViewById(R.id.rc_title)).getText().toString())));
        assertTrue(sent("getHistoryByGroupId").get(0).contains("tp1"));
    }

    @Test
    public void viewerCountsThePicturesItPagesThrough() {
        // The URLs point at the test server, so loading the pictures stays local.
        ArrayList<String> pictures = new ArrayList<>(Arrays.asList(server.url("/a.png").toString(), server.url("/b.png").toString(), server.url("/c.png").toString()));
        TImageActivity viewer = Robolectric.buildActivity(TImageActivity.class, new Intent().putStringArrayListExtra("imgList", pictures)).setup().get();
        TextView count = viewer.findViewById(R.id.tv_count);
        // The counter shows the page position plus one over the list size: the first of three
        // gives "1/3".
        assertEquals("1/3", count.getText().toString());

        ((ViewPager) viewer.findViewById(R.id.img_viewpager)).setCurrentItem(2);
        await(() -> "3/3".contentEquals(count.getText()));
        assertEquals("3/3", count.getText().toString());
        viewer.findViewById(R.id.iv_back).performClick();
        assertTrue(viewer.isFinishing());
    }
}
