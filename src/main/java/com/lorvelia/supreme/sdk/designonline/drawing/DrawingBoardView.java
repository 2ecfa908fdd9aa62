/*
 * A View that turns single-finger moves into stroke points on its DrawingBoard and paints them in
 * onDraw. Touches are handled only when the role is designer and the state callback returns 1;
 * otherwise default View handling applies. Clearing and page changes go to the board and, for a
 * designer, are also sent out through the callback. Becoming visible asks the host to resize the
 * view and wipes the board.
 */
package com.lorvelia.supreme.sdk.designonline.drawing;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class DrawingBoardView extends View {
    /**
     * Package-private; DrawingBoardFrameLayout reads it directly to check the role and build lock
     * messages.
     */
    DrawingBoard drawingBoardData;
    private float lastMoveX;
    private float lastMoveY;
    /**
     * Set once a second pointer appears and kept until ACTION_UP, so the rest of that gesture adds
     * no points.
     */
    private boolean isMultitouch = false;
    public OnDrawingStateCallback onDrawingCallback;

    public void setOnDrawingStateCallback(OnDrawingStateCallback onDrawingCallback) {
        this.onDrawingCallback = onDrawingCallback;
    }

    public DrawingBoardView(Context context) {
        super(context);
        init();
    }

    public DrawingBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DrawingBoardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public DrawingBoardView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // For a designer, the state callback must be set before the first touch. getAction is
        // unmasked, so pointer down and up events with index bits reach default and are only
        // logged.
        if (drawingBoardData.isDesigner && onDrawingCallback.onDrawingState() == 1) {
            int action = event.getAction();
            int actionIndex = event.getActionIndex();
            int pointerId = event.getPointerId(actionIndex);
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    drawingBoardData.downInit();
                    break;
                // Lifting the finger schedules sending whatever points are still queued.
                case MotionEvent.ACTION_UP:
                    isMultitouch = false;
                    drawingBoardData.handlerPushData();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // While more than one finger is down, each move starts a new stroke id without
                    // adding points and schedules a send. The stroke drawn before the second
                    // finger ends, and later moves in that gesture are ignored.
                    if (pointerId == 1 || event.getPointerCount() > 1 || isMultitouch) {//两个手指
                        isMultitouch = true;
                        drawingBoardData.downInit();
                        drawingBoardData.handlerPushData();
                    } else {
                        float x = event.getX();
                        float y = event.getY();
                        // Skips repeated identical positions so no duplicate points are queued.
                        if (x != lastMoveX || y != lastMoveY) {
                            drawingBoardData.moveAdd(x, y);
                            //添加完点后，判断是否需要推送数据
                            drawingBoardData.handlerPushData();
                            //执行绘制
                            this.invalidate();
                        }
                        lastMoveX = x;
                        lastMoveY = y;
                    }
                    break;
                default:
                    Log.d("BigView", "onTouchEvent() bbc>> action: " + action);
                    break;
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * For a designer, the callback must be set, since the clear message goes through it.
     */
    public void clear() {
        drawingBoardData.clear();
        if (drawingBoardData.isDesigner) {
            drawingBoardData.getOnDrawingCallback().onSendDrawingMsg(drawingBoardData.getClearMsg());
        }
        invalidate();
    }

    /**
     * Stores the page for outgoing batches; a designer also broadcasts the change.
     */
    public void setImageIndex(int position) {
        drawingBoardData.setImageIndex(position);
        if (drawingBoardData.isDesigner) {
            drawingBoardData.getOnDrawingCallback().onSendDrawingMsg(drawingBoardData.getPageSelectedMsg(position));
        }
    }

    private void init() {
        drawingBoardData = new DrawingBoard(this);
    }

    @Override
    public void onDraw(Canvas canvas) {
        drawingBoardData.draw(canvas);
    }

    public void setOnDrawingCallback(OnDrawingCallback callback) {
        drawingBoardData.setOnDrawingCallback(callback);
    }

    public void handlerMsg(String msg) {
        drawingBoardData.handlerMsg(msg);
    }

    /**
     * Heights of zero or less are ignored, so the current height stays until the host knows a real
     * one; layout params must exist.
     */
    public void resetHeight(int height) {
        if (height > 0) {
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            layoutParams.height = height;
            setLayoutParams(layoutParams);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);

        // On becoming visible, the host may resize the view first, then the board is cleared, so
        // it is shown empty.
        if (visibility == VISIBLE) {
            if (drawingBoardData.getOnDrawingCallback() != null) {
                drawingBoardData.getOnDrawingCallback().onReSetDrawingBoardHeight(this);
            }
            drawingBoardData.clear();
            this.invalidate();
        }
        Log.d("DrawingBoardView", "setVisibility() bbc>> with: visibility = [" + visibility + "]");
    }

    /**
     * 设置身份， 当前用户是 develop or  designer
     * @param isDesigner true: designer; false: develop
     */
    public void isDesigner(boolean isDesigner) {
        drawingBoardData.isDesigner(isDesigner);
    }

    /**
     * Returning 1 allows touch drawing; any other value leaves touches to default handling.
     */
    public interface OnDrawingStateCallback {
        int onDrawingState();
    }
}
