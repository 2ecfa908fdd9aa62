/*
 * A line indicator styled from resources: fixed width and height and one colour, with its start
 * and end edges eased by accelerate and decelerate curves as pages scroll.
 */
package com.obtenor.tmui.common.indicator;

import android.content.Context;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.obtenor.tmui.common.R;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public class TMUINavigatorIndicator extends LinePagerIndicator {
    public TMUINavigatorIndicator(Context context) {
        super(context);
        // MODE_EXACTLY draws the line at the set width rather than at the title's width.
        setMode(MODE_EXACTLY);
        setColors(context.getResources().getColor(R.color.tmui_indicator_color));
        float lineWidth = context.getResources().getDimension(R.dimen.tmui_indicator_line_width);
        float lineHeight = context.getResources().getDimension(R.dimen.tmui_indicator_line_height);
        setLineWidth(lineWidth);
        setLineHeight(lineHeight);
        setStartInterpolator(new AccelerateInterpolator());
        setEndInterpolator(new DecelerateInterpolator(2f));
    }
}
