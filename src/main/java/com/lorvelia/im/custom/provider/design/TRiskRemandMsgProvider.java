/*
 * Shows a risk-reminder card message, centred and without a portrait, and supplies its list
 * summary; both depend on TSDKIMKit.appInfo. In the BUSINESS app the card is hidden and collapsed;
 * otherwise it shows the message's title and content. Only the TO8TO app gets a summary, and only
 * when the trip text is non-empty.
 */
package com.lorvelia.im.custom.provider.design;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lorvelia.contact.common.TConstact;
import com.lorvelia.im.R;
import com.lorvelia.im.TSDKIMKit;
import com.lorvelia.im.custom.message.design.TRiskRemandCardMsg;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

/**
 * 自定义消息，风险提醒卡片
 */
@ProviderTag(messageContent = TRiskRemandCardMsg.class, showProgress = false, showWarning = false, showSummaryWithName = false, centerInHorizontal = true, showPortrait = false)
public class TRiskRemandMsgProvider extends IContainerItemProvider.MessageProvider<TRiskRemandCardMsg> {

    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        View view = LayoutInflater.from(context).inflate(R.layout.rc_item_risk_remand_cark, null);
        ViewHolder holder = new ViewHolder();
        holder.tvTitle = view.findViewById(R.id.tv_risk_title);
        holder.tvDesc = view.findViewById(R.id.tv_risk_content);
        holder.layoutRisk = view.findViewById(R.id.layout_risk);
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View v, int position, TRiskRemandCardMsg content, UIMessage message) {
        ViewHolder holder = (ViewHolder) v.getTag();
        //装企不显示
        if (TSDKIMKit.appInfo == TConstact.TAppInfo.BUSINESS) {
            // In this app the card is hidden on every bind and its title and content are left
            // unset; the layout params cast that follows needs layout_risk to have a FrameLayout
            // parent.
            holder.layoutRisk.setVisibility(View.GONE);
            //重新设置高度
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.layoutRisk.getLayoutParams();
            params.height = 0;
            holder.layoutRisk.setLayoutParams(params);
        } else {
            // Outside BUSINESS the text is set but visibility and height are not touched, so the
            // layout's own values apply.
            holder.tvTitle.setText(content.getTitle());
            holder.tvDesc.setText(content.getContent());
        }
    }

    @Override
    public Spannable getContentSummary(TRiskRemandCardMsg trackStateMessage) {
        //根据APP过滤
        if (TSDKIMKit.appInfo == TConstact.TAppInfo.TO8TO && trackStateMessage != null) {
            // A null or empty trip yields a null summary, the same as for apps other than TO8TO.
            if (!TextUtils.isEmpty(trackStateMessage.getTrip())) {
                return new SpannableString(trackStateMessage.getTrip());
            }
        }
        return null;
    }


    public static class ViewHolder {
        public TextView tvTitle, tvDesc;
        public View layoutRisk;
    }


    /**
     * Taps on the card itself are ignored.
     */
    @Override
    public void onItemClick(View view, int position, TRiskRemandCardMsg content, UIMessage message) {

    }


}
