// Stand-in for com.baidu.mapapi.map.MapView (Baidu Map SDK): a plain view holding a BaiduMap; the map counts as
// loaded after the first layout. No tiles are drawn.
package com.baidu.mapapi.map;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final BaiduMap mMap = new BaiduMap(this);

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        BitmapDescriptorFactory.sContext = context.getApplicationContext();
    }

    public BaiduMap getMap() {
        return mMap;
    }

    /**
     * These lifecycle calls do nothing here, while the SDK's drive and release its map engine.
     */
    public void onCreate(Context context, Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        post(mMap::onLaidOut);
    }
}
