/*
 * Pager title for a MagicIndicator navigator, styled for a dark background. Titles get 16dp
 * horizontal padding and bold type, and are white when selected and 60% white otherwise. Both
 * selection callbacks reapply the same text-size resource, so only the parent's color transition
 * differs between states.
 */
package com.lorvelia.supreme.sdk.designonline;

import android.content.Context;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

import com.mirovo.tmui.widget.textview.TMUIFontHelper;
import com.lorvelia.supreme.sdk.utils.TSDKDensityUtils;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class TMUINavigatorWhiteTextView extends ColorTransitionPagerTitleView {

    public TMUINavigatorWhiteTextView(Context context) {
        super(context);
        // Converted from dp because setPadding takes pixels; vertical padding is left at zero.
        int paddingHorizontal = TSDKDensityUtils.dip2px(16);
        setPadding(paddingHorizontal, 0, paddingHorizontal, 0);
        setSelectedColor(ContextCompat.getColor(context, com.obtenor.tmui.common.R.color.tmui_config_color_white));
        setNormalColor(ContextCompat.getColor(context, com.obtenor.tmui.common.R.color.tmui_config_color_60_white));
        setBold();
    }

    @Override
    public void onSelected(int index, int totalCount) {
        super.onSelected(index, totalCount);
        // getDimensionPixelSize already returns pixels, so COMPLEX_UNIT_PX prevents scaling them a
        // second time. The size is identical to the deselected one.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(com.obtenor.tmui.common.R.dimen.tmui_text_size_content_2));
    }


    private void setBold() {
        TMUIFontHelper.setBoldTypeface(this);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        super.onDeselected(index, totalCount);
        // Applied after super so this size wins over anything the parent set.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(com.obtenor.tmui.common.R.dimen.tmui_text_size_content_2));
    }
}
