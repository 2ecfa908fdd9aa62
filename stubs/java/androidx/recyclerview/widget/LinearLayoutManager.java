// Stand-in for androidx.recyclerview.widget.LinearLayoutManager (AndroidX RecyclerView, not served on Maven Central).
// Stacks the recycler's items in one row or column, optionally from the end.
package androidx.recyclerview.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = RecyclerView.HORIZONTAL;
    public static final int VERTICAL = RecyclerView.VERTICAL;

    int mOrientation;
    boolean mReverseLayout;

    public LinearLayoutManager(Context context) {
        this(context, VERTICAL, false);
    }

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        // The orientation is not checked here, unlike AndroidX, whose constructor goes through
        // setOrientation and throws IllegalArgumentException for a bad value.
        mOrientation = orientation;
        mReverseLayout = reverseLayout;
    }

    public void setOrientation(int orientation) {
        if (orientation != HORIZONTAL && orientation != VERTICAL) {
            throw new IllegalArgumentException("invalid orientation:" + orientation);
        }
        mOrientation = orientation;
        requestLayout();
    }

    public void setReverseLayout(boolean reverseLayout) {
        mReverseLayout = reverseLayout;
        requestLayout();
    }

    @Override
    boolean isReversed() {
        return mReverseLayout;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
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
    protected void placeChildren(int width, int height, int[] outSize) {
        boolean vertical = mOrientation == VERTICAL;
        int along = 0;
        int cross = 0;
        // Every child is measured and placed, unlike AndroidX, which lays out only the items that
        // fill the viewport.
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            if (c.getVisibility() == View.GONE) {
                placeChild(c, vertical ? 0 : along, vertical ? along : 0);
                continue;
            }
            measureChildWithMargins(c, 0, 0, width, height);
            placeChild(c, vertical ? 0 : along, vertical ? along : 0);
            along += vertical ? getDecoratedMeasuredHeight(c) : getDecoratedMeasuredWidth(c);
            cross = Math.max(cross, vertical ? getDecoratedMeasuredWidth(c) : getDecoratedMeasuredHeight(c));
        }
        int crossAvail = vertical ? width : height;
        if (crossAvail >= 0) cross = crossAvail;
        outSize[0] = vertical ? cross : along;
        outSize[1] = vertical ? along : cross;
    }

    public int findLastVisibleItemPosition() {
        return findVisible(false, false);
    }

}
