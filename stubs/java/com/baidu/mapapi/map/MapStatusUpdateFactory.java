// Stand-in for com.baidu.mapapi.map.MapStatusUpdateFactory (Baidu Map SDK).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Baidu's factory also offers zoomTo, zoomIn and zoomOut, which this stub lacks.
 */
public final class MapStatusUpdateFactory {
    public static MapStatusUpdate newMapStatus(MapStatus status) {
        return new MapStatusUpdate(status.target, status.zoom);
    }

    public static MapStatusUpdate newLatLng(LatLng latLng) {
        return new MapStatusUpdate(latLng, null);
    }

    public static MapStatusUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new MapStatusUpdate(latLng, zoom);
    }
}
