/*
 * Spacer list entry that carries a pixel height, drawn by TMUISpaceItemProvider through its item
 * type.
 */
package com.obtenor.tmui.common.provider

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.lorvelia.supreme.sdk.utils.TSDKDensityUtils
import java.io.Serializable

data class TMUISpaceItem(
   // 高度，单位为px，dp值请用TSDKDensityUtils.dip2px()换算。
   var styleHeight:Int=TSDKDensityUtils.dip2px(20)
):Serializable , MultiItemEntity {

    companion object{
        /**
         * Must equal TMUISpaceItemProvider.viewType.
         */
        const val TYPE_STYLE_SPACE = 1000
    }

    override fun getItemType(): Int {
        return TYPE_STYLE_SPACE
    }
}
