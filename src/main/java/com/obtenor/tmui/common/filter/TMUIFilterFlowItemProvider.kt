/*
 * Binds exactly like the plain filter provider, but under view type 205 and with its own layout.
 */
package com.obtenor.tmui.common.filter

import com.obtenor.tmui.common.R

class TMUIFilterFlowItemProvider : TMUIFilterItemProvider() {

  override fun viewType(): Int = TYPE_FILTER_ITEM_FLOW

  override fun layout(): Int = R.layout.tmui_filter_item_flow_layout

  companion object {
    const val TYPE_FILTER_ITEM_FLOW = 205
  }
}
