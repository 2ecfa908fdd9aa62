/*
 * Base AppCompatTextView for the font-styled views. Its constructors chain with null attributes
 * and zero style. setFont hands positive type codes to TMUIFontHelper, which switches fake bold on
 * or off on this view's paint.
 */
package com.mirovo.tmui.widget.textview;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.collection.ArrayMap;

public class TMUIPingFangTextView extends AppCompatTextView {

    private static ArrayMap<String, Typeface> sTypefaceMap = new ArrayMap<>();

    public TMUIPingFangTextView(Context context) {
        this(context, null);
    }

    public TMUIPingFangTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TMUIPingFangTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setFont(@TMUIFontHelper.FontType int fontType) {
        // Zero or negative codes are ignored and the paint stays as it was. For example,
        // setFont(2) turns bold on, setFont(0) does nothing, and setFont(3) turns bold off.
        if (fontType > 0) {
            TMUIFontHelper.setTypeface(fontType, this);
        }
    }

    private void init(Context context, String fontPath) {
        if (TextUtils.isEmpty(fontPath)) {
            return;
        }
    }

    @Deprecated
    public void setTypeface(Context context, String fontPath) {
        init(context, fontPath);
    }
}
