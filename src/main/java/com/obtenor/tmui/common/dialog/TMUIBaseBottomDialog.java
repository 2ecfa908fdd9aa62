/*
 * DialogFragment base that inflates the subclass's layout, passes it to onBindContentView, and in
 * onStart turns the dialog window into a full-width panel pinned to the bottom. The panel has a
 * transparent background, a dim and a slide animation. Overridable hooks supply the height, the
 * dim amount, whether a touch outside cancels, and the tag that show(FragmentManager) uses.
 */
package com.obtenor.tmui.common.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.obtenor.tmui.common.R;

/**
 * Dialog fragment shown at the bottom of the screen, full width, with the layout that
 * {@link #getLayoutRes()} names; subclasses bind it in {@link #onBindContentView(View)}.
 */
public abstract class TMUIBaseBottomDialog extends DialogFragment {
    private static final String TAG = "base_bottom_dialog";
    private static final float DEFAULT_DIM = 0.2f;

    @LayoutRes
    public abstract int getLayoutRes();

    public abstract void onBindContentView(View view);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle only takes effect before the dialog is created, which is why it is called in
        // onCreate; theme 0 keeps the default theme for that style.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        if (dialog != null) {
            // getDialog() is null when the fragment is not shown as a dialog, so the outside-touch
            // setting is skipped then.
            dialog.setCanceledOnTouchOutside(getCancelOutside());
        }
        // attachToRoot is false because the fragment attaches the returned view itself.
        View v = inflater.inflate(getLayoutRes(), container, false);
        onBindContentView(v);
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // The window is styled in onStart, when the dialog and its window exist; with no dialog or
        // no window nothing is changed.
        Window window = dialog == null ? null : dialog.getWindow();
        if (window == null) return;
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = getDimAmount();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // A height of zero or less, including the default -1, wraps the content; a positive value
        // is used as a fixed height in pixels.
        params.height = getHeight() > 0 ? getHeight() : WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        params.windowAnimations = R.style.TMUIBottomDialog_AnimationStyle;
        window.setAttributes(params);
    }

    public int getHeight() {
        return -1;
    }

    public float getDimAmount() {
        return DEFAULT_DIM;
    }

    public boolean getCancelOutside() {
        return true;
    }

    public String getFragmentTag() {
        return TAG;
    }

    public void show(FragmentManager fragmentManager) {
        show(fragmentManager, getFragmentTag());
    }
}
