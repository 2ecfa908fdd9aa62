// Stand-in for com.baidu.mapapi.map.Projection (Baidu Map SDK): geographic point to screen point, Web Mercator
// around the map's centre at its zoom level (256-pixel tiles).
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class Projection {
    private final BaiduMap mMap;

    Projection(BaiduMap map) {
        mMap = map;
    }

    public Point toScreenLocation(LatLng latLng) {
        MapStatus status = mMap.getMapStatus();
        double scale = 256 * Math.pow(2, status.zoom);
        double dx = (x(latLng.longitude) - x(status.target.longitude)) * scale;
        double dy = (y(latLng.latitude) - y(status.target.latitude)) * scale;
        return new Point((int) Math.round(mMap.mView.getWidth() / 2.0 + dx), (int) Math.round(mMap.mView.getHeight() / 2.0 + dy));
    }

    private static double x(double lng) {
        return (lng + 180) / 360;
    }

    private static double y(double lat) {
        double s = Math.sin(Math.toRadians(lat));
        return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
    }
}
