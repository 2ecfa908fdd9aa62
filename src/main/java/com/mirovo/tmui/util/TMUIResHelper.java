package com.mirovo.tmui.util;

import android.content.res.TypedArray;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * Resource helpers.
 */
public class TMUIResHelper {
    /**
     * Applies the text appearance that the theme attribute {@code attr} points at (size, colour,
     * padding of a TextView style). Nothing happens when the theme does not set the attribute.
     */
    public static void assignTextViewWithAttr(TextView textView, int attr) {
        TypedValue value = new TypedValue();
        // With refs resolved, a style reference yields its resource id; an attribute holding a
        // plain value leaves resourceId 0 and is skipped.
        if (!textView.getContext().getTheme().resolveAttribute(attr, value, true) || value.resourceId == 0) {
            return;
        }
        // The hasValue and get indices below follow this array's order.
        int[] attrs = {android.R.attr.textSize, android.R.attr.textColor, android.R.attr.padding};
        TypedArray a = textView.getContext().obtainStyledAttributes(value.resourceId, attrs);
        // Set in px, since getDimensionPixelSize has already converted the dimension.
        if (a.hasValue(0)) textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimensionPixelSize(0, 0));
        if (a.hasValue(1)) textView.setTextColor(a.getColorStateList(1));
        if (a.hasValue(2)) {
            int p = a.getDimensionPixelSize(2, 0);
            // One padding value is applied to all four sides.
            textView.setPadding(p, p, p, p);
        }
        // The array goes back to the pool and must not be read after this.
        a.recycle();
    }
}
