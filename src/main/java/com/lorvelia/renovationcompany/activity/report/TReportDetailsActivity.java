/*
 * Shows the details of one report. It reads the report id from the intent, builds the text views
 * and a three-column image grid, then requests the detail. When it arrives, the text views are
 * filled and the image list is updated. Tapping any image opens the image viewer with the full
 * list of attachment paths.
 */
package com.lorvelia.renovationcompany.activity.report;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvelia.im.base.TIMBaseActivity;
import com.lorvelia.im.ui.all.TImageActivity;
import com.lorvelia.renovationcompany.R;
import com.lorvelia.renovationcompany.net.TGetReportDetailParam;
import com.lorvelia.supreme.sdk.net.callback.ReqCallback;

import java.util.ArrayList;

public class TReportDetailsActivity extends TIMBaseActivity {
    TextView tvUsername;
    TextView tvReportReason;
    TextView tvReportDesc;
    TextView tvReportStatus;
    TextView tvReportSubmitTime;
    private RecyclerView rvReportImg;
    private TReportImgAdapter reportImgAdapter;
    ArrayList<String> reportImgList = new ArrayList<>();
    /**
     * Replaced in initData by the "reportId" extra, which is null if the intent lacks it.
     */
    String reportId = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_detail);
        setPageTitle("举报详情");
        // Must run before loadData, which sends reportId. initView must also run first, so the
        // callback finds its views.
        initData();
        initView();
        loadData();
    }

    void initData() {
        reportId = getIntent().getStringExtra("reportId");
    }

    void initView() {
        tvReportDesc = findViewById(R.id.tv_report_desc);
        tvReportReason = findViewById(R.id.tv_report_reason);
        tvReportStatus = findViewById(R.id.tv_report_status);
        tvReportSubmitTime = findViewById(R.id.tv_report_submit_time);
        tvUsername = findViewById(R.id.tv_username);
        rvReportImg = findViewById(R.id.rv_report_img);

        // The adapter shares reportImgList, so images appear when paths are added to that list and
        // notifyDataSetChanged is called.
        reportImgAdapter = new TReportImgAdapter(R.layout.view_item_img, reportImgList);
        reportImgAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            Intent intentAlbum = new Intent(TReportDetailsActivity.this, TImageActivity.class);
            // The tapped position is not passed; the viewer gets every path.
            intentAlbum.putStringArrayListExtra("imgList", reportImgList);
            startActivity(intentAlbum);
        });
        rvReportImg.setLayoutManager(new GridLayoutManager(this, 3));
        rvReportImg.setAdapter(reportImgAdapter);
    }

    void loadData() {
        new TGetReportDetailParam(reportId).queue(this, new ReqCallback<TGetReportDetailParam.ReportDetail>() {
            @Override
            public void onError(com.lorvelia.supreme.sdk.net.Error error) {
                // On error the fields stay empty and the message is only logged.
                Log.e("测试测试", error.getErrorMsg());
            }

            @Override
            public void onSuccess(TGetReportDetailParam.ReportDetail data) {
                tvReportDesc.setText(data.getDescription());
                tvReportReason.setText(data.getReasonName());
                tvReportStatus.setText(data.getStatusName());
                tvReportSubmitTime.setText(data.getCreateTime());
                tvUsername.setText(data.getUserName());
                // Each enclosure adds its attach path in order, so a detail with three attachments
                // fills three grid cells.
                for (int i = 0; i < data.getEnclosureVOS().length; i++) {
                    reportImgList.add(data.getEnclosureVOS()[i].getAttachPath());
                }
                reportImgAdapter.notifyDataSetChanged();
            }
        });
    }


}
