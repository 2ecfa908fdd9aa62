/*
 * A selectable filter entry with a display value, a type id and a mutable selection flag; by
 * default it binds as view type 200.
 */
package com.obtenor.tmui.common.filter

import com.chad.library.adapter.base.entity.MultiItemEntity

interface TMUIFilterBean : MultiItemEntity {

  val value: String?

  val typeId: String?

  var isSelected: Boolean

  override fun getItemType(): Int = TMUIFilterItemProvider.TYPE_FILTER_ITEM

}
