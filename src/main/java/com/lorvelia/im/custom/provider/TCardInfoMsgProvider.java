/*
 * Shows a phone-contact consent card whose look and tap action depend on the running app, read
 * from TSDKIMKit.appInfo. For TO8TO, the agree button turns grey and selected once the message's
 * imKey is marked agreed in TImMsgStateEngine. A cache miss triggers a load that refreshes the
 * chat list, so bindView runs again. For BUSINESS, the button becomes a call button. Received
 * messages show the card and sent ones show a request bubble; tapping the button sends an
 * operation through the chat's TIMProvider.
 */
package com.lorvelia.im.custom.provider;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvelia.contact.common.TConstact;
import com.lorvelia.im.R;
import com.lorvelia.im.TSDKIMKit;
import com.lorvelia.im.custom.message.TCardInfoMsg;
import com.lorvelia.im.repository.TImMsgStateEngine;
import com.lorvelia.im.repository.TImMsgStateModel;
import com.lorvelia.im.repository.entity.IMParameterInfo;
import com.lorvelia.im.repository.provider.TIMProvider;
import com.lorvelia.im.ui.chat.IChat;
import com.lorvelia.im.ui.chat.IChatProvider;
import com.lorvelia.im.ui.chat.TConversationFragment;
import com.lorvelia.im.utils.TGsonHelper;
import com.lorvelia.supreme.sdk.utils.TSDKStringUtils;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.AutoLinkTextView;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

import java.util.List;
import java.util.Map;

@ProviderTag(messageContent = TCardInfoMsg.class, showPortrait = true)
public class TCardInfoMsgProvider extends IContainerItemProvider.MessageProvider<TCardInfoMsg> {

    /**
     * card and left are shown for received messages, and request for sent ones.
     */
    static class ViewHolder {
        TextView   content, agree;
        View       card, left;
        AutoLinkTextView    request;
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        View view = LayoutInflater.from(context).inflate(R.layout.im_view_card_info, null);
        ViewHolder holder = new ViewHolder();
        holder.content = view.findViewById(R.id.content);
        holder.agree = view.findViewById(R.id.agree);
        holder.card = view.findViewById(R.id.card_info);
        holder.left = view.findViewById(R.id.left);
        holder.request = view.findViewById(R.id.request);
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View view, int i, TCardInfoMsg tCardInfoMsg, UIMessage uiMessage) {
        ViewHolder holder = (ViewHolder) view.getTag();
        Map info = tCardInfoMsg.bizObj;
        // Without bizObj the bind stops early, and the view keeps whatever the last bind left on
        // it.
        if (info == null)
            return;
        String imkey = (String) info.get("imKey");
        Object appointmentId = tCardInfoMsg.bizObj.get("appointmentId");
        String data = "";
        // A Double id is cut to its whole part, so 12345.0 becomes "12345". A String id is used as
        // is, and any other type or a missing id leaves an empty string.
        if (appointmentId != null) {
            if (appointmentId instanceof Double) {
                data += ((Double) appointmentId).longValue();
            }
            if (appointmentId instanceof String) {
                data = (String) appointmentId;
            }
        }

        TImMsgStateModel model = new TImMsgStateModel();
        model.setImKey(imkey);

        //同意置灰状态只在TO8TO端处理
        if (TConstact.TAppInfo.TO8TO == TSDKIMKit.appInfo) {
            // Checks the cached state synchronously and colors the button from it right away.
            boolean state = TImMsgStateEngine.getInstance().syncImMsgState(model);
            handleAgreeState(holder, state);
            //缓存中没有，则从服务端拉取
            if (!state) handleAgreeState(view.getContext(), model);
        }

        //business端展示呼叫样式
        if (TConstact.TAppInfo.BUSINESS == TSDKIMKit.appInfo) {
            // These texts and the icon replace the layout's defaults on every bind in the BUSINESS
            // app.
            holder.content.setText("对方同意您电话联系");
            holder.agree.setText("呼叫");
            Drawable agreeDraw = view.getResources().getDrawable(R.drawable.im_call_green);
            holder.agree.setCompoundDrawablesWithIntrinsicBounds(agreeDraw, null, null, null);
        }

        // Only RECEIVE and SEND are handled; any other direction keeps the visibility from the
        // previous bind.
        if (uiMessage.getMessageDirection() == Message.MessageDirection.RECEIVE) {
            holder.card.setBackgroundResource(io.rong.imkit.R.drawable.rc_ic_bubble_left_file);
            holder.left.setVisibility(View.VISIBLE);
            holder.card.setVisibility(View.VISIBLE);
            holder.request.setVisibility(View.GONE);
        }
        if (uiMessage.getMessageDirection() == Message.MessageDirection.SEND) {
            holder.request.setBackgroundResource(io.rong.imkit.R.drawable.rc_ic_bubble_right);
            holder.request.setVisibility(View.VISIBLE);
            holder.left.setVisibility(View.GONE);
            holder.card.setVisibility(View.GONE);
        }
        // The lambda needs an effectively final copy because data is reassigned above.
        String finalData = data;
        holder.agree.setOnClickListener(view1 -> {
            //TO8TO端点击同意
            if (TConstact.TAppInfo.TO8TO == TSDKIMKit.appInfo && !holder.agree.isSelected()) {
                IChat iChat = IChatProvider.getIChat();
                TIMProvider timProvider = iChat.getTIMProvider();
                TConversationFragment conversationFragment = iChat.getTConversationFragment();
                // Nothing is sent unless both the provider and the fragment exist, and the
                // operation's result callback does nothing.
                if (timProvider != null && conversationFragment != null)
                    timProvider.operation("call_mobile_phone", "call_phone_agree", TGsonHelper.toJson(conversationFragment.getImParameterInfo()), result -> {});
            }

            //business端点击呼叫
            if (TConstact.TAppInfo.BUSINESS == TSDKIMKit.appInfo) {
                IChat iChat = IChatProvider.getIChat();
                TIMProvider timProvider = iChat.getTIMProvider();
                TConversationFragment conversationFragment = iChat.getTConversationFragment();
                if (timProvider != null && conversationFragment != null) {
                    IMParameterInfo imParameterInfo = conversationFragment.getImParameterInfo();
                    if (imParameterInfo != null) {
                        // The appointment id is written into the parameter info before it is
                        // serialized for the call request.
                        imParameterInfo.data = finalData;
                        timProvider.operation("call_mobile_phone", "call_phone", TGsonHelper.toJson(imParameterInfo), result -> {});
                    }
                }
            }
        });
    }

