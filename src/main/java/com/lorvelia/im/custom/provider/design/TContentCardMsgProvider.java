/*
 * Renders a case card message (cover image, logo, title, description and optional price), reports
 * its display once and sends taps to a 3D, 2D or case page. newView builds the ViewHolder on the
 * row's tag and bindView fills it. onItemClick picks a destination from the message type, the app
 * variant in TSDKIMKit.appInfo and the TIMProvider of the current chat, then reports the click.
 * Navigation happens only while TImDesignApi.hasQuickBtn is set; the click report does not depend
 * on that flag.
 */
package com.lorvelia.im.custom.provider.design;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelia.contact.common.TConstact;
import com.lorvelia.im.R;
import com.lorvelia.im.TSDKIMKit;
import com.lorvelia.im.custom.message.design.TContentCardMsg;
import com.lorvelia.im.repository.api.TImDesignApi;
import com.lorvelia.im.repository.provider.TIMProvider;
import com.lorvelia.im.ui.chat.IChat;
import com.lorvelia.im.ui.chat.IChatProvider;
import com.lorvelia.supreme.sdk.imageloader.TSDKImageLoader;
import com.lorvelia.supreme.sdk.utils.TSDKStringUtils;
import com.lorvelia.tianeye.event.AppWidgetClickEvent;
import com.lorvelia.tianeye.event.AppWidgetShowEvent;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

/**
 * description :精彩案例消息（单独的卡片）
 */
@ProviderTag(messageContent = TContentCardMsg.class)
public class TContentCardMsgProvider extends IContainerItemProvider.MessageProvider<TContentCardMsg> {

    /**
     * Holds the card's views so recycled rows are rebound without repeated findViewById calls.
     */
    public static class ViewHolder {
        public TextView tvTitle;
        public TextView tvDesc;
        public ImageView ivCaseImg;
        public ImageView ivPicIcon;
        public TextView tvCasePrice;
        public View casePriceRoot;

    }

    @Override
    public View newView(Context context, ViewGroup group) {
        View view = LayoutInflater.from(context).inflate(R.layout.rc_item_content_card_message, null);

        ViewHolder vh = new ViewHolder();
        vh.tvTitle = (TextView) view.findViewById(R.id.tv_title);
        vh.tvDesc = (TextView) view.findViewById(R.id.tv_desc);
        vh.tvCasePrice = (TextView) view.findViewById(R.id.tv_case_price);
        vh.ivCaseImg = (ImageView) view.findViewById(R.id.iv_case_img);
        vh.ivPicIcon = (ImageView) view.findViewById(R.id.iv_pic_icon);
        vh.casePriceRoot = view.findViewById(R.id.case_price_root);

        view.setTag(vh);
        return view;
    }

    @Override
    public void bindView(View view, int i, TContentCardMsg content, UIMessage uiMessage) {
        ViewHolder vh = (ViewHolder) view.getTag();

        //标图
        TSDKImageLoader.with(view).load(content.getCoverUrl())
                .withCorner(4, 4, 0, 0)
                .into(vh.ivCaseImg);

        TSDKImageLoader.with(view).load(content.getLogoPic())
                .into(vh.ivPicIcon);

        vh.tvTitle.setText(content.getTitle());
        vh.tvDesc.setText(content.getCoverInfo());

        // Both branches set visibility because rows are reused: a row that showed a price must
        // hide the price block again for a card without one.
        if (!TextUtils.isEmpty(content.getCasePrice())) {
            vh.tvCasePrice.setText(content.getCasePrice());
            vh.casePriceRoot.setVisibility(View.VISIBLE);
        } else {
            vh.casePriceRoot.setVisibility(View.GONE);
        }

        // The flag is kept on the content object, so the show event is sent once per message
        // instance however often the row is rebound.
        if (!content.isHasShow()){
            AppWidgetShowEvent.build().setWidgetUid("plan_card")
                    .setWidgetTitle(content.getTitle())
                    .putString("widget_tag", content.is3D() ? "3D" : "2D")
                    .putInt("designer_id",content.getDesignerId())
                    .report();
            content.setHasShow(true);
        }
    }

    @Override
    public Spannable getContentSummary(TContentCardMsg data) {
        return new SpannableString(TSDKStringUtils.getNotNullString(data.getTrip()));
    }

    @Override
    public void onItemClick(View view, int i, TContentCardMsg content, UIMessage message) {
        try {
            if (TImDesignApi.hasQuickBtn) {
                IChat iChat = IChatProvider.getIChat();
                TIMProvider timProvider = iChat.getTIMProvider();
                // Returning here also skips the click report below, because the report comes after
                // this block.
                if (timProvider == null) {
                    return;
                }
                // The checks run in order, so a message that reports both 3D and 2D goes to the 3D
                // page.
                if (content.is3D()) {
                    timProvider.go3dCase(content.getUrl(), "");
                } else if (content.is2D()) {
                    timProvider.go2dCase(content.getCompanyId(), content.getYId(), "", 0);
                } else if (content.isCase()) {
                    // For case cards the app variant decides the route. The business app opens the
                    // URL as a 3D case. The other variant routes to the route URL, and only while
                    // the chat activity is alive. Any other combination does nothing.
                    if (TSDKIMKit.appInfo == TConstact.TAppInfo.BUSINESS && !TextUtils.isEmpty(content.getUrl())) {
                        timProvider.go3dCase(content.getUrl(), "");
                    } else if (TSDKIMKit.appInfo == TConstact.TAppInfo.TO8TO && !iChat.getActivity().isFinishing()
                            && !iChat.isDestroyed() && !TextUtils.isEmpty(content.getRouteUrl())) {
                        timProvider.routePath(iChat.getActivity(), content.getRouteUrl());
                    }
                }
            }

            // widget_tag is 2D for every card that is not 3D, so case cards are reported as 2D.
            AppWidgetClickEvent.build().setWidgetUid("plan_card")
                    .setWidgetTitle(content.getTitle())
                    .putString("widget_tag", content.is3D() ? "3D" : "2D")
                    .putInt("designer_id",content.getDesignerId())
                    .report();
        } catch (Exception e) {
            // Any exception from routing or reporting is logged and swallowed; one thrown before
            // the report means the click is not reported.
            Log.d("route error: ", e.getMessage() + "");
        }
    }
}
