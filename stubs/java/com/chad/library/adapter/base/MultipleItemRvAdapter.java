// Stand-in for com.chad.library.adapter.base.MultipleItemRvAdapter (BaseRecyclerViewAdapterHelper 2.x, not served on
// Maven Central). An adapter whose items are bound by one registered BaseItemProvider per view type.
package com.chad.library.adapter.base;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.chad.library.adapter.base.util.ProviderDelegate;

import java.util.List;

public abstract class MultipleItemRvAdapter<T, V extends BaseViewHolder> extends BaseQuickAdapter<T, V> {
    protected ProviderDelegate mProviderDelegate;

    public MultipleItemRvAdapter(List<T> data) {
        super(data);
    }

    /** Registers the providers and their layouts; the subclass calls it once its fields are set. */
    public void finishInitialize() {
        mProviderDelegate = new ProviderDelegate();
        setMultiTypeDelegate(new MultiTypeDelegate<T>() {
            @Override
            protected int getItemType(T t) {
                return getViewType(t);
            }
        });
        registerItemProvider();
        for (int i = 0; i < mProviderDelegate.getItemProviders().size(); i++) {
            BaseItemProvider provider = mProviderDelegate.getItemProviders().valueAt(i);
            getMultiTypeDelegate().registerItemType(provider.viewType(), provider.layout());
        }
    }

    protected abstract int getViewType(T t);

    public abstract void registerItemProvider();

    @Override
    @SuppressWarnings("unchecked")
    protected void convert(V helper, T item) {
        // The library also wires item clicks to the provider's onClick and onLongClick; this stub
        // only binds.
        BaseItemProvider provider = mProviderDelegate.getItemProviders().get(helper.getItemViewType());
        if (provider == null) return;
        provider.convert(helper, item, helper.getLayoutPosition());
    }
}
