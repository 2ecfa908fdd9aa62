// Stand-in for the animated WebpDrawable of the WebP decoder plug-in (an AAR with native code). This stand-in decodes
// WebP through BitmapFactory as still images, so no WebpDrawable is ever made; the class is the key of transform(WebpDrawable.class, …).
package com.bumptech.glide.integration.webp.decoder;

import android.graphics.drawable.Drawable;

public abstract class WebpDrawable extends Drawable {
}
