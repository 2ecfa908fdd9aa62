/*
 * Binds a filter text row into the shared header layout: the title's selected state follows the
 * bean, and the title and subtitle each get their text, with null shown as an empty string.
 */
package com.obtenor.tmui.common.filter

import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.obtenor.tmui.common.R

class TMUIFilterTextItemProvider : BaseItemProvider<TMUIFilterTextBean, BaseViewHolder>() {
    override fun layout(): Int = R.layout.tmui_item_header

    override fun convert(helper: BaseViewHolder, data: TMUIFilterTextBean, position: Int) {
        helper.getView<TextView>(R.id.tv_title).isSelected = data.isSelected
        // The visibility flag passed to setGone is true only for a non-null, non-empty value, so
        // null and an empty value are treated alike.
        helper.setGone(R.id.tv_title, data.value?.isNotEmpty() == true).setText(R.id.tv_title, data.value ?: "")
        helper.setGone(R.id.tv_sub_title, data.subValue?.isNotEmpty() == true)
            .setText(R.id.tv_sub_title, data.subValue ?: "")
    }

    override fun viewType(): Int = TYPE_FILTER_TEXT

    companion object {
        const val TYPE_FILTER_TEXT = 0xCA
    }
}
