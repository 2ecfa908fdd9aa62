// Stand-in for com.baidu.location.BDLocation (Baidu Location SDK): one location fix.
package com.baidu.location;

/**
 * Reports only position, radius, type and city, while Baidu's BDLocation also gives address,
 * altitude, speed and more.
 */
public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;

    double latitude;
    double longitude;
    float radius;
    int locType = TypeServerError;
    String city;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    public int getLocType() {
        return locType;
    }

    public String getCity() {
        return city;
    }
}
