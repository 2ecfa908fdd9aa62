// Stand-in for com.baidu.mapapi.search.poi.PoiSortType (Baidu Map SDK).
package com.baidu.mapapi.search.poi;

public enum PoiSortType {
    comprehensive, distance_from_near_to_far
}
