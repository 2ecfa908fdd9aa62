/*
 * Lottie view that plays its animation on its own one second after it is attached to a window, and
 * cancels it half a second after it is detached, logging each step. The constructors only pass
 * their arguments to the Lottie base class.
 */
package com.lorvelia.im.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import com.airbnb.lottie.LottieAnimationView;

/**
 * 动画统一设置view
 */

public class TCommonLottieAnimationView extends LottieAnimationView {

    private static final String TAG = "TCommonLottieAnimationV";

    public TCommonLottieAnimationView(Context context) {
        super(context);
    }

    public TCommonLottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TCommonLottieAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The Runnable is queued on this view with a delay, so playAnimation runs one second after
        // attach rather than during the attach call itself.
        this.postDelayed(new Runnable() {
            @Override
            public void run() {
                playAnimation();
                Log.d(TAG, "onAttachedToWindow()");
            }
        },1000L);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling also waits, here 500 ms after detach, before the animation is stopped.
        this.postDelayed(new Runnable() {
            @Override
            public void run() {
                cancelAnimation();
                Log.d(TAG, "onDetachedFromWindow()");
            }
        },500L);
    }


}
