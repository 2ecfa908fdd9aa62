/*
 * A ConstraintLayout that hands its bubble drawing to a TMUIBubbleHelper. Size changes, redraw
 * requests, drawing and saved state are each forwarded to the helper alongside the normal
 * ConstraintLayout work.
 */
package com.obtenor.tmui.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

public class TMUIBubbleConstraintLayout extends ConstraintLayout {

    private TMUIBubbleHelper tmuiBubbleHelper;

    public TMUIBubbleConstraintLayout(Context context) {
        this(context, null);
    }

    public TMUIBubbleConstraintLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TMUIBubbleConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Draws into a software layer. setWillNotDraw(false) is needed because a ViewGroup
        // otherwise skips onDraw, which would leave out the helper's drawing.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        setWillNotDraw(false);
        tmuiBubbleHelper = new TMUIBubbleHelper(context, attrs, defStyleAttr, this);
    }

    public TMUIBubbleHelper getBubbleHelper(){
        return tmuiBubbleHelper;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        tmuiBubbleHelper.onSizeChanged(w, h, oldw, oldh);

    }

    @Override
    public void invalidate() {
        // initData runs before the redraw is requested so the next onDraw sees refreshed helper
        // data; postInvalidate does the same.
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
        // The helper draws on the same canvas after the layout's own onDraw and before the
        // children are dispatched, so its output lies under the child views.
        tmuiBubbleHelper.onDraw(canvas);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        return tmuiBubbleHelper.onSaveInstanceState(super.onSaveInstanceState());
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The parent's state is read back from the "instanceState" entry of the Bundle, so the
        // helper's save must store it under that key; any non-Bundle state goes straight to
        // ConstraintLayout.
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            tmuiBubbleHelper.onRestoreInstanceState(state);
            super.onRestoreInstanceState(bundle.getParcelable("instanceState"));
        } else {
            super.onRestoreInstanceState(state);
        }

    }
}
