// Stand-in for com.luck.picture.lib.listener.OnImageCompleteCallback (PictureSelector 2.x).
package com.luck.picture.lib.listener;

public interface OnImageCompleteCallback {
    void onShowLoading();

    void onHideLoading();
}
