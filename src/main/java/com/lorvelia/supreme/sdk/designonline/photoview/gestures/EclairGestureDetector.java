/*
 * Keeps the id of the active pointer across events. Before each event reaches the parent detector,
 * it turns that id into the pointer index that getActiveX/getActiveY read. ACTION_DOWN takes the
 * first pointer, and UP and CANCEL clear it. When the active finger lifts, another finger takes
 * over and the last touch point is reset to it, so the next move does not jump.
 */
package com.lorvelia.supreme.sdk.designonline.photoview.gestures;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Follows one active pointer: when that finger lifts while another stays down, the drag goes on
 * with the other finger instead of jumping.
 */
public class EclairGestureDetector extends CupcakeGestureDetector {
    private static final int INVALID_POINTER_ID = -1;
    private int mActivePointerId = INVALID_POINTER_ID;
    private int mActivePointerIndex = 0;

    public EclairGestureDetector(Context context) {
        super(context);
    }

    @Override
    float getActiveX(MotionEvent ev) {
        // If the index is out of range for this event, reading it throws and the first pointer is
        // used instead.
        try {
            return ev.getX(mActivePointerIndex);
        } catch (Exception e) {
            return ev.getX();
        }
    }

    @Override
    float getActiveY(MotionEvent ev) {
        try {
            return ev.getY(mActivePointerIndex);
        } catch (Exception e) {
            return ev.getY();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mActivePointerId = ev.getPointerId(0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mActivePointerId = INVALID_POINTER_ID;
                break;
            case MotionEvent.ACTION_POINTER_UP: {
                final int pointerIndex = ev.getActionIndex();
                if (ev.getPointerId(pointerIndex) == mActivePointerId) {
                    // When the active finger lifts at index 0, index 1 takes over; when it lifts
                    // at any other index, index 0 takes over.
                    final int newIndex = pointerIndex == 0 ? 1 : 0;
                    mActivePointerId = ev.getPointerId(newIndex);
                    mLastTouchX = ev.getX(newIndex);
                    mLastTouchY = ev.getY(newIndex);
                }
                break;
            }
            default:
                break;
        }
        int index = ev.findPointerIndex(mActivePointerId != INVALID_POINTER_ID ? mActivePointerId : 0);
        mActivePointerIndex = index < 0 ? 0 : index;
        return super.onTouchEvent(ev);
    }
}
