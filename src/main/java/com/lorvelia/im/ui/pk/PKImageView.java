package com.lorvelia.im.ui.pk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Company cover of the comparison banner; the second company's cover is drawn mirrored so the two
 * covers face each other.
 */
public class PKImageView extends ImageView {

    public PKImageView(Context context) {
        super(context);
    }

    public PKImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScale(boolean scale) {
        // A scaleX of -1 mirrors the cover horizontally, and false restores the normal drawing.
        setScaleX(scale ? -1f : 1f);
    }
}
