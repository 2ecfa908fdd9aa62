package com.obtenor.tmui.common.utils

import android.view.View
import com.obtenor.tmui.common.view.TMUIBubbleConstraintLayout
import com.obtenor.tmui.common.view.TMUIBubbleLayout

/**
 * 显示气泡
 */
fun show(bubble: View, attachedView: View) {
    // Deferred with post so the target view has been laid out; before layout its width and screen
    // position are zero.
    attachedView.post {
        //取得目标view的屏幕坐标
        val location = IntArray(2)
        attachedView.getLocationOnScreen(location)

        //气泡箭头显示位置在目标中心
        val lookPosition = location[0] + attachedView.width / 2

        //设置箭头位置
        when (bubble) {
            is TMUIBubbleLayout -> {
                bubble.bubbleHelper.setRawLookPosition(lookPosition)
            }
            is TMUIBubbleConstraintLayout -> {
                bubble.getBubbleHelper().setRawLookPosition(lookPosition)
            }
        }
        // Redraw so the arrow moves to the new position; other bubble types are shown without
        // moving it.
        bubble.invalidate() //箭头重绘
        bubble.visibility = View.VISIBLE // 显示气泡
    }
}
