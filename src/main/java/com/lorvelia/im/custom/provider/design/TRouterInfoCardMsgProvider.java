/*
 * Shows an information card with a text and two buttons, and routes each button to the house-card
 * screen through TIMProvider. The left button passes the message's type to onClickBtn, which swaps
 * any value other than 100 for the chat's current upload type; the right button passes 100 itself.
 * Each tap also sends operateReport for the message's target, with 0 for left and 1 for right,
 * plus a click event. The matching two show events go out once per content object through its
 * hasShow flag.
 */
package com.lorvelia.im.custom.provider.design;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.lorvelia.im.R;
import com.lorvelia.im.custom.message.design.TRouterInfoCardMsg;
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

/**
 * 自定义消息，提交信息卡片
 */
@ProviderTag(messageContent = TRouterInfoCardMsg.class)
public class TRouterInfoCardMsgProvider extends IContainerItemProvider.MessageProvider<TRouterInfoCardMsg> {

    /**
     * Fields are package-private and filled only in newView.
     */
    public static class ViewHolder{
        TextView content;
        Button leftBtn;
        Button rightBtn;
    }

    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        View view = LayoutInflater.from(context).inflate(R.layout.im_router_info_card, null);
        ViewHolder holder=new ViewHolder();
        holder.content=view.findViewById(R.id.content);
        holder.leftBtn=view.findViewById(R.id.left_btn);
        holder.rightBtn=view.findViewById(R.id.right_btn);
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View v, int position, TRouterInfoCardMsg content, UIMessage message) {
        ViewHolder holder = (ViewHolder) v.getTag();
        holder.content.setText(content.getContent());
        holder.leftBtn.setText(content.getLeftTxt());
        holder.rightBtn.setText(content.getRightTxt());
        //上传我家户型图
        holder.leftBtn.setOnClickListener(v1 -> {
            // Unless content.getType() is 100, onClickBtn ignores it and uses
            // ichat.getUploadType(); the type still picks the widget_value label below, 0 versus
            // anything else.
            onClickBtn(v1, content.getType(), message);
            //上报采集
            String widgetType = DecorationQuotation.isDesignerConsultant() ? "在线设计线索版" : "在线设计项目版";
            TImDesignApi.operateReport(message.getTargetId(), 0, "");
            AppWidgetClickEvent.build().setWidgetUid("demand_btn")
                    .setWidgetTitle("上传我家户型图")
                    .putString("widget_value", content.getType() == 0 ? "未提交信息卡" : "已提交信息卡")
                    .putInt("designer_id", content.getDesignerId())
                    .putString("widget_type",widgetType)
                    .report();
        });
        //预约
        holder.rightBtn.setOnClickListener(v1 -> {
            // 100 reaches goHouseCard unchanged, while any other type is replaced.
            onClickBtn(v1, 100, message);
            TImDesignApi.operateReport(message.getTargetId(), 1, "");
            AppWidgetClickEvent.build().setWidgetUid("info_card_btn").setWidgetTitle("预约上门出图").putInt("designer_id", content.getDesignerId()).report();
        });
        //曝光上报
        if (!content.hasShow) {
            // Both show events are sent in one pass and hasShow is set after them, so a rebind of
            // the same content object reports neither again.
            String widgetType = DecorationQuotation.isDesignerConsultant() ? "在线设计线索版" : "在线设计项目版";
            AppWidgetShowEvent.build().setWidgetUid("demand_btn")
                    .setWidgetTitle("上传我家户型图")
                    .putString("widget_value", content.getType() == 0 ? "未提交信息卡" : "已提交信息卡")
                    .putInt("designer_id", content.getDesignerId())
                    .putString("widget_type",widgetType)
                    .report();
            //预约
            AppWidgetShowEvent.build().setWidgetUid("info_card_btn").setWidgetTitle("预约上门出图").putInt("designer_id", content.getDesignerId()).report();
            content.hasShow = true;
        }

    }

    public void onClickBtn(View view,  int type,UIMessage message) {
        // Returns early on a null view, a null message or a view with no context, so no screen is
        // opened.
        if (view == null || message ==null || view.getContext() == null) return;
        // getIChat() is used without a null check; only a null TIMProvider skips the navigation.
        IChat ichat = IChatProvider.getIChat();
        TIMProvider provider = ichat.getTIMProvider();
        if (provider != null) {
            // E.g. type 0 with an upload type of 2 from the chat gives 2; type 100 gives 100.
            int uploadType=type!=100?ichat.getUploadType():type;
            provider.goHouseCard(message.getTargetId(), null, null,uploadType);
        }
    }


    @Override
    public Spannable getContentSummary(TRouterInfoCardMsg trackStateMessage) {
        // The summary is the trip text; a null message gives null.
        if (trackStateMessage != null) {
            return new SpannableString(trackStateMessage.getTrip());
        }
        return null;
    }


    @Override
    public void onItemClick(View view, int position, TRouterInfoCardMsg content, UIMessage message) {

    }
}
