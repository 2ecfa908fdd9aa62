/*
 * Shows a question with a city label, a keyword box and a result list. It is configured through
 * chained setters that must run before show(). Typing calls search(), which clears the list for a
 * blank keyword or asks Baidu for 20 places in the current city; onGetPoiResult fills addressList
 * through TSearchAddressActivity.toAddresses. Tapping the city opens the host's city picker with
 * REQUEST_CITY. Whoever receives that result must pass the intent to setCityData, which updates
 * city and searches again. Tapping a row calls pick, which replies in the group, notifies the
 * listener, then dismisses.
 */
package com.lorvelia.im.ui.all;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.lorvelia.im.R;
import com.lorvelia.im.base.TextWatcherWraaper;
import com.lorvelia.im.repository.api.TImDesignApi;
import com.lorvelia.im.repository.entity.TAddress;
import com.lorvelia.im.ui.chat.IChatProvider;
import com.lorvelia.im.utils.TRouterHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The address question of the super-PK flow: the user searches a place in the city (the city can
 * be changed through the host's city picker, request 4369) and picks one. The pick answers the
 * question in the group when there is one, and goes to the city listener.
 */
public class TSearchAddressDialog extends DialogFragment implements OnGetPoiSearchResultListener {
    /**
     * Request code for the city picker; the picker's result has to be forwarded to setCityData to
     * reach this dialog.
     */
    public static final int REQUEST_CITY = 4369;

    private String city;
    private String targetId;
    private int questionId;
    private String content;
    private boolean cancelOutside;
    private FragmentManager fragmentManager;
    private OnCitySelectListener onCitySelectListener;
    private final List<TAddress> addressList = new ArrayList<>();
    private TAddressAdapterV2 adapter;
    private PoiSearch poiSearch;
    private TextView tvCity;
    private EditText etKeyword;

    /**
     * Returns this for chaining. The values live only in fields, so they are lost if the system
     * recreates the fragment.
     */
    public TSearchAddressDialog setData(String city, String targetId, int questionId, String content) {
        this.city = city;
        this.targetId = targetId;
        this.questionId = questionId;
        this.content = content;
        return this;
    }

    public TSearchAddressDialog setOnCitySelectListener(OnCitySelectListener listener) {
        this.onCitySelectListener = listener;
        return this;
    }

    public TSearchAddressDialog setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        return this;
    }

    public TSearchAddressDialog setCancelOutside(boolean cancelOutside) {
        this.cancelOutside = cancelOutside;
        return this;
    }

    public void show() {
        // Without a FragmentManager nothing happens. While the fragment is already added, a second
        // call does not add it again.
        if (fragmentManager != null && !isAdded()) {
            show(fragmentManager, "TSearchAddressDialog");
        }
    }

    public boolean isShowing() {
        return getDialog() != null && getDialog().isShowing();
    }

    /**
     * The host's city picker answers with the city name in the "city" extra.
     */
    public void setCityData(Intent data) {
        String picked = data.getStringExtra("city");
        // An empty or missing city in the result keeps the current city.
        if (TextUtils.isEmpty(picked)) return;
        city = picked;
        // Before the view exists, tvCity is null: the new city is only stored, and onCreateView
        // shows it on the label. Searching waits until the user types.
        if (tvCity != null) {
            tvCity.setText(city);
            search();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.im_search_address_dialog, container, false);
        // cancelOutside is read only here, so setCancelOutside has to be called before the view is
        // built to have an effect.
        if (getDialog() != null) getDialog().setCanceledOnTouchOutside(cancelOutside);
        // Each view build makes its own PoiSearch, which onDestroyView destroys.
        poiSearch = PoiSearch.newInstance();
        poiSearch.setOnGetPoiSearchResultListener(this);
        ((TextView) view.findViewById(R.id.tv_address_question)).setText(content);
        tvCity = view.findViewById(R.id.tv_address_city);
        tvCity.setText(city);
        tvCity.setOnClickListener(v -> TRouterHelper.goCitySelect(IChatProvider.getIChat(), REQUEST_CITY));
        view.findViewById(R.id.iv_address_close).setOnClickListener(v -> dismissAllowingStateLoss());
        RecyclerView rv = view.findViewById(R.id.rv_address_result);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new TAddressAdapterV2(getContext(), addressList);
        // pick reads the row from addressList, the same list the adapter shows, so the position
        // matches the tapped row.
        adapter.setOnClick((position, v) -> pick(addressList.get(position)));
        rv.setAdapter(adapter);
        etKeyword = view.findViewById(R.id.et_address_keyword);
        etKeyword.addTextChangedListener(new TextWatcherWraaper() {
            @Override
            public void afterTextChanged(Editable s) {
                search();
            }
        });
        return view;
    }

    private void search() {
        // A missing keyword field counts as an empty keyword, which clears the list instead of
        // searching.
        String key = etKeyword == null ? "" : etKeyword.getText().toString().trim();
        if (TextUtils.isEmpty(key)) {
            addressList.clear();
            adapter.notifyDataSetChanged();
            return;
        }
        // Uses the current city, so after setCityData the same keyword is searched in the newly
        // picked city.
        poiSearch.searchInCity(new PoiCitySearchOption().city(city).keyword(key).pageNum(0).pageCapacity(20));
    }

    private void pick(TAddress address) {
        // The reply goes to the group only when a targetId was given. The picked place's title is
        // the answer for questionId.
        if (!TextUtils.isEmpty(targetId)) {
            TImDesignApi.smartChatReply(targetId, address.getTitle(), questionId, 1);
        }
        // The listener receives the picked place's title. It is called whether or not a group
        // reply was sent.
        if (onCitySelectListener != null) {
            onCitySelectListener.onCityChange(address.getTitle());
        }
        // dismissAllowingStateLoss does not throw when the activity state has already been saved,
        // unlike dismiss().
        dismissAllowingStateLoss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (poiSearch != null) poiSearch.destroy();
    }

    @Override
    public void onGetPoiResult(PoiResult result) {
        // The list is cleared first, so a null result or a null place list empties it.
        addressList.clear();
        if (result != null && result.getAllPoi() != null) {
            addressList.addAll(TSearchAddressActivity.toAddresses(result.getAllPoi()));
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult result) {
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailSearchResult result) {
    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult result) {
    }

    /**
     * Called with the title of the picked place.
     */
    public interface OnCitySelectListener {
        void onCityChange(String reply);
    }
}
