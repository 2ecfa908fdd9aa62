// Stand-in for com.google.android.flexbox.FlexboxLayoutManager (Google flexbox-layout, not served on Maven Central).
// Lays a RecyclerView's items out in rows, left to right, starting a new row when the next item does not fit
// (FlexWrap.WRAP); the rows scroll vertically. Only the direction ROW and JustifyContent.FLEX_START are laid out.
package com.google.android.flexbox;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A direction or justification other than ROW and FLEX_START is stored and returned by the
 * getters, but placeChildren never reads them. Layout still packs rows at the start, while
 * FlexWrap.NOWRAP is honoured.
 */
public class FlexboxLayoutManager extends RecyclerView.LayoutManager {
    private int mFlexDirection = FlexDirection.ROW;
    private int mFlexWrap = FlexWrap.WRAP;
    private int mJustifyContent = JustifyContent.FLEX_START;

    public FlexboxLayoutManager(Context context) {
    }

    public int getFlexDirection() {
        return mFlexDirection;
    }

    public void setFlexDirection(int flexDirection) {
        mFlexDirection = flexDirection;
        requestLayout();
    }

    public int getFlexWrap() {
        return mFlexWrap;
    }

    public void setFlexWrap(int flexWrap) {
        mFlexWrap = flexWrap;
        requestLayout();
    }

    public int getJustifyContent() {
        return mJustifyContent;
    }

    public void setJustifyContent(int justifyContent) {
        mJustifyContent = justifyContent;
        requestLayout();
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    protected void placeChildren(int width, int height, int[] outSize) {
        int max = width >= 0 ? width : width < -1 ? -width - 2 : Integer.MAX_VALUE;
        boolean wrap = mFlexWrap != FlexWrap.NOWRAP && max != Integer.MAX_VALUE;
        int x = 0;
        int y = 0;
        int lineHeight = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            if (c.getVisibility() == View.GONE) {
                placeChild(c, x, y);
                continue;
            }
            measureChildWithMargins(c, 0, 0, width, -1);
            int w = getDecoratedMeasuredWidth(c);
            if (wrap && x > 0 && x + w > max) {
                y += lineHeight;
                x = 0;
                lineHeight = 0;
            }
            placeChild(c, x, y);
            x += w;
            widest = Math.max(widest, x);
            lineHeight = Math.max(lineHeight, getDecoratedMeasuredHeight(c));
        }
        outSize[0] = width >= 0 ? width : widest;
        outSize[1] = y + lineHeight;
    }
}
