/*
 * Touch gesture detector: takes MotionEvents, reports scaling or dragging, and notifies a
 * listener.
 */
package com.lorvelia.supreme.sdk.designonline.photoview.gestures;

import android.view.MotionEvent;

public interface GestureDetector {

    boolean onTouchEvent(MotionEvent ev);

    boolean isScaling();

    boolean isDragging();

    void setOnGestureListener(OnGestureListener listener);

}
