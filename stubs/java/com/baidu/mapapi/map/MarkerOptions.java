// Stand-in for com.baidu.mapapi.map.MarkerOptions (Baidu Map SDK): a marker at a position or fixed on the screen.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class MarkerOptions extends OverlayOptions {
    private LatLng mPosition;
    private BitmapDescriptor mIcon;
    private int mZIndex;
    private Point mFixed;

    public MarkerOptions position(LatLng position) {
        mPosition = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        mIcon = icon;
        return this;
    }

    public MarkerOptions zIndex(int zIndex) {
        mZIndex = zIndex;
        return this;
    }

    public MarkerOptions fixedScreenPosition(Point point) {
        mFixed = point;
        return this;
    }

    /**
     * Builds a marker even without a position or icon, whereas Baidu's MarkerOptions throws
     * IllegalStateException in that case.
     */
    @Override
    Overlay create() {
        Marker marker = new Marker();
        marker.position = mPosition;
        marker.icon = mIcon;
        marker.zIndex = mZIndex;
        marker.fixedScreenPosition = mFixed;
        return marker;
    }
}
