/*
 * Binds a filter bean to a round button. The button's background is a ColorStateList that switches
 * between a selected color and a fixed light color, and the button then shows the bean's value and
 * selection flag. The selected color comes from the bean when it is a TMUIFilterColorBean,
 * otherwise from a fixed default.
 */
package com.obtenor.tmui.common.filter

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.obtenor.tmui.common.R
import com.mirovo.tmui.widget.round.TMUIRoundButton

open class TMUIFilterItemProvider :
  BaseItemProvider<TMUIFilterBean, BaseViewHolder>() {
  override fun viewType(): Int = TYPE_FILTER_ITEM

  override fun layout(): Int = R.layout.tmui_filter_item_layout

  companion object {

    const val TYPE_FILTER_ITEM = 200

  }

  override fun convert(helper: BaseViewHolder, data: TMUIFilterBean, position: Int) {
    val tvFilterItem: TMUIRoundButton = helper.getView(R.id.tv_filter)

    // Color.parseColor throws on a malformed hex string. Catching it leaves the button's previous
    // background in place while the text and selection below still bind.
    try {
      val colorBean = data as? TMUIFilterColorBean
      val bgColor = colorBean?.selectBgColor ?: "#22C787"
      tvFilterItem.setBackgroundColor(
        buildStateColor(Color.parseColor(bgColor), Color.parseColor("#F6F8F6"))
      )
    } catch (ex: Exception) {
      //nothing
    }

    tvFilterItem.visibility = View.VISIBLE
    tvFilterItem.text = data.value ?: ""
    // This flag drives the state_selected entry of the background color list.
    tvFilterItem.isSelected = data.isSelected
  }

  private fun buildStateColor(tabSelectedTextColor: Int, tabTextColor: Int): ColorStateList {
    val states = arrayOfNulls<IntArray>(2)
    states[0] = intArrayOf(
      android.R.attr.state_selected
    )//选中状态
    // An empty state set matches every state. ColorStateList uses the first matching entry, so
    // this fallback must stay after the selected entry or it would hide it.
    states[1] = intArrayOf()//未选中状态
    val colors = intArrayOf(tabSelectedTextColor, tabTextColor)
    return ColorStateList(states, colors)
  }
}
