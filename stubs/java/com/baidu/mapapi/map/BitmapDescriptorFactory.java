// Stand-in for com.baidu.mapapi.map.BitmapDescriptorFactory (Baidu Map SDK): marker images from resources.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.baidu.mapapi.SDKInitializer;

public final class BitmapDescriptorFactory {
    static android.content.Context sContext;

    public static BitmapDescriptor fromResource(int resId) {
        if (sContext == null) return new BitmapDescriptor(null);
        Drawable d = sContext.getResources().getDrawable(resId, sContext.getTheme());
        int w = Math.max(1, d.getIntrinsicWidth()), h = Math.max(1, d.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        d.setBounds(0, 0, w, h);
        d.draw(new Canvas(bitmap));
        return new BitmapDescriptor(bitmap);
    }
}
