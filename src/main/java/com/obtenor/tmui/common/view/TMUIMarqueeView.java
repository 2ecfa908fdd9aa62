/*
 * A ViewFlipper that holds one single-line TextView per data item. setData rebuilds the views and
 * the list together, so each child's index matches its position in the data, which the click
 * handler depends on. Colour and size are stored for views built later and also applied to the
 * existing children.
 */
package com.obtenor.tmui.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows its items one line at a time, flipping to the next every few seconds when it has more
 * than one. A tap reports the item on show and its position.
 */
public class TMUIMarqueeView extends ViewFlipper {
    public interface OnItemClickListener {
        void onItemClick(Object item, int position);
    }

    /**
     * Milliseconds between flips.
     */
    private static final int FLIP_INTERVAL = 3000;

    private final List<Object> mData = new ArrayList<>();
    private int mTextColor = 0xFF1A1C1A;
    /**
     * 0 means the TextViews keep their default size.
     */
    private int mTextSize = 0;
    private OnItemClickListener mListener;

    public TMUIMarqueeView(Context context) {
        this(context, null);
    }

    public TMUIMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(FLIP_INTERVAL);
        setOnClickListener(v -> {
            // The displayed child's index is used as the data position.
            int position = getDisplayedChild();
            if (mListener != null && position >= 0 && position < mData.size()) {
                mListener.onItemClick(mData.get(position), position);
            }
        });
    }

    public void setTextColor(int color) {
        mTextColor = color;
        // The cast holds for the children setData adds, which are all TextViews.
        for (int i = 0; i < getChildCount(); i++) ((TextView) getChildAt(i)).setTextColor(color);
    }

    /** Text size in pixels. */
    public void setTextSize(int px) {
        mTextSize = px;
        for (int i = 0; i < getChildCount(); i++) ((TextView) getChildAt(i)).setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
    }

    public void setItemOnClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public List<Object> getData() {
        // Returns the live list; changing it does not rebuild the views.
        return mData;
    }

    public void setData(List<?> data) {
        // Flipping stops before the views are replaced and restarts only with two or more items,
        // so a single item stays still and an empty list shows nothing.
        stopFlipping();
        removeAllViews();
        mData.clear();
        if (data != null) mData.addAll(data);
        for (Object item : mData) {
            TextView tv = new TextView(getContext());
            // String.valueOf shows a null item as "null".
            tv.setText(String.valueOf(item));
            tv.setSingleLine(true);
            tv.setGravity(Gravity.CENTER_VERTICAL);
            tv.setTextColor(mTextColor);
            if (mTextSize > 0) tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
            addView(tv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        if (mData.size() > 1) startFlipping();
    }
}
