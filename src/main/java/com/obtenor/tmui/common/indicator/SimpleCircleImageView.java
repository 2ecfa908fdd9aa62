/*
 * Image view drawn through a circular clip: each draw saves the canvas, clips it to a circle
 * centred in the view, draws normally, and then restores the canvas.
 */
package com.obtenor.tmui.common.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class SimpleCircleImageView extends AppCompatImageView {
    private final Path mPath;
    private final Paint mPaint;

    public SimpleCircleImageView(Context context) {
        this(context, null);
    }

    public SimpleCircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleCircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPath = new Path();
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    public void draw(Canvas canvas) {
        canvas.save();
        canvas.clipPath(genPath());
        super.draw(canvas);
        canvas.restore();
    }

    private Path genPath() {
        float cx = getMeasuredWidth() / 2.0F;
        float cy = getMeasuredHeight() / 2.0F;
        // The radius is half the measured width, so a 100 by 60 view gets radius 50 centred at
        // (50, 30), and its top and bottom are cut off by the view bounds.
        float r = (float) (getMeasuredWidth() / 2.0F);
        // The same path is reset and reused on every draw.
        mPath.reset();
        mPath.addCircle(cx, cy, r, Path.Direction.CCW);
        return mPath;
    }
}
