/*
 * Reports each child of a horizontally scrolled container once, the first time a fixed point
 * inside that child comes into the visible area. Each child gets a tag point 90% of the way across
 * its share of the container width, which assumes the children have equal widths.
 * calcVisibilityChild compares these points against the container's local visible rect and records
 * each reported index until all of them are reported. refresh clears both the points and the
 * record, so tracking starts over.
 */
package com.obtenor.tmui.common.indicator;

import android.graphics.Rect;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashSet;

public class HorizontalScrollViewTrackHelper {

    public interface OnViewTrack {
        void onViewTrackReport(View view, int index);
    }


    private Handler mHandler;
    private Rect rect = new Rect();
    /**
     * Set by the first once-mode call; after that, once-mode calls check right away instead of
     * posting.
     */
    private boolean mOnce = false;
    private int[] childVisibleTagPoint = new int[]{};
    private HashSet<String> mReportSet = new HashSet<>();

    private Handler getHandler() {
        if (mHandler == null) {
            // The no-argument Handler runs its posts on the looper of the thread that first calls
            // this method.
            mHandler = new Handler();
        }
        return mHandler;
    }

    private void calcVisibilityChild(ViewGroup horizontalView, OnViewTrack viewTrack) {
        if (horizontalView == null || viewTrack == null) {
            return;
        }
        int childCount = horizontalView.getChildCount();
        // Tag points are rebuilt, and reports reset, only when the child count changes. For
        // example, a width of 1000 with 4 children gives slots of 250 and points at 225, 475, 725
        // and 975; a visible rect from 0 to 500 then reports children 0 and 1.
        if (childCount > 0 && childVisibleTagPoint.length != childCount) {
            childVisibleTagPoint = new int[childCount];
            mReportSet.clear();
            int averageWidth = horizontalView.getWidth() / childCount;
            int averageCenterWidth = (int) (averageWidth * 0.9F);
            for (int i = 0; i < childCount; ++i) {
                childVisibleTagPoint[i] = averageWidth * i + averageCenterWidth;
            }
        }

        // Returns early once every child has been reported.
        if (mReportSet.size() == childCount) {
            return;
        }

        horizontalView.getLocalVisibleRect(rect);
        for (int i = 0; i < childVisibleTagPoint.length; i++) {
            int tagPoint = childVisibleTagPoint[i];
            if (tagPoint > rect.left && tagPoint < rect.right) {
                if (!mReportSet.contains(String.valueOf(i))) {
                    mReportSet.add(String.valueOf(i));
                    viewTrack.onViewTrackReport(horizontalView.getChildAt(i), i);
                }
            }
        }
    }

    public void checkAllViewVisibilityPercentsPostDelayed(boolean once, final ViewGroup viewGroup, final long delayMillis, final OnViewTrack onViewTrack) {
        if (once) {
            if (mOnce) {
                checkAllViewVisibilityPercents(viewGroup, onViewTrack);
            } else {
                mOnce = true;
                doPostDelayed(viewGroup, delayMillis, onViewTrack);
            }
        } else {
            doPostDelayed(viewGroup, delayMillis, onViewTrack);
        }
    }

    private void doPostDelayed(final ViewGroup viewGroup, long delayMillis, final OnViewTrack onViewTrack) {
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                checkAllViewVisibilityPercents(viewGroup, onViewTrack);
            }
        }, delayMillis);
    }

    public void checkAllViewVisibilityPercents(ViewGroup horizontalView, OnViewTrack onExposeViewCallback) {
        try {
            calcVisibilityChild(horizontalView, onExposeViewCallback);
        } catch (Exception ignored) {
        }
    }

    public void refresh() {
        childVisibleTagPoint = new int[]{};
        mReportSet.clear();
    }
}
