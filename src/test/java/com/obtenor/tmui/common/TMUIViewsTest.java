/*
 * Robolectric tests that place the search bar, marquee, nine-grid, max-height list and bubble on
 * one vertical screen 330 px wide. They check callbacks, child counts, measured sizes and drawn
 * pixels. screen() must run first in each test, because the grid helper and every test add their
 * views to the screen field. The events list is an instance field, so each test starts with an
 * empty one.
 */
package com.obtenor.tmui.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obtenor.tmui.common.utils.TMUIBubbleShowUtilKt;
import com.obtenor.tmui.common.view.SearchBarClickListener;
import com.obtenor.tmui.common.view.TMUIBubbleLayout;
import com.obtenor.tmui.common.view.TMUIMarqueeView;
import com.obtenor.tmui.common.view.TMUIMaxHeightRecyclerView;
import com.obtenor.tmui.common.view.TMUINineGridView;
import com.obtenor.tmui.common.view.TMUISearchBar;

import org.jetbrains.annotations.NotNull;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Search bar, nine-grid, bubble, max-height list and marquee on one screen. */
@RunWith(RobolectricTestRunner.class)
public class TMUIViewsTest {
    private final List<String> events = new ArrayList<>();

    /**
     * A nine-grid item with a fixed thumbnail url; only the video flag varies between items.
     */
    static class Pic implements TMUINineGridView.INineImageBean {
        final boolean video;

        Pic(boolean video) {
            this.video = video;
        }

        @Override public String getNineThumbUrl() { return "file:///none.jpg"; }
        @Override public boolean isVideo() { return video; }
    }

    /**
     * Returns n items, none of them videos.
     */
    private static List<Pic> pics(int n) {
        List<Pic> list = new ArrayList<>();
        for (int i = 0; i < n; i++) list.add(new Pic(false));
        return list;
    }

    private Activity activity;
    private LinearLayout screen;

