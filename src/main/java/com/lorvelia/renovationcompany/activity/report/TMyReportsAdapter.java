/*
 * Binds one report per row. It sets the user name, reason name and submit time as text and shows
 * at most one of three status labels, chosen from the numeric status. It also registers
 * ll_my_report as the clickable child that TMyReportsActivity listens to.
 */
package com.lorvelia.renovationcompany.activity.report;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvelia.renovationcompany.R;
import com.lorvelia.renovationcompany.net.TGetReportsListParam;

import java.util.List;

public class TMyReportsAdapter extends BaseQuickAdapter<TGetReportsListParam.ReportListItem, TMyReportsAdapter.ViewHolder> {

    public TMyReportsAdapter(int layoutResId, List<TGetReportsListParam.ReportListItem> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(ViewHolder helper, TGetReportsListParam.ReportListItem tMyReports) {
        // addOnClickListener sends clicks on this view to the adapter's item-child click listener,
        // which is how TMyReportsActivity opens the details screen.
        helper.addOnClickListener(R.id.ll_my_report);
        helper.setText(R.id.tv_username, tMyReports.getUserName());
        helper.setText(R.id.tv_report_reason, tMyReports.getReasonName());
        helper.setText(R.id.tv_submit_time, tMyReports.getCreateTime());
        // Each case sets all three labels, not only the one to show, because a recycled row keeps
        // the visibility left by its previous item. For example, status 2 shows only
        // tv_label_no_report and hides the other two.
        switch (tMyReports.getStatus()) {
            case 1://1为待审核
                helper.itemView.findViewById(R.id.tv_label_wait_report).setVisibility(View.VISIBLE);
                helper.itemView.findViewById(R.id.tv_label_no_report).setVisibility(View.GONE);
                helper.itemView.findViewById(R.id.tv_label_report).setVisibility(View.GONE);
                break;
            case 2://2为无效举报
                helper.itemView.findViewById(R.id.tv_label_wait_report).setVisibility(View.GONE);
                helper.itemView.findViewById(R.id.tv_label_no_report).setVisibility(View.VISIBLE);
                helper.itemView.findViewById(R.id.tv_label_report).setVisibility(View.GONE);
                break;
            case 3://3为已举报
                helper.itemView.findViewById(R.id.tv_label_wait_report).setVisibility(View.GONE);
                helper.itemView.findViewById(R.id.tv_label_no_report).setVisibility(View.GONE);
                helper.itemView.findViewById(R.id.tv_label_report).setVisibility(View.VISIBLE);
                break;
            // Any status other than 1, 2 or 3 hides every label.
            default:
                helper.itemView.findViewById(R.id.tv_label_wait_report).setVisibility(View.GONE);
                helper.itemView.findViewById(R.id.tv_label_no_report).setVisibility(View.GONE);
                helper.itemView.findViewById(R.id.tv_label_report).setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Holder type given as the adapter's second type argument. It adds no members to
     * BaseViewHolder.
     */
    public class ViewHolder extends BaseViewHolder {

        public ViewHolder(View view) {
            super(view);
        }
    }

}
