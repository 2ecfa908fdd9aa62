/*
 * Callbacks for a filter control: a required show-or-hide state change, plus optional confirm,
 * clear and selection hooks.
 */
package com.obtenor.tmui.common.filter;

/**
 * 筛选控件状态切换回调接口
 */
public interface TMUIFilterStateChangeListener {

    void onStateChange(boolean show);

    default void onFilterConfirmClick() {

    }

    default void onFilterClearClick() {

    }

    default void onFilterSelected(int categoryItemPosition, TMUIFilterBean filterBean) {

    }
}
