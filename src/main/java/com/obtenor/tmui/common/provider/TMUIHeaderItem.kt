/*
 * Header list entry holding a title and an optional subtitle; its item type routes it to
 * TMUIHeaderItemProvider.
 */
package com.obtenor.tmui.common.provider

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

data class TMUIHeaderItem @JvmOverloads constructor(
    var styleTitle: String,
    var subTitle: String = ""
) : Serializable, MultiItemEntity {

    companion object{
        /**
         * Must equal the viewType of the provider that draws it.
         */
        const val TYPE_STYLE_HEADER = 1001
    }
    override fun getItemType(): Int {
        return TYPE_STYLE_HEADER
    }
}
