/*
 * Read-only access to a list for the wheel, where a null list counts as empty.
 */
package com.obtenor.tmui.common.pickerview.view;

import java.util.List;

/**
 * Wheel adapter over a list.
 */
public class ArrayWheelAdapter<T> {
    private final List<T> items;

    public ArrayWheelAdapter(List<T> items) {
        this.items = items;
    }

    public int getItemsCount() {
        return items == null ? 0 : items.size();
    }

    public Object getItem(int index) {
        if (items != null && index >= 0 && index < items.size()) {
            return items.get(index);
        }
        // An index out of range, or a null list, gives an empty string instead of throwing.
        return "";
    }

    public int indexOf(Object o) {
        return items == null ? -1 : items.indexOf(o);
    }
}
