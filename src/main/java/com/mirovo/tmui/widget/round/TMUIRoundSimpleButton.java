package com.mirovo.tmui.widget.round;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A button on a round-cornered background (design online holds these as Buttons).
 */
public class TMUIRoundSimpleButton extends Button {
    public TMUIRoundSimpleButton(Context context) {
        this(context, null);
    }

    public TMUIRoundSimpleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Made clickable explicitly, as in TMUIRoundButton, so the pressed state can reach the
        // colour list.
        setClickable(true);
    }

    /**
     * Fills the round background with a colour list, so the colour follows the view's state
     * (selected, pressed, disabled).
     */
    public void setBackgroundColor(ColorStateList colors) {
        // Each call makes a new drawable, and its radius follows its bounds, so the button stays
        // round when resized.
        setBackground(new TMUIRoundButtonDrawable(colors));
    }
}
