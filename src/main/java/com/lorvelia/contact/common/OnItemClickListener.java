package com.lorvelia.contact.common;

/**
 * Reports the item of a tapped row.
 */
public interface OnItemClickListener<T> {
    /**
     * Receives the row's own item, not its position or view.
     */
    void onItemClick(T item);
}
