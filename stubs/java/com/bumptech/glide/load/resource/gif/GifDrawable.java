// Stand-in for Glide's animated GifDrawable: this stand-in decodes a GIF through BitmapFactory and shows its first frame.
package com.bumptech.glide.load.resource.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

public class GifDrawable extends BitmapDrawable {
    public GifDrawable(Resources resources, Bitmap firstFrame) {
        super(resources, firstFrame);
    }
}
