/*
 * Subclass of ConstraintLayout that only passes its two constructors to the parent class and adds
 * no behaviour of its own.
 */
package com.mirovo.tmui.widget.round;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * ConstraintLayout container of the round views.
 */
public class TMUIRoundConstraintLayout extends ConstraintLayout {
    public TMUIRoundConstraintLayout(Context context) {
        super(context);
    }

    public TMUIRoundConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
