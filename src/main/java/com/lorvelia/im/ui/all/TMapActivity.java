/*
 * Lets the user pick a place on a map and then either sends it as a group location message or
 * returns it to the caller. A single accepted device fix centers the map, and nearby POI searches
 * around mCenter fill addressList, which the RecyclerView shows. Scrolling to the end loads the
 * next page, dragging the map restarts the search at the new center, and tapping a row moves the
 * map to that place. mCenter, poi and snippet hold the current choice; the locate button, the
 * search screen's result and map drags reset them. On submit, the choice is also passed to the
 * runtime callback as JSON.
 */
package com.lorvelia.im.ui.all;

import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiFilter;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.poi.PoiSortType;
import com.lorvelia.im.R;
import com.lorvelia.im.repository.api.TImDesignApi;
import com.lorvelia.im.repository.entity.TAddress;
import com.lorvelia.im.ui.plugin.LocationPlugin;
import com.lorvelia.im.utils.Utils;

import io.rong.imkit.RongIM;
import io.rong.imkit.UniIM;
import io.rong.imkit.utils.IMCoordinateTransformUtil;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.LocationMessage;

import java.util.ArrayList;
import java.util.List;

public class TMapActivity extends AppCompatActivity implements BaiduMap.OnMapStatusChangeListener,
        OnGetPoiSearchResultListener, TAddressAdapter.Click {

    /**
     * Upper bound on the page number doSearchQuery will request; any higher page is ignored.
     */
    private static final int MAX_COUNT = 50;

    private MapView mMapView;
    private BaiduMap mBaiDuMap;
    /**
     * Current chosen point, read on submit. It starts at a fixed coordinate and later follows the
     * first fix, list taps, drags and search-screen results.
     */
    private LatLng mCenter = new LatLng(39.963175, 116.400244);//小区地址
    /**
     * Last device fix, which the my-location button restores. setUpMap seeds it with the initial
     * mCenter so it is not null before any fix arrives.
     */
    private LatLng mLocationCenter; //当前定位地址
    private LocationClient mLocationClient;
    private PoiSearch mPoiSearch;
    /**
     * Zero-based page for the next nearby search. It goes back to 0 whenever the center changes.
     */
    private int curPage = 0;
    private RecyclerView rvAddress;
    private TAddressAdapter addressAdapter;
    /**
     * Search radius in meters (5000).
     */
    private int radius = 5 * 1000;
    /**
     * Default city, passed to the search screen. It is replaced by the fix's city when the fix
     * reports one.
     */
    private String city = "深圳市";
    private List<TAddress> addressList = new ArrayList<>();
    /**
     * Name of the chosen place. The sentinel "[location]" means nothing is chosen yet, and submit
     * then takes the first list entry's title.
     */
    private String poi = "[location]";
    /**
     * Address of the chosen place. When it is empty, submit falls back to the first entry's
     * snippet.
     */
    private String snippet = "";
    /**
     * Index of the row currently marked selected, so onItemClick can unmark it.
     */
    private int lastPosition = 0;
    /**
     * Dollar-separated categories, sent as both the keyword and the tag of every nearby search.
     */
    private String keyWord = "住宅$写字楼$生活$美食$政府机构$社会团体$学校$休闲$体育";
    private String targetId;
    private int questionId;

    /**
     * Stays true until the first usable fix. While it is true, doSearchQuery returns at once, so
     * no search runs at the placeholder center.
     */
    private boolean isFirstLoc = true; // 是否首次定位
    /**
     * Set by onItemClick so the next onMapStatusChangeFinish treats the move as a list tap and
     * starts no new search.
     */
    private boolean mStatusChangeByItemClick = false;
    /**
     * Set when a drag starts a new search, so the first usable POI of that search clears the old
     * list before it is added.
     */
    private boolean mStatusChangeByDrag = false;

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.im_activity_map);
        initBundle();
        initView(icicle);
    }

    private void initBundle() {
        Intent intent = getIntent();
        if (intent != null) {
            // questionId defaults to 0. With that value, submit returns the result to the caller
            // instead of sending a message.
            questionId = intent.getIntExtra("questionId",0);
            targetId = intent.getStringExtra("targetId");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        mMapView.onSaveInstanceState(outState);
    }

    private void initView(Bundle icicle) {
        mMapView = findViewById(R.id.map_view);
        // MapView needs the activity lifecycle forwarded to it: here and in onResume, onPause,
        // onSaveInstanceState and onDestroy.
        mMapView.onCreate(this, icicle);
        setUpMap();

        rvAddress = findViewById(R.id.rv_address);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rvAddress.setLayoutManager(manager);
        addressAdapter = new TAddressAdapter(this, addressList);
        addressAdapter.setOnClick(this);
        rvAddress.setAdapter(addressAdapter);
        rvAddress.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        rvAddress.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int childCounts = layoutManager.getChildCount();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                int itemCount = layoutManager.getItemCount();
                // Loads the next page only when the list has children, scrolling has stopped and
                // the last item is visible. For example, with 10 items and the last visible index
                // at 9, page 1 is requested and its results are appended.
                if( childCounts > 0 && newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem >= (itemCount - 1)) {
                    curPage++;
                    doSearchQuery(keyWord, city, curPage,radius);
                    Log.e("lmh","onScrollStateChanged: "+ curPage);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        findViewById(R.id.ll_search_poi).setOnClickListener(view -> {
            Intent intent = new Intent(TMapActivity.this, TSearchAddressActivity.class);
            intent.putExtra("city", city);
            // Request code 0. onActivityResult accepts this request only with result code 1.
            startActivityForResult(intent, 0);
        });

        findViewById(R.id.tv_submit).setOnClickListener(view -> {
            // If nothing was chosen, the first entry, the nearest since results are sorted by
            // distance, fills in the missing title and address.
            if (addressList.size() > 0) {
                TAddress info = addressList.get(0);
                if ("[location]".equals(poi)) {
                    poi = info.getTitle();
                }
                if (TextUtils.isEmpty(snippet)) {
                    snippet = info.getSnippet();
                }
            }

            // Submit does nothing unless both name and address are non-empty. For example, with an
            // empty list and no prior choice, poi stays "[location]" but snippet stays empty, so
            // nothing happens.
            if (!TextUtils.isEmpty(poi)&&!TextUtils.isEmpty(snippet)) {
                Intent resultIntent = new Intent();
                resultIntent.putExtra("Latitude", mCenter.latitude);
                resultIntent.putExtra("Longitude", mCenter.longitude);
                resultIntent.putExtra("poi", poi);
                resultIntent.putExtra("snippet", snippet);
                resultIntent.putExtra("questionId",questionId);
                // The message is sent from here only when a target and a positive question id were
                // both passed. Otherwise the choice is handed back with result code 2.
                if (!TextUtils.isEmpty(targetId) && questionId > 0){
                    handleSendMsg(resultIntent);
                }else {
                    TMapActivity.this.setResult(2, resultIntent);
                }
                TMapActivity.this.finish();
                //首问回调js
                locationCallbackRuntime();
            }
        });

        findViewById(R.id.toolbar_back).setOnClickListener(view -> {
            finish();
        });

        findViewById(R.id.my_location).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns to the last device fix and clears the choice. It then rebuilds the list
                // from page 0 with an empty adapter list.
                mCenter = mLocationCenter;
                poi = "[location]";
                snippet = "";
                LatLng cenpt = new LatLng(mCenter.latitude, mCenter.longitude); // 中心点
                MapStatus.Builder builder = new MapStatus.Builder(); // 定义地图状态
                builder.target(cenpt).zoom(18.0f); // 设置地图中心点以及缩放级别
                mBaiDuMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));// 以动画方式更新地图状态
                addressList.clear();
                lastPosition = 0;
                curPage = 0;
                doSearchQuery(keyWord, city, curPage,radius);
            }
        });

        startLocation();
    }

    /**
     * Wraps the choice with the type name: latitude, longitude, poi, a map image URL, and an extra
     * JSON string holding the address. Any exception is only printed.
     */
    private void locationCallbackRuntime() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("address", snippet);
            JSONObject jsonData = new JSONObject();
            jsonData.put("latitude", mCenter.latitude);
            jsonData.put("longitude", mCenter.longitude);
            jsonData.put("poi", poi);
            jsonData.put("extra", jsonObject.toString());
            jsonData.put("imageUrl", LocationPlugin.getMapUrl(mCenter.latitude, mCenter.longitude));
            JSONObject jsonObject1 = new JSONObject();
            jsonObject1.put("objectName", "RC:LBSMsg");
            jsonObject1.put("content", jsonData);
            UniIM.locationCallbackRuntime(jsonObject1);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Builds a location message from the submit intent's extras and sends it to the group
     * targetId.
     */
    private void handleSendMsg(Intent data) {
        try {
            double latitude = data.getDoubleExtra("Latitude", 39.963175);
            double longitude = data.getDoubleExtra("Longitude", 116.400244);
            // The thumbnail URL is built from the coordinates before conversion.
            String thumbUri  = LocationPlugin.getMapUrl(latitude, longitude);

            // Converts from bd09, the coordinate type requested from the location client, to
            // gcj02. The result array holds longitude at index 0 and latitude at index 1.
            double[] doubles = IMCoordinateTransformUtil.getInstance().bd09togcj02(longitude, latitude);
            latitude = doubles[1];
            longitude = doubles[0];

            String content = data.getStringExtra("poi");

            LocationMessage locationMessage = LocationMessage.obtain(latitude, longitude, content, Uri.parse(thumbUri));

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("address", data.getStringExtra("snippet"));
            int questionId = data.getIntExtra("questionId",0);
            // Reports the chosen place name for targetId and questionId before the message is
            // sent.
            TImDesignApi.smartChatReply(targetId, content, questionId, 1);

            locationMessage.setExtra(jsonObject.toString());

            Message newMsg = Message.obtain(targetId, Conversation.ConversationType.GROUP, locationMessage);

            // Sent with no push content and no callback, so the send outcome is not observed here.
            RongIM.getInstance().sendMessage(newMsg, null, null, (IRongCallback.ISendMessageCallback) null);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops location updates and releases the search object before the map view is destroyed.
        if (mLocationClient != null) {
            mLocationClient.unRegisterLocationListener(mListener);
            mLocationClient.stop();
        }
        if (mPoiSearch != null) {
            mPoiSearch.destroy();
        }
        super.onDestroy();
        mMapView.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    private void setUpMap() {
        mBaiDuMap = mMapView.getMap();
        // Without a map object, the listener, the location layer and the POI search are never set
        // up, so mPoiSearch stays null.
        if (mBaiDuMap == null) {
            return;
        }

        // Copies the placeholder center so the my-location button has a point before any fix.
        mLocationCenter = mCenter;
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(mLocationCenter, 18f);
        mBaiDuMap.setMapStatus(u);
        mBaiDuMap.setOnMapStatusChangeListener(this);
        // The pin is added once the map has loaded, because addMarkersToMap projects mCenter to
        // screen coordinates.
        mBaiDuMap.setOnMapLoadedCallback(() -> {
            addMarkersToMap();
        });

        // 定位图层显示方式
        mBaiDuMap.setMyLocationEnabled(true);
        MyLocationConfiguration configuration = new MyLocationConfiguration(
                MyLocationConfiguration.LocationMode.NORMAL, false, null);
        mBaiDuMap.setMyLocationConfiguration(configuration);
        mBaiDuMap.changeLocationLayerOrder(true);

        //初始化POI检索对象
        mPoiSearch = PoiSearch.newInstance();
        // Search results arrive in onGetPoiResult on this activity.
        mPoiSearch.setOnGetPoiSearchResultListener(this);
    }


    /**
     * 开启定位
     */
    private void startLocation() {
        mLocationClient = new LocationClient(this);
        mLocationClient.registerLocationListener(mListener);

        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); // 高精度模式
        option.setCoorType("bd09ll");  // 使用百度经纬度坐标系
        // Asks for a fix every 1000 ms. The listener stops the client after the first accepted
        // one.
        option.setScanSpan(1000);
        option.setOpenGps(true); // 使用GPS
        option.setIsNeedAddress(true); // 获取详细地址

        // 检索地理位置列表，可以到locationList中获取
        option.setIsNeedLocationPoiList(true);
        mLocationClient.setLocOption(option);

        mLocationClient.start();
    }


    /**
     * 百度定位监听
     */
    private BDAbstractLocationListener mListener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Ignores callbacks with no location, or ones that arrive before the view exists.
            if (location == null || mMapView == null) {
                return;
            }

            double lat = location.getLatitude();
            double lon = location.getLongitude();
            float radius = location.getRadius();

            MyLocationData data = new MyLocationData.Builder()
                    .accuracy(radius) // 这里设置 “动态的精确圆”
                    .direction(0).latitude(lat).longitude(lon).build();

            int locType = location.getLocType();
            // Only these location type codes are handled. Other fixes, and every fix after the
            // first accepted one, leave the map unchanged.
            if (locType == 61 || locType == 161 || locType == 66) {
                // isFirstLoc is cleared before the search below, so doSearchQuery's guard lets
                // this first search through.
                if (isFirstLoc) {
                    isFirstLoc = false;
                    LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
                    MapStatus.Builder builder = new MapStatus.Builder();
                    builder.target(ll).zoom(18.0f);
                    mBaiDuMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));

                    mBaiDuMap.setMyLocationData(data);

                    // 中心点变化时，才设置地图中心点，并请求当前中心点下 POI检索
                    LatLng newCenter = new LatLng(lat, lon);

                    // If the fix equals mCenter, no search is started here.
                    if (!Utils.isLatlngEqual(mCenter, newCenter)) {
                        mCenter = newCenter;
                        mLocationCenter = new LatLng(mCenter.latitude, mCenter.longitude);
                        // Falls back to the default city when the fix reports none.
                        city = TextUtils.isEmpty(location.getCity()) ? "深圳市" : location.getCity();
                        doSearchQuery(keyWord, city, curPage, TMapActivity.this.radius);
                    }

                    // One accepted fix is enough, so the periodic updates are stopped.
                    if (mLocationClient != null) {
                        mLocationClient.stop();
                    }
                }
            }
        }
    };


    /**
     * @param keyWord  关键字
     * @param city     城市
     * @param pageNum  页码编号
     * @param radius   半径
     */
    protected void doSearchQuery(String keyWord, String city, int pageNum, int radius) {
        // Nothing is requested before the first fix or for pages over MAX_COUNT. For example, page
        // 51 is dropped while page 50 is still requested.
        if (isFirstLoc) {
            return;
        }

        if (pageNum > MAX_COUNT) {
            return;
        }

        // Requests 10 POIs per page, nearest first, within radius meters of mCenter. Results are
        // delivered to onGetPoiResult.
        mPoiSearch.searchNearby(new PoiNearbySearchOption().location(mCenter)
                .keyword(keyWord)
                .sortType(PoiSortType.distance_from_near_to_far)
                .tag(keyWord)
                .pageCapacity(10)
                .pageNum(pageNum)
                .poiFilter(new PoiFilter.Builder()
                        .sortName(PoiFilter.SortName.LifeSortName.DISTANCE)
                        .sortRule(1).build())
                .radiusLimit(true)
                .radius(radius));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Accepts only result code 1 with data from the search screen. The picked place becomes
        // the choice, and the list is rebuilt from page 0 around it.
        if (requestCode == 0 && resultCode == 1 && data != null) {
            double latitude = data.getDoubleExtra("Latitude", 39.963175);
            double longitude = data.getDoubleExtra("Longitude", 116.400244);
            mCenter = new LatLng(latitude, longitude);
            poi = data.getStringExtra("poi");
            // A missing snippet becomes empty, so submit falls back to the first entry's address.
            snippet = data.getStringExtra("snippet") == null ? "" : data.getStringExtra("snippet");

            LatLng ll = new LatLng(latitude, longitude);
            MapStatus.Builder builder = new MapStatus.Builder();
            builder.target(ll).zoom(18.0f);
            mBaiDuMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
            addressList.clear();
            lastPosition = 0;
            curPage = 0;
            doSearchQuery(keyWord, city, curPage,radius);
        }
    }

    @Override
    public void onItemClick(int position, View view) {
        // Unmarks the previous row and marks the tapped one. lastPosition goes back to 0 each time
        // the list is cleared.
        addressList.get(lastPosition).setSelect(false);
        lastPosition = position;
        addressList.get(lastPosition).setSelect(true);
        addressAdapter.notifyDataSetChanged();

        double latitude = addressList.get(position).getLatitude();
        double longitude = addressList.get(position).getLongitude();
        mCenter = new LatLng(latitude, longitude);
        poi = addressList.get(position).getTitle();
        snippet = addressList.get(position).getSnippet();

        // The flag must be set before the map moves. Otherwise onMapStatusChangeFinish treats the
        // move as a drag, clears poi and snippet, and searches again.
        mStatusChangeByItemClick = true;
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(mCenter);
        mBaiDuMap.setMapStatus(u);
    }

    /**
     * 向地图添加Marker
     */
    private void addMarkersToMap() {
        // Clears all overlays, then adds one pin fixed at mCenter's current screen point, so the
        // map moves beneath it.
        mBaiDuMap.clear();
        Point point = mBaiDuMap.getProjection().toScreenLocation(mCenter);
        // 创建图标
        BitmapDescriptor mMarker = BitmapDescriptorFactory.fromResource(R.drawable.icon_location);
        // 定义Maker坐标点，固定在屏幕位置
        MarkerOptions markerOptions = new MarkerOptions()
                .position(mCenter)
                .icon(mMarker)
                .zIndex(0)
                .fixedScreenPosition(point);

        // 在地图上添加Marker，并显示
        mBaiDuMap.addOverlay(markerOptions);

        // The descriptor is recycled once the overlay has been added.
        mMarker.recycle();
    }

    @Override
    public void onMapStatusChangeStart(MapStatus status) {

    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus status) {
        // 地图状态变化结束后，获取当前地图状态的中心点
        LatLng latLng = status.target;
        // A move caused by a list tap only syncs mCenter and clears the flag. Any other move to a
        // new center resets the choice and searches from page 0.
        if (mStatusChangeByItemClick) {
            if (!Utils.isLatlngEqual(mCenter, latLng)) {
                mCenter = latLng;
            }
            mStatusChangeByItemClick = false;
        } else {
            if (!Utils.isLatlngEqual(mCenter, latLng)) {
                // Makes the coming results replace the current list instead of extending it.
                mStatusChangeByDrag = true;
                curPage = 0;
                mCenter = latLng;
                poi = "[location]";
                snippet = "";
                doSearchQuery(keyWord, city, curPage,radius);
            }
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    @Override
    public void onGetPoiResult(PoiResult poiResult) {
        // With no result, or a not-found error, the list stays as it is.
        if (null == poiResult || poiResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
            return;
        }

        List<PoiInfo> list = poiResult.getAllPoi();
        if (null == list || list.size() == 0) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            PoiInfo poiInfo = list.get(i);
            // POIs without coordinates are skipped; they neither appear in the list nor trigger
            // the clear.
            if (poiInfo.getLocation() == null) {
                continue;
            }
            TAddress address = new TAddress();
            address.setLatitude(poiInfo.getLocation().latitude);
            address.setLongitude(poiInfo.getLocation().longitude);
            address.setTitle(poiInfo.getName());
            address.setSnippet(poiInfo.getAddress());
            // The clear happens on the first usable POI. So if a drag's search returns nothing,
            // the old list stays and the flag remains set for the next result.
            if (mStatusChangeByDrag) {
                mStatusChangeByDrag = false;
                addressList.clear();
                lastPosition = 0;
            }

            addressList.add(address);
        }
        addressAdapter.notifyDataSetChanged();
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

    }

    @Override
    public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {

    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

    }
}
