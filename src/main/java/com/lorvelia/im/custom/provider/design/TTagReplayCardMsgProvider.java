/*
 * Draws the tag-style smart-reply card and handles taps on its tags the same way as the card-style
 * provider, with two differences. bindView can slide the card in from the left once, using a flag
 * on the message content, and fills a TMUIFloatLayout through its own bindData, which inflates one
 * button per option in CardInfo order. In clickRelayCardMsg, the reqReplay branch also posts
 * ShowBottomInputEvent on EventBus: with the config's finish flag on success and true on failure.
 * Auto chat is paused and the card deleted before either request is sent.
 */
package com.lorvelia.im.custom.provider.design;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mirovo.tmui.widget.TMUIFloatLayout;
import com.lorvelia.contact.common.TConstact;
import com.lorvelia.im.R;
import com.lorvelia.im.TSDKIMKit;
import com.lorvelia.im.custom.message.design.TTagReplayCardMsg;
import com.lorvelia.im.custom.view.WordWrapView;
import com.lorvelia.im.repository.api.TAutoChatConfig;
import com.lorvelia.im.repository.api.TAutoChatManager;
import com.lorvelia.im.repository.api.TImDesignApi;
import com.lorvelia.im.repository.entity.DecorationQuotation;
import com.lorvelia.im.repository.entity.TGroup;
import com.lorvelia.im.ui.chat.IChat;
import com.lorvelia.im.ui.chat.IChatProvider;
import com.lorvelia.supreme.sdk.net.callback.ReqCallback;
import com.lorvelia.supreme.sdk.utils.TSDKCollectionUtils;
import com.lorvelia.tianeye.event.AppWidgetClickEvent;
import com.lorvelia.tianeye.event.AppWidgetShowEvent;

import io.rong.eventbus.EventBus;
import io.rong.imkit.model.Event;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * 智能回复卡片 标签实现
 */
@ProviderTag(messageContent = TTagReplayCardMsg.class, showProgress = false, showWarning = false, showSummaryWithName = false, showPortrait = false)
public class TTagReplayCardMsgProvider extends IContainerItemProvider.MessageProvider<TTagReplayCardMsg> {

