/*
 * Renders a house-information card in the chat: a title plus one "key：value" row for each entry of
 * the JSON array in customInfo. When a row keyed 手机号码 is present, it reads ids from bizObj into
 * the shared info list. It then shows a call button on received messages and reports a show event
 * once per message object. Tapping the button sends those ids through TIMProvider.operation and
 * reports a click event.
 */
package com.lorvelia.im.custom.provider;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvelia.im.R;
import com.lorvelia.im.custom.message.THouseInfoMsg;
import com.lorvelia.im.event.TIMUpdateReportEvent;
import com.lorvelia.im.repository.entity.IMParameterInfo;
import com.lorvelia.im.repository.provider.TIMProvider;
import com.lorvelia.im.ui.chat.IChat;
import com.lorvelia.im.ui.chat.IChatProvider;
import com.lorvelia.im.ui.chat.TConversationFragment;
import com.lorvelia.im.utils.TGsonHelper;
import com.lorvelia.supreme.sdk.utils.TSDKStringUtils;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 功能：房屋信息发送快捷消息提供者
 */

@ProviderTag(messageContent = THouseInfoMsg.class, showPortrait = false, showReadState = false)
public class THouseInfoMsgProvider extends IContainerItemProvider.MessageProvider<THouseInfoMsg> {
    /**
     * Shared by every message this provider binds: each bind clears it and stores the appointment
     * id or the im key and phone id pair it finds; the call button keeps a copy of its own card's
     * values.
     */
    private List<String> info = new ArrayList<>();

    /**
     * Inflates the card without a parent and caches its three views in a ViewHolder tag, which
     * bindView reads back on every bind, including binds of recycled views.
     */
    @Override
    public View newView(Context context, ViewGroup group) {
        View view = LayoutInflater.from(context).inflate(R.layout.im_view_card_text, null);
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.tvTitle = view.findViewById(R.id.tv_title);
        viewHolder.tvCall = view.findViewById(R.id.tv_call);
        viewHolder.llBody = view.findViewById(R.id.ll_body);
        view.setTag(viewHolder);
        return view;
    }

