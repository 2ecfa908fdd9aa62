/*
 * A RecyclerView adapter that shows several item kinds and binds each one through the provider
 * registered for that item's itemType. At setup it registers five providers: header, plain filter,
 * filter text, flow filter and space. Before each bind, convert sets whether the row spans the
 * whole width of a staggered grid, then lets the provider do the rest.
 */
package com.obtenor.tmui.common.filter

import android.view.ViewGroup
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.MultipleItemRvAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.obtenor.tmui.common.provider.TMUIHeaderItemProvider
import com.obtenor.tmui.common.provider.TMUISpaceItemProvider

class TMUIFilterAdapter(data: List<MultiItemEntity>?) :
  MultipleItemRvAdapter<MultiItemEntity, BaseViewHolder>(data) {

  init {
    // finishInitialize calls registerItemProvider below and maps each registered provider's view
    // type to its layout, so it must run before any item is bound.
    finishInitialize()
  }

  override fun registerItemProvider() {
    this.mProviderDelegate.apply {
      registerProvider(TMUIHeaderItemProvider())
      registerProvider(TMUIFilterItemProvider())
      registerProvider(TMUIFilterTextItemProvider())
      registerProvider(TMUIFilterFlowItemProvider())
      registerProvider(TMUISpaceItemProvider())
    }
  }

  /**
   * The view type is the entity's own itemType, so each bean's type must equal some registered
   * provider's viewType() or it has no layout.
   */
  override fun getViewType(t: MultiItemEntity): Int = t.itemType

  override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
    // these item types take the whole row in the staggered grid
    (helper.itemView.layoutParams as? StaggeredGridLayoutManager.LayoutParams)?.apply {
      // This is set on every bind, so a recycled holder from a full-span type goes back to one
      // column when it is reused for another type. The safe cast skips this step under a Flexbox
      // or other non-staggered layout manager.
      isFullSpan = item.itemType == 1001 || item.itemType == 1000 || item.itemType == 202
    }

    super.convert(helper, item)
  }

  /**
   * Providers added after construction miss the mapping done in finishInitialize, so this
   * registers both the provider and its viewType-to-layout entry. Call it before items of that
   * type are bound.
   */
  fun registerItemProvider(provider: BaseItemProvider<out MultiItemEntity, BaseViewHolder>) {
    mProviderDelegate.registerProvider(provider)
    multiTypeDelegate.registerItemType(provider.viewType(), provider.layout())
  }
}