    private void screen() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        screen = new LinearLayout(activity);
        screen.setOrientation(LinearLayout.VERTICAL);
        // The screen is 330 px wide, the same width the grid helper gives each grid.
        activity.setContentView(screen, new ViewGroup.LayoutParams(330, -1));
    }

    private TMUINineGridView grid(List<? extends TMUINineGridView.INineImageBean> data) {
        TMUINineGridView grid = new TMUINineGridView(activity);
        grid.setMaxSize(9);
        // The grid is capped at nine cells, and the idle after it is added lets it create and lay
        // out its children before the test reads them.
        grid.setAdapter(new TMUINineGridView.CommonAdapter(grid, data));
        screen.addView(grid, new LinearLayout.LayoutParams(330, -2));
        ShadowLooper.idleMainLooper();
        return grid;
    }

    @Test
    public void controlsOnOneScreen() {
        screen();
        TMUISearchBar search = new TMUISearchBar(activity);
        screen.addView(search);
        search.setSearchBarListener(new TMUISearchBar.SearchBarListener() {
            @Override public void onSearch(@NotNull String key, boolean hide) { events.add("search " + key + " " + hide); }
            @Override public void onCancel() { events.add("cancel"); }
            @Override public void onClearInput() { events.add("clear"); }
        });
        search.setClearListener((key, hide) -> events.add("cleared"));
        search.getInnerEditText().setText("sofa");
        // Typing text is enough to make the delete button visible.
        assertEquals(View.VISIBLE, search.findViewById(R.id.btn_delete).getVisibility());
        search.getInnerEditText().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        search.findViewById(R.id.btn_delete).performClick();
        search.findViewById(R.id.search_bar_btn_cancel_left).performClick();
        // The editor search action, the delete click and the cancel click must together produce
        // exactly these five callbacks, in this order.
        assertEquals("[search sofa false, search sofa true, cleared, clear, cancel]", events.toString());

        // A bar built with mode 3 exposes a marquee view, which the rest of this block relies on.
        AttributeSet marqueeMode = Robolectric.buildAttributeSet().addAttribute(R.attr.tmui_search_bar_mode, "3").build();
        TMUISearchBar marqueeBar = new TMUISearchBar(activity, marqueeMode);
        screen.addView(marqueeBar);
        marqueeBar.setSearchBarClickListener(new SearchBarClickListener() {
            @Override public void onMarqueeClick(Object item, int position) { events.add(item + "@" + position); }
        });
        marqueeBar.setMarqueeDataList(new ArrayList<>(Arrays.asList("bed", "lamp")));
        TMUIMarqueeView marquee = marqueeBar.getInnerMarqueeView();
        // Each string in the list becomes one child of the marquee, so two items give two
        // children.
        assertEquals(2, marquee.getChildCount());
        marquee.performClick();
        // A click on the marquee reports the first item at position 0.
        assertTrue(events.contains("bed@0"));

        TMUINineGridView grid = grid(pics(12));
        List<Integer> clicked = new ArrayList<>();
        grid.setAdapterItemClickListener((context, position) -> clicked.add(position));
        // Twelve items against a cap of nine give nine cells. The last cell shows the overflow
        // count, 12 - 9 = 3, as "3+".
        assertEquals(9, grid.getChildCount());
        TextView count = grid.getChildAt(8).findViewById(R.id.tv_count);
        assertEquals("3+", count.getText().toString());
        assertEquals(View.VISIBLE, count.getVisibility());
        grid.getChildAt(4).performClick();
        // The click listener receives the index of the clicked cell, here 4.
        assertEquals("[4]", clicked.toString());

        // The cap is 100 px. Twenty rows of 40 px would need 800 px, so the measured height must
        // stop at 100.
        AttributeSet max = Robolectric.buildAttributeSet().addAttribute(R.attr.maxHeight, "100px").build();
        TMUIMaxHeightRecyclerView list = new TMUIMaxHeightRecyclerView(activity, max);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView v = new TextView(parent.getContext());
                v.setLayoutParams(new RecyclerView.LayoutParams(-1, 40));
                return new RecyclerView.ViewHolder(v) { };
            }
            @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText("row " + position);
            }
            @Override public int getItemCount() { return 20; }
        });
        // The list is inserted at the top with a wrap-content height, so only its own cap limits
        // how tall it gets.
        screen.addView(list, 0, new LinearLayout.LayoutParams(-1, -2));
        ShadowLooper.idleMainLooper();
        assertEquals(100, list.getMeasuredHeight());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void bubblePointsAtItsAnchor() {
        screen();
        View anchor = new View(activity);
        screen.addView(anchor, new LinearLayout.LayoutParams(300, 40));
        // the bubble's parent starts 60 px from the screen's left edge
        FrameLayout holder = new FrameLayout(activity);
        LinearLayout.LayoutParams shifted = new LinearLayout.LayoutParams(260, 80);
        shifted.leftMargin = 60;
        screen.addView(holder, shifted);
        TMUIBubbleLayout bubble = new TMUIBubbleLayout(activity);
        // The bubble starts invisible, so the VISIBLE check below shows that show() made it
        // visible.
        bubble.setVisibility(View.INVISIBLE);
        // At 200 × 80 px, the bubble fills its bitmap below exactly.
        holder.addView(bubble, new FrameLayout.LayoutParams(200, 80));
        TMUIBubbleShowUtilKt.show(bubble, anchor);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, bubble.getVisibility());

        // the arrow under the body is centred on the anchor's middle: x 150 on screen, 90 in the bubble
        Bitmap drawn = Bitmap.createBitmap(200, 80, Bitmap.Config.ARGB_8888);
        bubble.draw(new Canvas(drawn));
        // The scan row is two pixels into the bottom padding, below the bubble body, where only
        // the arrow is drawn. first and last record the outermost non-transparent columns.
        int y = 80 - bubble.getPaddingBottom() + 2, first = -1, last = -1;
        for (int x = 0; x < 200; x++) {
            if (Color.alpha(drawn.getPixel(x, y)) > 0) {
                if (first < 0) first = x;
                last = x;
            }
        }
        // Worked numbers: the anchor spans 0 to 300, so its middle is at 150. The holder starts at
        // 60, so 150 - 60 = 90 in bubble coordinates, and a tolerance of 2 px is allowed.
        assertEquals(90, (first + last) / 2, 2);

    }

    @Test
    public void nineGridSkipsNullItemsAndBindsTheRest() {
        screen();
        TMUINineGridView grid = grid(Arrays.asList(new Pic(false), null, new Pic(true)));
        // The null item produces no cell, so three items give two children.
        assertEquals(2, grid.getChildCount());
        assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.video_iv_play_btn).getVisibility());
        // The second child is the video item, so its play button shows. There is no overflow, so
        // its count label is GONE.
        assertEquals(View.VISIBLE, grid.getChildAt(1).findViewById(R.id.video_iv_play_btn).getVisibility());
        assertEquals(View.GONE, grid.getChildAt(1).findViewById(R.id.tv_count).getVisibility());
    }
}
