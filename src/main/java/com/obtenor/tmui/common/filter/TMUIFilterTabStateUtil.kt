/*
 * Tracks a row of filter tab TextViews: their default titles, which tab is open and which option
 * was chosen for each tab. Call bindViews for every tab before build, because build wires only the
 * views bound so far. Clicking an unselected tab selects it, notifies the listener and collapses
 * the app bar. popFilterWindow is held back until the AppBarLayout listener reports COLLAPSED.
 * Clicking the selected tab calls onTabClear instead, and onStateChange(false) removes the
 * highlight.
 */
package com.obtenor.tmui.common.filter

import android.util.SparseIntArray
import android.view.View
import android.widget.TextView
import com.google.android.material.appbar.AppBarLayout

class TMUIFilterTabStateUtil {
    var mAppBarLayout: AppBarLayout? = null
    private val mViews: MutableList<TextView> = mutableListOf()
    private val defaultTitles: MutableList<String> = mutableListOf()
    /**
     * Starts as COLLAPSED, so if no state is ever reported, a click pops the window at once.
     */
    private var currentAppBarState = TMUIAppBarStateChangeListener.State.COLLAPSED
    /**
     * Set when a tab is selected and cleared once popFilterWindow has been called.
     */
    private var needPopUpAfterAnimation = false

    /**
     * tab点击事件监听
     */
    var tabStateChangeListener: OnTabSelectedListener? = null
    var lastClickTime: Long = 0

    /**
     * 各个点击位置对应选中位置的map
     */
    var selectPositions = SparseIntArray()
    /**
     * -1 means no tab is open; it is set only by tab clicks.
     */
    var currentPosition = -1
        private set

    fun getViewList() = mViews

    /**
     * Returns this for chaining; views and titles are kept at matching indexes.
     */
    fun bindViews(mView: TextView, defaultTitle: String = "") = apply {
        mViews.add(mView)
        defaultTitles.add(defaultTitle)
    }

    fun bold(view: TextView, bold: Boolean) {
        view.paint.isFakeBoldText = bold
    }

    /**
     * Matches by view id, so tabs need distinct ids; an id that matches no tab clears them all.
     */
    fun setSelected(id: Int) {
        if (mViews.isNotEmpty()) for (view in mViews) {
            view.isSelected = view.id == id
            bold(view, view.id == id)
        }
    }

    fun clearSelect() {
        if (mViews.isNotEmpty()) {
            for (view in mViews) {
                view.isSelected = false
                bold(view, false)
            }
        }
    }

    fun resetSelectText(index: Int) {
        val view = mViews.getOrNull(index)
        view?.text = defaultTitles.getOrNull(index) ?: ""
    }


    fun onStateChange(filterVisibility: Boolean) {
        if (!filterVisibility) {
            clearSelect()
        }
    }

    fun onFilterSelected(position: Int, filterBean: TMUIFilterBean?) {
        // Stores the choice under the open tab; a negative position restores the default title.
        // With currentPosition at -1 the entry goes under key -1 and no text changes.
        selectPositions.put(currentPosition, position)
        mViews.getOrNull(currentPosition)?.text = if (position < 0) {
            defaultTitles.getOrNull(currentPosition)
        } else {
            filterBean?.value ?: ""
        } ?: ""

    }

    fun build() {
        mAppBarLayout?.addOnOffsetChangedListener(object : TMUIAppBarStateChangeListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout?, state: State) {
                currentAppBarState = state
                popFilterWindowAfterAppBarAnimation()
            }
        })
        mViews.forEachIndexed { index, view ->
            view.text = defaultTitles.getOrNull(index) ?: ""
            view.visibility = View.VISIBLE
            view.setOnClickListener {
                val currentTimeMillis = System.currentTimeMillis()
                // Clicks within 500 ms of the last accepted click are dropped.
                if (currentTimeMillis - lastClickTime > 500) {
                    lastClickTime = currentTimeMillis
                    // A click on the selected tab closes it (position -1) but leaves it
                    // highlighted until clearSelect runs.
                    currentPosition = if (it.isSelected) -1 else index
                    if (it.isSelected) {
                        tabStateChangeListener?.onTabClear()
                    } else {
                        tabStateChangeListener?.onTabSelected(index, view)
                        setSelected(view.id)
                        needPopUpAfterAnimation = true
                        popFilterWindowAfterAppBarAnimation()
                    }
                    // Every accepted click collapses the app bar with animation; the reported
                    // state change then triggers the held-back popup.
                    mAppBarLayout?.setExpanded(false, true)
                }
            }
        }
    }

    /**
     * Needs both a pending request and a collapsed bar, and it runs from both the click handler
     * and the AppBarLayout listener.
     */
    private fun popFilterWindowAfterAppBarAnimation() {
        if (needPopUpAfterAnimation && currentAppBarState == TMUIAppBarStateChangeListener.State.COLLAPSED) {
            tabStateChangeListener?.popFilterWindow()
            needPopUpAfterAnimation = false
        }
    }

    interface OnTabSelectedListener {
        fun onTabSelected(position: Int, view: TextView)
        fun onTabClear()
        fun popFilterWindow()
    }
}
