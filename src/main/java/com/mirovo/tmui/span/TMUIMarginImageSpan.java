/*
 * ImageSpan that adds left and right margins to the width it reports and draws the drawable
 * shifted right by the left margin. For ALIGN_MIDDLE the superclass is given ALIGN_BOTTOM, and
 * draw works out the vertical offset itself from mAlign.
 */
package com.mirovo.tmui.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * Image span with space on its left and right. A vertical alignment of -100 centres the image on
 * the text line; other values are ImageSpan's own alignments. With avoidSuperChangeFontMetrics the
 * span leaves the line height to the text.
 */
public class TMUIMarginImageSpan extends ImageSpan {
    public static final int ALIGN_MIDDLE = -100;

    private final int mMarginLeft;
    private final int mMarginRight;
    private final int mAlign;
    private boolean mAvoidSuperChangeFontMetrics = false;

    public TMUIMarginImageSpan(Drawable d, int verticalAlignment, int marginLeft, int marginRight) {
        // ImageSpan does not know -100, so it gets ALIGN_BOTTOM, while mAlign keeps the caller's
        // value for draw.
        super(d, verticalAlignment == ALIGN_MIDDLE ? ALIGN_BOTTOM : verticalAlignment);
        mAlign = verticalAlignment;
        mMarginLeft = marginLeft;
        mMarginRight = marginRight;
    }

    public void setAvoidSuperChangeFontMetrics(boolean avoid) {
        mAvoidSuperChangeFontMetrics = avoid;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        if (mAvoidSuperChangeFontMetrics) {
            // Width comes from the drawable bounds alone and fm is never touched, so the line
            // keeps the text's height; bounds.right equals the width only when bounds start at 0.
            return getDrawable().getBounds().right + mMarginLeft + mMarginRight;
        }
        return super.getSize(paint, text, start, end, fm) + mMarginLeft + mMarginRight;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable d = getDrawable();
        canvas.save();
        float transY;
        if (mAlign == ALIGN_MIDDLE) {
            Paint.FontMetricsInt fm = paint.getFontMetricsInt();
            // y is the baseline and ascent is negative, so y + (descent + ascent)/2 is the text's
            // middle. Example: y 40, ascent -20, descent 6, image height 16 gives 40 - 7 - 8 = 25,
            // so the image covers 25 to 41, centred at 33.
            transY = y + (fm.descent + fm.ascent) / 2f - d.getBounds().height() / 2f;
        } else {
            // The drawable's bottom meets the line bottom; for baseline alignment it is lifted by
            // the font descent.
            transY = bottom - d.getBounds().bottom;
            if (mAlign == ALIGN_BASELINE) transY -= paint.getFontMetricsInt().descent;
        }
        canvas.translate(x + mMarginLeft, transY);
        d.draw(canvas);
        canvas.restore();
    }
}
