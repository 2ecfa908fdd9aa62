/*
 * Draws a TMUIHeaderItem into the header layout, which it shares with the filter text provider.
 */
package com.obtenor.tmui.common.provider

import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.obtenor.tmui.common.R

class TMUIHeaderItemProvider : BaseItemProvider<TMUIHeaderItem, BaseViewHolder>() {
    override fun layout(): Int = R.layout.tmui_item_header

    override fun convert(helper: BaseViewHolder, data: TMUIHeaderItem, position: Int) {
        helper.setText(R.id.tv_title, data.styleTitle)
        helper.setText(R.id.tv_sub_title, data.subTitle)
        // The visibility flag is true only for a non-empty subtitle, so the default empty subtitle
        // is treated as absent.
        helper.setGone(R.id.tv_sub_title,data.subTitle.isNotEmpty())
    }

    override fun viewType(): Int =TMUIHeaderItem.TYPE_STYLE_HEADER
}
