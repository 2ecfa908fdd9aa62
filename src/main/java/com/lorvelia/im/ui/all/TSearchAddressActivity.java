/*
 * Lets the user pick a place from a Baidu keyword search. Each edit of the keyword field either
 * clears the list (blank keyword) or starts a search limited to the city, asking for the first 20
 * results. The answer arrives later in onGetPoiResult, which replaces addressList and refreshes
 * the adapter. The adapter and the click handler share addressList, so a tapped position reads the
 * entry shown on screen. The PoiSearch made in onCreate is destroyed in onDestroy.
 */
package com.lorvelia.im.ui.all;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.lorvelia.im.R;
import com.lorvelia.im.base.TextWatcherWraaper;
import com.lorvelia.im.repository.entity.TAddress;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches places by keyword in the given city; the tapped place goes back as result 1 with
 * Latitude, Longitude, poi (its name) and snippet (its address).
 */
public class TSearchAddressActivity extends AppCompatActivity implements OnGetPoiSearchResultListener {

    private final List<TAddress> addressList = new ArrayList<>();
    private TAddressAdapterV2 adapter;
    private PoiSearch poiSearch;
    private String city;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_search_address);
        // city is null when the caller leaves out the extra; it is passed to the search unchanged.
        city = getIntent().getStringExtra("city");
        poiSearch = PoiSearch.newInstance();
        poiSearch.setOnGetPoiSearchResultListener(this);

        RecyclerView rv = findViewById(R.id.rv_address_result);
        rv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TAddressAdapterV2(this, addressList);
        adapter.setOnClick((position, view) -> {
            TAddress address = addressList.get(position);
            Intent data = new Intent();
            data.putExtra("Latitude", address.getLatitude());
            data.putExtra("Longitude", address.getLongitude());
            data.putExtra("poi", address.getTitle());
            data.putExtra("snippet", address.getSnippet());
            // The result code is 1, not RESULT_OK (-1), so the caller has to compare with 1 to
            // read the extras.
            setResult(1, data);
            finish();
        });
        rv.setAdapter(adapter);

        EditText etKeyword = findViewById(R.id.et_address_keyword);
        etKeyword.addTextChangedListener(new TextWatcherWraaper() {
            @Override
            public void afterTextChanged(Editable s) {
                // The text is trimmed, so a field holding only spaces clears the results instead
                // of searching.
                String key = s.toString().trim();
                if (TextUtils.isEmpty(key)) {
                    addressList.clear();
                    adapter.notifyDataSetChanged();
                } else {
                    // Page 0 with capacity 20 asks for only the first 20 matches. Every edit sends
                    // a new request, and the latest answer to arrive fills the list.
                    poiSearch.searchInCity(new PoiCitySearchOption().city(city).keyword(key).pageNum(0).pageCapacity(20));
                }
            }
        });
        findViewById(R.id.tv_address_cancel).setOnClickListener(v -> finish());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        poiSearch.destroy();
    }

    @Override
    public void onGetPoiResult(PoiResult result) {
        // The list is cleared first, so a result with no places (null list) leaves an empty list
        // rather than the previous rows.
        addressList.clear();
        if (result != null && result.getAllPoi() != null) {
            addressList.addAll(toAddresses(result.getAllPoi()));
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Package-visible and static so that TSearchAddressDialog reuses the same conversion. Titles
     * map to names and snippets to addresses.
     */
    static List<TAddress> toAddresses(List<PoiInfo> pois) {
        List<TAddress> list = new ArrayList<>();
        for (PoiInfo poi : pois) {
            // Places without a location are dropped because each row needs latitude and longitude.
            // For example, 20 places with 2 lacking a location give 18 rows.
            if (poi.getLocation() == null) {
                continue;
            }
            TAddress address = new TAddress();
            address.setTitle(poi.getName());
            address.setSnippet(poi.getAddress());
            address.setLatitude(poi.getLocation().latitude);
            address.setLongitude(poi.getLocation().longitude);
            list.add(address);
        }
        return list;
    }

    /**
     * Only city searches are started here, so the detail and indoor callbacks are left empty.
     */
    @Override
    public void onGetPoiDetailResult(PoiDetailResult result) {
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailSearchResult result) {
    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult result) {
    }
}
