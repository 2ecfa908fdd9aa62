package com.mirovo.tmui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.mirovo.tmui.R;

/**
 * Dialog of the UI library (theme TMUI_Dialog unless one is given), and the builder of a plain
 * title + message dialog with actions.
 */
public class TMUIDialog extends Dialog {

    public TMUIDialog(Context context) {
        // TMUI_Dialog is the default theme.
        this(context, R.style.TMUI_Dialog);
    }

    public TMUIDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Dialog with a title, an optional message and a row of actions.
     */
    public static class MessageDialogBuilder extends TMUIDialogBuilder<MessageDialogBuilder> {
        private CharSequence mMessage;

        public MessageDialogBuilder(Context context) {
            super(context);
        }

        public MessageDialogBuilder setMessage(CharSequence message) {
            mMessage = message;
            return this;
        }

        @Override
        protected void onCreateContent(TMUIDialog dialog, android.view.ViewGroup root, Context context) {
            // A null or empty message adds no view, leaving only the title and actions.
            if (mMessage != null && mMessage.length() > 0) {
                TextView tv = new TextView(context);
                // Truncated, not rounded, e.g. 16 × 1.33 = 21.28 gives 21 px.
                int p = (int) (16 * context.getResources().getDisplayMetrics().density);
                // Top padding is half, matching the title's half-size bottom padding.
                tv.setPadding(p, p / 2, p, p);
                tv.setText(mMessage);
                root.addView(tv);
            }
        }
    }
}
