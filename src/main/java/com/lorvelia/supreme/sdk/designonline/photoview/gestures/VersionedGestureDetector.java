/*
 * Factory that picks a GestureDetector implementation by the running Android API level and
 * attaches the listener before returning it.
 */
package com.lorvelia.supreme.sdk.designonline.photoview.gestures;

import android.content.Context;
import android.os.Build;

public final class VersionedGestureDetector {

    public static GestureDetector newInstance(Context context, OnGestureListener listener) {
        final int sdkVersion = Build.VERSION.SDK_INT;
        GestureDetector detector;

        // Below ECLAIR uses Cupcake, ECLAIR up to FROYO uses Eclair, FROYO and later use Froyo;
        // e.g. API 7 gets EclairGestureDetector.
        if (sdkVersion < Build.VERSION_CODES.ECLAIR) {
            detector = new CupcakeGestureDetector(context);
        } else if (sdkVersion < Build.VERSION_CODES.FROYO) {
            detector = new EclairGestureDetector(context);
        } else {
            detector = new FroyoGestureDetector(context);
        }

        detector.setOnGestureListener(listener);

        return detector;
    }
}
