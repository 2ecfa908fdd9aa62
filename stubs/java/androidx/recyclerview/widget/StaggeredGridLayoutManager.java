// Stand-in for androidx.recyclerview.widget.StaggeredGridLayoutManager (AndroidX RecyclerView, not served on Maven Central).
// Puts each item in the currently shortest of spanCount lanes; a full-span item starts a new line across all lanes.
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.Arrays;

/**
 * Lays out all children in one pass: lanes share the cross size equally, each ordinary item goes
 * to the lane whose end is lowest (leftmost on a tie), and a full-span item starts past the
 * furthest lane end and levels every lane to its own end.
 */
public class StaggeredGridLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = RecyclerView.HORIZONTAL;
    public static final int VERTICAL = RecyclerView.VERTICAL;

    private final int mSpanCount;
    private final int mOrientation;

    public StaggeredGridLayoutManager(int spanCount, int orientation) {
        mSpanCount = Math.max(1, spanCount);
        mOrientation = orientation;
    }

    @Override
    public boolean canScrollHorizontally() {
        return mOrientation == HORIZONTAL;
    }

    @Override
    public boolean canScrollVertically() {
        return mOrientation == VERTICAL;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        // Wrap-content is used in both directions whatever the orientation, unlike AndroidX, which
        // matches the parent across the scroll direction: match-parent width when vertical,
        // match-parent height when horizontal.
        return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean checkLayoutParams(RecyclerView.LayoutParams lp) {
        return lp instanceof LayoutParams;
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        if (lp instanceof ViewGroup.MarginLayoutParams) return new LayoutParams((ViewGroup.MarginLayoutParams) lp);
        return new LayoutParams(lp);
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(Context c, AttributeSet attrs) {
        return new LayoutParams(c, attrs);
    }

    @Override
    protected void placeChildren(int width, int height, int[] outSize) {
        boolean vertical = mOrientation == VERTICAL;
        int crossAvail = vertical ? width : height;
        int lane;
        if (crossAvail >= 0) {
            lane = crossAvail / mSpanCount;
        } else {
            lane = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View c = getChildAt(i);
                if (c.getVisibility() == View.GONE || ((LayoutParams) c.getLayoutParams()).isFullSpan()) continue;
                measureChildWithMargins(c, 0, 0, vertical ? -1 : width, vertical ? height : -1);
                lane = Math.max(lane, vertical ? getDecoratedMeasuredWidth(c) : getDecoratedMeasuredHeight(c));
            }
            if (crossAvail < -1) lane = Math.min(lane, (-crossAvail - 2) / mSpanCount);
        }
        int[] ends = new int[mSpanCount];
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            boolean full = ((LayoutParams) c.getLayoutParams()).isFullSpan();
            int size = full ? lane * mSpanCount : lane;
            if (c.getVisibility() != View.GONE) {
                if (vertical) measureChildWithMargins(c, 0, 0, size, -1);
                else measureChildWithMargins(c, 0, 0, -1, size);
            }
            int extent = c.getVisibility() == View.GONE ? 0
                    : vertical ? getDecoratedMeasuredHeight(c) : getDecoratedMeasuredWidth(c);
            if (full) {
                int start = Arrays.stream(ends).max().getAsInt();
                placeChild(c, vertical ? 0 : start, vertical ? start : 0);
                Arrays.fill(ends, start + extent);
            } else {
                int best = 0;
                for (int s = 1; s < mSpanCount; s++) if (ends[s] < ends[best]) best = s;
                placeChild(c, vertical ? best * lane : ends[best], vertical ? ends[best] : best * lane);
                ends[best] += extent;
            }
        }
        int along = Arrays.stream(ends).max().getAsInt();
        outSize[0] = vertical ? lane * mSpanCount : along;
        outSize[1] = vertical ? along : lane * mSpanCount;
    }

    public static class LayoutParams extends RecyclerView.LayoutParams {
        private boolean mFullSpan;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public void setFullSpan(boolean fullSpan) {
            mFullSpan = fullSpan;
        }

        public boolean isFullSpan() {
            return mFullSpan;
        }
    }
}
