/*
 * Renders a local card of the user's own house details: city, layout, area, decoration type and a
 * masked phone number, with a placeholder for each missing value. Close stores a hide flag for the
 * conversation and posts the target id on EventBus. When all five values are present, Send asks
 * TIMProvider for appointment or im-key ids and copies them onto the house info. It then sends a
 * greeting text followed by the house message. Edit starts another package's activity for a
 * result.
 */
package com.lorvelia.im.custom.provider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.luck.picture.lib.tools.ToastUtils;
import com.lorvelia.im.R;
import com.lorvelia.im.base.TSendCallback;
import com.lorvelia.im.custom.message.TLocalHouseInfoMsg;
import com.lorvelia.im.repository.entity.HouseInfo;
import com.lorvelia.im.repository.entity.IMMyHouseInfo;
import com.lorvelia.im.repository.entity.IMParameterInfo;
import com.lorvelia.im.repository.impl.TCommonRepository;
import com.lorvelia.im.repository.provider.TIMProvider;
import com.lorvelia.im.ui.chat.IChat;
import com.lorvelia.im.ui.chat.IChatProvider;
import com.lorvelia.im.ui.chat.TConversationFragment;
import com.lorvelia.im.utils.TGsonHelper;
import com.lorvelia.im.utils.TIMUtils;
import com.lorvelia.supreme.sdk.utils.TSDKStringUtils;
import com.lorvelia.tianeye.event.AppWidgetClickEvent;

import io.rong.eventbus.EventBus;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

/**
 * 本地我的房屋消息提供者
 * 1、自身房屋信息的过滤、检测、预览、发送
 */
@ProviderTag(messageContent = TLocalHouseInfoMsg.class, showPortrait = false, showProgress = false, showWarning = false, showSummaryWithName = false)
public class TLocalHouseInfoMsgProvider extends IContainerItemProvider.MessageProvider<TLocalHouseInfoMsg> {
    /**
     * 两条（文字、房屋信息）消息发送的时间间隔
     */
    private final long DELAY_MILLIS = 800;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the provider, so
     * construction must happen on a thread with a looper.
     */
    private final Handler mHandler = new Handler();

    @Override
    public View newView(Context context, ViewGroup group) {
        // The five field rows tv_1 to tv_5 go into tv[0] to tv[4] in display order.
        View view = LayoutInflater.from(context).inflate(R.layout.rc_item_local_house_message, null);
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.tvSend = view.findViewById(R.id.tv_send);
        viewHolder.tvEdit = view.findViewById(R.id.tv_edit);
        viewHolder.ivClose = view.findViewById(R.id.iv_close);
        viewHolder.tv[0] = view.findViewById(R.id.tv_1);
        viewHolder.tv[1] = view.findViewById(R.id.tv_2);
        viewHolder.tv[2] = view.findViewById(R.id.tv_3);
        viewHolder.tv[3] = view.findViewById(R.id.tv_4);
        viewHolder.tv[4] = view.findViewById(R.id.tv_5);
        view.setTag(viewHolder);
        return view;
    }

