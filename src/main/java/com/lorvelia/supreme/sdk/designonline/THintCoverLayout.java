/*
 * Constraint layout that reports touches to an optional callback as they pass through its
 * intercept step. It never consumes or intercepts them itself, and the owner registers the
 * callback with setOnTouchCallback.
 */
package com.lorvelia.supreme.sdk.designonline;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.constraintlayout.widget.ConstraintLayout;

public class THintCoverLayout extends ConstraintLayout {
    /**
     * Run for each event that reaches onInterceptTouchEvent; it receives no event and cannot
     * change how dispatch goes.
     */
    interface OnTouchCallback {
        void onTouchNoConsume();
    }

    public THintCoverLayout(Context context) {
        super(context);
    }

    public THintCoverLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public THintCoverLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (null != mOnTouchCallback) {
            mOnTouchCallback.onTouchNoConsume();
        }
        // Deferring to super leaves normal dispatch to children unchanged.
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Null until set, and then touches are only passed on.
     */
    private OnTouchCallback mOnTouchCallback;

    public void setOnTouchCallback(OnTouchCallback onTouchCallback) {
        mOnTouchCallback = onTouchCallback;
    }
}
