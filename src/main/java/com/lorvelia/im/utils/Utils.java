package com.lorvelia.im.utils;

import com.baidu.mapapi.model.LatLng;

public class Utils {

    /**
     * Two points are equal when both are missing or both coordinates match to 1e-6 degrees.
     */
    public static boolean isLatlngEqual(LatLng a, LatLng b) {
        if (a == null || b == null) {
            return a == b;
        }
        // 1e-6 degrees of latitude is about 0.11 m on the ground.
        return Math.abs(a.latitude - b.latitude) < 1e-6 && Math.abs(a.longitude - b.longitude) < 1e-6;
    }
}
