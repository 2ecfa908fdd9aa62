/*
 * The one- and two-argument constructors chain down to the three-argument one, passing null
 * attributes and a zero default style. That constructor then calls init, which changes nothing, so
 * text keeps the base view's typeface.
 */
package com.mirovo.tmui.widget.textview;

import android.content.Context;
import android.util.AttributeSet;

public class TMUIPingFangLightTextView extends TMUIPingFangTextView {

    public static String PINGFANG_LIGHT = "fonts/pingfang_light.ttf";

    public TMUIPingFangLightTextView(Context context) {
        this(context, null);
    }

    public TMUIPingFangLightTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TMUIPingFangLightTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
    }

}
