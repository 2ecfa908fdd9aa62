/*
 * Lists the user's own reports one page at a time. onCreate requests page 1, and the adapter's
 * load-more callback raises the page counter and requests the next page of 20. Results are
 * appended to the list the adapter shares, an empty page ends loading, and the list is hidden
 * whenever the adapter holds no items. Tapping an item child opens the details screen with the
 * item's id as a string.
 */
package com.lorvelia.renovationcompany.activity.report;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorvelia.im.base.TIMBaseActivity;
import com.lorvelia.renovationcompany.R;
import com.lorvelia.renovationcompany.net.TGetReportsListParam;
import com.lorvelia.supreme.sdk.net.callback.ReqListCallback;
import com.lorvelia.supreme.sdk.utils.TSDKCollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class TMyReportsActivity extends TIMBaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {

    TMyReportsAdapter myReportsAdapter;
    TextView tvEmpty;
    List<TGetReportsListParam.ReportListItem> myReportsList = new ArrayList<>();
    RecyclerView rvMyReports;
    /**
     * Last page requested. It starts at 1 and changes only in onLoadMoreRequested and in the error
     * rollback.
     */
    Integer page = 1;
    Integer size = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_report);
        initData();
        initView();
    }

    void initData() {
        loadData(page);
    }

    void initView() {
        setPageTitle("我的举报");
        rvMyReports = findViewById(R.id.rv_report_reason);
        tvEmpty = findViewById(R.id.tv_empty);

        myReportsAdapter = new TMyReportsAdapter(R.layout.view_item_my_reports, myReportsList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvMyReports.setLayoutManager(linearLayoutManager);
        rvMyReports.setAdapter(myReportsAdapter);
        // Registers this activity as the load-more listener, bound to the recycler view.
        myReportsAdapter.setOnLoadMoreListener(this, rvMyReports);
        myReportsAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(TMyReportsActivity.this, TReportDetailsActivity.class);
                // The id is passed as a string. The details screen reads it back with
                // getStringExtra("reportId").
                intent.putExtra("reportId", ((TGetReportsListParam.ReportListItem) adapter.getItem(position)).getId().toString());
                startActivity(intent);
            }
        });
    }

    private void loadData(int page) {
        TGetReportsListParam tGetReportsListParam = new TGetReportsListParam(page, size);
        tGetReportsListParam.queue(this, new ReqListCallback<List<TGetReportsListParam.ReportListItem>>() {
            @Override
            public void onError(com.lorvelia.supreme.sdk.net.Error error) {
                // Rolled back so the retry asks for the failed page again.
                TMyReportsActivity.this.page = page - 1;
                // For example, a failed page 3 sets the field to 2. loadMoreFail puts the
                // adapter's footer in its failed state, and the next onLoadMoreRequested raises
                // the field back to 3.
                myReportsAdapter.loadMoreFail();
                // 如果没有数据，就隐藏列表
                rvMyReports.setVisibility(TSDKCollectionUtils.isEmpty(myReportsAdapter.getData()) ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onSuccess(List<TGetReportsListParam.ReportListItem> data, int total) {
                // Only an empty page marks the end. loadMoreEnd stops further load-more calls.
                if (!data.isEmpty()) {
                    myReportsAdapter.addData(data);
                    myReportsAdapter.loadMoreComplete();
                } else {
                    myReportsAdapter.loadMoreEnd();
                }
                // Visibility is worked out from the adapter's whole list, so earlier rows stay
                // visible even when this page was empty.
                rvMyReports.setVisibility(TSDKCollectionUtils.isEmpty(myReportsAdapter.getData()) ? View.GONE : View.VISIBLE);
            }
        });
    }

    @Override
    public void onLoadMoreRequested() {
        // The page number goes up before the request and is rolled back on error, so a failed
        // page is asked again next time.
        page += 1;
        loadData(page);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
