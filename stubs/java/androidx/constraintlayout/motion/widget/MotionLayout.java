// Stand-in for androidx.constraintlayout.motion.widget.MotionLayout (AndroidX constraintlayout, not served as a jar):
// a ConstraintLayout with a transition progress between its start (0) and end (1) states; transitionToEnd/Start
// animate the progress and tell the listeners. The MotionScene's per-state constraints are not applied.
package androidx.constraintlayout.motion.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.ArrayList;

public class MotionLayout extends ConstraintLayout {
    /**
     * The duration is fixed here and scaled by the distance left, so going from 0.4 to 1 takes 180
     * ms; MotionLayout takes the duration from the MotionScene transition.
     */
    private static final long DURATION_MS = 300;
    /** The ids the listeners get for the start and the end state. */
    private static final int STATE_START = 0;
    /**
     * Listeners get these fixed ids, not the constraint set ids of the MotionScene as in
     * MotionLayout, and onTransitionTrigger is never called.
     */
    private static final int STATE_END = 1;

    private final ArrayList<TransitionListener> mListeners = new ArrayList<>();
    private float mProgress;
    private ValueAnimator mAnimator;

    public MotionLayout(Context context) {
        super(context);
    }

    public MotionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MotionLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addTransitionListener(TransitionListener listener) {
        if (listener != null && !mListeners.contains(listener)) mListeners.add(listener);
    }

    public float getProgress() {
        return mProgress;
    }

    public void transitionToEnd() {
        animateTo(1f);
    }

    public void transitionToStart() {
        animateTo(0f);
    }

    private void animateTo(float target) {
        if (mAnimator != null) mAnimator.cancel();
        for (TransitionListener l : new ArrayList<>(mListeners)) l.onTransitionStarted(this, STATE_START, STATE_END);
        ValueAnimator animator = ValueAnimator.ofFloat(mProgress, target);
        animator.setDuration((long) (DURATION_MS * Math.abs(target - mProgress)));
        animator.addUpdateListener(a -> {
            mProgress = (float) a.getAnimatedValue();
            for (TransitionListener l : new ArrayList<>(mListeners)) l.onTransitionChange(this, STATE_START, STATE_END, mProgress);
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean mCancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                mCancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (mCancelled) return;
                mProgress = target;
                int state = target >= 1f ? STATE_END : STATE_START;
                for (TransitionListener l : new ArrayList<>(mListeners)) l.onTransitionCompleted(MotionLayout.this, state);
            }
        });
        mAnimator = animator;
        animator.start();
    }

    public interface TransitionListener {
        void onTransitionStarted(MotionLayout motionLayout, int startId, int endId);

        void onTransitionChange(MotionLayout motionLayout, int startId, int endId, float progress);

        void onTransitionCompleted(MotionLayout motionLayout, int currentId);

        void onTransitionTrigger(MotionLayout motionLayout, int triggerId, boolean positive, float progress);
    }
}
