/*
 * ScrollView with a height cap: onMeasure swaps the height spec for AT_MOST the smaller of the
 * given size and mMaxHeight.
 */
package com.mirovo.tmui.widget;

import android.content.Context;
import android.widget.ScrollView;

/**
 * ScrollView as tall as its content, up to a maximum height; beyond that the content scrolls.
 */
public class TMUIWrapContentScrollView extends ScrollView {
    /**
     * Integer.MAX_VALUE >> 2 fits in MeasureSpec's 30 size bits, so the default acts as no cap.
     */
    private int mMaxHeight = Integer.MAX_VALUE >> 2;

    public TMUIWrapContentScrollView(Context context) {
        super(context);
    }

    public void setMaxHeight(int maxHeight) {
        if (mMaxHeight != maxHeight) {
            mMaxHeight = maxHeight;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = MeasureSpec.getSize(heightMeasureSpec);
        // Under UNSPECIFIED the given size means nothing, so only the cap applies; EXACTLY also
        // becomes AT_MOST, so the view may end up shorter than asked.
        int max = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? mMaxHeight : Math.min(size, mMaxHeight);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(max, MeasureSpec.AT_MOST));
    }
}
