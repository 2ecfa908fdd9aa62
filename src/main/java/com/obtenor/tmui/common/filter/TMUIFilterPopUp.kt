/*
 * Runs a drop-down filter popup anchored below filterTopView. It inflates its layout once, fills a
 * RecyclerView through TMUIFilterAdapter from moreFilters, and reports events to a
 * TMUIFilterStateChangeListener. A bindFilterData method picks single, cancelable-single or multi
 * selection and refills the list; popFilterWindow then applies the layout manager, padding and
 * bottom bar and shows the window. Selection lives in each bean's isSelected flag, and
 * lastSelectedPos tracks the single-mode pick. Set flowMode, spanCount and the paddings before
 * popFilterWindow, because they are read only then.
 */
package com.obtenor.tmui.common.filter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.obtenor.tmui.common.R

class TMUIFilterPopUp(private val activity: Activity, private val filterTopView: View) : View.OnClickListener {

  /**
   * When true, wrapping Flexbox rows replace the staggered grid on the next show.
   */
  var flowMode = false

  /**
   * init applies the default false to the window before a caller can change this field, so a later
   * value only takes effect through hideFilterPage().
   */
  var noDismissAnim = false

  /**
   * Column count of the staggered grid; it is ignored in flowMode.
   */
  var spanCount = 3
  /**
   * -1 means unset: init replaces paddingHorizontal with the tmui_main_margin dimension. A
   * negative paddingVertical makes bindMoreFilter use tmui_margin_large instead.
   */
  var paddingHorizontal = -1
  var paddingVertical = -1

  /**
   * Index of the last single-mode pick, or -1 for none. Multi-mode binds and the clear button
   * reset it; single-mode binds do not.
   */
  var lastSelectedPos = -1

  var mCustomPopWindow: TMUIFilterPopUpWindow? = null
  var contentRecyclerView: RecyclerView? = null

  private var mFilterLayout: View? = null

  var filterStateChangeListener: TMUIFilterStateChangeListener? = null
  var multiSelectMode: Boolean = false
  private var cancelableWithSingleMode = false

  private var mBottomView: View? = null

  /**
   * Binds clear and refill this same list instead of replacing it. The adapter built from it is
   * refreshed by notifyDataSetChanged in bindMoreFilter.
   */
  private val moreFilters: MutableList<MultiItemEntity> = ArrayList()
  var moreFilterAdapter: TMUIFilterAdapter = TMUIFilterAdapter(moreFilters)

  /**
   * The horizontal padding default is resolved first, then the window and views are built, then
   * the item click listener is attached.
   */
  init {
    if (paddingHorizontal < 0) {
      paddingHorizontal = activity.resources.getDimension(R.dimen.tmui_main_margin).toInt()
    }

    initPopUpWindow()
    initContentView()
  }

  /**
   * The primary constructor and init run first, so the window exists before the single-mode data
   * is bound.
   */
  constructor(activity: Activity, filterTopView: View, filters: List<MultiItemEntity>) : this(
    activity,
    filterTopView
  ) {
    bindFilterDataSingleMode(filters)
  }

  private fun initPopUpWindow() {
    // This guard stops a second call from inflating another layout or replacing the window.
    if (mFilterLayout != null) {
      return
    }

    mCustomPopWindow = TMUIFilterPopUpWindow(activity)

    mFilterLayout = LayoutInflater.from(activity).inflate(R.layout.tmui_filter_layout, null)

    if (mFilterLayout != null) {
      mCustomPopWindow?.contentView = mFilterLayout

      val filterBg = mFilterLayout?.findViewById<View>(R.id.filter_bg)
      contentRecyclerView = mFilterLayout?.findViewById(R.id.filter_type_layout)

      val btnCheckReset = mFilterLayout?.findViewById<View>(R.id.btn_filter_ok)
      val btnCheckClear = mFilterLayout?.findViewById<View>(R.id.btn_filter_clear)
      mBottomView = mFilterLayout?.findViewById(R.id.bottom_check_layout)

      contentRecyclerView = mFilterLayout?.findViewById(R.id.filter_type_layout)
      // Nested scrolling is off so the list does not pass scroll gestures on to parent views.
      contentRecyclerView?.isNestedScrollingEnabled = false

      // The clear and confirm buttons and the dimmed background all go to onClick and are told
      // apart by view id.
      btnCheckClear?.setOnClickListener(this)
      btnCheckReset?.setOnClickListener(this)
      filterBg?.setOnClickListener(this)
    }

    //popWindow 动画属性设置
    mCustomPopWindow?.setNoAnimDismiss(noDismissAnim)
  }

