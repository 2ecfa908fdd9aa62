/*
 * Progress widget for a design task: a Lottie animation plays while attached, a text shows the
 * percentage, and at 100 the animation stops and a finished image and status text replace it.
 * Callers set the step duration and total time, then push real progress through
 * setCurrentProgress. Between pushes a linear ValueAnimator advances the shown value by a computed
 * step, capped at 96, and reports every animated value to TDesignStatusViewModel under the given
 * homeId. currentProgress is the state that both the pushes and the animator read and write.
 */
package com.lorvelia.im.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.lorvelia.im.R;
import com.lorvelia.im.ui.chat.TDesignStatusViewModel;

/**
 * 设计进度条
 */

public class TDesignProgressBar extends FrameLayout {

    private View mRoot;
    private LottieAnimationView mLtProgress;
    private TextView mTvProgress;
    private TextView mTvStatus;
    private ValueAnimator mValueAnimator;

    /**
     * Fallback step, in percent, used while totalTime is still 0, that is until setTotalTime is
     * called.
     */
    private int mockIncreaseValue = 20;
    /**
     * Held in milliseconds; setTotalTime takes seconds.
     */
    private int totalTime;
    /**
     * Time in milliseconds for one mock step; setDuration takes seconds.
     */
    private int duration = 5 * 1000;
    private final int max = 100;

    /**
     * Highest progress shown so far; a push never lowers it, and once it reaches max later pushes
     * change nothing here.
     */
    private int currentProgress;

    public TDesignProgressBar(Context context) {
        this(context, null);
    }

    public TDesignProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TDesignProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflated without a parent, so the root's layout attributes from XML are not applied and
        // addView gives it default FrameLayout params.
        mRoot = LayoutInflater.from(getContext()).inflate(R.layout.view_design_progress_bar, null);
        mTvProgress = mRoot.findViewById(R.id.tv_process);
        mTvStatus = mRoot.findViewById(R.id.tv_sub_title);
        mLtProgress = mRoot.findViewById(R.id.lottie_progress);
        addView(mRoot);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Log.d("lottieto", "onDetachedFromWindow");
        if (mLtProgress != null) {
            if (mLtProgress.isAnimating()) {
                Log.d("lottieto", "onDetachedFromWindow111");
                mLtProgress.cancelAnimation();
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Log.d("lottieto", "onAttachedToWindow");
        if (mLtProgress != null) {
            if (!mLtProgress.isAnimating()) {
                Log.d("lottieto", "onAttachedToWindow111");
                mLtProgress.playAnimation();
            }
        }
    }

    /**
     * 每隔？秒递进？%的进度，例如每隔5秒递进加大20%
     */
    public void setDuration(int duration) {
        Log.d("refreshProgress", "setDuration");
        if (duration > 0) {
            // Seconds become milliseconds; zero or a negative value falls back to 5 seconds.
            this.duration = duration * 1000;
        } else {
            this.duration = 5 * 1000;
        }
    }

    /**
     * 文档允许设计的总时间/秒
     */
    public void setTotalTime(int totalTime) {
        Log.d("refreshProgress", "setTotalTime");
        if (totalTime > 0) {
            // Zero or a negative value falls back to 100 seconds.
            this.totalTime = totalTime * 1000;
        } else {
            this.totalTime = 100 * 1000;
        }
    }

    /**
     * 设置当前进度
     *
     * @param currentProgress 当前进度
     */
    public void setCurrentProgress(int homeId, int currentProgress) {
        // Any running mock animation is dropped first, so at most one animator writes
        // currentProgress at a time.
        if (mValueAnimator != null) {
            mValueAnimator.cancel();
            mValueAnimator = null;
        }
        // Clamped to max, e.g. a push of 120 is treated as 100.
        currentProgress = Math.min(currentProgress, max);

        // The finish check uses the incoming value, so a push of 100 switches to the finished
        // image and text before the stored value is compared.
        checkProgressAndSetStatus(currentProgress);

        if (this.currentProgress == max) {
            return;
        }
        // A lower push does not move the bar back; the view model is sent the higher value already
        // shown, and no mock animation is restarted.
        if (currentProgress < this.currentProgress) {
            TDesignStatusViewModel.updateProgress(homeId, this.currentProgress);
            return;
        }
        // Example: shown 40, push 60 gives "60%" and an animation from 60 upward; at 95 or more no
        // animation starts. An equal push below 96 restarts the animation from the current value.
        if (currentProgress > this.currentProgress) {
            this.currentProgress = currentProgress;
            mTvProgress.setText(this.currentProgress + "%");
            if (this.currentProgress < 95) {
                startAnimator(homeId);
            }
        } else if (this.currentProgress < 96) {
            startAnimator(homeId);
        }
    }

    private void startAnimator(int homeId) {
        int startValue = currentProgress;
        // The end is capped at 96, e.g. 90 plus a step of 20 ends at 96, so only a real push of
        // 100 completes the bar.
        int endValue = Math.min(currentProgress + getMockIncreaseValue(), 96);
        Log.d("showMyProgress", "startValue===" + startValue);
        Log.d("showMyProgress", "endValue===" + endValue);
        startAnimator(homeId, startValue, endValue, this.duration);
    }

    private void startAnimator(int homeId, int startValue, int endValue, long duration) {
        mValueAnimator = ValueAnimator.ofInt(startValue, endValue);
        mValueAnimator.setDuration(duration);
        mValueAnimator.setInterpolator(new LinearInterpolator());
        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame overwrites currentProgress, so the next push is compared against the
                // animated value, not the last pushed one.
                currentProgress = (int) animation.getAnimatedValue();
                mTvProgress.setText(currentProgress + "%");
                checkProgressAndSetStatus(currentProgress);
                TDesignStatusViewModel.updateProgress(homeId, currentProgress);
            }
        });
        mValueAnimator.start();
    }

    //如果进度满了，停止动画
    private void checkProgressAndSetStatus(int currentProgress) {
        // Nothing changes below max; only a value of 100 stops the animation and shows the
        // finished state.
        if (currentProgress < max) {
            return;
        }

        if (mLtProgress != null) {
            if (mLtProgress.isAnimating()) {
                //停止进度条播放
                mLtProgress.cancelAnimation();
            }
        }
        mLtProgress.setImageResource(R.drawable.bg_progress_finished);
        if (mTvStatus != null) {
            mTvStatus.setText("设计完成");
        }
    }

    private int getMockIncreaseValue() {
        if (totalTime > 0 && duration > 0) {
            // Step is the duration as a percent of totalTime, rounded up: 5000 ms out of 30000 ms
            // gives 16.67, then 17.
            double percentage = ((float) duration * 100) / totalTime;
            Log.d("showMyProgress", "getMockIncreaseValue===" + percentage);
            double ceil = Math.ceil(percentage);
            return (int) ceil;
        } else {
            Log.d("showMyProgress", "getMockIncreaseValue===" + mockIncreaseValue + "===default");
            return mockIncreaseValue;
        }
    }
}
