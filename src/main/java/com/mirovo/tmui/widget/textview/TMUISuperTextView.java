/*
 * Horizontal row that creates one Switch in its constructor and places its children at the
 * vertical centre and the end edge. Both setters pass their values to that switch.
 */
package com.mirovo.tmui.widget.textview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;

/**
 * Setting row with a switch at its end.
 */
public class TMUISuperTextView extends LinearLayout {
    private final Switch mSwitch;

    public TMUISuperTextView(Context context) {
        this(context, null);
    }

    public TMUISuperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
        mSwitch = new Switch(context);
        addView(mSwitch, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setSwitchIsChecked(boolean checked) {
        // CompoundButton.setChecked calls the change listener when the state actually changes, so
        // set the listener afterwards if a programmatic change should not reach it.
        mSwitch.setChecked(checked);
    }

    public void setSwitchCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        mSwitch.setOnCheckedChangeListener(listener);
    }
}