  /**
   * 初始化分类页
   */
  private fun initContentView() {
    // This guard stops a second call from replacing a click listener that is already set.
    if (moreFilterAdapter.onItemClickListener == null) {
      moreFilterAdapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { _, _, position ->
        if (multiSelectMode) {
          // Multi mode toggles the tapped bean, reports it, and keeps the popup open.
          val selectedFilterBean = notifyMoreItemMultiMode(position)
          filterStateChangeListener?.onFilterSelected(position, selectedFilterBean)
        } else {
          // In cancelable mode the reported position is -1 when tapping the same item again
          // clears it.
          val (position, selectedFilterBean) = notifyMoreItemSingleMode(position)
          // A null bean (a header or other non-filter row) reports nothing, but the popup still
          // closes.
          selectedFilterBean?.run { filterStateChangeListener?.onFilterSelected(position, this) }
          hideFilterPage()
        }
      }
    }
  }

  /**
   * @param checkedIndex 单选的索引值
   */
  fun bindDefaultSelectPosition(checkedIndex: Int) {
    // Takes the same path as a tap but tells no listener; call it after binding data. In
    // cancelable mode it toggles, so calling it twice with the same index clears the pick. An
    // out-of-range index such as -1 only deselects the previous pick.
    notifyMoreItemSingleMode(checkedIndex)
  }

  /**
   * 设置更多筛选页中的 单个选择元素
   */
  fun bindFilterDataSingleMode(filters: List<MultiItemEntity>) {
    moreFilters.clear()
    // Mode flags are set before the list is refilled; lastSelectedPos keeps its old value.
    multiSelectMode = false
    cancelableWithSingleMode = false
    moreFilters.addAll(filters)
  }

  /**
   * 设置更多筛选页中的 单个选择元素(可取消)
   */
  fun bindFilterDataSingleModeCancelable(filters: List<MultiItemEntity>) {
    moreFilters.clear()
    cancelableWithSingleMode = true
    multiSelectMode = false
    moreFilters.addAll(filters)
  }

  /**
   * 设置更多筛选页中的 多个选择元素 --> multi select
   */
  fun bindFilterDataMultiMode(filters: List<MultiItemEntity>) {
    moreFilters.clear()
    multiSelectMode = true
    lastSelectedPos = -1
    moreFilters.addAll(filters)
  }

  /**
   * 展示筛选弹窗
   */
  fun popFilterWindow() = switchMoreFilter()

  /**
   * 跳转更多分类
   */
  private fun switchMoreFilter() {
    bindMoreFilter()
    showPopUpWindow()
  }

  /**
   * 显示筛选分类选择情况
   */
  private fun showPopUpWindow() {

    // The listener learns the popup is shown only after showAsDropDown has run.
    mCustomPopWindow?.showAsDropDown(filterTopView)

    onStateChange(true)
  }

