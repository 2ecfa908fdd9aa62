/*
 * Maps a font-type code onto a TextView's paint. The bold code turns on synthetic (fake) bold, and
 * any other value, including light, regular or an unlisted int, turns it off. No font file is
 * loaded and only the paint's fake-bold flag changes, so the view keeps whatever typeface it
 * already has.
 */
package com.mirovo.tmui.widget.textview;

import android.text.TextPaint;
import android.widget.TextView;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class TMUIFontHelper {

    public static final int PING_FANG_LIGHT = 1;
    public static final int PING_FANG_BOLD = 2;
    public static final int PING_FANG_REGULAR = 3;

    /**
     * This is a source-only lint check, so at run time any int still reaches setTypeface.
     */
    @IntDef({PING_FANG_LIGHT, PING_FANG_BOLD, PING_FANG_REGULAR})
    @Retention(RetentionPolicy.SOURCE)
    public @interface FontType {
    }

    public static void setTypeface(@FontType int fontType, TextView view) {
        try {
            switch (fontType) {
                case PING_FANG_BOLD:
                    setBoldTypeface(view);
                    break;
                default:
                    setRegularTypeface(view);
            }
        } catch (Exception e) {
            // ignore
        }
    }

    public static void setBoldTypeface(TextView view) {
        TextPaint paint = view.getPaint();
        if (paint != null) {
            paint.setFakeBoldText(true);
        }
    }

    public static void setRegularTypeface(TextView view) {
        TextPaint paint = view.getPaint();
        if (paint != null) {
            paint.setFakeBoldText(false);
        }
    }


}
