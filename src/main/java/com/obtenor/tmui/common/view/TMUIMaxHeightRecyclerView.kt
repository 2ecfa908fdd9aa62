/*
 * A RecyclerView that caps its measured height at a maximum, read from the maxHeight layout
 * attribute or set with setMaxHeight. Measurement runs normally first, and the height is cut down
 * only when the result exceeds a positive maximum. The one-argument constructor reads no
 * attributes and so applies no cap.
 */
package com.obtenor.tmui.common.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import com.obtenor.tmui.common.R

/**
 * 最大高度列表
 */
class TMUIMaxHeightRecyclerView : RecyclerView {

    //最大高度
    private var mMaxHeight: Int = 0

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        val a = context.obtainStyledAttributes(attrs, R.styleable.TMUIMaxHeightRecyclerView)
        // Keeps 0 when the attribute is absent, and then no maximum is applied.
        mMaxHeight = a.getLayoutDimension(R.styleable.TMUIMaxHeightRecyclerView_maxHeight, mMaxHeight)
        a.recycle()
    }

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        super.onMeasure(widthSpec, heightSpec)
        // With a maximum of 300, a measured height of 450 becomes 300, while a measured height of
        // 200 is kept.
        if (mMaxHeight > 0 && measuredHeight > mMaxHeight) {
            setMeasuredDimension(widthSpec, mMaxHeight)
        }
    }

    /**
     * 设置最大高度
     */
    fun setMaxHeight(maxHeight: Int) {
        // Zero or a negative value turns the cap off.
        this.mMaxHeight = maxHeight
        requestLayout()//请求重设大小
    }
}
