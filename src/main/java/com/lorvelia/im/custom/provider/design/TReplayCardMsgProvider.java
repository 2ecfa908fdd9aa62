/*
 * Draws a smart-reply card message in the IMKit chat list and turns a tap on one of its options
 * into a server request that drives automatic replying. newView inflates the layout once and keeps
 * its child views in a ViewHolder tag. bindView reads them back, fills the title and text, and
 * lays out one option per CardInfo in list order, so a tapped position indexes the same CardInfo.
 * A tap goes to clickRelayCardMsg, which pauses TAutoChatManager, deletes the card message and,
 * for a non-null group, asks the server for the next step; the returned config then restarts or
 * keeps pausing auto chat. The widget_type field is shared by every bind on this provider
 * instance.
 */
package com.lorvelia.im.custom.provider.design;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvelia.contact.common.TConstact;
import com.lorvelia.im.R;
import com.lorvelia.im.TSDKIMKit;
import com.lorvelia.im.custom.message.design.TReplayCardMsg;
import com.lorvelia.im.custom.view.WordWrapView;
import com.lorvelia.im.repository.api.TAutoChatConfig;
import com.lorvelia.im.repository.api.TAutoChatManager;
import com.lorvelia.im.repository.api.TImDesignApi;
import com.lorvelia.im.repository.entity.DecorationQuotation;
import com.lorvelia.im.repository.entity.TGroup;
import com.lorvelia.im.ui.chat.IChatProvider;
import com.lorvelia.supreme.sdk.net.callback.ReqCallback;
import com.lorvelia.tianeye.event.AppWidgetClickEvent;
import com.lorvelia.tianeye.event.AppWidgetShowEvent;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * 智能回复卡片
 */