    @Override
    public void bindView(View view, int i, TLocalHouseInfoMsg msg, UIMessage uiMessage) {
        ViewHolder holder = (ViewHolder) view.getTag();
        //TODO:房屋信息如果为空，则会导致无法继续后续操作，如第一条的文字消息发送
        HouseInfo houseInfo = msg.getHouseInfo();
        // An empty HouseInfo keeps the getters below from being called on null.
        if (houseInfo == null) {
            houseInfo = new HouseInfo();
        }
        // Posting the target id string notifies EventBus subscribers of String for this
        // conversation.
        holder.ivClose.setOnClickListener(v -> {
            TCommonRepository.getInstance().putShowHouse(uiMessage.getTargetId(), false);
            EventBus.getDefault().post(uiMessage.getTargetId());
        });
        holder.tv[0].setText(String.format("所在城市：%s", TSDKStringUtils.getNotNullString(houseInfo.getCityName(), "待完善")));
        holder.tv[1].setText(String.format("房屋户型：%s", TSDKStringUtils.getNotNullString(houseInfo.getHouseBuild(), "待完善")));
        holder.tv[2].setText(String.format("房屋面积：%s", TSDKStringUtils.getNotNullString(houseInfo.getHouseArea(), "待完善")));
        holder.tv[3].setText(String.format("装修类型：%s", TSDKStringUtils.getNotNullString(houseInfo.getHouseDecoration(), "待完善")));
        // Only the displayed phone is masked; the completeness check below tests the raw phone.
        holder.tv[4].setText(String.format("手机号码：%s", TSDKStringUtils.getNotNullString(TIMUtils.protectPhoneNumber(houseInfo.getPhone()), "待完善")));
        // All five values are required; if any is null or empty, Send only shows a toast.
        if (TextUtils.isEmpty(houseInfo.getCityName()) ||
                TextUtils.isEmpty(houseInfo.getHouseBuild()) ||
                TextUtils.isEmpty(houseInfo.getHouseArea()) ||
                TextUtils.isEmpty(houseInfo.getHouseDecoration()) ||
                TextUtils.isEmpty(houseInfo.getPhone())) {
            holder.tvSend.setOnClickListener(v -> ToastUtils.s(view.getContext(), "请先完善房屋信息"));
        } else {
            // houseInfo is reassigned above and so cannot be captured by the lambda; this copy
            // can.
            HouseInfo info = houseInfo;
            holder.tvSend.setOnClickListener(v -> {
                AppWidgetClickEvent.build().setPageUid(this.getClass()).setEventName("appWidgetClick").setWidgetUid("send_btn").setWidgetTitle("发送").report();
                IChat iChat = IChatProvider.getIChat();
                TIMProvider timProvider = iChat.getTIMProvider();
                TConversationFragment fragment = iChat.getTConversationFragment();
                if (timProvider != null && fragment != null) {
                    IMParameterInfo imParameterInfo = fragment.getImParameterInfo();
                    // The group flag wins over the virtual flag: group gives
                    // "appointment_info_for_group", else virtual gives "appointment_info", else
                    // "designer_info".
                    String businessParamsKey = imParameterInfo.isVirtualCall ?
                            "appointment_info" : "designer_info";
                    timProvider.operation("MY_HOUSE_INFO",
                            imParameterInfo.isVirtualCallForGroup ?
                                    "appointment_info_for_group" : businessParamsKey,
                            TGsonHelper.toJson(imParameterInfo), json -> {
                                // If the reply does not parse into IMMyHouseInfo, nothing is sent.
                                // Otherwise the three ids go onto the HouseInfo before
                                // sendMyHouseInfo runs.
                                IMMyHouseInfo houseInfo1 = TGsonHelper.toBean(json, IMMyHouseInfo.class);
                                if (houseInfo1 != null) {
                                    info.setAppointmentId(houseInfo1.appointmentId);
                                    info.setImKey(houseInfo1.imKey);
                                    info.setPhoneId(houseInfo1.phoneId);
                                    sendMyHouseInfo(msg, uiMessage);
                                }
                            });
                }
            });
        }
        // Class.forName fails with ClassNotFoundException when the target activity is absent from
        // this app, and a context that is not an Activity fails the cast. Both are caught, so Edit
        // then only reports the click.
        holder.tvEdit.setOnClickListener(v -> {
            try {
                AppWidgetClickEvent.build().setPageUid(this.getClass()).setEventName("appWidgetClick").setWidgetUid("send_btn").setWidgetTitle("编辑并发送").report();
                Class.forName("com.lorvelia.housekeeper.ucenter.ui.information.TOwnDecorInfoOutCastActivity");
                Intent intent = new Intent();
                intent.setClassName("com.lorvelia.housekeeper", "com.lorvelia.housekeeper.ucenter.ui.information.TOwnDecorInfoOutCastActivity");
                ((Activity) view.getContext()).startActivityForResult(intent, 200);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /*** 发送消息 */
    private void sendMyHouseInfo(TLocalHouseInfoMsg infoMsg, UIMessage uiMessage) {
        //① 发送文字消息
        Message textMessage = Message.obtain(uiMessage.getTargetId(), uiMessage.getConversationType(), TextMessage.obtain("您好，这是我的装修信息"));
        // The text goes out at once; the house message follows on mHandler so it is queued after
        // the text on the same thread.
        RongIM.getInstance().sendMessage(textMessage, null, null, new TSendCallback());
        //② 发送房屋信息消息
        mHandler.postDelayed(() -> {
            Message infoMessage = Message.obtain(uiMessage.getTargetId(), uiMessage.getConversationType(), infoMsg.getHouseMessage());
            RongIM.getInstance().sendMessage(infoMessage, null, null, new TSendCallback());
            // The target id is posted after the house message send call, the same notification
            // Close makes.
            EventBus.getDefault().post(uiMessage.getTargetId());
        }, DELAY_MILLIS);
    }

    @Override
    public Spannable getContentSummary(TLocalHouseInfoMsg msg) {
        return new SpannableString(TSDKStringUtils.getNotNullString(msg.title));
    }

    @Override
    public void onItemClick(View view, int i, TLocalHouseInfoMsg msg, UIMessage uiMessage) {

    }

    @Override
    public void onItemLongClick(View view, int i, TLocalHouseInfoMsg msg, UIMessage uiMessage) {

    }

    /**
     * tv holds the five rows in the order city, layout, area, decoration, phone.
     */
    static class ViewHolder {
        TextView tvSend, tvEdit;
        TextView[] tv = new TextView[5];
        View ivClose;
    }
}
