package com.obtenor.tmui.common.pickerview.listener;

public interface OnPositionChangeListener {
    /**
     * 选择的position，仅和onclick前的显示逻辑有关系
     *
     * @param position 原来position的变化
     * @param options  每个列表正在停留的item
     */
    void onSelectChanged(int position, int[] options);

    /**
     * Also receives each column's displayed text. The default does nothing, so overriding it is
     * optional.
     */
    default void onSelectChanged(int position, int[] options, String[] optionValues){};
}
