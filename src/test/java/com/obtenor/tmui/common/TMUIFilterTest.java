/*
 * Checks the TMUI filter widgets with Chip beans. The first test wires a TMUIFilterPopUp and a
 * TMUIFilterTabStateUtil to each other through their listeners. A tab click opens the pop-up, the
 * pop-up's open state drives the tab's selected state, and the chosen item becomes the tab's
 * title. The second test checks TMUIFilterView's selection modes and what its view listener
 * reports for each tap.
 */
package com.obtenor.tmui.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.android.material.appbar.AppBarLayout;
import com.obtenor.tmui.common.filter.TMUIFilterBean;
import com.obtenor.tmui.common.filter.TMUIFilterItemProvider;
import com.obtenor.tmui.common.filter.TMUIFilterPopUp;
import com.obtenor.tmui.common.filter.TMUIFilterStateChangeListener;
import com.obtenor.tmui.common.filter.TMUIFilterTabStateUtil;
import com.obtenor.tmui.common.filter.TMUIFilterView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Filter pop-up under a tab, and the inline filter view. */
@RunWith(RobolectricTestRunner.class)
public class TMUIFilterTest {

    /**
     * Filter bean whose value doubles as its type id; selected is mutable, so the tests can read
     * what the widgets set.
     */
    static class Chip implements TMUIFilterBean {
        final String value;
        boolean selected;

        Chip(String value) {
            this.value = value;
        }

        @Override public String getValue() { return value; }
        @Override public String getTypeId() { return value; }
        @Override public boolean isSelected() { return selected; }
        @Override public void setSelected(boolean selected) { this.selected = selected; }
        /**
         * Every chip reports the filter item type, so it is shown as a filter item.
         */
        @Override public int getItemType() { return TMUIFilterItemProvider.TYPE_FILTER_ITEM; }
    }

    private static List<MultiItemEntity> chips(String... values) {
        List<MultiItemEntity> list = new ArrayList<>();
        for (String v : values) list.add(new Chip(v));
        return list;
    }

    /**
     * The first idle lays out the list so that the view holder at position exists, since it would
     * otherwise be null. The one-second idle after the click lets whatever the click posted to the
     * main looper run before the caller asserts.
     */
    private static void tapItem(RecyclerView list, int position) {
        ShadowLooper.idleMainLooper();
        list.findViewHolderForLayoutPosition(position).itemView.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void tabOpensThePopUpAndTakesTheChosenTitle() {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        LinearLayout page = new LinearLayout(activity);
        page.setOrientation(LinearLayout.VERTICAL);
        AppBarLayout appBar = new AppBarLayout(activity);
        // The tab sits in an AppBarLayout under a 200 px spacer, with a 1500 px body below it; the
        // app bar is handed to the tab util further down.
        appBar.addView(new View(activity), new LinearLayout.LayoutParams(-1, 200));
        TextView tab = new TextView(activity);
        tab.setId(View.generateViewId());
        appBar.addView(tab, new LinearLayout.LayoutParams(-1, 100));
        page.addView(appBar);
        page.addView(new FrameLayout(activity), new LinearLayout.LayoutParams(-1, 1500));
        activity.setContentView(page);
        // Idled once so the content is laid out before the pop-up is built on the tab.
        ShadowLooper.idleMainLooper();

        TMUIFilterPopUp popUp = new TMUIFilterPopUp(activity, tab, chips("A", "B", "C"));
        TMUIFilterTabStateUtil tabs = new TMUIFilterTabStateUtil();
        tabs.setMAppBarLayout(appBar);
        tabs.bindViews(tab, "Area");
        // The listeners connect the two objects. Tab clicks ask the pop-up to open and clearing
        // the tab hides it, while the pop-up reports its open state and chosen item back to the
        // tab util.
        tabs.setTabStateChangeListener(new TMUIFilterTabStateUtil.OnTabSelectedListener() {
            @Override public void onTabSelected(int position, TextView view) { }
            @Override public void onTabClear() { popUp.hideFilterPage(); }
            @Override public void popFilterWindow() { popUp.popFilterWindow(); }
        });
        popUp.setFilterStateChangeListener(new TMUIFilterStateChangeListener() {
            @Override public void onStateChange(boolean show) { tabs.onStateChange(show); }
            @Override public void onFilterSelected(int position, TMUIFilterBean bean) { tabs.onFilterSelected(position, bean); }
        });
        // build is called after both listeners are set, and once it runs the tab shows the bound
        // title.
        tabs.build();
        assertEquals("Area", tab.getText().toString());

        // Opening the pop-up marks the tab selected through onStateChange.
        tab.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(popUp.isFilterShow());
        assertTrue(tab.isSelected());

        // Choosing item 1 renames the tab to that item's value and closes the pop-up, which clears
        // the tab's selection.
        tapItem(popUp.getContentRecyclerView(), 1);
        assertEquals("B", tab.getText().toString());
        assertFalse(popUp.isFilterShow());
        assertFalse(tab.isSelected());
    }

    @Test
    public void cancelableSingleChoiceReportsEachTapAndMultiChoiceKeepsAll() {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        TMUIFilterView view = new TMUIFilterView(activity, null);
        activity.setContentView(view);
        view.bindAdapter(3, -1, null);
        List<String> reported = new ArrayList<>();
        // Each tap is logged as position:selected, so the logged position shows how deselection is
        // reported.
        view.setViewListener((position, bean) -> reported.add(position + ":" + bean.isSelected()));

        List<MultiItemEntity> items = chips("A", "B", "C");
        view.bindFilterDataSingleModeCancelable(items);
        tapItem(view, 0);
        tapItem(view, 0);
        tapItem(view, 0);
        tapItem(view, 2);
        // In cancelable single mode, tapping the selected item deselects it and is reported as -1
        // with false. The taps 0, 0, 0 and 2 therefore give selected, cleared, selected, and
        // finally 2 selected with 0 cleared.
        assertEquals("[0:true, -1:false, 0:true, 2:true]", reported.toString());
        assertFalse(((Chip) items.get(0)).selected);

        reported.clear();
        // The same beans are bound again, so C keeps the selection it got in single mode.
        view.bindFilterDataMultiMode(items);
        tapItem(view, 0);
        tapItem(view, 1);
        tapItem(view, 1);
        // Multi mode toggles each item on its own and reports the item's real position both ways.
        assertEquals("[0:true, 1:true, 1:false]", reported.toString());
        // A stays selected from its multi-mode tap, and C stays selected from single mode because
        // binding again does not clear selections.
        assertTrue(((Chip) items.get(0)).selected && ((Chip) items.get(2)).selected);
    }
}
