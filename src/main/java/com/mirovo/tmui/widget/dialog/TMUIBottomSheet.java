/*
 * TMUIDialog whose window sits at the bottom of the screen, full width and as tall as its content,
 * and which keeps the view it was given as content.
 */
package com.mirovo.tmui.widget.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Dialog that sits at the bottom of the screen, full width.
 */
public class TMUIBottomSheet extends TMUIDialog {
    private View mContentView;

    public TMUIBottomSheet(Context context) {
        super(context);
        // getWindow can return null; then the theme's window placement stays in force.
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        // Sending the inflated view through setContentView(View) sets mContentView for layout IDs
        // too; with a null parent, the layout root's own layout params are dropped.
        setContentView(LayoutInflater.from(getContext()).inflate(layoutResID, null));
    }

    @Override
    public void setContentView(View view) {
        mContentView = view;
        super.setContentView(view);
    }

    public View getContentView() {
        return mContentView;
    }
}
