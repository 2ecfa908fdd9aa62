/*
 * Filter bean with item type 202 and a subValue defaulting to null.
 */
package com.obtenor.tmui.common.filter

interface TMUIFilterTextBean : TMUIFilterBean {
    override fun getItemType() = 202

    val subValue: String? get() = null
}
