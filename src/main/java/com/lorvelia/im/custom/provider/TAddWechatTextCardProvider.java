/*
 * Shows a custom card message in the chat list and sends the user on through a router URL when the
 * card is tapped. newView inflates the layout once and caches its child views in a ViewHolder
 * stored as the view's tag. bindView reads that tag back, so it works only on views made by
 * newView. bindView picks an image layout when type is 2 and a button layout otherwise, and both
 * click paths report the same click event and then call checkJson. checkJson asks the API for a
 * router URL when extraJson is present, and uses the message's own routerUrl when it is absent or
 * the request fails.
 */
package com.lorvelia.im.custom.provider;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mirovo.tmui.util.ToolUtil;
import com.mirovo.tmui.widget.round.TMUIRoundButton;
import com.lorvelia.im.R;
import com.lorvelia.im.custom.message.TCardInfoAddWxMsg;
import com.lorvelia.im.repository.api.TImDesignApi;
import com.lorvelia.im.ui.chat.IChatProvider;
import com.lorvelia.im.utils.TRouterHelper;
import com.lorvelia.supreme.sdk.net.callback.ReqCallback;
import com.lorvelia.supreme.sdk.utils.TSDKSPUtils;
import com.lorvelia.supreme.sdk.utils.TSDKStringUtils;
import com.lorvelia.tianeye.event.AppWidgetClickEvent;
import com.lorvelia.tianeye.event.AppWidgetShowEvent;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

import java.util.Map;

@ProviderTag(messageContent = TCardInfoAddWxMsg.class, showPortrait = true)
public class TAddWechatTextCardProvider extends IContainerItemProvider.MessageProvider<TCardInfoAddWxMsg> {

    /**
     * Caches the child views found in newView so each rebind skips findViewById.
     */
    static class ViewHolder {
        TextView       title;
        TMUIRoundButton addWx;
        View           view;
        ImageView      imageView;
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        // Inflated without a parent, so layout_* attributes on the root of the layout are not
        // applied.
        View view = LayoutInflater.from(context).inflate(R.layout.im_view_card_addwx, null);
        ViewHolder holder = new ViewHolder();
        holder.title = view.findViewById(R.id.title);
        holder.addWx = view.findViewById(R.id.btn_addwx);
        holder.view = view.findViewById(R.id.rlroot);
        holder.imageView = view.findViewById(R.id.iv_img);
        // bindView casts this tag back to ViewHolder, so the tag must be set before the view is
        // returned.
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View v, int position, TCardInfoAddWxMsg content, UIMessage message) {
        Context context = v.getContext();
        ViewHolder viewHolder = (ViewHolder) v.getTag();
        viewHolder.title.setText(content.title);
        if (content.type == 2) {
            viewHolder.addWx.setVisibility(View.GONE);
            viewHolder.imageView.setVisibility(View.VISIBLE);
            // The listener captures this bind's content, so a recycled view always reports and
            // routes for the message it currently shows.
            viewHolder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppWidgetClickEvent.build().setWidgetUid("add_wechat_btn").setWidgetTitle(content.buttonTip).setWidgetSubTitle(content.title)
                            .putString("widget_status", content.cardStatus).putString("page_tag", "超级PK装").report();
                    checkJson(content);
                }
            });

            // A zero width or height would give a zero or infinite ratio, so sizing is skipped and
            // the layout's own height stays. Example: width 600 and height 300 at density 2 give
            // 482 px for 241 dp, times 300 / 600, so h is 241 px.
            if (content.height != 0 && content.width != 0) {
                float height = Float.parseFloat("" + content.height);
                float width = Float.parseFloat("" + content.width);
                int h = (int) (ToolUtil.dpToPx(context, 241.0F) * height / width);
                // The cast needs the image's parent in the layout to be a RelativeLayout.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder.imageView.getLayoutParams();
                params.height = h;
                viewHolder.imageView.setLayoutParams(params);
            }
            Glide.with(viewHolder.imageView).load(content.imgUrl).into(viewHolder.imageView);
        } else {
            viewHolder.addWx.setVisibility(View.VISIBLE);
            viewHolder.imageView.setVisibility(View.GONE);
            // A recycled view may still carry the root listener set in the type 2 branch. Setting
            // that listener also made the root clickable, and passing null does not undo it, hence
            // the explicit setClickable(false).
            viewHolder.view.setOnClickListener(null);
            viewHolder.view.setClickable(false);
            viewHolder.addWx.setOnClickListener(view -> {
                AppWidgetClickEvent.build().setWidgetUid("add_wechat_btn").setWidgetTitle(content.buttonTip).setWidgetSubTitle(content.title)
                        .putString("widget_status", content.cardStatus).putString("page_tag", "超级PK装").report();
                checkJson(content);
            });

            viewHolder.addWx.setText(content.buttonTip);
        }


        // hasShow lives on the message content object, so the show event is reported once per
        // object even when scrolling rebinds the same item many times.
        if (!content.hasShow) {
            AppWidgetShowEvent.build().setWidgetUid("add_wechat_btn").setWidgetTitle(content.buttonTip).setWidgetSubTitle(content.title)
                    .putString("widget_status", content.cardStatus).putString("page_tag", "超级PK装").report();
            content.hasShow = true;
        }

    }

    /**
     * Without extraJson it navigates straight to routerUrl. With it, the groupId entry must be a
     * String; incrWechat fires first, then getAddXWRouter runs, and navigation happens in its
     * callback rather than here.
     */
    public void checkJson(TCardInfoAddWxMsg content) {
        if (content.extraJson != null) {
            String groupId = (String) content.extraJson.get("groupId");
            TImDesignApi.incrWechat(groupId, content.extraJson);
            TImDesignApi.getAddXWRouter(groupId, content.extraJson,
                    new ReqCallback<Map<String, String>>() {
                        @Override
                        public void onSuccess(Map<String, String> stringStringMap) {
                            // A null map ends the tap with no navigation at all.
                            if (stringStringMap != null) {
                                String routerUrl = stringStringMap.get("routerUrl");
                                // Saves the fetched URL under new_wx_routerUrl in the im_info
                                // preferences before navigating.
                                TSDKSPUtils.getInstance("im_info").putString("new_wx_routerUrl",
                                        routerUrl);
                                TRouterHelper.go(IChatProvider.getIChat(), routerUrl);
                            }
                        }

                        @Override
                        public void onError(com.lorvelia.supreme.sdk.net.Error error) {
                            //请求失败则使用旧版本
                            TRouterHelper.go(IChatProvider.getIChat(), content.routerUrl);
                        }
                    });
        } else {
            //老版路由
            TRouterHelper.go(IChatProvider.getIChat(), content.routerUrl);
        }
    }

    @Override
    public Spannable getContentSummary(TCardInfoAddWxMsg tCardInfoMsg) {
        // The summary is the trip text passed through TSDKStringUtils.getNotNullString.
        String trip = tCardInfoMsg.getTrip();
        return new SpannableString(TSDKStringUtils.getNotNullString(trip));
    }

    /**
     * Left empty because the card reacts only through the listeners set in bindView.
     */
    @Override
    public void onItemClick(View view, int i, TCardInfoAddWxMsg tCardInfoMsg, UIMessage message) {

    }

    @Override
    public void onItemLongClick(View view, int i, TCardInfoAddWxMsg tCardInfoMsg, UIMessage message) {

    }
}
