/*
 * Builds a small dialog whose content is a centred, translucent dark panel: an optional spinner,
 * or a check or cross mark, above an optional line of text. The Builder gathers the icon type and
 * text, and create() copies them into the dialog's private fields, sets whether the dialog can be
 * cancelled, and builds the panel in code. show(long) shows the dialog and schedules its own
 * dismissal on the window's decor view.
 */
package com.mirovo.tmui.widget.dialog;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Small centred tip: a loading spinner, or a success / failure mark, with a line of text.
 */
public class TMUITipDialog extends TMUIDialog {
    /**
     * Icon type values read by create(); any other value adds no icon, the same as
     * ICON_TYPE_NOTHING.
     */
    public static final int ICON_TYPE_NOTHING = 0;
    public static final int ICON_TYPE_LOADING = 1;
    public static final int ICON_TYPE_SUCCESS = 2;
    public static final int ICON_TYPE_FAIL = 3;

    private int mIconType;
    private CharSequence mTipWord;

    public TMUITipDialog(Context context) {
        super(context);
    }

    public int getIconType() {
        return mIconType;
    }

    public CharSequence getTipWord() {
        return mTipWord;
    }

    /**
     * Shows the tip and dismisses it after {@code durationMillis}.
     */
    public void show(long durationMillis) {
        show();
        // The task runs later on the decor view's message queue; the isShowing check skips dismiss
        // when the dialog was already closed before the delay ran out.
        getWindow().getDecorView().postDelayed(() -> {
            if (isShowing()) dismiss();
        }, durationMillis);
    }

    public static class Builder {
        private final Context mContext;
        private int mIconType = ICON_TYPE_NOTHING;
        private CharSequence mTipWord;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setIconType(int iconType) {
            mIconType = iconType;
            return this;
        }

        public Builder setTipWord(CharSequence tipWord) {
            mTipWord = tipWord;
            return this;
        }

        public TMUITipDialog create() {
            TMUITipDialog dialog = new TMUITipDialog(mContext);
            dialog.mIconType = mIconType;
            dialog.mTipWord = mTipWord;
            // A loading tip cannot be cancelled by back or by a touch outside, so it stays until
            // code dismisses it; every other type can be cancelled.
            dialog.setCancelable(mIconType != ICON_TYPE_LOADING);
            Context context = dialog.getContext();
            // Converts 16 dp to pixels and truncates, e.g. density 2.0 gives 32 px of padding on
            // each side.
            int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setGravity(Gravity.CENTER);
            root.setPadding(pad, pad, pad, pad);
            // ARGB colour: black with alpha 0xCC, so the content behind shows faintly through.
            root.setBackgroundColor(0xCC000000);
            if (mIconType == ICON_TYPE_LOADING) {
                root.addView(new ProgressBar(context));
            } else if (mIconType == ICON_TYPE_SUCCESS || mIconType == ICON_TYPE_FAIL) {
                TextView mark = new TextView(context);
                // A success tip shows a check mark and a fail tip shows a cross, both in white at
                // 28 sp.
                mark.setText(mIconType == ICON_TYPE_SUCCESS ? "\u2713" : "\u2717");
                mark.setTextColor(0xFFFFFFFF);
                mark.setTextSize(28);
                mark.setGravity(Gravity.CENTER);
                root.addView(mark);
            }
            // Null or empty text adds no text view, so a tip with ICON_TYPE_NOTHING and no text is
            // an empty padded panel.
            if (mTipWord != null && mTipWord.length() > 0) {
                TextView tv = new TextView(context);
                tv.setText(mTipWord);
                tv.setTextColor(0xFFFFFFFF);
                tv.setGravity(Gravity.CENTER);
                root.addView(tv);
            }
            dialog.setContentView(root);
            return dialog;
        }
    }
}
