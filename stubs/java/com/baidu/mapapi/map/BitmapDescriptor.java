// Stand-in for com.baidu.mapapi.map.BitmapDescriptor (Baidu Map SDK): a marker image.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    private Bitmap mBitmap;

    BitmapDescriptor(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    /**
     * This only drops the reference, where the SDK recycles the bitmap.
     */
    public void recycle() {
        mBitmap = null;
    }
}
