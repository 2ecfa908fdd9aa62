/*
 * Shows a searchable, paged list of companies from the server; tapping one opens
 * TCompanyContactActivity for it. Every load goes through search(), which debounces by reposting
 * one Runnable. That Runnable sends the shared params object, holding the search text and the
 * page, and passes the result to the adapter. Typing and pull-to-refresh reset the page to 1, and
 * scrolling to the end advances it; a failed page rolls back so it can be retried.
 */
package com.lorvelia.contact.activity;

import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lorvelia.contact.R;
import com.lorvelia.contact.adapter.TContactsAdapter;
import com.lorvelia.contact.common.OnItemClickListener;
import com.lorvelia.contact.entity.TCompanyInfo;
import com.lorvelia.contact.entity.TContactItem;
import com.lorvelia.contact.net.CityCompanyListParams;
import com.lorvelia.supreme.sdk.net.TSDKHttpEngine;
import com.lorvelia.supreme.sdk.net.callback.ReqListCallback;
import com.lorvelia.supreme.sdk.utils.TSDKToastUtils;

import java.util.List;

public class TCompanyListActivity extends TBaseCntActivity implements SwipeRefreshLayout.OnRefreshListener {

    private TContactsAdapter adapter;
    private Handler handler;
    private CityCompanyListParams params;
    private LinearLayoutManager llm;
    private SwipeRefreshLayout refreshLayout;
    /**
     * The total count from the last successful response, compared with the shown item count to
     * decide whether another page exists.
     */
    private int curTotal;

    @Override
    protected void initData() {
        RecyclerView rView = findViewById(R.id.rv_company);
        EditText editText = findViewById(R.id.et_input);
        refreshLayout = findViewById(R.id.rf_ll);
        adapter = new TContactsAdapter();
        params = new CityCompanyListParams();
        // Created during onCreate on the main thread, so the posted request runs on the main
        // thread.
        handler = new Handler();
        llm = new LinearLayoutManager(this);
        rView.addOnScrollListener(scrollListener);
        rView.setLayoutManager(llm);
        rView.setAdapter(adapter);
        adapter.setOnItemClickListener(itemClickListener);
        editText.addTextChangedListener(listener);
        search();
        refreshLayout.setOnRefreshListener(this);
    }

    /**
     * Removing any pending run before reposting means a burst of calls within 200 ms sends one
     * request, using params as they are when it fires. For example, typing "a" then "b" quickly
     * sends a single search for "ab".
     */
    public void search() {
        handler.removeCallbacks(run);
        handler.postDelayed(run, 200);
    }

    OnItemClickListener itemClickListener = new OnItemClickListener<TContactItem>() {
        @Override
        public void onItemClick(TContactItem item) {
            // These extra keys are the ones TCompanyContactActivity reads for its company id and
            // title.
            startActivity(new Intent(TCompanyListActivity.this, TCompanyContactActivity.class)
                    .putExtra("flag_id", item.getItemId())
                    .putExtra("flag_title", item.getShowName()));
        }
    };

    TextWatcher listener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // A new search starts again from page 1, so its result replaces the list.
            params.setSearch(s.toString());
            params.setPage(1);
            search();
        }
    };


    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Loads the next page only when the scroll comes to rest with the last row visible and
            // the server reported more items than are shown, so one scroll advances one page.
            if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                    llm.findLastVisibleItemPosition() == adapter.getItemCount() - 1 &&
                    curTotal > adapter.getItemCount()) {
                params.addPage();
                search();
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    };
    /**
     * Reads params at run time, not when it was posted, so the latest text and page are what get
     * sent.
     */
    Runnable run = new Runnable() {
        @Override
        public void run() {

            TSDKHttpEngine.with().add(params, new ReqListCallback<List<TCompanyInfo>>() {
                @Override
                public void onSuccess(List<TCompanyInfo> tCompanyInfos, int total) {
                    curTotal = total;
                    // The adapter gets true only for page 1, so a first page or a new search
                    // replaces the list and later pages are passed with false.
                    adapter.refresh(tCompanyInfos, params.getPage() == 1);
                }

                @Override
                public void onError(com.lorvelia.supreme.sdk.net.Error error) {
                    TSDKToastUtils.show("获取装企失败!");
                    // Undoes the page advance so the next scroll asks for the same page again; for
                    // example, a failed page 3 goes back to 2, and the next addPage returns to 3.
                    // Page 1 is never lowered.
                    if (params.getPage() > 1) {
                        params.setPage(params.getPage() - 1);
                    }
                }
            }).queue();
        }
    };

    @Override
    protected int getLayoutResource() {
        return R.layout.cnt_act_company_list;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any debounced request still waiting, so none is sent after the screen is gone.
        handler.removeCallbacks(run);
    }

    /**
     * Goes back regardless of which view was passed.
     */
    public void onClick(View view) {
        onBackPressed();
    }

    @Override
    public void onRefresh() {
        params.setPage(1);
        search();
        // Stops the refresh spinner right away rather than when the response arrives, since the
        // load is only scheduled here.
        refreshLayout.setRefreshing(false);
    }


}
