/*
 * Hosts the drawing board layout and its designer controls. Each constructor inflates the inner
 * layout. getDrawingBoardView finds the board once and ties its touch permission to the drawing
 * toggle. isDesigner sets the board's role and then shows the clear and drawing buttons or hides
 * the action bar. Toggling drawing shows or hides the board and sends lock or unlock messages
 * through the callback, while clear wipes the board and notifies the host.
 */
package com.lorvelia.supreme.sdk.designonline.drawing;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorvelia.supreme.sdk.designonline.R;
import com.lorvelia.supreme.sdk.designonline.Tools;

/**
 * <pre>
 *      desc   : 画板 FrameLayout
 * </pre>
 */
public class DrawingBoardFrameLayout extends FrameLayout {
    /**
     * The drawing toggle, found by setActionButtonEnabled; until then onDrawingState reports 0.
     */
    private View drawing;
    private DrawingBoardView drawingBoardView;
    private OnDrawingCallback callback;

    /**
     * Mirrors the toggle's selected state; with drawing, it decides whether touches draw.
     */
    private boolean isDrawingSelected = false;

    public DrawingBoardFrameLayout(@NonNull Context context) {
        super(context);
        init();
    }

    public DrawingBoardFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DrawingBoardFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public DrawingBoardFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // With no parent passed to inflate, the inner root's XML layout attributes are not applied
        // before addView.
        View view = View.inflate(getContext(), R.layout.dos_drawing_board_layout, null);
        addView(view);
    }

    /**
     * Found once and cached. The state callback returns 1 only while the toggle exists and is
     * selected, which DrawingBoardView requires before it handles touches.
     */
    public DrawingBoardView getDrawingBoardView() {
        if (drawingBoardView == null) {
            drawingBoardView = findViewById(R.id.drawing_board);
            drawingBoardView.setOnDrawingStateCallback(new DrawingBoardView.OnDrawingStateCallback() {
                @Override
                public int onDrawingState() {
                    if (drawing == null || !isDrawingSelected) {
                        return 0;
                    } else {
                        Log.d("DrawingBoardFrameLayout", "onDrawingState() bbc>> 1");
                        return 1;
                    }

                }
            });
        }
        return drawingBoardView;
    }

    /**
     * Kept here for the button handlers and passed through to the board's DrawingBoard.
     */
    public void setOnDrawingCallback(OnDrawingCallback callback) {
        this.callback = callback;
        getDrawingBoardView().setOnDrawingCallback(callback);
    }


    /**
     * For a designer, the board also sends a page-select message.
     */
    public void onPageSelected(int position) {
        getDrawingBoardView().setImageIndex(position);
    }

    /**
     * All three controls are looked up on each call, and nothing changes if any is missing. For a
     * designer, listeners are installed and the board is hidden until drawing is toggled on;
     * otherwise only the action bar is hidden.
     */
    private void setActionButtonEnabled(boolean isDesigner) {
        View ll_action = findViewById(R.id.ll_action);
        drawing = findViewById(R.id.ll_drawing);
        View ll_clear = findViewById(R.id.ll_clear);

        if (ll_action == null || drawing == null || ll_clear == null) {
            return;
        }
        if (isDesigner) {
            ll_action.setVisibility(VISIBLE);
            ll_clear.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // When Tools.fastClick() returns true, the click is ignored.
                    if (Tools.fastClick()) {
                        return;
                    }
                    // The view's clear also sends a clear message for a designer; onClear then
                    // tells the host.
                    getDrawingBoardView().clear();
                    if (callback != null)
                        callback.onClear();
                }
            });
            drawing.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Tools.fastClick()) {
                        return;
                    }
                    // Turning off clears and hides the board and sends an unlock message; turning
                    // on shows it and sends a lock message. Showing the board runs
                    // DrawingBoardView.setVisibility, which asks the host to resize it and clears
                    // it.
                    if (v.isSelected()) {
                        v.setSelected(false);
                        isDrawingSelected = false;
                        getDrawingBoardView().clear();
                        getDrawingBoardView().setVisibility(GONE);
                        if (callback != null) {
                            callback.onDrawing(false);
                            callback.onSendDrawingMsg(getDrawingBoardView().drawingBoardData.getUnLockScreenMsg());
                        }
                    } else {
                        isDrawingSelected = true;
                        v.setSelected(true);
                        getDrawingBoardView().setVisibility(VISIBLE);
                        if (callback != null) {
                            callback.onDrawing(true);
                            callback.onSendDrawingMsg(getDrawingBoardView().drawingBoardData.getLockScreenMsg());
                        }
                    }
                }
            });
            getDrawingBoardView().setVisibility(GONE);
        } else {
            ll_action.setVisibility(GONE);
        }
    }

    /**
     * 设置身份， 当前用户是 develop or  designer
     *
     * @param isDesigner true: designer; false: develop
     */
    public void isDesigner(boolean isDesigner) {
        // The board's role is set first, since clear and setImageIndex check it before sending.
        getDrawingBoardView().isDesigner(isDesigner);
        setActionButtonEnabled(isDesigner);
    }

    /**
     * Sends the lock message whenever the role is designer, regardless of the toggle's state.
     */
    public void sendDrawingMsg() {
        if (callback != null && getDrawingBoardView().drawingBoardData.isDesigner) {
            callback.onSendDrawingMsg(getDrawingBoardView().drawingBoardData.getLockScreenMsg());
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        Log.d("DrawingBoardFrameLayout", "setVisibility() bbc>> with: visibility = [" + visibility + "]");
    }
}
