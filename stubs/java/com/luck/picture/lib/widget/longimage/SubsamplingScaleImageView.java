// Stand-in for com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView (PictureSelector 2.x): a long picture
// shown as an ImageView at the width of the view, scrolled by nothing; the zoom settings are kept.
package com.luck.picture.lib.widget.longimage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SubsamplingScaleImageView extends ImageView {
    public static final int SCALE_TYPE_CENTER_INSIDE = 1;
    public static final int SCALE_TYPE_CENTER_CROP = 2;
    public static final int ZOOM_FOCUS_FIXED = 1;
    public static final int ZOOM_FOCUS_CENTER = 2;

    private boolean mQuickScale = true, mZoom = true, mPan = true;
    private int mDoubleTapZoomDuration = 500;
    private int mMinimumScaleType = SCALE_TYPE_CENTER_INSIDE;
    private int mDoubleTapZoomDpi;

    public SubsamplingScaleImageView(Context context) {
        this(context, null);
    }

    public SubsamplingScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdjustViewBounds(true);
    }

    public void setQuickScaleEnabled(boolean enabled) {
        mQuickScale = enabled;
    }

    public void setZoomEnabled(boolean enabled) {
        mZoom = enabled;
    }

    public void setPanEnabled(boolean enabled) {
        mPan = enabled;
    }

    public void setDoubleTapZoomDuration(int duration) {
        mDoubleTapZoomDuration = duration;
    }

    public void setMinimumScaleType(int type) {
        mMinimumScaleType = type;
        setScaleType(type == SCALE_TYPE_CENTER_CROP ? ScaleType.CENTER_CROP : ScaleType.FIT_CENTER);
    }

    public void setDoubleTapZoomDpi(int dpi) {
        mDoubleTapZoomDpi = dpi;
    }

    /**
     * The state's scale and centre are ignored, and the whole bitmap is shown as a plain
     * ImageView; the library applies them and decodes the picture in tiles as it zooms.
     */
    public void setImage(ImageSource source, ImageViewState state) {
        setImageBitmap(source.bitmap);
    }
}
