/*
 * Bold text view: every constructor chains to the three-argument one, which calls init after the
 * superclass is built.
 */
package com.mirovo.tmui.widget.textview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

public class TMUIPingFangMediumTextView extends TMUIPingFangTextView {

    public static String PINGFANG_BOLD = "fonts/pingfang_bold.ttf";

    public TMUIPingFangMediumTextView(Context context) {
        this(context, null);
    }

    public TMUIPingFangMediumTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TMUIPingFangMediumTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
         // The default typeface goes in first and fake bold is turned on after it, so a typeface
         // set from XML is replaced.
         setTypeface(Typeface.DEFAULT);
         TMUIFontHelper.setTypeface(TMUIFontHelper.PING_FANG_BOLD, this);
    }


}
