/*
 * A read-only holder with no setters, so any values must be filled in by reflection. cityId and
 * townId read 0, and the coordinates 0.0, when the host leaves them out.
 */
package com.lorvelia.im.repository.entity;

/**
 * The user's location as the host gives it: city, town and coordinates.
 */
public class TIMLocation {

    private String city;
    private int cityId;
    private String town;
    private int townId;
    private double latitude;
    private double longitude;

    public String getCity() {
        return city;
    }

    public int getCityId() {
        return cityId;
    }

    public String getTown() {
        return town;
    }

    public int getTownId() {
        return townId;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
