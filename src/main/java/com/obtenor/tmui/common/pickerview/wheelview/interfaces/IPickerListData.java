package com.obtenor.tmui.common.pickerview.wheelview.interfaces;

import java.util.List;

/**
 * Data of a linked picker: the first column, and the lower columns for the chosen upper positions
 * (null when that column has no data).
 */
public interface IPickerListData {
    List<?> getList();

    List<?> getSubList(int firstIndex);

    /**
     * The indexes are the positions chosen in the first and second columns.
     */
    List<?> getSecondSubList(int firstIndex, int secondIndex);
}
