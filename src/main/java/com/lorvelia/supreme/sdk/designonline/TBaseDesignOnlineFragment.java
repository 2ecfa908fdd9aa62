package com.lorvelia.supreme.sdk.designonline;

import com.lorvelia.supreme.sdk.designonline.entity.Item;

/**
 * A page of the design online pager: holds the item it shows and builds its content the first
 * time it is shown (lazy), so pages off screen load nothing.
 */
public abstract class TBaseDesignOnlineFragment extends TDOSMUIFragment {
    /**
     * Null until setItem is called.
     */
    private Item item;

    @Override
    protected FragmentType getFragmentType() {
        // Lazy: the page builds its content on first show, not on creation.
        return FragmentType.NORMAL_LAZY;
    }

    public Item getItem() {
        return item;
    }

    public void setItem(Item item) {
        this.item = item;
    }
}
