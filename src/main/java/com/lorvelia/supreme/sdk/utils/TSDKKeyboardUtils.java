/*
 * Shows or hides the soft keyboard through the input method service of the application context.
 */
package com.lorvelia.supreme.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class TSDKKeyboardUtils {

    private TSDKKeyboardUtils() {
    }

    public static void showSoftInput(View view) {
        InputMethodManager imm = getInputMethodManager();
        if (view == null || imm == null) {
            return;
        }
        // The input method only opens for the focused view, so the view is made focusable and
        // focused first.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideSoftInput(View view) {
        InputMethodManager imm = getInputMethodManager();
        if (view == null || imm == null) {
            return;
        }
        // Hides whatever keyboard is attached to the view's window, found through its window
        // token.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Hides the keyboard of the focused view, or of the window when nothing has focus.
     */
    public static void hideSoftInput(Activity activity) {
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        if (view == null) {
            // The decor view still supplies a window token when no view has focus.
            view = activity.getWindow().getDecorView();
        }
        hideSoftInput(view);
    }

    /**
     * Taken from the application context, so it works without an activity.
     */
    private static InputMethodManager getInputMethodManager() {
        return (InputMethodManager) Utils.getApp().getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
