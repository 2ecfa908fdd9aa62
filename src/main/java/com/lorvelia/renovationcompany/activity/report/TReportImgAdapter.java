/*
 * Shows each attachment path as an image in the cell iv_report, loaded through TSDKImageLoader. It
 * registers that image as a clickable child, which lets TReportDetailsActivity open the image
 * viewer when it is tapped.
 */
package com.lorvelia.renovationcompany.activity.report;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvelia.renovationcompany.R;
import com.lorvelia.supreme.sdk.imageloader.TSDKImageLoader;

import java.util.List;

public class TReportImgAdapter extends BaseQuickAdapter<String, TReportImgAdapter.ViewHolder> {

    public TReportImgAdapter(int layoutResID, List<String> data) {
        super(layoutResID, data);
    }

    @Override
    protected void convert(ViewHolder helper, String item) {
        helper.addOnClickListener(R.id.iv_report);

        ImageView imgReport = helper.itemView.findViewById(R.id.iv_report);
        // The item string goes to the loader as given; this adapter does no URL handling of its
        // own.
        TSDKImageLoader.with(helper.itemView.getContext()).load(item).into(imgReport);
    }

    public class ViewHolder extends BaseViewHolder {

        public ViewHolder(View view) {
            super(view);
        }
    }

}
