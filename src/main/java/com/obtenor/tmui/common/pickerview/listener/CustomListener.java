/*
 * Callback that receives a view to build a custom picker layout.
 */
package com.obtenor.tmui.common.pickerview.listener;

import android.view.View;

/**
 * 自定义布局
 * <p>
 *
 */
public interface CustomListener {
    void customLayout(View v);
}
