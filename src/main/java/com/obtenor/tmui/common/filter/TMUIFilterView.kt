/*
 * Shows filter items in a RecyclerView and tracks which are selected, in single, single-cancelable
 * or multi-select mode. bindAdapter must run first: it sets up the adapter, the layout manager and
 * one click listener, and it records the initial selected position. A bindFilterData call then
 * sets the mode and the data, and in single mode re-applies the recorded position. Each click goes
 * through notifyMoreItemSingleMode or notifyMoreItemMultiMode. These flip isSelected on
 * TMUIFilterBean items, refresh their rows and report to viewListener, sharing lastSelectedPos and
 * the two mode flags.
 */
package com.obtenor.tmui.common.filter

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent

class TMUIFilterView : RecyclerView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context, attrs)
    }

    private var moreFilterAdapter: TMUIFilterAdapter? = null
    fun getMoreFilterAdapter() = moreFilterAdapter

    var viewListener: TMUIFilterViewListener? = null
    /**
     * -1 means nothing is selected; only single mode reads it, and bindFilterDataMultiMode resets
     * it.
     */
    private var lastSelectedPos = -1
    fun getLastSelectedPos() = lastSelectedPos
    var multiSelectMode = false

    private var flowMode = false
    private fun init(context: Context, attrs: AttributeSet?) {
        isNestedScrollingEnabled = false
    }

    fun bindAdapter(
        spanCount: Int = 3,
        initPosition: Int = -1,
        adapter: TMUIFilterAdapter? = null,
    ) {
        // Without a passed adapter a fresh one is built, so any previous adapter's data is not
        // carried over.
        moreFilterAdapter = adapter ?: TMUIFilterAdapter(null)
        layoutManager = if (flowMode) {
            FlexboxLayoutManager(context).apply {
                flexDirection = FlexDirection.ROW
                flexWrap = FlexWrap.WRAP
                justifyContent = JustifyContent.FLEX_START
            }
        } else {
            StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL)
        }
        this.adapter = moreFilterAdapter
        bindOnClick()
        // Stored only; the item is marked selected later, when a single-mode bindFilterData call
        // finds a TMUIFilterBean at this index.
        lastSelectedPos = initPosition
    }

    private fun bindOnClick() {
        // A listener already on the adapter is kept, so a passed adapter's own click handling is
        // not replaced.
        if (moreFilterAdapter?.onItemClickListener == null) {
            moreFilterAdapter?.setOnItemClickListener { _, _, position ->
                if (multiSelectMode) {
                    val item = notifyMoreItemMultiMode(position)
                    // In multi mode the callback fires even when the tapped row is not a filter
                    // bean and item is null.
                    viewListener?.onFilterSelected(position, item)
                } else {
                    val (bindPosition, item) = notifyMoreItemSingleMode(position)
                    // In single mode a null item, as from a header, produces no callback.
                    item?.let { viewListener?.onFilterSelected(bindPosition, item) }
                }
            }
        }
    }

    /**
     * 单选筛选数据绑定
     */
    fun bindFilterDataSingleMode(filters: List<MultiItemEntity>) {
        multiSelectMode = false
        cancelableWithSingleMode = false
        moreFilterAdapter?.setNewData(filters)
        // An index that is out of range or not a TMUIFilterBean in the new data leaves every item
        // unselected.
        if (lastSelectedPos >= 0) {
            bindMoreItemSingleMode(lastSelectedPos, true)
        }
    }

    /**
     * 单选可取消筛选数据绑定
     */
    fun bindFilterDataSingleModeCancelable(filters: List<MultiItemEntity>) {
        cancelableWithSingleMode = true
        multiSelectMode = false
        moreFilterAdapter?.setNewData(filters)
        if (lastSelectedPos >= 0) {
            bindMoreItemSingleMode(lastSelectedPos, true)
        }
    }

    /**
     * 多选筛选数据绑定
     */
    fun bindFilterDataMultiMode(filters: List<MultiItemEntity>) {
        multiSelectMode = true
        lastSelectedPos = -1
        moreFilterAdapter?.setNewData(filters)
    }

    /**
     * 在单选模式下，item选中改变的时候调用
     */
    fun notifyMoreItemSingleMode(newSelectedPos: Int): Pair<Int, TMUIFilterBean?> {
        // In cancelable mode the tapped item is toggled, so tapping the selected item again clears
        // it.
        val selectedItem = if (cancelableWithSingleMode) {
            notifyMoreItemMultiMode(newSelectedPos)
        } else {
            bindMoreItemSingleMode(newSelectedPos, true)
        }
        // A non-filter item such as a header leaves the current selection untouched.
        if (selectedItem == null && moreFilterAdapter?.data?.getOrNull(newSelectedPos) != null) {
            return Pair(newSelectedPos, null)
        }
        var modifyPosition: Int = newSelectedPos
        // Example: last 2, tap 5 selects 5, clears 2 and returns (5, item5). In cancelable mode, a
        // second tap on 5 clears it and returns (-1, item5), but lastSelectedPos stays 5.
        if (lastSelectedPos != newSelectedPos) {
            bindMoreItemSingleMode(lastSelectedPos, false)
        } else {
            // 方便单选可取消的时候，能判断出已经没有选中的item了
            if (cancelableWithSingleMode && selectedItem?.isSelected != true) {
                modifyPosition = -1
            }
        }
        lastSelectedPos = newSelectedPos
        return Pair(modifyPosition, selectedItem)
    }

    /**
     * Forces the selected state rather than toggling it and returns null for an out-of-range
     * position or a non-filter row; a position of -1 is a no-op.
     */
    private fun bindMoreItemSingleMode(position: Int, isSelect: Boolean): TMUIFilterBean? {
        val item = moreFilterAdapter?.data?.getOrNull(position)
        if (item is TMUIFilterBean) {
            item.isSelected = isSelect
            moreFilterAdapter?.notifyItemChanged(position)
            return item
        }
        return null
    }

    /**
     * 在多选模式下，item选中改变的时候调用
     */
    fun notifyMoreItemMultiMode(position: Int): TMUIFilterBean? {
        val item = moreFilterAdapter?.data?.getOrNull(position)
        if (item is TMUIFilterBean) {
            // Toggles in place, so every filter bean keeps its own state independent of the
            // others.
            item.isSelected = !item.isSelected
            moreFilterAdapter?.notifyItemChanged(position)
            return item
        }
        return null
    }

    private var cancelableWithSingleMode = false
}
