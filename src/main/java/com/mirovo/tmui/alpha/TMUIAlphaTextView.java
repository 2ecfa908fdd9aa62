/*
 * TextView whose alpha follows its state: 0.5 when disabled, 0.5 while pressed, otherwise fully
 * opaque.
 */
package com.mirovo.tmui.alpha;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that fades while pressed and when disabled.
 */
public class TMUIAlphaTextView extends TextView {
    private static final float PRESSED_ALPHA = 0.5f;
    private static final float DISABLED_ALPHA = 0.5f;

    public TMUIAlphaTextView(Context context) {
        this(context, null);
    }

    public TMUIAlphaTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // drawableStateChanged runs on each press or enabled change; disabled is tested first, so
        // it wins over pressed.
        setAlpha(!isEnabled() ? DISABLED_ALPHA : isPressed() ? PRESSED_ALPHA : 1f);
    }
}
