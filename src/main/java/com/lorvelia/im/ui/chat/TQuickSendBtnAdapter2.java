/*
 * Shows quick buttons from QuickButtonInfo items and reports analytics for them. Each button has a
 * name, an optional corner image loaded from its subscript URL and an optional 16dp left icon. On
 * each bind, a Bundle of ids is built from the app type and from whether the stored account id
 * matches the item's designer id, and a widget_type label is picked from the DecorationQuotation
 * state. A tap calls the optional Click listener and then reports a click event. The first bind of
 * each item reports a show event and sets the item's report flag. Company PK mode uses its own
 * widget uid and page tag and leaves out the bundle and label.
 */
package com.lorvelia.im.ui.chat;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvelia.contact.common.TConstact;
import com.lorvelia.im.R;
import com.lorvelia.im.TSDKIMKit;
import com.lorvelia.im.repository.entity.DecorationQuotation;
import com.lorvelia.im.repository.entity.design.QuickButtonInfo;
import com.lorvelia.im.repository.impl.TCacheDataSource;
import com.lorvelia.im.repository.impl.TCommonRepository;
import com.lorvelia.supreme.sdk.imageloader.TSDKImageLoader;
import com.lorvelia.supreme.sdk.imageloader.target.TSDKDrawableTarget;
import com.lorvelia.supreme.sdk.utils.TSDKDensityUtils;
import com.lorvelia.tianeye.event.AppWidgetClickEvent;
import com.lorvelia.tianeye.event.AppWidgetShowEvent;

import java.util.ArrayList;
import java.util.List;

public class TQuickSendBtnAdapter2 extends RecyclerView.Adapter<TQuickSendBtnAdapter2.ViewHolder> {

    private List<QuickButtonInfo> quickSendBtnList;
    /**
     * This label is sent with events outside PK mode and is shared by all rows. A bind overwrites
     * it only when quotation or designer-consultant mode is on.
     */
    private String widget_type = "在线设计项目版";

    /**
     * Returns the same list object the adapter reads, which is the one last passed to refresh.
     */
    public List<QuickButtonInfo> getQuickSendBtnList() {
        return quickSendBtnList;
    }

    private Click clickListener;

    public TQuickSendBtnAdapter2() {
        quickSendBtnList = new ArrayList<>();
    }

    public void refresh(List<QuickButtonInfo> quickSendBtnList) {
        // The list is kept as given, not copied. getItemCount calls size on it, so it must not be
        // null.
        this.quickSendBtnList = quickSendBtnList;
        notifyDataSetChanged();
    }

    public void setClickListener(Click clickListener) {
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.im_adapter_quick_send_btn, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        QuickButtonInfo info = quickSendBtnList.get(position);
        holder.tvQuickSendBtn.setText(info.getName());
        String subscript = info.getSubscript();
        // A null or empty subscript hides the corner image, which also clears an image that a
        // recycled holder was still showing.
        if (!TextUtils.isEmpty(subscript)) {
            TSDKImageLoader.with(holder.ivQuickTip).load(subscript).into(holder.ivQuickTip);
            holder.ivQuickTip.setVisibility(View.VISIBLE);
        } else {
            holder.ivQuickTip.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(info.getLeftIcon())) {
            // The icon arrives asynchronously. Its bounds are set to a 16dp square in pixels
            // because setCompoundDrawables sizes the drawable by its bounds, not by its intrinsic
            // size.
            TSDKImageLoader.with(holder.tvQuickSendBtn).load(info.getLeftIcon()).into(new TSDKDrawableTarget() {
                @Override
                public void onResourceReady(Drawable drawable) {
                    int dp = TSDKDensityUtils.dip2px(16);
                    drawable.setBounds(0, 0, dp, dp);
                    holder.tvQuickSendBtn.setCompoundDrawables(drawable, null, null, null);
                }
            });
        } else {
            // Removes a left icon left over from a recycled row.
            holder.tvQuickSendBtn.setCompoundDrawables(null,null,null,null);
        }
        String spAccountId = TCommonRepository.getInstance().getSPData(TCacheDataSource.TSharedPreType.ACCOUNT_ID);
        Bundle bundle = new Bundle();
        // In the BUSINESS app, the designer id is compared as text with the stored account id; for
        // example, account "42" and designer id 42 match. A match sends designer_id; otherwise the
        // customer manager id is sent as widget_value. The other listed app type always sends
        // designer_id, and any other app type sends no id.
        if (TSDKIMKit.appInfo == TConstact.TAppInfo.BUSINESS) {
            if (TextUtils.equals(spAccountId, info.getDesignerId() + "")) {
                bundle.putInt("designer_id", info.getDesignerId());
            } else {
                bundle.putInt("widget_value", info.getCustomerManagerId());
            }
        } else if (TSDKIMKit.appInfo == TConstact.TAppInfo.TO8TO) {
            bundle.putInt("designer_id", info.getDesignerId());
        }
        // Quotation mode is checked first, so it wins when both flags are set.
        if (DecorationQuotation.isQuotation()) {
            widget_type = "在线算报价";
        } else if (DecorationQuotation.isDesignerConsultant()) {
            widget_type = "在线设计线索版";
        }

        if (!TextUtils.isEmpty(DecorationQuotation.getABCode())) {
            bundle.putString("ab_code", DecorationQuotation.getABCode());
        }

        // The bundle is captured at bind time, but widget_type is read from the field when the tap
        // happens, so a later bind may already have changed it.
        holder.itemView.setOnClickListener(v -> {
            if (clickListener != null) clickListener.onItemClick(holder.getLayoutPosition(), holder.itemView, info);
            if (DecorationQuotation.isCompanyPK()) {
                AppWidgetClickEvent
                        .build()
                        .setWidgetUid("PK_IM_bottom_btn")
                        .setWidgetTitle(info.getName())
                        .putString("page_tag", "装企在线PK")
                        .report();
            } else {
                AppWidgetClickEvent
                        .build()
                        .setWidgetUid("IM_group_bottom_btn")
                        .setWidgetTitle(info.getName())
                        .putString("widget_type", widget_type)
                        .putAll(bundle)
                        .report();
            }

        });

        // The flag lives on the item object, so a show event is sent once per object rather than
        // once per bind; a list of new objects reports again.
        if (!info.report) {
            info.report = true;
            if (DecorationQuotation.isCompanyPK()) {
                AppWidgetShowEvent
                        .build()
                        .setWidgetUid("PK_IM_bottom_btn")
                        .setWidgetTitle(info.getName())
                        .putString("page_tag", "装企在线PK")
                        .report();
            } else {
                AppWidgetShowEvent
                        .build()
                        .setWidgetUid("IM_group_bottom_btn")
                        .setWidgetTitle(info.getName())
                        .putString("widget_type", widget_type)
                        .putAll(bundle)
                        .report();
            }
        }
    }

    @Override
    public int getItemCount() {
        return quickSendBtnList.size();
    }

    public interface Click {
        void onItemClick(int position, View view, QuickButtonInfo quickSendInfo);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvQuickSendBtn;
        ImageView ivQuickTip;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvQuickSendBtn = itemView.findViewById(R.id.tv_quick_send_btn);
            ivQuickTip = itemView.findViewById(R.id.iv_quick_tip);
        }
    }
}