    @Override
    public void bindView(View view, int i, THouseInfoMsg msg, UIMessage uiMessage) {
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        viewHolder.tvTitle.setText(msg.title);
        // A recycled view still holds the rows of the last message bound to it, so they are
        // dropped before new ones are added.
        viewHolder.llBody.removeAllViews();
        info.clear();
        boolean isPhoneVisible = false;
        try {
            // Each element is expected to be an object with "key" and "value"; for example
            // {"key":"所在城市","value":"上海"} becomes the row "所在城市：上海". A parse failure jumps to the
            // catch, keeping any rows already added.
            JSONArray jsonArray = new JSONArray(msg.customInfo);
            for (int k = 0; k < jsonArray.length(); k++) {
                // An element that is not an object gives null here; the NullPointerException that
                // follows lands in the catch below and ends the loop.
                JSONObject jsonObject = jsonArray.optJSONObject(k);
                //是否包含手机号
                if ("手机号码".equals(jsonObject.optString("key"))) {
                    isPhoneVisible = true;
                }
                // The cast requires the root of im_quick_send_txt to be a TextView; 0xff5f6277 is
                // a fully opaque colour and 13 is in sp.
                TextView textView = (TextView) View.inflate(view.getContext(), R.layout.im_quick_send_txt, null);
                textView.setTextColor(0xff5f6277);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f);
                textView.setText(String.format("%s：%s", jsonObject.optString("key"), jsonObject.optString("value")));
                viewHolder.llBody.addView(textView);
            }
            // Ids are read only when a phone row was found and bizObj exists, so cards without a
            // phone row keep info empty and the call button hidden.
            if (isPhoneVisible && msg.bizObj != null) {
                Object id = msg.bizObj.get("appointment_id");
                String appointmentId = "";
                if (id != null) {
                    // A numeric id parsed into a map arrives as a Double, so 12 is turned into
                    // "12" here. A String is used as it is; any other type leaves the id empty.
                    if (id instanceof Double) {
                        appointmentId = ((Double) id).longValue() + "";
                    }
                    if (id instanceof String) {
                        appointmentId = (String) id;
                    }
                }
                // A non-String value here throws ClassCastException, caught below; info stays
                // empty while the call button is still shown.
                String imKey = (String) msg.bizObj.get("design_im_key");
                String phoneId = (String) msg.bizObj.get("phone_id");
                if (!TextUtils.isEmpty(appointmentId)) {
                    info.clear();
                    info.add(appointmentId);
                    isPhoneVisible = true;
                }
                // Runs after the appointment check, so the pair wins: appointment "12" with im key
                // "k" and phone id "p" leaves info as ["k", "p"].
                if (!TextUtils.isEmpty(imKey) && !TextUtils.isEmpty(phoneId)) {
                    info.clear();
                    info.add(imKey);
                    info.add(phoneId);
                    isPhoneVisible = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Hidden on every bind so a recycled view cannot keep a button from an earlier card;
        // handleCall may show it again.
        viewHolder.tvCall.setVisibility(View.GONE);
        if (isPhoneVisible) {
            handleCall(uiMessage, viewHolder);
            handleReport(view, msg, uiMessage);
        }
    }

    /**
     * The isReport flag lives on the message object and is set before the provider and fragment
     * checks, so a report skipped for lack of them is not retried on later binds.
     */
    private void handleReport(View view, THouseInfoMsg msg, UIMessage uiMessage) {
        if (!msg.isReport) {
            msg.isReport = true;
            IChat iChat = IChatProvider.getIChat();
            TIMProvider timProvider = iChat.getTIMProvider();
            TConversationFragment fragment = iChat.getTConversationFragment();
            if (timProvider != null && fragment != null) {
                IMParameterInfo imParameterInfo = fragment.getImParameterInfo();
                if (imParameterInfo != null) {
                    TIMUpdateReportEvent.reportHouseSendInfoShowEvent(getClass(), uiMessage.getConversationType(), imParameterInfo);
                }
            }
        }
    }

    /**
     * The button appears only for received messages. The listener looks up IChat when tapped, not
     * at bind time. A missing provider, fragment or parameter info makes the tap do nothing.
     */
    private void handleCall(UIMessage uiMessage, ViewHolder viewHolder) {
        //消息是用户接收的才显示
        viewHolder.tvCall.setVisibility(uiMessage.getMessageDirection() == Message.MessageDirection.RECEIVE ? View.VISIBLE : View.GONE);
        // The listener uses a copy of the info list taken at bind time.
        final List<String> data = new ArrayList<>(info);
        viewHolder.tvCall.setOnClickListener(v -> {
            IChat iChat = IChatProvider.getIChat();
            TIMProvider timProvider = iChat.getTIMProvider();
            TConversationFragment fragment = iChat.getTConversationFragment();
            if (timProvider != null && fragment != null) {
                IMParameterInfo imParameterInfo = fragment.getImParameterInfo();
                if (imParameterInfo != null) {
                    // This writes into the fragment's IMParameterInfo itself, so later users of
                    // that object see this card's list.
                    imParameterInfo.data = data;
                    timProvider.operation("call_mobile_phone", "call_phone", TGsonHelper.toJson(imParameterInfo), result -> {
                    });
                    TIMUpdateReportEvent.reportHouseSendInfoClickEvent(getClass(), uiMessage.getConversationType(), imParameterInfo);
                }
            }
        });
    }

    @Override
    public Spannable getContentSummary(THouseInfoMsg msg) {
        return new SpannableString(TSDKStringUtils.getNotNullString(msg.title));
    }

    /**
     * Taps and long taps on the card body do nothing; only the call button reacts.
     */
    @Override
    public void onItemClick(View view, int i, THouseInfoMsg msg, UIMessage uiMessage) {

    }

    @Override
    public void onItemLongClick(View view, int i, THouseInfoMsg msg, UIMessage uiMessage) {

    }

    static class ViewHolder {
        TextView tvTitle;
        TextView tvCall;
        LinearLayout llBody;
    }
}
