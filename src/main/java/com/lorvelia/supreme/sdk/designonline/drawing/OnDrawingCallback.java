/*
 * Callback a drawing board uses to report drawing state, outgoing messages, clearing, page and
 * lock changes, and height resets.
 */
package com.lorvelia.supreme.sdk.designonline.drawing;

public interface OnDrawingCallback {
    void onDrawing(boolean isDrawing);

    void onSendDrawingMsg(String msg);

    void onClear();

    void onMsgPageSelected(int page);

    void onIsLockScreenMsg(boolean isLockScreen);

    void onReSetDrawingBoardHeight(DrawingBoardView instance);
}
