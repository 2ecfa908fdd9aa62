/*
 * Fluent base builder for TMUIDialog. The setters store settings and return this cast to the
 * subclass type T, and create builds the views in one pass: a white vertical LinearLayout, a bold
 * centred title when one is set, the subclass's content through onCreateContent, then the actions
 * in a row or column with optional dividers. Cancel settings are applied last. Each create call
 * builds a new dialog from the current settings, so one builder can make several dialogs.
 */
package com.mirovo.tmui.widget.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a {@link TMUIDialog}: title, the content that the subclass adds, then the actions in a
 * row (or a column), separated by dividers.
 */
public abstract class TMUIDialogBuilder<T extends TMUIDialogBuilder> {
    private final Context mContext;
    private CharSequence mTitle;
    private final List<TMUIDialogAction> mActions = new ArrayList<>();
    private int mActionContainerOrientation = LinearLayout.HORIZONTAL;
    private int mActionDividerThickness = 0;
    private int mActionDividerColorRes = 0;
    private int mActionDividerInsetStart = 0;
    private int mActionDividerInsetEnd = 0;
    /**
     * Both default to true, so back presses and touches outside dismiss the dialog unless turned
     * off.
     */
    private boolean mCancelable = true;
    private boolean mCanceledOnTouchOutside = true;

    public TMUIDialogBuilder(Context context) {
        mContext = context;
    }

    public Context getBaseContext() {
        return mContext;
    }

    /**
     * The unchecked cast holds only when T is the subclass itself, as in MessageDialogBuilder
     * extends TMUIDialogBuilder<MessageDialogBuilder>.
     */
    @SuppressWarnings("unchecked")
    public T setTitle(CharSequence title) {
        mTitle = title;
        return (T) this;
    }

    /**
     * An empty title counts as none, so create adds no title view.
     */
    public boolean hasTitle() {
        return mTitle != null && mTitle.length() != 0;
    }

    @SuppressWarnings("unchecked")
    public T setCancelable(boolean cancelable) {
        mCancelable = cancelable;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        mCanceledOnTouchOutside = canceledOnTouchOutside;
        return (T) this;
    }

    /**
     * A thickness of 0, the default, means no dividers; colorRes 0 leaves the divider without a
     * background, so it shows as a gap. Insets become top and bottom margins in a row, or left and
     * right margins in a column.
     */
    @SuppressWarnings("unchecked")
    public T setActionDivider(int thickness, int colorRes, int insetStart, int insetEnd) {
        mActionDividerThickness = thickness;
        mActionDividerColorRes = colorRes;
        mActionDividerInsetStart = insetStart;
        mActionDividerInsetEnd = insetEnd;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T setActionContainerOrientation(int orientation) {
        mActionContainerOrientation = orientation;
        return (T) this;
    }

    public T addAction(CharSequence text, TMUIDialogAction.ActionListener listener) {
        // A text-only action: iconRes 0 means no icon and prop 0.
        return addAction(0, text, 0, listener);
    }

    @SuppressWarnings("unchecked")
    public T addAction(int iconRes, CharSequence text, int prop, TMUIDialogAction.ActionListener listener) {
        mActions.add(new TMUIDialogAction(iconRes, text, prop, listener));
        return (T) this;
    }

    /**
     * The content area may take at most two thirds of the screen height.
     */
    protected int getContentAreaMaxHeight() {
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        // Multiplying before the integer division keeps the result exact: 1920 px gives 1280, 2400
        // gives 1600.
        return dm.heightPixels * 2 / 3;
    }

    /**
     * Hook for restyling the title after the defaults are set; called only when there is a title.
     */
    protected void onConfigTitleView(TextView titleView) {
    }

    /**
     * Subclasses add their views to root, which is vertical and already holds the title if there
     * is one; the actions are added after this returns.
     */
    protected abstract void onCreateContent(TMUIDialog dialog, ViewGroup root, Context context);

    public TMUIDialog create() {
        return create(com.mirovo.tmui.R.style.TMUI_Dialog);
    }

    public TMUIDialog create(int styleResId) {
        final TMUIDialog dialog = new TMUIDialog(mContext, styleResId);
        // Views are made with the dialog's own themed context so they take on the dialog style.
        Context context = dialog.getContext();
        // 16 dp rounded to pixels, e.g. 48 px at density 3.
        int pad = dp(context, 16);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        if (hasTitle()) {
            TextView titleView = new TextView(context);
            titleView.setText(mTitle);
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
            titleView.setGravity(Gravity.CENTER);
            titleView.setPadding(pad, pad, pad, pad / 2);
            onConfigTitleView(titleView);
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
            root.addView(titleView, new LinearLayout.LayoutParams(-1, -2));
        }
        onCreateContent(dialog, root, context);
        if (!mActions.isEmpty()) {
            LinearLayout actions = new LinearLayout(context);
            actions.setOrientation(mActionContainerOrientation);
            boolean row = mActionContainerOrientation == LinearLayout.HORIZONTAL;
            for (int i = 0; i < mActions.size(); i++) {
                // Dividers go only between buttons, never before the first, so n actions get n - 1
                // dividers.
                if (i > 0 && mActionDividerThickness > 0) {
                    View divider = new View(context);
                    if (mActionDividerColorRes != 0) {
                        divider.setBackgroundColor(ContextCompat.getColor(context, mActionDividerColorRes));
                    }
                    // A row divider is thickness wide and as tall as the row; a column divider
                    // spans the width and is thickness tall.
                    LinearLayout.LayoutParams lp = row ? new LinearLayout.LayoutParams(mActionDividerThickness, -1)
                            : new LinearLayout.LayoutParams(-1, mActionDividerThickness);
                    if (row) {
                        lp.topMargin = mActionDividerInsetStart;
                        lp.bottomMargin = mActionDividerInsetEnd;
                    } else {
                        lp.leftMargin = mActionDividerInsetStart;
                        lp.rightMargin = mActionDividerInsetEnd;
                    }
                    actions.addView(divider, lp);
                }
                final TMUIDialogAction action = mActions.get(i);
                // index is captured per button, so the listener gets this action's position in the
                // order it was added.
                final int index = i;
                TextView button = new TextView(context);
                button.setText(action.text);
                button.setGravity(Gravity.CENTER);
                button.setPadding(pad, pad, pad, pad);
                // The icon goes on the left of the text at its own size.
                if (action.iconRes != 0) button.setCompoundDrawablesWithIntrinsicBounds(action.iconRes, 0, 0, 0);
                button.setOnClickListener(v -> {
                    // A null listener makes the button do nothing; a click never dismisses the
                    // dialog by itself.
                    if (action.listener != null) action.listener.onClick(dialog, index);
                });
                // In a row each button has width 0 and weight 1, so buttons split the space left
                // after the dividers evenly; in a column each spans the full width.
                actions.addView(button, row ? new LinearLayout.LayoutParams(0, -2, 1) : new LinearLayout.LayoutParams(-1, -2));
            }
            root.addView(actions, new LinearLayout.LayoutParams(-1, -2));
        }
        dialog.setContentView(root);
        // Cancel settings are applied when the dialog is created, so later setter calls affect
        // only dialogs made afterwards.
        dialog.setCancelable(mCancelable);
        dialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);
        return dialog;
    }

    private static int dp(Context context, int dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel for positive sizes.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
