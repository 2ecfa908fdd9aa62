/*
 * ViewGroup that flows visible children left to right and starts a new line when the next child
 * would pass the width inside the padding. onMeasure and onLayout apply the same wrapping rule, so
 * the layout matches the measured height. Horizontal spacing goes only between children on one
 * line, and vertical spacing only between lines. A GONE child takes no space and no spacing.
 */
package com.mirovo.tmui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right and wraps to a new line when a child does not fit, with
 * the set spacing between children and between lines.
 */
public class TMUIFloatLayout extends ViewGroup {
    private int mChildHorizontalSpacing;
    private int mChildVerticalSpacing;

    public TMUIFloatLayout(Context context) {
        this(context, null);
    }

    public TMUIFloatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setChildHorizontalSpacing(int spacing) {
        mChildHorizontalSpacing = spacing;
        requestLayout();
    }

    public void setChildVerticalSpacing(int spacing) {
        mChildVerticalSpacing = spacing;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // An UNSPECIFIED width means no limit, so nothing wraps.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec);
        int avail = maxWidth - getPaddingLeft() - getPaddingRight();
        int x = 0, lineHeight = 0, height = 0, usedWidth = 0;
        boolean lineStarted = false;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            // measureChild gives each child the parent's specs less this view's padding.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            // lineStarted keeps the first child of a line in place even when it is wider than
            // avail, so no empty line is made. Example: avail 100, spacing 8, widths 40, 40, 30: x
            // goes 40, then 88, then 88 + 8 + 30 = 126 > 100, so the third child wraps.
            if (lineStarted && x + mChildHorizontalSpacing + w > avail) {
                height += lineHeight + mChildVerticalSpacing;
                x = 0;
                lineHeight = 0;
                lineStarted = false;
            }
            x += (lineStarted ? mChildHorizontalSpacing : 0) + w;
            lineStarted = true;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
            // usedWidth is the widest line so far, used when the width isn't exact.
            usedWidth = Math.max(usedWidth, x);
        }
        height += lineHeight + getPaddingTop() + getPaddingBottom();
        // Under EXACTLY the given width is used; otherwise it is the widest line plus padding,
        // capped by the spec size, which under UNSPECIFIED is Integer.MAX_VALUE and so caps
        // nothing.
        int width = widthMode == MeasureSpec.EXACTLY ? maxWidth : Math.min(maxWidth, usedWidth + getPaddingLeft() + getPaddingRight());
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Wrapping here uses the width actually assigned in layout, not the spec seen in
        // onMeasure.
        int avail = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0, y = getPaddingTop(), lineHeight = 0;
        boolean lineStarted = false;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            int w = child.getMeasuredWidth();
            if (lineStarted && x + mChildHorizontalSpacing + w > avail) {
                y += lineHeight + mChildVerticalSpacing;
                x = 0;
                lineHeight = 0;
                lineStarted = false;
            }
            if (lineStarted) x += mChildHorizontalSpacing;
            child.layout(getPaddingLeft() + x, y, getPaddingLeft() + x + w, y + child.getMeasuredHeight());
            x += w;
            lineStarted = true;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
    }
}
