package com.lorvelia.im.ui.chat;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashSet;
import java.util.Set;

/**
 * Tells when list items become visible by at least a given fraction of their width and height.
 * Each item is reported once while it stays visible; it is reported again after it left the
 * screen.
 */
public class RecyclerItemVisibleHelper {
    private final float visibleRatio;
    private ItemVisibleCallback callback;
    /**
     * Adapter positions that have already been reported. A position is reported again only after
     * it has been removed from here.
     */
    private final Set<Integer> shown = new HashSet<>();
    private boolean onIdle;
    private boolean onDragging;
    private boolean onSettling;

    public RecyclerItemVisibleHelper(float visibleRatio) {
        this.visibleRatio = visibleRatio;
    }

    public void setItemVisibleCallback(ItemVisibleCallback callback) {
        this.callback = callback;
    }

    /**
     * Checks the visible items when the list enters a state that the flags ask for.
     */
    public void bindRecyclerScrollStateChanged(RecyclerView recyclerView, int newState, boolean idle, boolean dragging, boolean settling) {
        onIdle = idle;
        onDragging = dragging;
        onSettling = settling;
        // Example: with only idle set, items are checked once scrolling stops.
        if ((idle && newState == RecyclerView.SCROLL_STATE_IDLE)
                || (dragging && newState == RecyclerView.SCROLL_STATE_DRAGGING)
                || (settling && newState == RecyclerView.SCROLL_STATE_SETTLING)) {
            handleCurrentVisibleItems(recyclerView);
        }
    }

    /**
     * While scrolling only forgets the items that left the screen, so they are reported again
     * when they come back.
     */
    public void bindRecyclerScrolled(RecyclerView recyclerView) {
        // This pass reports nothing. It only collects the positions that are still visible enough.
        Set<Integer> visible = new HashSet<>();
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            if (isVisibleEnough(child)) visible.add(recyclerView.getChildAdapterPosition(child));
        }
        // Positions that dropped below the ratio are forgotten, so they can be reported again.
        shown.retainAll(visible);
    }

    public void handleCurrentVisibleItems(RecyclerView recyclerView) {
        if (recyclerView == null) return;
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            int position = recyclerView.getChildAdapterPosition(child);
            // Skips children with no adapter position, such as ones being removed, and those below
            // the ratio.
            if (position == RecyclerView.NO_POSITION || !isVisibleEnough(child)) continue;
            // add is false for a position already reported. The callback gets the child index and
            // the adapter position.
            if (shown.add(position) && callback != null) {
                callback.onItemVisible(child, i, position);
            }
        }
    }

    private boolean isVisibleEnough(View view) {
        Rect rect = new Rect();
        // A child of zero size, or one that is wholly clipped, never counts as visible.
        if (view.getWidth() == 0 || view.getHeight() == 0 || !view.getLocalVisibleRect(rect)) return false;
        // Example: with ratio 0.5, a 200 px tall child needs at least 100 px shown, and likewise
        // for its width.
        return rect.width() >= view.getWidth() * visibleRatio && rect.height() >= view.getHeight() * visibleRatio;
    }

    public interface ItemVisibleCallback {
        void onItemVisible(View view, int index, int position);
    }
}