  private fun bindMoreFilter() {
    // The clear/confirm bar appears only in multi mode, because single mode closes on each tap.
    mBottomView?.visibility = if (multiSelectMode) View.VISIBLE else View.GONE
    contentRecyclerView?.apply {
      //flowLayout 模式
      if (flowMode) {
        val layoutManager = FlexboxLayoutManager(activity)
        layoutManager.flexDirection = FlexDirection.ROW
        layoutManager.flexWrap = FlexWrap.WRAP
        layoutManager.justifyContent = JustifyContent.FLEX_START
        this.layoutManager = layoutManager
      } else {
        val tmuiAccidentManager = StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL)
        this.layoutManager = tmuiAccidentManager
      }

      adapter = moreFilterAdapter

      val marginOffset = activity.resources.getDimension(R.dimen.tmui_filter_item_margin).toInt()

      // Items carry their own margin on both sides, so it is taken off the side padding. For
      // example, paddingHorizontal 16 with marginOffset 4 gives 12, which keeps item content 16
      // from the edge.
      val paddingRlTopBottom = paddingHorizontal - marginOffset

      var paddingTop = paddingVertical.coerceAtLeast(0)
      var paddingBottom = paddingVertical.coerceAtLeast(0)
      // When paddingVertical is unset, top padding is tmui_margin_large and bottom padding is that
      // value minus the item margin, floored at 0. When it is set, top and bottom both use it
      // unchanged.
      if (paddingVertical < 0) {
        paddingTop = (activity.resources.getDimension(R.dimen.tmui_margin_large)).toInt()
        paddingBottom = (paddingTop - marginOffset).coerceAtLeast(0)
      }

      //分类选择内部，进行相应内边距处理。item 两边都有间距，需减去 item 的外边距
      setPadding(
        paddingRlTopBottom,
        paddingTop,
        paddingRlTopBottom,
        paddingBottom
      )
    }
    // A full refresh is needed because a bind may have swapped every item since the last show.
    moreFilterAdapter.notifyDataSetChanged()
  }

  fun notifyMoreItemSingleMode(index: Int): Pair<Int, TMUIFilterBean?> {
    // Cancelable mode toggles the tapped bean; plain single mode always sets it selected.
    val bean = if (cancelableWithSingleMode) {
      notifyMoreItemMultiMode(index)
    } else {
      bindMoreItemSingleMode(index, true)
    }
    // A non-filter item such as a header leaves the current selection untouched.
    if (bean == null && moreFilters.getOrNull(index) != null) return index to null

    // Example in cancelable mode: tapping 3 selects it and returns 3; tapping 3 again deselects it
    // and returns -1; tapping 5 after that deselects 3 and returns 5. In plain single mode a
    // repeated index stays selected and returns itself.
    val resultPosition = if (lastSelectedPos != index) {
      bindMoreItemSingleMode(lastSelectedPos, false)
      index
    } else {
      if (cancelableWithSingleMode && bean?.isSelected != true) -1 else index
    }
    lastSelectedPos = index

    return resultPosition to bean
  }

  /**
   * Sets the flag outright rather than toggling it. It returns null, and refreshes nothing, for
   * non-filter rows or out-of-range positions.
   */
  private fun bindMoreItemSingleMode(position: Int, isSelect: Boolean): TMUIFilterBean? {
    return moreFilters.getOrNull(position)?.run {
      if (this is TMUIFilterBean) {
        this.isSelected = isSelect
        moreFilterAdapter.notifyItemChanged(position)
        this
      } else null
    }
  }

  /**
   * adapter 刷新公共
   */
  fun notifyMoreItemMultiMode(position: Int): TMUIFilterBean? {
    // Toggles the flag and refreshes only that row. It serves both multi mode and cancelable
    // single mode.
    return moreFilters.getOrNull(position)?.run {
      if (this is TMUIFilterBean) {
        this.isSelected = !this.isSelected
        moreFilterAdapter.notifyItemChanged(position)
        this
      } else null
    }
  }

  /**
   * This is false when the window was never created.
   */
  val isFilterShow: Boolean
    get() = mCustomPopWindow?.isShowing ?: false

  /***
   * 隐藏筛选弹框
   * @param isNoAnimation 是否关闭进出动画
   * 关闭弹窗
   */
  fun hideFilterPage(isNoAnimation: Boolean) {
    // The listener hears "hidden" before dismiss, even when the window was not showing.
    onStateChange(false)
    mCustomPopWindow?.apply {
      // The animation flag is set on every call, so each hide uses the value passed to it.
      setNoAnimDismiss(isNoAnimation)
      dismiss()
    }
  }

  fun hideFilterPage() {
    hideFilterPage(isNoAnimation = noDismissAnim)
  }

  override fun onClick(v: View) {
    when (v.id) {
      R.id.filter_bg -> hideFilterPage()
      R.id.btn_filter_clear -> {
        // Clearing keeps the popup open. Resetting lastSelectedPos stops the next single pick from
        // trying to deselect a row that was already cleared.
        lastSelectedPos = -1
        moreFilters.forEach {
          (it as? TMUIFilterBean)?.apply {
            this.isSelected = false
          }
        }
        moreFilterAdapter.notifyDataSetChanged()
        filterStateChangeListener?.onFilterClearClick()
      }
      R.id.btn_filter_ok -> {
        // The listener's confirm callback runs while the window is still showing; the hide and the
        // false state change come after it.
        filterStateChangeListener?.onFilterConfirmClick()
        hideFilterPage()
      }
    }
  }

  private fun onStateChange(curStateForShow: Boolean) {
    filterStateChangeListener?.onStateChange(curStateForShow)
  }

}
