// Stand-in for androidx.appcompat.app.AlertDialog (AndroidX appcompat, not served as a jar): a dialog with an
// optional title, message, list of items and negative / positive buttons, built from framework views.
package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class AlertDialog extends AppCompatDialog implements DialogInterface {
    private CharSequence mTitle;
    private CharSequence mMessage;
    private CharSequence[] mItems;
    private OnClickListener mItemsListener;
    private CharSequence mPositiveText;
    private OnClickListener mPositiveListener;
    private CharSequence mNegativeText;
    private OnClickListener mNegativeListener;
    private Button mPositiveButton;
    private Button mNegativeButton;

    protected AlertDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * Only stores the title for onCreate and skips Dialog.setTitle, so a call after the dialog is
     * shown changes nothing on screen, unlike AppCompat, which updates a shown title.
     */
    @Override
    public void setTitle(@Nullable CharSequence title) {
        mTitle = title;
    }

    /**
     * Likewise, the message is read only in onCreate, whereas AppCompat also updates the message
     * of a dialog already showing.
     */
    public void setMessage(@Nullable CharSequence message) {
        mMessage = message;
    }

    /** The button for BUTTON_POSITIVE or BUTTON_NEGATIVE once the dialog is shown, else null. */
    @Nullable
    public Button getButton(int whichButton) {
        if (whichButton == BUTTON_POSITIVE) return mPositiveButton;
        if (whichButton == BUTTON_NEGATIVE) return mNegativeButton;
        return null;
    }

    /**
     * The content is built from plain framework views with fixed text sizes and padding, not from
     * the theme's alert dialog layout that AppCompat inflates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        int pad = dp(context, 20);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad / 2);
        if (mTitle != null) {
            TextView title = new TextView(context);
            title.setText(mTitle);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            title.setPadding(0, 0, 0, pad / 2);
            root.addView(title);
        }
        if (mMessage != null) {
            TextView message = new TextView(context);
            message.setText(mMessage);
            message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            root.addView(message);
        }
        if (mItems != null) {
            for (int i = 0; i < mItems.length; i++) {
                final int which = i;
                TextView item = new TextView(context);
                item.setText(mItems[i]);
                item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                item.setPadding(0, pad / 2, 0, pad / 2);
                item.setOnClickListener(v -> {
                    if (mItemsListener != null) mItemsListener.onClick(this, which);
                    dismiss();
                });
                root.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
        if (mPositiveText != null || mNegativeText != null) {
            LinearLayout buttons = new LinearLayout(context);
            buttons.setGravity(Gravity.END);
            mNegativeButton = addButton(buttons, mNegativeText, mNegativeListener, BUTTON_NEGATIVE);
            mPositiveButton = addButton(buttons, mPositiveText, mPositiveListener, BUTTON_POSITIVE);
            root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        setContentView(root);
    }

    private Button addButton(LinearLayout parent, CharSequence text, OnClickListener listener, int which) {
        if (text == null) return null;
        Button button = new Button(getContext());
        button.setText(text);
        button.setOnClickListener(v -> {
            if (listener != null) listener.onClick(this, which);
            dismiss();
        });
        parent.addView(button);
        return button;
    }

    private static int dp(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static class Builder {
        private final Context mContext;
        private CharSequence mTitle;
        private CharSequence mMessage;
        private CharSequence[] mItems;
        private OnClickListener mItemsListener;
        private CharSequence mPositiveText;
        private OnClickListener mPositiveListener;
        private CharSequence mNegativeText;
        private OnClickListener mNegativeListener;
        private boolean mCancelable = true;

        public Builder(@NonNull Context context) {
            mContext = context;
        }

        public Builder setTitle(@Nullable CharSequence title) {
            mTitle = title;
            return this;
        }

        public Builder setMessage(@Nullable CharSequence message) {
            mMessage = message;
            return this;
        }

        public Builder setItems(CharSequence[] items, OnClickListener listener) {
            mItems = items;
            mItemsListener = listener;
            return this;
        }

        public Builder setPositiveButton(CharSequence text, OnClickListener listener) {
            mPositiveText = text;
            mPositiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(CharSequence text, OnClickListener listener) {
            mNegativeText = text;
            mNegativeListener = listener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }

        @NonNull
        public AlertDialog create() {
            AlertDialog dialog = new AlertDialog(mContext);
            dialog.mTitle = mTitle;
            dialog.mMessage = mMessage;
            dialog.mItems = mItems;
            dialog.mItemsListener = mItemsListener;
            dialog.mPositiveText = mPositiveText;
            dialog.mPositiveListener = mPositiveListener;
            dialog.mNegativeText = mNegativeText;
            dialog.mNegativeListener = mNegativeListener;
            dialog.setCancelable(mCancelable);
            if (mCancelable) dialog.setCanceledOnTouchOutside(true);
            return dialog;
        }

        public AlertDialog show() {
            AlertDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
