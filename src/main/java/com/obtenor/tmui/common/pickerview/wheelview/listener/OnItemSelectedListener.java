package com.obtenor.tmui.common.pickerview.wheelview.listener;

/**
 * Told the position a wheel settles on.
 */
public interface OnItemSelectedListener {
    /**
     * Posted after the wheel settles. For a cyclic wheel the index is already wrapped into range.
     */
    void onItemSelected(int index);
}
