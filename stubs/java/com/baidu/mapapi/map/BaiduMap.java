// Stand-in for com.baidu.mapapi.map.BaiduMap (Baidu Map SDK): the map controller of a MapView. It keeps the map
// status, the overlays and the "my location" data; status changes tell the change listener (start, change, finish)
// (after the change, on the main thread), and the loaded callback runs once the view has been laid out. No tiles
// are drawn.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    final MapView mView;
    private final android.os.Handler mHandler = new android.os.Handler(android.os.Looper.getMainLooper());
    private MapStatus mStatus = new MapStatus(new LatLng(39.915, 116.404), 12f);
    private final List<Overlay> mOverlays = new ArrayList<>();
    private OnMapStatusChangeListener mStatusListener;
    private OnMapLoadedCallback mLoadedCallback;
    private boolean mLoaded;
    private boolean mMyLocationEnabled;
    private MyLocationConfiguration mMyLocationConfiguration;
    private MyLocationData mMyLocationData;

    BaiduMap(MapView view) {
        mView = view;
    }

    public MapStatus getMapStatus() {
        return mStatus;
    }

    public void setMapStatus(MapStatusUpdate update) {
        changeStatus(update);
    }

    /**
     * The status jumps at once with no animated move, unlike the SDK.
     */
    public void animateMapStatus(MapStatusUpdate update) {
        changeStatus(update);
    }

    /** The map takes the new status at once; its listener hears of the change afterwards, on the main thread. */
    private void changeStatus(MapStatusUpdate update) {
        if (update == null) return;
        MapStatus previous = mStatus;
        MapStatus next = update.applyTo(mStatus);
        mStatus = next;
        mHandler.post(() -> {
            OnMapStatusChangeListener l = mStatusListener;
            if (l == null) return;
            l.onMapStatusChangeStart(previous, OnMapStatusChangeListener.REASON_DEVELOPER_ANIMATION);
            l.onMapStatusChangeStart(previous);
            l.onMapStatusChange(next);
            l.onMapStatusChangeFinish(next);
        });
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        mStatusListener = listener;
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        mLoadedCallback = callback;
        if (mLoaded && callback != null) callback.onMapLoaded();
    }

    void onLaidOut() {
        if (mLoaded) return;
        mLoaded = true;
        if (mLoadedCallback != null) mLoadedCallback.onMapLoaded();
    }

    public void setMyLocationEnabled(boolean enabled) {
        mMyLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return mMyLocationEnabled;
    }

    public void setMyLocationConfiguration(MyLocationConfiguration configuration) {
        mMyLocationConfiguration = configuration;
    }

    public void setMyLocationData(MyLocationData data) {
        mMyLocationData = data;
    }

    public MyLocationData getLocationData() {
        return mMyLocationData;
    }

    /**
     * The empty body means the location layer's order never changes, while the SDK moves it above
     * or below the overlays.
     */
    public void changeLocationLayerOrder(boolean onTop) {
    }

    public void clear() {
        mOverlays.clear();
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.create();
        mOverlays.add(overlay);
        return overlay;
    }

    public List<Overlay> getOverlays() {
        return new ArrayList<>(mOverlays);
    }

    public Projection getProjection() {
        return new Projection(this);
    }

    public interface OnMapStatusChangeListener {
        int REASON_GESTURE = 1;
        int REASON_API_ANIMATION = 2;
        int REASON_DEVELOPER_ANIMATION = 3;

        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }
}