@ProviderTag(messageContent = TReplayCardMsg.class, showProgress = false, showWarning = false, showSummaryWithName = false, centerInHorizontal = true, showPortrait = false)
public class TReplayCardMsgProvider extends IContainerItemProvider.MessageProvider<TReplayCardMsg> {
    /**
     * Label sent as widget_type in the show and click events. bindView overwrites it from the
     * first DecorationQuotation mode that holds; when none holds, the value from the initializer
     * or an earlier bind stays.
     */
    private String widget_type = "在线设计项目版";

    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        View view = LayoutInflater.from(context).inflate(R.layout.im_smart_replay_card, null);
        ViewHolder holder = new ViewHolder();
        holder.title = view.findViewById(R.id.title);
        holder.content = view.findViewById(R.id.content);
        holder.replayLayout = view.findViewById(R.id.replay_layout);
        // bindView recovers these views through the tag, so recycled rows skip findViewById.
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View v, int position, TReplayCardMsg content, UIMessage message) {
        ViewHolder holder = (ViewHolder) v.getTag();
        holder.title.setText(content.getTitle());
        holder.content.setText(content.getContent());
        // Option labels are copied in CardInfo order; the click handler below relies on that order
        // to map a tapped position back to its CardInfo.
        List<TReplayCardMsg.CardInfo> cardInfo = content.getCardInfo();
        List<String> datas = new ArrayList<>();
        for (TReplayCardMsg.CardInfo cardInfo1 : cardInfo) {
            datas.add(cardInfo1.content);
        }
        // Checks run in this order, so if several modes report true the quotation label wins, then
        // company PK, then designer consultant.
        if(DecorationQuotation.isQuotation()){
            widget_type = "在线算报价";
        }else if(DecorationQuotation.isCompanyPK()){
            widget_type = "装企在线pk";
        }else if(DecorationQuotation.isDesignerConsultant()){
            widget_type = "在线设计线索版";
        }

        //先清除之前的View
        holder.replayLayout.removeAllViews();
        // Index i of datas is the text of cardInfo.get(i).
        holder.replayLayout.bindData(datas);
        holder.replayLayout.setListener(new WordWrapView.ItemClickListener() {
            @Override
            public void onItemClick(String text, int position) {
                // The group is looked up when the option is tapped, not when the row is bound, so
                // it reflects the conversation shown at that moment.
                TGroup group = IChatProvider.getIChat().getTConversationFragment().getGroup();
                // Taps do nothing unless a group exists and the app is the TO8TO variant; no
                // request or click event is sent otherwise.
                if (group != null && TSDKIMKit.appInfo == TConstact.TAppInfo.TO8TO) {
                    TReplayCardMsg.CardInfo cardInfo1 = cardInfo.get(position);
                    clickRelayCardMsg(message.mMessage, content.getCardId(), cardInfo1.questionId, group);
                    //点击埋点
                    AppWidgetClickEvent.build()
                            .setWidgetUid("IA_card")
                            .setWidgetTitle(content.getContent())
                            .putInt("designer_id", content.getDesignerId())
                            .putString("widget_subtitle", cardInfo1.content)
                            .putString("widget_type", widget_type)
                            .report();
                }
            }
        });
        // The show event is sent once per message content object: the flag is set only after
        // reporting, and later binds of the same object skip this block.
        if (!content.isHasShow()) {
            AppWidgetShowEvent.build()
                    .setWidgetUid("IA_card")
                    .setWidgetTitle(content.getContent())
                    .putInt("designer_id", content.getDesignerId())
                    .putString("widget_type", widget_type)
                    .report();
            content.setHasShow(true);
        }

    }

    @Override
    public Spannable getContentSummary(TReplayCardMsg trackStateMessage) {
        // The list summary is the message's trip text; a null message gives a null summary.
        if (trackStateMessage != null) {
            return new SpannableString(trackStateMessage.getTrip());
        }
        return null;
    }

    public static class ViewHolder {
        public TextView title, content;

        public WordWrapView replayLayout;
    }

    /**
     * 点击卡片消息
     */
    public void clickRelayCardMsg(Message message, int cardId, int questionId, TGroup group) {
        //点击后暂停自动回复，并清除卡片消息
        TAutoChatManager.getInstance()
                .pause()
                .setReplayCardMsg(null);
        TReplayCardMsg.deleteMsg(message);
        // With a null group the card is still deleted and auto chat stays paused, but no request
        // is made.
        if (group != null) {
            if (DecorationQuotation.isQuotation()) {
                // Quotation mode uses calcSendCardMessage; the other branch uses reqReplay, whose
                // argument order puts the group id last.
                TImDesignApi.calcSendCardMessage(group.getGroupId(), group.getCorpId(), group.getProjectId(), cardId, questionId, new ReqCallback<TAutoChatConfig>() {
                    @Override
                    public void onSuccess(TAutoChatConfig tAutoChatConfig) {
                        if (tAutoChatConfig != null) {
                            TAutoChatManager.getInstance()
                                    .getChatConfig()
                                    .setAutoChat(tAutoChatConfig.isAutoChat());
                            if (tAutoChatConfig.isAutoChat()) {
                                // The delay falls back to 4 when the server sends zero or less;
                                // e.g. 0 gives delayStart(4), 2.5 gives delayStart(2.5).
                                float nextRequestTime = 4;
                                if (tAutoChatConfig.getNextRequestTime() > 0) {
                                    nextRequestTime = tAutoChatConfig.getNextRequestTime();
                                }
                                TAutoChatManager.getInstance().delayStart(nextRequestTime);
                            } else {
                                TAutoChatManager.getInstance().pause();
                            }
                        }
                    }

                    // Errors are ignored, so a failed request leaves auto chat paused and the card
                    // deleted.
                    @Override
                    public void onError(com.lorvelia.supreme.sdk.net.Error error) {

                    }
                });


            } else {
                TImDesignApi.reqReplay(group.getCorpId(), group.getProjectId(), cardId, questionId,
                        group.getGroupId(), new ReqCallback<TAutoChatConfig>() {
                            @Override
                            public void onSuccess(TAutoChatConfig tAutoChatConfig) {
                                if (tAutoChatConfig != null) {
                                    TAutoChatManager.getInstance()
                                            .getChatConfig()
                                            .setAutoChat(tAutoChatConfig.isAutoChat());
                                    if (tAutoChatConfig.isAutoChat()) {
                                        float nextRequestTime = 4;
                                        if (tAutoChatConfig.getNextRequestTime() > 0) {
                                            nextRequestTime = tAutoChatConfig.getNextRequestTime();
                                        }
                                        TAutoChatManager.getInstance().delayStart(nextRequestTime);
                                    } else {
                                        TAutoChatManager.getInstance().pause();
                                    }
                                }
                            }

                            @Override
                            public void onError(com.lorvelia.supreme.sdk.net.Error error) {

                            }
                        });

            }
        }


    }

    /**
     * Row taps are not used; each option carries its own listener set in bindView.
     */
    @Override
    public void onItemClick(View view, int position, TReplayCardMsg content, UIMessage message) {

    }
}
