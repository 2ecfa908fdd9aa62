/*
 * A pager tab title like TMUINavigatorSubTextView but one size step up: bold at the selected size
 * when selected, plain at the normal size otherwise. The constructor fixes padding and colours and
 * applies the selected styling, and onSelected and onDeselected restyle the text after the base
 * class runs.
 */
package com.obtenor.tmui.common.indicator;

import android.content.Context;
import android.text.TextPaint;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

import com.obtenor.tmui.common.R;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class TMUINavigatorTextView extends ColorTransitionPagerTitleView {
    public TMUINavigatorTextView(Context context) {
        super(context);
        int horizontalPadding = getContext().getResources().getDimensionPixelSize(R.dimen.tmui_navigator_text_view_padding);
        setPadding(horizontalPadding, 0, horizontalPadding, 0);
        setSelectedColor(ContextCompat.getColor(context, R.color.tmui_navigator_text_selected_color));
        setNormalColor(ContextCompat.getColor(context, R.color.tmui_navigator_text_normal_color));
        setBold();
    }

    @Override
    public void onSelected(int index, int totalCount) {
        super.onSelected(index, totalCount);
        setBold();
    }

    private void setBold() {
        // getDimensionPixelSize already returns pixels, so the unit must be COMPLEX_UNIT_PX; the
        // one-argument setTextSize would read the value as sp and scale it a second time.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(R.dimen.tmui_navigator_selected_text_size));
        TextPaint paint = getPaint();
        if (paint != null) {
            paint.setFakeBoldText(true);
        }
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        super.onDeselected(index, totalCount);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(R.dimen.tmui_navigator_normal_text_size));
        TextPaint paint = getPaint();
        if (paint != null) {
            paint.setFakeBoldText(false);
        }
    }
}
