package com.obtenor.tmui.common.pickerview.utils;

import android.view.Gravity;

import com.obtenor.tmui.common.R;

/**
 * The picker's show / hide animation for its gravity: slide from the bottom, or fade in the centre.
 */
public class PickerViewAnimateUtil {
    public static int getAnimationResource(int gravity, boolean isInAnimation) {
        // Only exactly Gravity.BOTTOM slides. BOTTOM combined with horizontal flags, or any other
        // gravity, gets the scale animation.
        if (gravity == Gravity.BOTTOM) {
            return isInAnimation ? R.anim.tmui_picker_slide_in_bottom : R.anim.tmui_picker_slide_out_bottom;
        }
        return isInAnimation ? R.anim.tmui_picker_scale_in : R.anim.tmui_picker_scale_out;
    }
}