    /**
     * Asks the engine to load the state, passing the chat's notifyDataSetChanged as the completion
     * callback.
     */
    private synchronized void handleAgreeState(Context context, TImMsgStateModel model) {
        TImMsgStateEngine.getInstance().syncImMsgState(model, IChatProvider.getIChat()::notifyDataSetChanged);
    }

    /**
     * true gives the grey, selected look, and false gives the green, unselected one.
     */
    private void handleAgreeState(ViewHolder holder, boolean b) {
        if (b) holder.agree.setTextColor(Color.parseColor("#CBCDD4"));
        else holder.agree.setTextColor(Color.parseColor("#24C77E"));
        holder.agree.setSelected(b);
    }

    @Override
    public Spannable getContentSummary(TCardInfoMsg tCardInfoMsg) {
        // notice must hold exactly two entries. Index 0 is the TO8TO summary and index 1 the
        // BUSINESS one, and any other size yields an empty summary.
        List<String> notice = (List<String>) tCardInfoMsg.bizObj.get("notice");
        String data = "";
        if (notice != null && notice.size() == 2) {
            if (TConstact.TAppInfo.BUSINESS == TSDKIMKit.appInfo)
                data = notice.get(1);
            if (TConstact.TAppInfo.TO8TO == TSDKIMKit.appInfo)
                data = notice.get(0);
        }
        return new SpannableString(TSDKStringUtils.getNotNullString(data));
    }

    @Override
    public void onItemClick(View view, int i, TCardInfoMsg tCardInfoMsg, UIMessage uiMessage) {

    }

    @Override
    public void onItemLongClick(View view, int i, TCardInfoMsg tCardInfoMsg, UIMessage uiMessage) {

    }
}
