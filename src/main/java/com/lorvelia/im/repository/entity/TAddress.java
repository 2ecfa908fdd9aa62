/*
 * A mutable holder for one place, with a setter for every field. select starts false and is the
 * flag set on the picked place.
 */
package com.lorvelia.im.repository.entity;

/**
 * A place of the map's nearby list: its name, address, point and whether it is the one picked.
 */
public class TAddress {

    private String title;
    private String snippet;
    /**
     * Latitude and longitude default to 0.0 until set, so a place whose point was never set reads
     * as 0, 0, which is itself a valid point.
     */
    private double latitude;
    private double longitude;
    private boolean select;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
