/*
 * Single-method callback taking a page status code and a view, so it can be written as a lambda.
 */
package com.obtenor.tmui.common.pagestatus;

import android.view.View;

public interface OnPageClickListener {
    void onPageClick(int status, View view);
}
