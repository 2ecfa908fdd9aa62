/*
 * Receives drag, fling and scale gestures as coordinates, velocities and scale factors with focus
 * points.
 */
package com.lorvelia.supreme.sdk.designonline.photoview.gestures;

public interface OnGestureListener {
    void onDrag(float x, float y);
    void onFling(float startX, float startY, float velocityX, float velocityY);
    void onScale(float scaleFactor, float focusX, float focusY);
}
