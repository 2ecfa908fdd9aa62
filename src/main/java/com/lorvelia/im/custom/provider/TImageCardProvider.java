/*
 * Shows a guide card made of one cover image, sized to the screen width less 32dp while keeping
 * the message's height-to-width ratio. A tap reports a click event and routes to msg.routerUrl. A
 * show event is reported the first time each message object is bound.
 */
package com.lorvelia.im.custom.provider;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lorvelia.im.R;
import com.lorvelia.im.custom.message.TImageCardMsg;
import com.lorvelia.im.ui.chat.IChatProvider;
import com.lorvelia.im.utils.TRouterHelper;
import com.lorvelia.supreme.sdk.imageloader.TSDKImageLoader;
import com.lorvelia.supreme.sdk.utils.TSDKStringUtils;
import com.lorvelia.tianeye.event.AppWidgetClickEvent;
import com.lorvelia.tianeye.event.AppWidgetShowEvent;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.utilities.RongUtils;
import io.rong.imkit.widget.provider.IContainerItemProvider;

/**
 * 功能：图片引导卡片消息提供者
 */
@ProviderTag(messageContent = TImageCardMsg.class, showPortrait = false, showSummaryWithName = false)
public class TImageCardProvider extends IContainerItemProvider.MessageProvider<TImageCardMsg> {

    @Override
    public View newView(Context context, ViewGroup group) {
        View view = LayoutInflater.from(context).inflate(R.layout.im_view_imagecard, null);
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.img = view.findViewById(R.id.iv_img);
        view.setTag(viewHolder);
        return view;
    }

    @Override
    public void bindView(View view, int i, final TImageCardMsg msg, UIMessage uiMessage) {
        // Example: a 1080px screen at density 3 gives 1080 - 96 = 984px.
        int mSetViewWidth = RongUtils.getScreenWidth() - RongUtils.dip2px(32);
        // Only width is checked; width 0 is replaced by 670x380, which also avoids dividing by
        // zero below. Writing back to msg makes later binds reuse these values.
        if (msg.width == 0) {
            msg.height = 380;
            msg.width = 670;
        }
        // Integer maths, multiplying first: 380 * 984 / 670 = 373920 / 670 = 558px.
        int mSetViewHeight = msg.height * mSetViewWidth / msg.width;
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        // The cast requires iv_img's parent in im_view_imagecard to be a FrameLayout.
        FrameLayout.LayoutParams imgParams = (FrameLayout.LayoutParams) viewHolder.img.getLayoutParams();
        imgParams.width = mSetViewWidth;
        imgParams.height = mSetViewHeight;
        viewHolder.img.setLayoutParams(imgParams);
        TSDKImageLoader.with(viewHolder.img)
                .withCorner(8)
                .load(msg.coverUrl)
                .into(viewHolder.img);
        // A new listener is set on each bind so a recycled view opens the router URL of the
        // message now bound, not an earlier one.
        viewHolder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppWidgetClickEvent.build()
                        .setWidgetUid("pk_case_card")
                        .setWidgetTitle("PK案例引导卡片")
                        .putString("widget_status", msg.cardStatus)
                        .putString("widget_value", msg.question)
                        .putString("page_tag", "超级PK装")
                        .report();
                TRouterHelper.go(IChatProvider.getIChat(), msg.routerUrl);
            }
        });
        // hasShow is stored on the message, so scrolling the card out of view and back does not
        // report the show event again for the same message object.
        if (!msg.hasShow) {
            AppWidgetShowEvent.build()
                    .setWidgetUid("pk_case_card")
                    .setWidgetTitle("PK案例引导卡片")
                    .putString("widget_status", msg.cardStatus)
                    .putString("widget_value", msg.question)
                    .putString("page_tag", "超级PK装")
                    .report();
            msg.hasShow = true;
        }
    }

    @Override
    public Spannable getContentSummary(TImageCardMsg tImageCardMsg) {
        // The conversation summary comes from getTrip rather than a title field.
        String resend = tImageCardMsg.getTrip();
        return new SpannableString(TSDKStringUtils.getNotNullString(resend));
    }

    /**
     * Taps on the item itself do nothing; only the image has a listener.
     */
    @Override
    public void onItemClick(View view, int i, TImageCardMsg tImageCardMsg, UIMessage uiMessage) {

    }

    @Override
    public void onItemLongClick(View view, int i, TImageCardMsg tImageCardMsg, UIMessage uiMessage) {

    }

    static class ViewHolder {
        ImageView img;
    }
}
