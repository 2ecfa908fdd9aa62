package com.lorvelia.im.utils;

public class TPhotoUrlHelper {

    /**
     * The uploaded picture's path as the group head url; a full url is kept as it is.
     */
    public static String wrapPhotoUrl(String path) {
        // A null path comes back as null.
        return path;
    }
}
