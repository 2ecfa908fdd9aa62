package com.obtenor.tmui.common.pickerview.wheelview.interfaces;

/**
 * An item that tells the wheel the text to show for it.
 */
public interface IPickerViewData {
    /**
     * Drawn instead of toString() when the wheel shows this item.
     */
    String getPickerViewText();
}
