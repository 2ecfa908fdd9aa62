/*
 * Renders a centered contact card with avatar, title, text and button, and reports its display
 * once per content object. Only the TO8TO variant gets a button handler. That handler reports the
 * click, sends an operation report for the conversation through TImDesignApi, and routes to the
 * card's router path through the current chat's TIMProvider. The conversation summary likewise
 * exists only in the TO8TO variant.
 */
package com.lorvelia.im.custom.provider.design;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelia.contact.common.TConstact;
import com.lorvelia.im.R;
import com.lorvelia.im.TSDKIMKit;
import com.lorvelia.im.custom.message.design.TOaAddMyWXCardMsg;
import com.lorvelia.im.repository.api.TImDesignApi;
import com.lorvelia.im.repository.provider.TIMProvider;
import com.lorvelia.im.ui.chat.IChat;
import com.lorvelia.im.ui.chat.IChatProvider;
import com.lorvelia.supreme.sdk.imageloader.TSDKImageLoader;
import com.lorvelia.tianeye.event.AppWidgetClickEvent;
import com.lorvelia.tianeye.event.AppWidgetShowEvent;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

@ProviderTag(messageContent = TOaAddMyWXCardMsg.class, showSummaryWithName = false, showProgress = false, showWarning = false, showPortrait = false, centerInHorizontal = true)
public class TOaAddMyWxMsgProvider extends IContainerItemProvider.MessageProvider<TOaAddMyWXCardMsg> {

    public static class ViewHolder {
        public TextView tvTitle;
        public TextView tvDesc;
        public Button button;
        public ImageView ivAvatar;
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        View view = LayoutInflater.from(context).inflate(R.layout.rc_item_add_my_wx_cark, null);
        ViewHolder vh = new ViewHolder();
        vh.tvTitle = (TextView) view.findViewById(R.id.tv_risk_title);
        vh.tvDesc = (TextView) view.findViewById(R.id.tv_risk_content);
        vh.button = (Button) view.findViewById(R.id.btn_add);
        vh.ivAvatar = (ImageView) view.findViewById(R.id.iv_avatar);

        view.setTag(vh);
        return view;
    }

    @Override
    public void bindView(View view, int i, TOaAddMyWXCardMsg content, UIMessage message) {
        ViewHolder vh = (ViewHolder) view.getTag();
        vh.tvTitle.setText(content.getTitle());
        vh.tvDesc.setText(content.getContent());
        String btnTxt = content.getButtonTxt();
        vh.button.setText(btnTxt);

        // The placeholder shows until the avatar loads, and the image is cropped to a circle.
        TSDKImageLoader.with(vh.ivAvatar).placeholder(R.drawable.ic_wechat_default).load(content.getAvatar()).asCircle().into(vh.ivAvatar);
        if (TSDKIMKit.appInfo == TConstact.TAppInfo.TO8TO) {

            // A new listener is set on each bind so it captures this row's message and router.
            vh.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppWidgetClickEvent.build().setWidgetUid("IMgroup_consultant_card")
                            .setWidgetTitle("立即加微")
                            .putString("widget_type", "在线设计线索版")
                            .report();

                    // The operation report goes out before routing, whether or not a TIMProvider
                    // is available.
                    TImDesignApi.operateReport(message.getTargetId(), 2, content.getRouter());
                    IChat iChat = IChatProvider.getIChat();
                    TIMProvider timProvider = iChat.getTIMProvider();
                    // Without a TIMProvider the tap is reported but no page opens.
                    if (timProvider != null) {
                        timProvider.routePath(iChat.getActivity(), content.getRouter());
                    }
                }
            });
        }

        // hasShow is kept on the content object, so rebinding the same message does not repeat the
        // show event.
        if (!content.hasShow) {
            AppWidgetShowEvent.build().setWidgetUid("IMgroup_consultant_card")
                .setWidgetTitle("立即加微")
                .putString("widget_type", "在线设计线索版")
                .report();
            content.hasShow = true;
        }
    }

    @Override
    public Spannable getContentSummary(TOaAddMyWXCardMsg data) {
        if (TSDKIMKit.appInfo == TConstact.TAppInfo.TO8TO) {
            // Null data or empty trip text gives no summary, as does any other app variant.
            return data == null || TextUtils.isEmpty(data.getTrip()) ? null : new SpannableString(data.getTrip());
        } else {
            return null;
        }
    }

    @Override
    public void onItemClick(View view, int i, TOaAddMyWXCardMsg content, UIMessage message) {

    }
}
