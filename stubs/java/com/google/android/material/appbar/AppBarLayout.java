// Stand-in for com.google.android.material.appbar.AppBarLayout (Material Components, not served on Maven Central).
// A vertical bar that can collapse by its total scroll range: collapsed, it lays its children out moved up by
// the offset and takes that much less room. Listeners hear each offset (0 = expanded, -range = collapsed).
// The stand-in scrolls only through setExpanded; the range is the height of the children above the last one.
package com.google.android.material.appbar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class AppBarLayout extends LinearLayout {
    private final List<OnOffsetChangedListener> mListeners = new ArrayList<>();
    private int mOffset;
    private Integer mDispatchedOffset;
    private ValueAnimator mAnimator;
    private boolean mCollapsed;

    public AppBarLayout(Context context) {
        this(context, null);
    }

    public AppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void addOnOffsetChangedListener(OnOffsetChangedListener listener) {
        if (listener != null && !mListeners.contains(listener)) mListeners.add(listener);
    }

    /** The height of all children but the last, which stays when the bar is collapsed. */
    public int getTotalScrollRange() {
        int range = 0;
        for (int i = 0; i < getChildCount() - 1; i++) {
            LayoutParams lp = (LayoutParams) getChildAt(i).getLayoutParams();
            if (getChildAt(i).getVisibility() != GONE) range += getChildAt(i).getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        }
        return range;
    }

    public void setExpanded(boolean expanded, boolean animate) {
        mCollapsed = !expanded;
        if (mAnimator != null) mAnimator.cancel();
        int target = expanded ? 0 : -getTotalScrollRange();
        if (animate && isLaidOut() && target != mOffset) {
            mAnimator = ValueAnimator.ofInt(mOffset, target);
            mAnimator.setDuration(250);
            mAnimator.addUpdateListener(a -> setOffset((Integer) a.getAnimatedValue()));
            mAnimator.start();
        } else {
            setOffset(target);
        }
    }

    private void setOffset(int offset) {
        mOffset = offset;
        requestLayout();
        dispatchOffset();
    }

    private void dispatchOffset() {
        if (mDispatchedOffset != null && mDispatchedOffset == mOffset) return;
        mDispatchedOffset = mOffset;
        for (OnOffsetChangedListener l : new ArrayList<>(mListeners)) l.onOffsetChanged(this, mOffset);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mCollapsed && (mAnimator == null || !mAnimator.isRunning())) mOffset = -getTotalScrollRange();
        // The library keeps the bar's height and its CoordinatorLayout behavior moves the whole
        // bar up; this stub shrinks the bar instead.
        setMeasuredDimension(getMeasuredWidth(), Math.max(0, getMeasuredHeight() + mOffset));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).offsetTopAndBottom(mOffset);
        dispatchOffset();
    }

    public interface OnOffsetChangedListener {
        void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset);
    }
}
