// Stand-in for com.luck.picture.lib.tools.MediaUtils (PictureSelector 2.x).
package com.luck.picture.lib.tools;

public final class MediaUtils {
    /** A picture counts as long when it is more than three times as high as it is wide. */
    public static boolean isLongImg(int width, int height) {
        return width > 0 && height > width * 3;
    }
}
