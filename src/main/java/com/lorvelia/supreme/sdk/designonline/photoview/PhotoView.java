package com.lorvelia.supreme.sdk.designonline.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.widget.ImageView;

import com.lorvelia.supreme.sdk.designonline.photoview.gestures.GestureDetector;
import com.lorvelia.supreme.sdk.designonline.photoview.gestures.OnGestureListener;
import com.lorvelia.supreme.sdk.designonline.photoview.gestures.VersionedGestureDetector;
import com.lorvelia.supreme.sdk.designonline.photoview.log.LogManager;

/**
 * An image view the user can zoom (pinch, 1x to 3x) and move while zoomed. The picture is fitted
 * into the view; zoom and drag are kept on top of that fit, and the picture never leaves a gap at
 * an edge it covers.
 */
public class PhotoView extends ImageView implements OnGestureListener {
    private static final String LOG_TAG = "PhotoView";
    private static final float MIN_SCALE = 1.0f;
    private static final float MAX_SCALE = 3.0f;

    private final Matrix mBaseMatrix = new Matrix();
    private final Matrix mSuppMatrix = new Matrix();
    private final Matrix mDrawMatrix = new Matrix();
    private final float[] mValues = new float[9];
    private final RectF mRect = new RectF();
    private GestureDetector mGestureDetector;
    private boolean mZoomable = true;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // setImageMatrix only takes effect under the MATRIX scale type.
        super.setScaleType(ScaleType.MATRIX);
        mGestureDetector = VersionedGestureDetector.newInstance(context, this);
    }

    public void setZoomable(boolean zoomable) {
        mZoomable = zoomable;
        if (!zoomable) {
            // Turning zoom off drops any zoom and drag and shows the plain fit again.
            mSuppMatrix.reset();
            applyMatrix();
        }
    }

    public boolean isZoomable() {
        return mZoomable;
    }

    /**
     * Zooms to the given scale around the view's centre, within 1x..3x.
     */
    public void setScale(float scale) {
        // Example: setScale(5) zooms to 3x and setScale(0.5) to 1x.
        float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale));
        LogManager.getLogger().d(LOG_TAG, "setScale: " + target);
        // Matrix.setScale replaces the whole zoom, so an earlier drag is dropped. The pivot is the
        // centre of the full view, padding included.
        mSuppMatrix.setScale(target, target, getWidth() / 2f, getHeight() / 2f);
        checkBounds();
        applyMatrix();
    }

    public float getScale() {
        // Reads the zoom on top of the fit, so 1 means fitted. Scaling is always uniform, so X
        // alone is enough.
        mSuppMatrix.getValues(mValues);
        return mValues[Matrix.MSCALE_X];
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // A new picture is refitted and any zoom is reset.
        updateBaseMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A size change also refits and resets the zoom.
        updateBaseMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without zoom or without a picture, the view handles touches as a plain ImageView.
        if (!mZoomable || getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        ViewParent parent = getParent();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && parent != null) {
            // While zoomed, the drags move the picture, not the pager around it.
            parent.requestDisallowInterceptTouchEvent(getScale() > MIN_SCALE);
        }
        mGestureDetector.onTouchEvent(event);
        // Two fingers always keep the parent out, so a pinch is never taken as a page swipe.
        if (event.getPointerCount() > 1 && parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
        // Every event is consumed, so the detector sees the whole gesture.
        return true;
    }

    @Override
    public void onDrag(float dx, float dy) {
        // Drags during a pinch are ignored, because onScale already moves the picture around the
        // focus.
        if (mGestureDetector.isScaling()) return;
        mSuppMatrix.postTranslate(dx, dy);
        checkBounds();
        applyMatrix();
    }

    @Override
    public void onFling(float startX, float startY, float velocityX, float velocityY) {
        // The picture follows the finger while dragging; a fling leaves it where the finger left it.
    }

    @Override
    public void onScale(float scaleFactor, float focusX, float focusY) {
        float scale = getScale();
        // The clamp is on the total scale. Example: at 2.5 with a factor of 1.6 the target is 3,
        // so the matrix is scaled by only 1.2.
        float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * scaleFactor));
        float factor = target / scale;
        mSuppMatrix.postScale(factor, factor, focusX, focusY);
        checkBounds();
        applyMatrix();
    }

    /** Fits the drawable into the view, centred. */
    private void updateBaseMatrix() {
        if (mBaseMatrix == null) return; // called by ImageView's constructor, before the fields exist
        Drawable d = getDrawable();
        mBaseMatrix.reset();
        float viewW = getWidth() - getPaddingLeft() - getPaddingRight();
        float viewH = getHeight() - getPaddingTop() - getPaddingBottom();
        // With no picture, no size or no intrinsic size, the base stays identity.
        if (d != null && viewW > 0 && viewH > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            mBaseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, viewW, viewH), Matrix.ScaleToFit.CENTER);
        }
        mSuppMatrix.reset();
        applyMatrix();
    }

    /** Keeps the picture over the view: no gap at an edge it can cover, centred where it can't. */
    private void checkBounds() {
        Drawable d = getDrawable();
        if (d == null) return;
        mDrawMatrix.set(mBaseMatrix);
        mDrawMatrix.postConcat(mSuppMatrix);
        // Maps the picture's bounds into view space to measure the gap at each edge.
        mRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        mDrawMatrix.mapRect(mRect);
        float viewW = getWidth() - getPaddingLeft() - getPaddingRight();
        float viewH = getHeight() - getPaddingTop() - getPaddingBottom();
        float dx = shift(mRect.left, mRect.right, viewW);
        float dy = shift(mRect.top, mRect.bottom, viewH);
        mSuppMatrix.postTranslate(dx, dy);
    }

    /**
     * Returns the shift for one axis. Example: a 1000 px view and a 500 px picture at 100 give
     * (1000-500)/2-100 = 150, which centres it. A 1500 px picture starting at 50 gives -50,
     * closing the gap at the start.
     */
    private static float shift(float start, float end, float size) {
        float length = end - start;
        if (length <= size) return (size - length) / 2 - start;
        if (start > 0) return -start;
        if (end < size) return size - end;
        return 0;
    }

    private void applyMatrix() {
        // The fit is applied first and the zoom after it, so the zoom works in view coordinates.
        mDrawMatrix.set(mBaseMatrix);
        mDrawMatrix.postConcat(mSuppMatrix);
        setImageMatrix(mDrawMatrix);
    }
}
