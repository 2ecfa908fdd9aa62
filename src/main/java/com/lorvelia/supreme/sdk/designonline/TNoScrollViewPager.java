/*
 * ViewPager whose swiping is off by default and is controlled by the public canScroll flag. Code
 * can still change pages, and the one-argument setCurrentItem always does so without animation.
 */
package com.lorvelia.supreme.sdk.designonline;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class TNoScrollViewPager extends ViewPager {
    /**
     * Read on every touch event; set it to true to restore normal swiping.
     */
    public boolean canScroll = false;

    public TNoScrollViewPager(Context context) {
        super(context);
    }

    public TNoScrollViewPager(Context context, AttributeSet set) {
        super(context, set);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!canScroll) {
            // Returning false leaves the gesture unhandled, so it goes back up to the parent.
            return false;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void setCurrentItem(int item) {
        // Forces an instant jump. The two-argument overload is not overridden and still honours
        // its own flag.
        super.setCurrentItem(item, false);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            if (canScroll) {
                return super.onInterceptTouchEvent(ev);
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
