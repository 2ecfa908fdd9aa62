// Stand-in for com.chad.library.adapter.base.util.MultiTypeDelegate (BaseRecyclerViewAdapterHelper 2.x, not served
// on Maven Central). Maps each item to its view type and each view type to its layout.
package com.chad.library.adapter.base.util;

import android.util.SparseIntArray;

import java.util.List;

public abstract class MultiTypeDelegate<T> {
    private final SparseIntArray mLayouts = new SparseIntArray();

    protected abstract int getItemType(T t);

    public final int getDefItemViewType(List<T> data, int position) {
        T item = data.get(position);
        return item == null ? 0 : getItemType(item);
    }

    public final int getLayoutId(int viewType) {
        int id = mLayouts.get(viewType, 0);
        if (id == 0) throw new IllegalStateException("no layout registered for view type " + viewType);
        return id;
    }

    public MultiTypeDelegate<T> registerItemType(int type, int layoutResId) {
        mLayouts.put(type, layoutResId);
        return this;
    }
}
