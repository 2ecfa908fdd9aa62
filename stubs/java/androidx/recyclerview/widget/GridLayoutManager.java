// Stand-in for androidx.recyclerview.widget.GridLayoutManager (AndroidX RecyclerView, not served on Maven Central).
// Places the recycler's items in rows (or columns) of spanCount equal cells, each line as tall as its tallest item.
package androidx.recyclerview.widget;

import android.content.Context;
import android.view.View;

public class GridLayoutManager extends LinearLayoutManager {
    private int mSpanCount;
    private SpanSizeLookup mSpanSizeLookup = new DefaultSpanSizeLookup();

    public GridLayoutManager(Context context, int spanCount) {
        this(context, spanCount, VERTICAL, false);
    }

    public GridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        setSpanCount(spanCount);
    }

    public void setSpanCount(int spanCount) {
        if (spanCount < 1) throw new IllegalArgumentException("Span count should be at least 1. Provided " + spanCount);
        mSpanCount = spanCount;
        requestLayout();
    }

    @Override
    protected void placeChildren(int width, int height, int[] outSize) {
        boolean vertical = mOrientation == VERTICAL;
        int crossAvail = vertical ? width : height;
        int cell;
        if (crossAvail >= 0) {
            cell = crossAvail / mSpanCount;
        } else {
            // unbounded cross axis: cells as wide as the widest item
            cell = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View c = getChildAt(i);
                if (c.getVisibility() == View.GONE) continue;
                measureChildWithMargins(c, 0, 0, vertical ? -1 : width, vertical ? height : -1);
                cell = Math.max(cell, vertical ? getDecoratedMeasuredWidth(c) : getDecoratedMeasuredHeight(c));
            }
            if (crossAvail < -1) cell = Math.min(cell, (-crossAvail - 2) / mSpanCount);
        }
        int along = 0;
        int lineSize = 0;
        int span = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            int size = Math.max(1, Math.min(mSpanCount, mSpanSizeLookup.getSpanSize(i)));
            if (span + size > mSpanCount) {
                along += lineSize;
                lineSize = 0;
                span = 0;
            }
            if (c.getVisibility() != View.GONE) {
                int cellSize = cell * size;
                if (vertical) measureChildWithMargins(c, 0, 0, cellSize, -1);
                else measureChildWithMargins(c, 0, 0, -1, cellSize);
                lineSize = Math.max(lineSize, vertical ? getDecoratedMeasuredHeight(c) : getDecoratedMeasuredWidth(c));
            }
            placeChild(c, vertical ? span * cell : along, vertical ? along : span * cell);
            span += size;
        }
        along += lineSize;
        outSize[0] = vertical ? cell * mSpanCount : along;
        outSize[1] = vertical ? along : cell * mSpanCount;
    }

    public abstract static class SpanSizeLookup {
        public abstract int getSpanSize(int position);
    }

    public static final class DefaultSpanSizeLookup extends SpanSizeLookup {
        @Override
        public int getSpanSize(int position) {
            return 1;
        }
    }
}
