/*
 * A FrameLayout that draws a TMUIBubbleHelper bubble behind its children. It creates the helper
 * with itself as owner and forwards its size, draw and state callbacks to it. invalidate and
 * postInvalidate rebuild the bubble path before scheduling a redraw, so helper setters followed by
 * either call show up. Children paint over the bubble because a view's own onDraw runs before its
 * children are drawn.
 */
package com.obtenor.tmui.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class TMUIBubbleLayout extends FrameLayout {

    private TMUIBubbleHelper tmuiBubbleHelper;

    public TMUIBubbleLayout(Context context) {
        this(context, null);
    }

    public TMUIBubbleLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TMUIBubbleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Software rendering, so that the shadow layer set on the helper's paint is drawn for the
        // path.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // FrameLayout skips onDraw by default; without this the bubble would never be painted.
        setWillNotDraw(false);

        // Created after super, so the padding the helper sets replaces any padding from XML.
        tmuiBubbleHelper = new TMUIBubbleHelper(context, attrs, defStyleAttr, this);
    }

    public TMUIBubbleHelper getBubbleHelper() {
        return tmuiBubbleHelper;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        tmuiBubbleHelper.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public void invalidate() {
        // Rebuilds the path first so that pending setter changes appear in this redraw.
        tmuiBubbleHelper.initData();
        super.invalidate();
    }

    @Override
    public void postInvalidate() {
        tmuiBubbleHelper.initData();
        super.postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        tmuiBubbleHelper.onDraw(canvas);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        return tmuiBubbleHelper.onSaveInstanceState(super.onSaveInstanceState());
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            // The helper reads its keys from the same Bundle, while the wrapped parent state goes
            // back to super.
            tmuiBubbleHelper.onRestoreInstanceState(state);
            super.onRestoreInstanceState(bundle.getParcelable("instanceState"));
        } else {
            super.onRestoreInstanceState(state);
        }
    }

}
