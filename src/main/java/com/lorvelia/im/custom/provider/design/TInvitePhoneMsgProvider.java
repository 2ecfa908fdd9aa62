/*
 * Renders a phone-chat invitation bubble with an agree button and handles the button differently
 * per app variant. Whether a message was agreed is looked up by its UId in TInvitePhoneMsg's
 * store, so the state survives rebinding. The TO8TO click handler writes to that store after
 * sending the agree request through TImDesignApi. The business variant only shows a waiting toast,
 * and only the TO8TO variant reports button clicks. The show event is reported once per content
 * object.
 */
package com.lorvelia.im.custom.provider.design;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.obtenor.tmui.common.toast.InteractionToast;
import com.lorvelia.contact.common.TConstact;
import com.lorvelia.im.R;
import com.lorvelia.im.TSDKIMKit;
import com.lorvelia.im.custom.message.design.TInvitePhoneMsg;
import com.lorvelia.im.repository.api.TImDesignApi;
import com.lorvelia.im.repository.entity.TGroup;
import com.lorvelia.im.ui.chat.IChatProvider;
import com.lorvelia.tianeye.event.AppWidgetClickEvent;
import com.lorvelia.tianeye.event.AppWidgetShowEvent;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

/**
 * description :同意电话聊天邀请
 */
@ProviderTag(messageContent = TInvitePhoneMsg.class, showReadState = true)
public class TInvitePhoneMsgProvider extends IContainerItemProvider.MessageProvider<TInvitePhoneMsg> {
    private static final String TAG = "TInvitePhoneMsgP>>>>>";

    /**
     * Keeps the bubble's views on the row tag so reused rows skip the lookups.
     */
    public static class ViewHolder {
        public TextView tvTitle;
        public TextView tvDesc;
        public Button btnAgree;
        public View lineView;
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        View view = LayoutInflater.from(context).inflate(R.layout.rc_item_invite_phone, null);

        ViewHolder vh = new ViewHolder();
        vh.tvTitle = (TextView) view.findViewById(R.id.tv_title);
        vh.tvDesc = (TextView) view.findViewById(R.id.tv_desc);
        vh.btnAgree = (Button) view.findViewById(R.id.btn_agree);
        vh.lineView = view.findViewById(R.id.line);

        view.setTag(vh);
        return view;
    }

    @Override
    public void bindView(View view, int i, TInvitePhoneMsg content, UIMessage uiMessage) {
        ViewHolder vh = (ViewHolder) view.getTag();
        // Read before the click handlers are set, so the business handler below sees the state as
        // of this bind, not as of the tap.
        boolean agreeState = TInvitePhoneMsg.getAgreeState(uiMessage.getUId());
        // Texts and button state are only written when the message carries its business payload.
        if (content.bizObj != null) {
            vh.tvTitle.setText(content.getTitle());
            vh.tvDesc.setText(content.getContent());
            vh.btnAgree.setSelected(agreeState);
            vh.btnAgree.setText(agreeState ? "已同意" : "同意");
        }
        // Sent messages get the right-hand bubble and received ones the left; this is chosen on
        // each bind because rows are reused across directions.
        if (uiMessage.getMessageDirection() == Message.MessageDirection.SEND) {
            view.setBackgroundResource(io.rong.imkit.R.drawable.rc_ic_bubble_right_file);
        } else {
            view.setBackgroundResource(io.rong.imkit.R.drawable.rc_ic_bubble_left_file);
        }

        if (!content.isHasShow()) {
            AppWidgetShowEvent.build().setWidgetUid("request_number_btn")
                    .setWidgetTitle("同意")
                    .putInt("designer_id", content.getDesignerId())
                    .report();
            content.setHasShow(true);
        }


        // The listener is replaced on each bind so it captures this row's message. In the TO8TO
        // variant the click is reported even when the request is skipped or throws, because the
        // report sits outside the try.
        if (TSDKIMKit.appInfo == TConstact.TAppInfo.TO8TO) {
            vh.btnAgree.setOnClickListener(v -> {
                // The button shows "agreed" as the request goes out, before it is answered. If the
                // group is null no request is sent and nothing changes, so the owner can agree again.
                try {
                    TGroup iGroup = IChatProvider.getIChat().getTConversationFragment().getGroup();
                    if (iGroup != null) {
                        vh.btnAgree.setSelected(true);
                        vh.btnAgree.setText("已同意");
                        TImDesignApi.reqAgreePhone(content.getCompanyId(), iGroup.getGroupId(), true,
                                uiMessage.getUId(), uiMessage.getSenderUserId(), iGroup.getProjectId());
                        TInvitePhoneMsg.setAgreeState(uiMessage.getUId(), true);
                    }
                } catch (Exception e) {
                    Log.d(TAG, "ERROR: " + e.getMessage());
                }
                AppWidgetClickEvent.build().setWidgetUid("request_number_btn")
                        .setWidgetTitle("同意")
                        .putInt("designer_id", content.getDesignerId())
                        .report();
            });
        } else if (TSDKIMKit.appInfo == TConstact.TAppInfo.BUSINESS) {
            vh.btnAgree.setOnClickListener(v -> {
                // Uses the state captured at bind time, so once the message is agreed the tap does
                // nothing.
                if (!agreeState) {
                    InteractionToast.show("等待业主同意申请中");
                }
            });
        }
    }

    @Override
    public Spannable getContentSummary(TInvitePhoneMsg data) {
        // Empty content gives no summary rather than an empty one.
        if (data == null || TextUtils.isEmpty(data.getContent())) {
            return null;
        } else {
            return new SpannableString(data.getContent());
        }
    }

    @Override
    public void onItemClick(View view, int i, TInvitePhoneMsg content, UIMessage message) {

    }
}
