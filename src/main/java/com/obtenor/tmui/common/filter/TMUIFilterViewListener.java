/*
 * Single callback passing the chosen filter and its category item position.
 */
package com.obtenor.tmui.common.filter;

public interface TMUIFilterViewListener {

    void onFilterSelected(int categoryItemPosition, TMUIFilterBean filterBean);
}
