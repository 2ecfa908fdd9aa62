/*
 * Binds each designer to a list row: a circular avatar, the name, years of experience with a text
 * suffix, the position name, and a check icon drawn from the item's check flag. Taps on the row
 * root go to the fragment's child-click listener, which handles selection.
 */
package com.lorvelia.im.ui.search;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvelia.im.R;
import com.lorvelia.im.repository.entity.TDesignerInfo;
import com.lorvelia.supreme.sdk.imageloader.TSDKImageLoader;

import java.util.List;

public class TDesignerAdapter extends BaseQuickAdapter<TDesignerInfo, TDesignerAdapter.ViewHolder> {

    public TDesignerAdapter(int layoutResId, List<TDesignerInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(ViewHolder helper, TDesignerInfo item) {

        // Registers the row root for child clicks so the fragment's listener receives this row's
        // position.
        helper.addOnClickListener(R.id.item_designer);
        ImageView iv_avatar = helper.getView(R.id.iv_avatar);
        ImageView iv_check = helper.getView(R.id.iv_check);
        // Set on every bind, so a recycled row shows its own item's check flag.
        if (item.getCheck()) {
            TSDKImageLoader.with(helper.itemView.getContext())
                    .load(R.drawable.im_icon_check_on)
                    .into(iv_check);
        } else {
            TSDKImageLoader.with(helper.itemView.getContext())
                    .load(R.drawable.im_icon_check_off)
                    .into(iv_check);
        }
        TSDKImageLoader.with(helper.itemView.getContext())
                .asCircle()
                .load(item.getHeadImgUrl())
                .into(iv_avatar);

        helper.setText(R.id.tv_name, item.getName());
        // The value is concatenated as is, so an experience of 5 shows as "5" followed by the
        // suffix.
        helper.setText(R.id.tv_working_years, item.getWorkExper() + "年经验");
        helper.setText(R.id.tv_designer_label, item.getPositionName());
    }

    public class ViewHolder extends BaseViewHolder {

        public ViewHolder(View view) {
            super(view);
        }
    }
}
