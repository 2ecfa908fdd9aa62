// Stand-in for com.airbnb.lottie.LottieAnimationView (Lottie, served only as an AAR): an ImageView whose
// "animation" is a repeating progress from 0 to 1 over one second, started and cancelled as Lottie's is; the
// composition itself is not drawn, the view shows its image.
package com.airbnb.lottie;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class LottieAnimationView extends ImageView {
    private final ValueAnimator mAnimator = ValueAnimator.ofFloat(0f, 1f);
    private float mProgress;

    public LottieAnimationView(Context context) {
        this(context, null);
    }

    public LottieAnimationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LottieAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mAnimator.setDuration(1000);
        // Lottie plays once unless a repeat count is set; this stub always repeats.
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.addUpdateListener(a -> mProgress = (float) a.getAnimatedValue());
    }

    public void playAnimation() {
        if (!mAnimator.isRunning()) mAnimator.start();
    }

    public void cancelAnimation() {
        mAnimator.cancel();
    }

    public boolean isAnimating() {
        return mAnimator.isRunning();
    }

    public float getProgress() {
        return mProgress;
    }
}
