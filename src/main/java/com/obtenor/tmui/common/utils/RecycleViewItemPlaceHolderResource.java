/*
 * Maps a list position to one of twenty rounded-rectangle drawable ids, cycling through them so
 * consecutive positions get different backgrounds.
 */
package com.obtenor.tmui.common.utils;

import com.obtenor.tmui.common.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表项占位背景资源，按位置循环取用
 */
public class RecycleViewItemPlaceHolderResource {

    /**
     * Must equal the number of ids added below, 20; a larger value would index past the list and a
     * smaller one would leave some drawables unused.
     */
    private static final int RESOURCE_SIZE = 20;

    private static final List<Integer> mResources = new ArrayList<>();

    static {
        mResources.add(R.drawable.bg_rounded_rect_0);
        mResources.add(R.drawable.bg_rounded_rect_1);
        mResources.add(R.drawable.bg_rounded_rect_2);
        mResources.add(R.drawable.bg_rounded_rect_3);
        mResources.add(R.drawable.bg_rounded_rect_4);
        mResources.add(R.drawable.bg_rounded_rect_5);
        mResources.add(R.drawable.bg_rounded_rect_6);
        mResources.add(R.drawable.bg_rounded_rect_7);
        mResources.add(R.drawable.bg_rounded_rect_8);
        mResources.add(R.drawable.bg_rounded_rect_9);
        mResources.add(R.drawable.bg_rounded_rect_10);
        mResources.add(R.drawable.bg_rounded_rect_11);
        mResources.add(R.drawable.bg_rounded_rect_12);
        mResources.add(R.drawable.bg_rounded_rect_13);
        mResources.add(R.drawable.bg_rounded_rect_14);
        mResources.add(R.drawable.bg_rounded_rect_15);
        mResources.add(R.drawable.bg_rounded_rect_16);
        mResources.add(R.drawable.bg_rounded_rect_17);
        mResources.add(R.drawable.bg_rounded_rect_18);
        mResources.add(R.drawable.bg_rounded_rect_19);
    }

    /**
     * Position 23 gives 23 % 20 = 3, so bg_rounded_rect_3; a negative position gives a negative
     * remainder and get throws IndexOutOfBoundsException.
     */
    public static int getResId(int position) {
        return mResources.get(position % RESOURCE_SIZE);
    }
}
