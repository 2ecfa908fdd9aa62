/*
 * Shows each report reason as a row with its propertyName. It registers rl_report_reason as the
 * clickable child that TReportFragment uses to pick a reason by position.
 */
package com.lorvelia.renovationcompany.activity.report;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvelia.im.repository.entity.TCommentLabel;
import com.lorvelia.renovationcompany.R;

import java.util.List;

public class TReportReasonAdapter extends BaseQuickAdapter<TCommentLabel, TReportReasonAdapter.ViewHolder> {

    public TReportReasonAdapter(int layoutResId, List<TCommentLabel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(ViewHolder helper, TCommentLabel tReportReason) {
        // Without this registration the fragment's item-child listener never fires for the row.
        helper.addOnClickListener(R.id.rl_report_reason);
        helper.setText(R.id.tv_report_reason, tReportReason.propertyName);
    }

    public class ViewHolder extends BaseViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }

    }
}
