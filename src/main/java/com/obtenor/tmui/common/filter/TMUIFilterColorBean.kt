/*
 * A filter entry that supplies its own background color for the selected state, with a fixed
 * default hex value.
 */
package com.obtenor.tmui.common.filter

interface TMUIFilterColorBean : TMUIFilterBean {

  override fun getItemType(): Int = TMUIFilterItemProvider.TYPE_FILTER_ITEM

  /**
   * @return 格式为"#23C9FF"
   */
  val selectBgColor: String
    get() = "#FF5B2A"
}