    /**
     * Never reassigned in this class, so every show and click event from this provider carries
     * this label.
     */
    private String widget_type = "在线设计线索版";

    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        View view = LayoutInflater.from(context).inflate(R.layout.im_smart_replay_tag_card, null);
        ViewHolder holder = new ViewHolder();
        holder.title = view.findViewById(R.id.title);
        holder.replayLayout = view.findViewById(R.id.replay_layout);
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View v, int position, TTagReplayCardMsg content, UIMessage message) {
        ViewHolder holder = (ViewHolder) v.getTag();
        if (content.isNeedShowAnimation()) {
            // The flag is cleared before animating so that rebinding the same content does not
            // replay the slide-in.
            content.setNeedShowAnimation(false);
            // Hidden until the posted runnable runs, so the card does not flash at its final
            // position before the animation starts.
            v.setAlpha(0);
            v.post(new Runnable() {
                @Override
                public void run() {
                    // Posted so it runs after layout, when getWidth() is measured; for a 600 px
                    // wide row the card starts at translationX -600 and reaches 0 while alpha goes
                    // from 0 to 1.
                    PropertyValuesHolder transAnim = PropertyValuesHolder.ofFloat("translationX", -v.getWidth(), 0f);
                    PropertyValuesHolder alphaAnim = PropertyValuesHolder.ofFloat("alpha", 0f, 1f);
                    ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(v, transAnim, alphaAnim);
                    // The duration is in milliseconds, so the slide-in lasts 300 ms.
                    objectAnimator.setDuration(300);
                    objectAnimator.start();
                }
            });
        }else{
            // Restores full opacity because a recycled view may still carry the alpha 0 set for
            // another message's animation.
            v.setAlpha(1);
        }
        holder.title.setText(content.getTitle());
        List<TTagReplayCardMsg.CardInfo> cardInfo = content.getCardInfo();
        List<String> datas = new ArrayList<>();
        for (TTagReplayCardMsg.CardInfo cardInfo1 : cardInfo) {
            datas.add(cardInfo1.content);
        }

        //先清除之前的View
        holder.replayLayout.removeAllViews();
        // Tags are inflated in datas order, so the position passed back equals the index into
        // cardInfo.
        bindData(datas, holder.replayLayout, new WordWrapView.ItemClickListener() {
            @Override
            public void onItemClick(String text, int position) {
                TGroup group = null;
                // With no context the group stays null and the tap does nothing.
                if (v.getContext() != null) {
                    IChat ichat = IChatProvider.getIChat();
                    group = ichat.getTConversationFragment().getGroup();
                }
                // Only the TO8TO app with a known group sends the request and the click event.
                if (group != null && TSDKIMKit.appInfo == TConstact.TAppInfo.TO8TO) {
                    TTagReplayCardMsg.CardInfo cardInfo1 = cardInfo.get(position);
                    clickRelayCardMsg(message.mMessage, content.getCardId(), cardInfo1.questionId, group);
                    //点击埋点
                    AppWidgetClickEvent.build()
                            .setWidgetUid("quick_answer_card")
                            .setWidgetTitle(content.getLatTextContent())
                            .putString("widget_subtitle", cardInfo1.content)
                            .putString("widget_type", widget_type)
                            .report();
                }
            }
        });
        // The show event goes out once per content object; setHasShow is called only after
        // reporting.
        if (!content.isHasShow()) {
            AppWidgetShowEvent.build()
                    .setWidgetUid("quick_answer_card")
                    .setWidgetTitle(content.getLatTextContent())
                    .putString("widget_type", widget_type)
                    .report();
            content.setHasShow(true);
        }

    }

    @Override
    public Spannable getContentSummary(TTagReplayCardMsg trackStateMessage) {
        // The summary is the trip text; a null message gives null.
        if (trackStateMessage != null) {
            return new SpannableString(trackStateMessage.getTrip());
        }
        return null;
    }

    public static class ViewHolder {
        public TextView title;

        public TMUIFloatLayout replayLayout;
    }

    /**
     * 点击卡片消息
     */
    public void clickRelayCardMsg(Message message, int cardId, int questionId, TGroup group) {
        //点击后暂停自动回复，并清除卡片消息
        TAutoChatManager.getInstance()
                .pause()
                .setReplayCardMsg(null);
        // The card is deleted and auto chat paused before the request, so a null group leaves them
        // that way with no request sent.
        TTagReplayCardMsg.deleteMsg(message);
        if (group != null) {
            // Quotation mode uses calcSendCardMessage and posts no input event; other modes use
            // reqReplay, whose handlers post ShowBottomInputEvent.
            if (DecorationQuotation.isQuotation()) {
                TImDesignApi.calcSendCardMessage(group.getGroupId(), group.getCorpId(), group.getProjectId(), cardId, questionId, new ReqCallback<TAutoChatConfig>() {
                    @Override
                    public void onSuccess(TAutoChatConfig tAutoChatConfig) {
                        if (tAutoChatConfig != null) {
                            TAutoChatManager.getInstance()
                                    .getChatConfig()
                                    .setAutoChat(tAutoChatConfig.isAutoChat());
                            if (tAutoChatConfig.isAutoChat()) {
                                // A non-positive server delay falls back to 4; e.g. -1 gives
                                // delayStart(4), 3 gives delayStart(3).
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

                    // A failure here is ignored and posts no event, leaving the card deleted and
                    // auto chat paused.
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
                                    /*通知界面显示输入框隐藏卡片*/
                                    EventBus.getDefault().post(new Event.ShowBottomInputEvent(tAutoChatConfig.isFinish()));
                                    // The input event is posted before auto chat restarts or
                                    // pauses, and is skipped entirely when the config is null.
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
                                /*请求失败时卡片已清除且自动回复已暂停，通知界面显示输入框*/
                                EventBus.getDefault().post(new Event.ShowBottomInputEvent(true));
                            }
                        });

            }
        }


    }

    public void bindData(List<String> datas, TMUIFloatLayout flipWordWrapView, WordWrapView.ItemClickListener listener) {
        // An empty list adds no views; the caller has already cleared the layout.
        if (TSDKCollectionUtils.isEmpty(datas)) {
            return;
        }
        for (int i = 0; i < datas.size(); i++) {
            // Each option gets its own inflated item; only its im_replay_btn TextView gets the
            // text and the click listener.
            View item = LayoutInflater.from(flipWordWrapView.getContext()).inflate(R.layout.im_item_select_tag_button, null);
            TextView textView = item.findViewById(R.id.im_replay_btn);
            String text = datas.get(i);
            textView.setText(text);

            // Copied to a per-iteration local because the lambda needs an effectively final index.
            int position = i;
            textView.setOnClickListener(v -> {
                // A null listener leaves the tag clickable but with no effect.
                if (listener != null) listener.onItemClick(text, position);
            });
            flipWordWrapView.addView(item);
        }
    }

    /**
     * Row taps are unused; each tag has its own listener.
     */
    @Override
    public void onItemClick(View view, int position, TTagReplayCardMsg content, UIMessage message) {

    }
}
