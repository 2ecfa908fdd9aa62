/*
 * Builds text with an inline icon on one or both sides. Each icon is drawn by a
 * TMUIMarginImageSpan laid over a placeholder string, so the icon takes the place of those
 * characters. generateSideIconText picks the side and passes the work to generateHorIconText,
 * which returns the content unchanged when both drawables are null.
 */
package com.mirovo.tmui.util;

import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;

import com.mirovo.tmui.span.TMUIMarginImageSpan;

public class TMUISpanHelper {

    /**
     * Places the icon either before or after the content text.
     */
    public static CharSequence generateSideIconText(boolean mIsIconLeft, int mIconMarginLeft,
                                                    CharSequence mContentText,
                                                    Drawable leftDrawable) {
        // For a left icon, the margin becomes the gap on the icon's right. Otherwise it becomes
        // the gap on the right icon's left, and the other side gets a null drawable and a zero
        // margin.
        return generateHorIconText(
                mContentText,
                mIsIconLeft ? mIconMarginLeft : 0,
                mIsIconLeft ? leftDrawable : null,
                mIsIconLeft ? 0 : mIconMarginLeft,
                mIsIconLeft ? null : leftDrawable);
    }

    public static CharSequence generateHorIconText(CharSequence contentText,
                                                   int leftIconMarginRight,
                                                   Drawable leftDrawable,
                                                   int rightIconMarginLeft,
                                                   Drawable rightDrawable) {
        if (leftDrawable == null && rightDrawable == null) {
            return contentText;
        }

        SpannableStringBuilder resultText = new SpannableStringBuilder();

        if (leftDrawable != null) {
            // The bounds are set to the intrinsic size because an image span sizes and draws its
            // drawable from these bounds.
            leftDrawable.setBounds(0, 0, leftDrawable.getIntrinsicWidth(), leftDrawable.getIntrinsicHeight());
            resultText.append("[icon]");
            int end = resultText.length();
            TMUIMarginImageSpan imageSpan = new TMUIMarginImageSpan(leftDrawable, -100, 0, leftIconMarginRight);
            imageSpan.setAvoidSuperChangeFontMetrics(true);
            resultText.setSpan(imageSpan, 0, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        resultText.append(contentText);

        if (rightDrawable != null) {
            rightDrawable.setBounds(0, 0, rightDrawable.getIntrinsicWidth(), rightDrawable.getIntrinsicHeight());
            // start is read before the append, so the span covers only the placeholder and not
            // contentText.
            int start = resultText.length();
            resultText.append("[icon]");
            int end = resultText.length();
            TMUIMarginImageSpan imageSpan = new TMUIMarginImageSpan(rightDrawable, -100, rightIconMarginLeft, 0);
            imageSpan.setAvoidSuperChangeFontMetrics(true);
            resultText.setSpan(imageSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        }
        return resultText;
    }
}
