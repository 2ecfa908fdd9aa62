// Stand-in for com.baidu.mapapi.search.poi.PoiSearch (Baidu Map SDK; its place search is a service that can't be
// had here). The places come from a setting: the system property "baidu.poi" lists
// "name|address|latitude|longitude|city" entries separated by ';'. A nearby search keeps the places within the radius
// (when limited), nearest first; a city search keeps those whose name or address holds the keyword (and whose city
// matches, when given). Results arrive on the main thread, a page at a time.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PoiSearch {
    public static final String PLACES_PROPERTY = "baidu.poi";
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener mListener;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        mListener = listener;
    }

    /**
     * Unlike the SDK's nearby search, this ignores the option's keyword, tag and filter, and
     * returns every listed place when the radius is not limited.
     */
    public boolean searchNearby(PoiNearbySearchOption option) {
        if (option == null || option.location == null) return false;
        List<PoiInfo> places = new ArrayList<>();
        for (PoiInfo p : places()) {
            if (!option.radiusLimit || distance(option.location, p.location) <= option.radius) places.add(p);
        }
        // Comprehensive order here is just the order of the property's entries, not a ranking by
        // the service.
        if (option.sortType == PoiSortType.distance_from_near_to_far) {
            Collections.sort(places, Comparator.comparingDouble(p -> distance(option.location, p.location)));
        }
        deliver(places, option.pageNum, option.pageCapacity);
        return true;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        if (option == null || option.keyword == null) return false;
        List<PoiInfo> places = new ArrayList<>();
        for (PoiInfo p : places()) {
            boolean cityOk = option.city == null || option.city.isEmpty() || p.city == null || p.city.equals(option.city);
            if (cityOk && (p.name.contains(option.keyword) || p.address.contains(option.keyword))) places.add(p);
        }
        deliver(places, option.pageNum, option.pageCapacity);
        return true;
    }

    private void deliver(List<PoiInfo> places, int pageNum, int capacity) {
        PoiResult result = new PoiResult();
        int from = pageNum * capacity;
        if (from >= places.size()) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            result.pois = new ArrayList<>(places.subList(from, Math.min(places.size(), from + capacity)));
        }
        result.currentPageNum = pageNum;
        result.totalPoiNum = places.size();
        result.totalPageNum = (places.size() + capacity - 1) / capacity;
        mHandler.post(() -> {
            if (mListener != null) mListener.onGetPoiResult(result);
        });
    }

    public void destroy() {
        mListener = null;
    }

    private static List<PoiInfo> places() {
        List<PoiInfo> list = new ArrayList<>();
        String setting = System.getProperty(PLACES_PROPERTY, "");
        for (String entry : setting.split(";")) {
            String[] f = entry.split("\\|");
            if (f.length < 4) continue;
            PoiInfo p = new PoiInfo();
            p.name = f[0];
            p.address = f[1];
            p.location = new LatLng(Double.parseDouble(f[2].trim()), Double.parseDouble(f[3].trim()));
            p.city = f.length > 4 ? f[4] : null;
            list.add(p);
        }
        return list;
    }

    /** Great-circle distance in metres. */
    static double distance(LatLng a, LatLng b) {
        double r = 6371000;
        double dLat = Math.toRadians(b.latitude - a.latitude), dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(a.latitude)) * Math.cos(Math.toRadians(b.latitude)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.sqrt(h));
    }
}
