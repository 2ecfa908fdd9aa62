/*
 * Shows one destination on a map, read from intent extras, with its title and snippet, plus back,
 * re-centre and navigate buttons. Navigate opens a bottom sheet listing external map apps found
 * installed, and each one is launched by a URI carrying the destination. The MapView gets the
 * activity's create, resume, pause, destroy and save-state callbacks forwarded to it, and the map
 * SDK depends on this.
 */
package com.lorvelia.im.ui.all;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.model.LatLng;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.lorvelia.im.R;

import io.rong.imkit.utils.IMCoordinateTransformUtil;

import java.util.List;

public class TBasicMapActivity extends AppCompatActivity {

    /**
     * Map controller taken from mapView in onCreate; every camera move and overlay goes through
     * it.
     */
    private BaiduMap mBaiDuMap;
    private MapView mapView;
    /**
     * Destination coordinates: the Baidu launch uses them as they are, while the other two apps
     * get them converted from BD-09 to GCJ-02.
     */
    private double lat;
    private double lng;
    private String title, snippet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_map_basic);
        mapView = findViewById(R.id.map_view);
        // The MapView must receive onCreate before getMap is used.
        mapView.onCreate(this, savedInstanceState);
        if (mBaiDuMap == null) {
            mBaiDuMap = mapView.getMap();
        }
        // initData must run before initView, which reads lat, lng, title and snippet.
        initData();
        initView();
    }

    void initData() {
        if (getIntent() != null) {
            // Missing coordinate extras fall back to this default point; missing title or snippet
            // stay null.
            lat = getIntent().getDoubleExtra("Latitude", 39.963175);
            lng = getIntent().getDoubleExtra("Longitude", 116.400244);
            title = getIntent().getStringExtra("title");
            snippet = getIntent().getStringExtra("snippet");
        }
    }

    void initView() {
        MapStatus.Builder msBuilder = new MapStatus.Builder();
        // Zoom 18 gives a street-level view centred on the destination.
        msBuilder.target(new LatLng(lat, lng)).zoom(18.f);
        mBaiDuMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(msBuilder.build()));

        // The marker waits for the map to load, because placing it needs the map's projection to
        // turn the point into screen pixels.
        mBaiDuMap.setOnMapLoadedCallback(() -> addMarkersToMap());
        TextView t1 = findViewById(R.id.tv_address_title);
        TextView t2 = findViewById(R.id.tv_address_snippet);
        if (getIntent() != null) {
            t1.setText(title);
            t2.setText(snippet);
        }

        findViewById(R.id.goto_navigation).setOnClickListener(click -> initBottomDialog(click, lat, lng, title));
        findViewById(R.id.map_back).setOnClickListener(click -> finish());
        // Re-centres on the destination point, not on the device's own position.
        findViewById(R.id.my_location).setOnClickListener(view -> {
            LatLng ll = new LatLng(lat, lng);
            MapStatus.Builder builder = new MapStatus.Builder();
            builder.target(ll).zoom(18.f);
            mBaiDuMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * 导航弹出框
     */
    private void initBottomDialog(View view, double lat, double lng, String title) {
        // A new sheet is built on each tap of the navigate button.
        View dialogView = View.inflate(view.getContext(), R.layout.im_dialog_bottom, null);
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(view.getContext());
        Button gdMap = dialogView.findViewById(R.id.gd_map);
        Button txMap = dialogView.findViewById(R.id.tx_map);
        Button bdMap = dialogView.findViewById(R.id.bd_map);
        Button cancel = dialogView.findViewById(R.id.cancel);
        // Each app's button is hidden unless its package is found among installed packages.
        if (!isInstalled(this, "com.tencent.map")) {
            txMap.setVisibility(View.GONE);
        }
        if (!isInstalled(this, "com.baidu.BaiduMap")) {
            bdMap.setVisibility(View.GONE);
        }
        if (!isInstalled(this, "com.autonavi.minimap")) {
            gdMap.setVisibility(View.GONE);
        }
        gdMap.setOnClickListener(clink -> {
            try {
                // The converter is called with longitude first; index 0 is used as longitude and
                // index 1 as latitude.
                double[] gcj02Data = IMCoordinateTransformUtil.getInstance().bd09togcj02(lng, lat);
                double lon = gcj02Data[0];
                double a = gcj02Data[1];
                String startUrl = "amapuri://route/plan/?sid=&did=&dlat=" + a + "&dlon=" + lon + "&dname=" + title + "&dev=0&t=0";
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(startUrl));
                // The intent is limited to that one package; if it cannot be resolved,
                // startActivity throws and the catch shows the not-installed toast.
                intent.setPackage("com.autonavi.minimap");
                clink.getContext().startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(clink.getContext(), "暂未安装高德地图", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        });
        bdMap.setOnClickListener(link -> {
            // Installation is checked again at tap time, not only when the sheet is built.
            if (!isInstalled(link.getContext(), "com.baidu.BaiduMap")) {
                Toast.makeText(link.getContext(), "暂未安装百度地图", Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent();
            // Coordinates go in as given, with latitude first, followed by the name and the
            // calling package as the source.
            intent.setData(Uri.parse("baidumap://map/direction?destination=latlng:" + lat + "," + lng + "|name:"
                    + title + "&mode=driving&src=" + link.getContext().getPackageName()));
            link.getContext().startActivity(intent);
        });
        txMap.setOnClickListener(link -> {
            if (!isInstalled(link.getContext(), "com.tencent.map")) {
                Toast.makeText(link.getContext(), "暂未安装腾讯地图", Toast.LENGTH_SHORT).show();
                return;
            }
            // tocoord below takes "latitude,longitude" of the converted point.
            double[] gcj02Data = IMCoordinateTransformUtil.getInstance().bd09togcj02(lng, lat);
            double lon = gcj02Data[0];
            double a = gcj02Data[1];
            StringBuffer stringBuffer = new StringBuffer().append("qqmap://map/routeplan?type=drive").append("&tocoord=").append(a).
                    append(",").append(lon).append("&to=" + title);
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(stringBuffer.toString()));
            link.getContext().startActivity(intent);
        });
        cancel.setOnClickListener(link -> bottomSheetDialog.dismiss());
        bottomSheetDialog.setContentView(dialogView);
        // When all three buttons are hidden, a toast is shown instead of an empty sheet.
        if (txMap.getVisibility() != View.VISIBLE && bdMap.getVisibility() != View.VISIBLE && gdMap.getVisibility() != View.VISIBLE) {
            Toast.makeText(view.getContext(), "未安装地图应用", Toast.LENGTH_SHORT).show();
        } else {
            bottomSheetDialog.show();
        }
    }

    /**
     * Linear scan over every installed package; on newer Android versions the list only holds
     * packages visible to this app.
     */
    private boolean isInstalled(Context context, String packageName) {
        List<PackageInfo> pInfo = context.getPackageManager().getInstalledPackages(0);
        if (pInfo != null) {
            for (int i = 0; i < pInfo.size(); i++) {
                String pn = pInfo.get(i).packageName;
                if (pn.equals(packageName)) return true;
            }
        }
        return false;
    }

    private void addMarkersToMap() {
        // Clearing first stops repeated map-load callbacks from stacking duplicate markers.
        mBaiDuMap.clear();
        Projection projection = mBaiDuMap.getProjection();
        LatLng screenLocationLatLng = new LatLng(lat, lng);
        // The destination's screen point at load time is used as the marker's fixed screen
        // position.
        Point endPoint = projection.toScreenLocation(screenLocationLatLng);
        BitmapDescriptor iconHot = BitmapDescriptorFactory.fromResource(R.drawable.icon_location);
        MarkerOptions optionHot = new MarkerOptions().position(screenLocationLatLng).
                icon(iconHot).zIndex(0).fixedScreenPosition(endPoint);
        mBaiDuMap.addOverlay(optionHot);
        iconHot.recycle();
    }
}
