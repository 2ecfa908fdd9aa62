package com.obtenor.tmui.common;

import android.content.Context;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * Robolectric's toast shadow reads the text of Toast.makeText, which Android lets be null (the
 * coin toast makes its toast with null text and sets its own view).
 */
@Implements(Toast.class)
public class NullTextToastShadow extends ShadowToast {
    @Implementation
    protected static Toast makeText(Context context, CharSequence text, int duration) {
        // Null becomes the empty string so the base shadow never reads null; non-null text passes
        // through unchanged.
        return ShadowToast.makeText(context, text == null ? "" : text, duration);
    }
}
