/*
 * Robolectric tests that put a MagicIndicator above a three-page ViewPager in a bare activity and
 * wire them through CommonNavigatorHelper or CustomNavigatorHelper. They check that tapping a tab
 * moves the pager and that the tab text sizes follow the selected and normal dimension resources.
 * Each test must call page() first, because it fills the shared activity, pager and indicator
 * fields. tabs() walks the indicator's view tree only after the main looper has run, so the
 * helpers' tabs already exist when it is called.
 */
package com.obtenor.tmui.common;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.obtenor.tmui.common.indicator.CommonNavigatorHelper;
import com.obtenor.tmui.common.indicator.CustomNavigatorHelper;
import com.obtenor.tmui.common.indicator.NavigatorCustomBean;
import com.obtenor.tmui.common.indicator.NavigatorImageBean;
import com.obtenor.tmui.common.indicator.TMUINavigatorCustomView;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** Navigator tabs over a pager, with the indicator. */
@RunWith(RobolectricTestRunner.class)
public class TMUINavigatorTest {
    /**
     * TITLES gives both the adapter's page count and the tab count handed to the helpers, so pages
     * and tabs stay at three each.
     */
    private static final String[] TITLES = {"Living", "Kitchen", "Bedroom"};

    private Activity activity;
    private ViewPager pager;
    private MagicIndicator indicator;

    /**
     * Builds a fresh activity and layout on every call; the -1 widths are MATCH_PARENT, and the
     * fixed heights of 120 and 800 px give both views a nonzero size.
     */
    private void page() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        indicator = new MagicIndicator(activity);
        root.addView(indicator, new LinearLayout.LayoutParams(-1, 120));
        pager = new ViewPager(activity);
        // Each page is a TextView holding its title, and the view itself is returned as the page
        // key, which is why isViewFromObject compares by identity and destroyItem casts the key
        // back to a View.
        pager.setAdapter(new PagerAdapter() {
            @Override public int getCount() { return TITLES.length; }
            @Override public boolean isViewFromObject(View view, Object object) { return view == object; }
            @Override public Object instantiateItem(ViewGroup container, int position) {
                TextView v = new TextView(container.getContext());
                v.setText(TITLES[position]);
                container.addView(v);
                return v;
            }
            @Override public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        root.addView(pager, new LinearLayout.LayoutParams(-1, 800));
        activity.setContentView(root);
    }

    private List<View> tabs() {
        List<View> list = new ArrayList<>();
        collectTabs(indicator, list);
        return list;
    }

    /**
     * Depth-first walk in child order, so index 2 is the third tab; a tab view is taken whole and
     * its children are not visited, so the text view inside a TMUINavigatorCustomView is not
     * counted again.
     */
    private static void collectTabs(View v, List<View> out) {
        if (v instanceof SimplePagerTitleView || v instanceof TMUINavigatorCustomView) {
            out.add(v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectTabs(((ViewGroup) v).getChildAt(i), out);
        }
    }

    @Test
    public void tappingATabShowsItsPageAndMarksIt() {
        page();
        // apply() runs only after the context, indicator, pager and listener are set; the listener
        // supplies the tab count and writes each tab's title.
        new CommonNavigatorHelper().setContext(activity).setMagicIndicator(indicator).setViewPager(pager)
                .setListener(new CommonNavigatorHelper.OnCommonNavigatorAdapterListener() {
                    @Override public int getTabCount() { return TITLES.length; }
                    @Override public void onTitleSet(SimplePagerTitleView titleView, int index) { titleView.setText(TITLES[index]); }
                }).apply();
        // Runs work posted while the helper builds the navigator, before the tab views are
        // searched.
        ShadowLooper.idleMainLooper();
        List<View> tabs = tabs();
        assertEquals(3, tabs.size());

        // Clicking the third tab should move the pager to page 2; the looper is idled afterwards
        // so any posted selection work has run before the checks.
        tabs.get(2).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, pager.getCurrentItem());
        // getDimensionPixelSize gives whole pixels and getTextSize gives a float in pixels, so the
        // 0.5 tolerance absorbs rounding between them.
        float selected = activity.getResources().getDimensionPixelSize(R.dimen.tmui_navigator_selected_text_size);
        float normal = activity.getResources().getDimensionPixelSize(R.dimen.tmui_navigator_normal_text_size);
        TextView chosen = (TextView) tabs.get(2);
        assertEquals(selected, chosen.getTextSize(), 0.5f);
        // Tab 0 was selected before the click, so its return to the normal size shows that
        // deselection is applied too.
        assertEquals(normal, ((TextView) tabs.get(0)).getTextSize(), 0.5f);
    }

    @Test
    public void customTabsLeaveThePagerAloneUntilTapped() {
        page();
        // Every bean has its id and position equal to its index, no image and style 0, so only the
        // title tells the tabs apart.
        List<NavigatorCustomBean> beans = new ArrayList<>();
        for (int i = 0; i < TITLES.length; i++) {
            final int index = i;
            beans.add(new NavigatorCustomBean() {
                @Override public int getId() { return index; }
                @Override public String getTitle() { return TITLES[index]; }
                @Override public NavigatorImageBean getImage() { return null; }
                @Override public int getPosition() { return index; }
                @Override public int getStyle() { return 0; }
            });
        }
        new CustomNavigatorHelper().setContext(activity).setMagicIndicator(indicator).setViewPager(pager)
                .setNavigatorCustomBeanList(beans).apply();
        ShadowLooper.idleMainLooper();
        // Building the custom navigator alone must leave the pager on page 0.
        assertEquals(0, pager.getCurrentItem());
        List<View> tabs = tabs();
        // The second custom tab shows bean 1's title, found through its own findTextView().
        assertEquals("Kitchen", ((TMUINavigatorCustomView) tabs.get(1)).findTextView().getText().toString());
        tabs.get(1).performClick();
        // Checked without idling the looper, so this expects the click to change the pager's page
        // synchronously.
        assertEquals(1, pager.getCurrentItem());
    }
}
