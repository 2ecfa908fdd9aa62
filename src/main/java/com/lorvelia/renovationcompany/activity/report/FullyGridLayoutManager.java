package com.lorvelia.renovationcompany.activity.report;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Grid that shows all its rows: the picture grid sits in a scrolling page and doesn't scroll itself.
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public boolean canScrollVertically() {
        // The outer page takes all vertical scrolling, so the grid never scrolls on its own.
        return false;
    }
}
