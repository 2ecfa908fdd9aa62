// Stand-in for the RongCloud IM kit: a ScrollView whose scrolling can be locked.
package io.rong.imkit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ScrollView;

public class LockScrollView extends ScrollView {
    private boolean locked;
    private int maxHeight = Integer.MAX_VALUE;

    public LockScrollView(Context context) {
        super(context);
    }

    public LockScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LockScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** The largest height, in dp, that addHeight may grow the view to. */
    public void setMaxHeight(int maxHeightDp) {
        maxHeight = (int) (maxHeightDp * getResources().getDisplayMetrics().density + 0.5f);
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null && lp.height > maxHeight) {
            lp.height = maxHeight;
            setLayoutParams(lp);
        }
    }

    /** Grows the view by px pixels, up to the largest height. */
    public void addHeight(int px) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp == null) return;
        int current = lp.height >= 0 ? lp.height : getHeight();
        lp.height = Math.min(maxHeight, current + px);
        setLayoutParams(lp);
    }

    public void setScrollLocked(boolean locked) {
        this.locked = locked;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !locked && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !locked && super.onTouchEvent(ev);
    }
}
