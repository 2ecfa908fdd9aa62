// Stand-in for com.google.android.material.snackbar.Snackbar (Material Components, not served on Maven Central).
// A bar with a message and an optional action at the bottom of the screen's content frame; it leaves after its
// duration, or, when indefinite, once its action is tapped or it is dismissed.
package com.google.android.material.snackbar;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class Snackbar {
    public static final int LENGTH_INDEFINITE = -2;
    public static final int LENGTH_SHORT = -1;
    public static final int LENGTH_LONG = 0;

    private final ViewGroup mParent;
    private final LinearLayout mView;
    private final TextView mMessage;
    private final int mDuration;
    private final Runnable mDismiss = this::dismiss;

    private Snackbar(ViewGroup parent, CharSequence text, int duration) {
        mParent = parent;
        mDuration = duration;
        float density = parent.getResources().getDisplayMetrics().density;
        int pad = (int) (12 * density);
        mView = new LinearLayout(parent.getContext());
        mView.setOrientation(LinearLayout.HORIZONTAL);
        mView.setGravity(Gravity.CENTER_VERTICAL);
        mView.setBackgroundColor(Color.parseColor("#323232"));
        mView.setPadding(pad * 2, pad, pad, pad);
        mMessage = new TextView(parent.getContext());
        mMessage.setTextColor(Color.WHITE);
        mMessage.setText(text);
        mView.addView(mMessage, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
    }

    /** A snackbar shown in the content frame (or the outermost frame) that holds {@code view}. */
    public static Snackbar make(View view, CharSequence text, int duration) {
        ViewGroup fallback = null;
        View v = view;
        while (v != null) {
            if (v instanceof FrameLayout) {
                // Material's Snackbar also settles on the first CoordinatorLayout on the way up;
                // this stub skips past it.
                if (v.getId() == android.R.id.content) return new Snackbar((ViewGroup) v, text, duration);
                fallback = (ViewGroup) v;
            }
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        if (fallback == null) {
            throw new IllegalArgumentException("No suitable parent found from the given view. Please provide a valid view.");
        }
        return new Snackbar(fallback, text, duration);
    }

    /** Adds an action button; a tap runs {@code listener} and dismisses the bar. */
    public Snackbar setAction(CharSequence text, View.OnClickListener listener) {
        // Unlike Material, a null listener or empty text still shows an action, and each call adds
        // one more button instead of replacing it.
        TextView action = new TextView(mView.getContext());
        action.setText(text);
        action.setTextColor(Color.parseColor("#FFB74D"));
        int pad = (int) (8 * mView.getResources().getDisplayMetrics().density);
        action.setPadding(pad, pad, pad, pad);
        action.setOnClickListener(v -> {
            if (listener != null) listener.onClick(v);
            dismiss();
        });
        mView.addView(action, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return this;
    }

    public void show() {
        if (mView.getParent() == null) {
            mParent.addView(mView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
        mView.removeCallbacks(mDismiss);
        if (mDuration != LENGTH_INDEFINITE) {
            mView.postDelayed(mDismiss, mDuration == LENGTH_SHORT ? 1500 : mDuration == LENGTH_LONG ? 2750 : mDuration);
        }
    }

    public void dismiss() {
        mView.removeCallbacks(mDismiss);
        if (mView.getParent() != null) mParent.removeView(mView);
    }

}
