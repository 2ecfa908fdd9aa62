/*
 * Tracks one finger for drag and fling and forwards both to an OnGestureListener. ACTION_DOWN
 * opens a VelocityTracker and records the start point. ACTION_MOVE reports the delta from the last
 * point once the distance moved reaches the touch slop. ACTION_UP computes velocity and may report
 * a fling. UP and CANCEL both release the tracker. Subclasses choose where coordinates come from
 * by overriding getActiveX/getActiveY, and they share the last-touch fields.
 */
package com.lorvelia.supreme.sdk.designonline.photoview.gestures;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/**
 * One-finger drag and fling: a move past the touch slop starts a drag, and lifting the finger
 * faster than the minimum fling velocity reports a fling.
 */
public class CupcakeGestureDetector implements GestureDetector {

    protected OnGestureListener mListener;
    float mLastTouchX;
    float mLastTouchY;
    /**
     * Both thresholds come from ViewConfiguration, already scaled to the screen density.
     */
    final float mTouchSlop;
    final float mMinimumVelocity;
    private VelocityTracker mVelocityTracker;
    private boolean mIsDragging;

    public CupcakeGestureDetector(Context context) {
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
        mTouchSlop = configuration.getScaledTouchSlop();
    }

    @Override
    public void setOnGestureListener(OnGestureListener listener) {
        mListener = listener;
    }

    /**
     * Package-private hooks that subclasses override to read a chosen pointer instead of the first
     * one.
     */
    float getActiveX(MotionEvent ev) {
        return ev.getX();
    }

    float getActiveY(MotionEvent ev) {
        return ev.getY();
    }

    @Override
    public boolean isScaling() {
        return false;
    }

    @Override
    public boolean isDragging() {
        return mIsDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mVelocityTracker = VelocityTracker.obtain();
                mVelocityTracker.addMovement(ev);
                mLastTouchX = getActiveX(ev);
                mLastTouchY = getActiveY(ev);
                mIsDragging = false;
                break;
            case MotionEvent.ACTION_MOVE: {
                final float x = getActiveX(ev);
                final float y = getActiveY(ev);
                final float dx = x - mLastTouchX;
                final float dy = y - mLastTouchY;
                if (!mIsDragging) {
                    // The slop is measured from the down point, because the last point does not
                    // advance until the drag starts. For example, with a slop of 8, a move of (6,
                    // 8) gives a distance of 10 and starts the drag.
                    mIsDragging = Math.sqrt(dx * dx + dy * dy) >= mTouchSlop;
                }
                if (mIsDragging) {
                    if (mListener != null) mListener.onDrag(dx, dy);
                    // The last point advances only while dragging, so each onDrag delta is
                    // relative to the previously reported move.
                    mLastTouchX = x;
                    mLastTouchY = y;
                    if (mVelocityTracker != null) mVelocityTracker.addMovement(ev);
                }
                break;
            }
            case MotionEvent.ACTION_UP:
                if (mIsDragging && mVelocityTracker != null) {
                    mLastTouchX = getActiveX(ev);
                    mLastTouchY = getActiveY(ev);
                    mVelocityTracker.addMovement(ev);
                    // 1000 gives velocities in pixels per second. A fling is reported when either
                    // axis reaches the minimum, and it is passed with both velocities negated.
                    mVelocityTracker.computeCurrentVelocity(1000);
                    final float vX = mVelocityTracker.getXVelocity();
                    final float vY = mVelocityTracker.getYVelocity();
                    if (Math.max(Math.abs(vX), Math.abs(vY)) >= mMinimumVelocity && mListener != null) {
                        mListener.onFling(mLastTouchX, mLastTouchY, -vX, -vY);
                    }
                }
                recycle();
                break;
            case MotionEvent.ACTION_CANCEL:
                recycle();
                break;
            default:
                break;
        }
        return true;
    }

    private void recycle() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
        mIsDragging = false;
    }
}
