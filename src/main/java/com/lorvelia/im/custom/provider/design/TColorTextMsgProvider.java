/*
 * Draws TColorTextMsg messages as plain content followed by a separately tappable highlighted
 * text. bindView fills both texts and reports a show event once per message instance through the
 * hasShow flag. It also sets a click listener on the highlight that routes to the message's router
 * URL, reports a click event with the same widget data, and sends an operate report for the
 * conversation.
 */
package com.lorvelia.im.custom.provider.design;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvelia.im.R;
import com.lorvelia.im.custom.message.design.TColorTextMsg;
import com.lorvelia.im.repository.api.TImDesignApi;
import com.lorvelia.im.repository.entity.DecorationQuotation;
import com.lorvelia.im.repository.provider.TIMProvider;
import com.lorvelia.im.ui.chat.IChat;
import com.lorvelia.im.ui.chat.IChatProvider;
import com.lorvelia.tianeye.event.AppWidgetClickEvent;
import com.lorvelia.tianeye.event.AppWidgetShowEvent;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

@ProviderTag(messageContent = TColorTextMsg.class)
public class TColorTextMsgProvider extends IContainerItemProvider.MessageProvider<TColorTextMsg> {
    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        View view = LayoutInflater.from(context).inflate(R.layout.im_color_text, null);
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.tvContent = view.findViewById(R.id.tv_content);
        viewHolder.tvHighLight = view.findViewById(R.id.tv_high_light);
        view.setTag(viewHolder);
        return view;
    }

    @Override
    public void bindView(View view, int i, TColorTextMsg content, UIMessage message) {
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        viewHolder.tvContent.setText(content.getContent());
        viewHolder.tvHighLight.setText(content.getHighTxt());
        // hasShow is stored on the message, so rebinding the same message does not report the show
        // event again.
        if (!content.hasShow) {
            AppWidgetShowEvent.build().setWidgetUid("cases_link")
                    .setWidgetTitle("去找设计灵感")
                    .putString("widget_type", DecorationQuotation.getWidgetType())
                    .putInt("designer_id", content.getDesignerId())
                    .report();
            content.hasShow = true;
        }
        // The listener is replaced on each bind, so it always captures the currently bound message
        // and conversation target.
        viewHolder.tvHighLight.setOnClickListener(view1 -> {
            if (viewHolder.tvHighLight.getContext() != null) {
                IChat iChat = IChatProvider.getIChat();
                TIMProvider timProvider = iChat.getTIMProvider();
                // Routing is skipped when the chat has no TIMProvider, but the click and operate
                // reports still run.
                if (timProvider != null) {
                    timProvider.routePath(iChat.getActivity(), content.getRouterUrl());
                }
                AppWidgetClickEvent.build().setWidgetUid("cases_link")
                        .setWidgetTitle("去找设计灵感")
                        .putString("widget_type", DecorationQuotation.getWidgetType())
                        .putInt("designer_id", content.getDesignerId())
                        .report();
                // Sends the conversation target id, the fixed value 3 and the router URL.
                TImDesignApi.operateReport(message.getTargetId(), 3, content.getRouterUrl());
            }
        });
    }

    @Override
    public Spannable getContentSummary(TColorTextMsg textTipMsg) {
        // A null message gives a null summary; otherwise the trip text is wrapped, not the
        // content.
        return textTipMsg == null ? null : new SpannableString(textTipMsg.getTrip());
    }

    @Override
    public void onItemClick(View view, int i, TColorTextMsg content, UIMessage message) {

    }

    public static class ViewHolder {
        TextView tvContent;
        TextView tvHighLight;
    }
}
