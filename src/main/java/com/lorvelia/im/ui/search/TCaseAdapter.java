/*
 * Binds each decoration case to a grid row: a cover thumbnail, the title, area/house type/style
 * joined with slashes, and a check icon drawn from the item's check flag. Taps on the row root go
 * to the hosting fragment's child-click listener, which keeps track of the single selection.
 */
package com.lorvelia.im.ui.search;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvelia.im.R;
import com.lorvelia.im.repository.entity.TDecorationInfo;
import com.lorvelia.supreme.sdk.imageloader.TSDKImageLoader;

import java.util.List;

public class TCaseAdapter extends BaseQuickAdapter<TDecorationInfo, TCaseAdapter.ViewHolder> {

    public TCaseAdapter(int layoutResId, List<TDecorationInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(ViewHolder helper, TDecorationInfo item) {

        // Registers the row root for child clicks so the fragment's OnItemChildClickListener
        // receives the tap along with this row's position.
        helper.addOnClickListener(R.id.item_case);
        ImageView iv_case = helper.getView(R.id.iv_case);
        ImageView iv_check = helper.getView(R.id.iv_check);
        // The icon is redrawn from the model on every bind, so a recycled row never keeps another
        // item's check state.
        if (item.getCheck()) {
            TSDKImageLoader.with(helper.itemView.getContext())
                    .load(R.drawable.im_icon_check_on)
                    .into(iv_check);
        } else {
            TSDKImageLoader.with(helper.itemView.getContext())
                    .load(R.drawable.im_icon_green_check_off)
                    .into(iv_check);
        }
        TSDKImageLoader.with(helper.itemView.getContext())
                .load(item.getCoverThumbUrl())
                .into(iv_case);

        helper.setText(R.id.tv_case_name, item.getTitle());
        // Plain string concatenation: area "A", house type "B" and style "C" show as "A/B/C", and
        // a null field shows as "null".
        helper.setText(R.id.tv_type, item.getArea() + "/" + item.getHouseType() + "/" + item.getStyle());
    }

    public class ViewHolder extends BaseViewHolder {

        public ViewHolder(View view) {
            super(view);
        }

    }
}
