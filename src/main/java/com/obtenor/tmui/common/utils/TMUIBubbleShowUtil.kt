package com.obtenor.tmui.common.utils

import android.view.View
import com.obtenor.tmui.common.view.TMUIBubbleConstraintLayout
import com.obtenor.tmui.common.view.TMUIBubbleHelper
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
        // The helper takes the position in the bubble's parent, so the parent's screen position
        // is taken off.
        val parentLocation = IntArray(2)
        (bubble.parent as? View)?.getLocationOnScreen(parentLocation)

        //气泡箭头显示位置在目标中心: X, or Y for an arrow on the left or right side
        val helper = when (bubble) {
            is TMUIBubbleLayout -> bubble.bubbleHelper
            is TMUIBubbleConstraintLayout -> bubble.getBubbleHelper()
            else -> null
        }
        val side = helper?.look == TMUIBubbleHelper.Look.LEFT || helper?.look == TMUIBubbleHelper.Look.RIGHT
        val lookPosition = if (side) location[1] - parentLocation[1] + attachedView.height / 2
        else location[0] - parentLocation[0] + attachedView.width / 2

        //设置箭头位置
        helper?.setRawLookPosition(lookPosition)
        // Redraw so the arrow moves to the new position; other bubble types are shown without
        // moving it.
        bubble.invalidate() //箭头重绘
        bubble.visibility = View.VISIBLE // 显示气泡
    }
}
