/*
 * Plain subclass of TMUIPingFangTextView. Its shorter constructors forward null attributes and
 * style 0 to the three-argument one, whose init does nothing, so the inherited typeface stays
 * unchanged.
 */
package com.mirovo.tmui.widget.textview;

import android.content.Context;
import android.util.AttributeSet;

public class TMUIPingFangRegularTextView extends TMUIPingFangTextView {

    public static String PINGFANG_REGULAR = "fonts/pingfang_regular.ttf";

    public TMUIPingFangRegularTextView(Context context) {
        this(context, null);
    }

    public TMUIPingFangRegularTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TMUIPingFangRegularTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
    }

}
