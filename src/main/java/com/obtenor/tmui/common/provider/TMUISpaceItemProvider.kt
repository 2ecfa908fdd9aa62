/*
 * Sizes the Space view in each spacer row to the item's pixel height.
 */
package com.obtenor.tmui.common.provider

import android.widget.Space
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.obtenor.tmui.common.R

class TMUISpaceItemProvider : BaseItemProvider<TMUISpaceItem, BaseViewHolder>() {
    override fun layout(): Int = R.layout.tmui_item_space

    override fun convert(helper: BaseViewHolder, data: TMUISpaceItem, position: Int) {
        val space = helper.getView<Space>(R.id.space)
        val lp = space.layoutParams
        // Reassigning layoutParams requests a new layout, so it is skipped when a recycled row
        // already has this height, for example 60 px again.
        if (lp.height!=data.styleHeight) {
            lp.height = data.styleHeight
            space.layoutParams = lp
        }
    }

    override fun viewType(): Int = TMUISpaceItem.TYPE_STYLE_SPACE
}
