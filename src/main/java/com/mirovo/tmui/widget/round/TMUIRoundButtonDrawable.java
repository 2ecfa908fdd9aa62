package com.mirovo.tmui.widget.round;

import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;

/**
 * Background of the round views: a solid colour list with corners of half the shorter side.
 */
public class TMUIRoundButtonDrawable extends GradientDrawable {
    public TMUIRoundButtonDrawable(ColorStateList colors) {
        setShape(RECTANGLE);
        setColor(colors);
    }

    @Override
    protected void onBoundsChange(Rect r) {
        super.onBoundsChange(r);
        // Half the shorter side makes the short ends fully round: 200 x 48 px bounds give a 24 px
        // radius.
        setCornerRadius(Math.min(r.width(), r.height()) / 2f);
    }
}
