// Stand-in for com.baidu.mapapi.search.poi.PoiNearbySearchOption (Baidu Map SDK): a search around a point.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.model.LatLng;

public class PoiNearbySearchOption {
    LatLng location;
    String keyword;
    String tag;
    PoiSortType sortType = PoiSortType.comprehensive;
    int pageCapacity = 10;
    int pageNum;
    PoiFilter filter;
    boolean radiusLimit;
    int radius = 1000;

    public PoiNearbySearchOption location(LatLng location) {
        this.location = location;
        return this;
    }

    public PoiNearbySearchOption keyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public PoiNearbySearchOption tag(String tag) {
        this.tag = tag;
        return this;
    }

    public PoiNearbySearchOption sortType(PoiSortType sortType) {
        this.sortType = sortType;
        return this;
    }

    public PoiNearbySearchOption pageCapacity(int pageCapacity) {
        this.pageCapacity = pageCapacity;
        return this;
    }

    public PoiNearbySearchOption pageNum(int pageNum) {
        this.pageNum = pageNum;
        return this;
    }

    public PoiNearbySearchOption poiFilter(PoiFilter filter) {
        this.filter = filter;
        return this;
    }

    public PoiNearbySearchOption radiusLimit(boolean limit) {
        this.radiusLimit = limit;
        return this;
    }

    public PoiNearbySearchOption radius(int radius) {
        this.radius = radius;
        return this;
    }
}
