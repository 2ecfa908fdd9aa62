/*
 * Sends every event first through a ScaleGestureDetector and then through the parent's one-pointer
 * drag logic, so a two-finger event can feed both. The scale listener forwards each step's factor
 * and focus point. isScaling reports whether a pinch is in progress, so callers can ignore drags
 * during it.
 */
package com.lorvelia.supreme.sdk.designonline.photoview.gestures;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * Adds pinch zoom: two fingers report scale factors around their focus point.
 */
public class FroyoGestureDetector extends EclairGestureDetector {
    private final ScaleGestureDetector mDetector;

    public FroyoGestureDetector(Context context) {
        super(context);
        mDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.OnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scaleFactor = detector.getScaleFactor();
                // A NaN or infinite factor is dropped. Returning false keeps the detector's
                // previous span, so the next factor is measured from the last accepted event.
                if (Float.isNaN(scaleFactor) || Float.isInfinite(scaleFactor)) return false;
                if (mListener != null) {
                    mListener.onScale(scaleFactor, detector.getFocusX(), detector.getFocusY());
                }
                return true;
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
            }
        });
    }

    @Override
    public boolean isScaling() {
        return mDetector.isInProgress();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        mDetector.onTouchEvent(ev);
        return super.onTouchEvent(ev);
    }
}
