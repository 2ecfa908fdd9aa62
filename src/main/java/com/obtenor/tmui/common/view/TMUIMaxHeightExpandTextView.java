/*
 * A vertical layout of a ScrollView wrapping one TextView, followed by a toggle TextView. mExpand
 * holds the state: setExpand switches the text between two lines and unlimited lines. While
 * expanded, the ScrollView's onMeasure caps its height at mMaxHeightPx. refreshToggle sets the
 * toggle's label and shows it when the text is expanded, or when the laid-out text runs past two
 * lines or is cut off.
 */
package com.obtenor.tmui.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Text that, collapsed, shows a few lines with an "expand" toggle below when it is longer; expanded
 * it scrolls within a maximum height, with a "collapse" toggle.
 */
public class TMUIMaxHeightExpandTextView extends LinearLayout {
    public interface OnExpandClickListener {
        void onExpandClick(boolean isExpand);
    }

    private static final int COLLAPSED_LINES = 2;

    private final TextView mTextView;
    private final TextView mToggle;
    private final ScrollView mScroll;
    /**
     * Integer.MAX_VALUE means no cap until setMaxHeightDp is called.
     */
    private int mMaxHeightPx = Integer.MAX_VALUE;
    private boolean mExpand;
    private String mExpandText = "expand";
    private String mCollapseText = "collapse";
    private OnExpandClickListener mListener;

    public TMUIMaxHeightExpandTextView(Context context) {
        this(context, null);
    }

    public TMUIMaxHeightExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mScroll = new ScrollView(context) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                // The cap applies only while expanded; text taller than the cap scrolls inside it,
                // while collapsed height follows the two-line limit.
                if (mExpand && getMeasuredHeight() > mMaxHeightPx) {
                    setMeasuredDimension(getMeasuredWidth(), mMaxHeightPx);
                }
            }
        };
        mTextView = new TextView(context);
        mScroll.addView(mTextView);
        addView(mScroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mToggle = new TextView(context);
        mToggle.setVisibility(GONE);
        mToggle.setOnClickListener(v -> {
            // The state is flipped first, so the listener receives the new state.
            setExpand(!mExpand);
            if (mListener != null) mListener.onExpandClick(mExpand);
        });
        addView(mToggle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setMaxHeightDp(int dp) {
        // Converts dp to pixels and rounds to nearest, e.g. 33 dp at density 1.5 gives 49.5 + 0.5
        // = 50 px.
        mMaxHeightPx = (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
        requestLayout();
    }

    public void setOnExpandClickListener(OnExpandClickListener listener) {
        mListener = listener;
    }

    public boolean isExpand() {
        return mExpand;
    }

    public void setExpandTextStr(String text) {
        mExpandText = text;
        refreshToggle();
    }

    public void setCollapseTextStr(String text) {
        mCollapseText = text;
        refreshToggle();
    }

    public TextView getTextView() {
        return mTextView;
    }

    public void updateText(String text) {
        mTextView.setText(text);
        // New text always starts collapsed.
        setExpand(false);
        // Posted because the new text has no layout yet, so the line count read now would be
        // stale.
        mTextView.post(this::refreshToggle);
    }

    private void setExpand(boolean expand) {
        mExpand = expand;
        mTextView.setMaxLines(expand ? Integer.MAX_VALUE : COLLAPSED_LINES);
        refreshToggle();
        requestLayout();
    }

    private void refreshToggle() {
        mToggle.setText(mExpand ? mCollapseText : mExpandText);
        // Counts as longer only once a layout exists, and then when it has more than two lines or
        // its last line has ellipsized characters.
        boolean longer = mTextView.getLayout() != null
                && (mTextView.getLineCount() > COLLAPSED_LINES || mTextView.getLayout().getEllipsisCount(mTextView.getLineCount() - 1) > 0);
        // Visible when expanded or when the text is longer; otherwise it takes no space.
        mToggle.setVisibility(mExpand || longer ? View.VISIBLE : View.GONE);
    }
}
