package com.mirovo.tmui.widget.textview;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * TextView whose clickable spans get their taps while a tap elsewhere goes to the view itself, as
 * {@link TMUISpanTouchFix} describes.
 */
public class TMUISpanTouchFixTextView extends TextView implements TMUISpanTouchFix {
    private boolean mTouchSpanHit;

    public TMUISpanTouchFixTextView(Context context) {
        this(context, null);
    }

    public TMUISpanTouchFixTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A zero highlight colour draws no tint over a span while it is pressed.
        setHighlightColor(0);
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void setTouchSpanHit(boolean hit) {
        mTouchSpanHit = hit;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Reset before the movement method runs, so only this event's span hit counts. A span hit
        // reports the event handled even when super does not.
        mTouchSpanHit = false;
        boolean handled = super.onTouchEvent(event);
        return mTouchSpanHit || handled;
    }
}
