/*
 * Default customization for group conversations. For each bound message it looks up the sender as
 * a group member, or as a contact when no member is found. From that it shows an identity label
 * taken from the account type and a label-code image next to the avatar. It also replaces the time
 * shown on OA-handled messages with the sendTime value carried in their payload. The page title,
 * member-count label, company subtitle and settings menu all read the TGroup given at
 * construction, with empty results when it is null.
 */
package com.lorvelia.im.ui.chat.customize;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.lorvelia.contact.common.TConstact;
import com.lorvelia.contact.repository.TContactHelper;
import com.lorvelia.contact.repository.table.TContact;
import com.lorvelia.im.base.IGroupHeadHelper;
import com.lorvelia.im.custom.message.TCommonMsgOne;
import com.lorvelia.im.repository.entity.TGroup;
import com.lorvelia.im.repository.entity.TGroupMember;
import com.lorvelia.im.repository.impl.TGroupRepository;
import com.lorvelia.im.ui.chat.TConversationFragment;
import com.lorvelia.im.ui.setting.TGroupSettingActivity;

import io.rong.imkit.RongContext;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.utils.RongDateUtils;
import io.rong.imkit.widget.AsyncImageView;
import io.rong.imkit.widget.adapter.MessageListAdapter;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

public class TGroupExpress extends TBaseExpress<TGroup> {

    /**
     * With no group, the title is empty, the label reads "(0)", the subtitle is empty and no menu
     * is offered.
     */
    public TGroupExpress(TConversationFragment fragment) {
        this(null, fragment);
    }

    public TGroupExpress(TGroup data, TConversationFragment fragment) {
        super(fragment);
        setTargetInfo(data);
    }

    @Override
    public void bindExpressView(View convertView, UIMessage message, MessageListAdapter.ViewHolder viewHolder) {
        ProviderTag providerTag = RongContext.getInstance().getMessageProviderTag(message.getContent().getClass());
        // The member lookup is synchronous and runs on every bind.
        TGroupMember groupMember = TGroupRepository.getInstance().getGroupMemberSync(message.getTargetId(), message.getSenderUserId());
        String senderInfo = null;
        AsyncImageView userIconView;
        if (message.getMessageDirection() == Message.MessageDirection.RECEIVE) {
            if (groupMember != null) {
                // The identity text comes from the member's account type; the contact table is
                // consulted only when the member lookup returns nothing.
                senderInfo = TConstact.TAppInfo.getAccoutType(groupMember.getAccountType()).nikename1();
            } else {
                TContact contact = TContactHelper.getContactRepository().getCntBySuidSync(message.getSenderUserId());
                if (contact != null) {
                    senderInfo = TConstact.TAppInfo.getAccoutType(contact.getAccountType()).nikename1();
                }
            }
            // Received messages use the left flag view and sent ones the right. senderInfo stays
            // null for sent messages, so only the label-code image can be shown for them.
            userIconView = viewHolder.leftFlagView;
        } else {
            userIconView = viewHolder.rightFlagView;
        }


        // Both the label and the image are applied only for message types whose provider tag shows
        // a portrait; an unregistered content class gives a null tag and skips both.
        if (providerTag != null && providerTag.showPortrait()) {
            //显示身份
            if (!TextUtils.isEmpty(senderInfo)) {
                viewHolder.labelView.setText(senderInfo);
                viewHolder.labelView.setVisibility(View.VISIBLE);
            }
            //显示二维码
            if (groupMember != null) {
                userIconView.setVisibility(View.VISIBLE);
                // The member's label-code URL is loaded into the flag view, with 0 passed as the
                // default resource.
                userIconView.setAvatar(groupMember.getLabelCodeUrl(), 0);
            }
        }

        handleOAMsg(convertView, message, viewHolder);
    }


    protected void handleOAMsg(View convertView, UIMessage message, MessageListAdapter.ViewHolder viewHolder) {
        try {
            // Only messages that IGroupHeadHelper marks as OA-handled, and whose content is a
            // TCommonMsgOne, get the time override.
            if (IGroupHeadHelper.isOAHandleMsg(message.getMessage())) {
                MessageContent content = message.getMessage().getContent();
                if (content instanceof TCommonMsgOne) {

                    TCommonMsgOne msg = (TCommonMsgOne) content;
                    // sendTime is read from the message's bizObj map and is used only when it is a
                    // non-empty String.
                    Object bizObj = msg.bizObj.get("sendTime");

                    Log.d("oa", "handleOAMsg bizObj : " + bizObj);
                    if (bizObj != null && bizObj instanceof String) {
                        String timeStr = (String) bizObj;
                        Log.d("oa", "handleOAMsg timeStr: " + timeStr);
                        if (!TextUtils.isEmpty(timeStr)) {
                            // The string is taken as a long timestamp in milliseconds for
                            // RongDateUtils, for example "1000" becomes 1000L. A value that is not
                            // a number throws here, the catch below handles it, and the time view
                            // keeps whatever it showed before.
                            long sendTime = Long.parseLong(timeStr);
                            viewHolder.time.setText(RongDateUtils.getConversationFormatDate(sendTime, convertView.getContext()));
                            viewHolder.time.setVisibility(View.VISIBLE);
                            Log.d("oa", "handleOAMsg holder.time: " + viewHolder.time.getText());
                        }
                    }

                }
            }

        } catch (Exception e) {
            // Any exception in this step is logged and dropped, so the rest of the bind is not
            // affected.
            e.printStackTrace();
        }

    }


    @Override
    public String getPageTitle() {
        return data == null ? "" : data.getName();
    }


    @Override
    public String getPageTitleLabel() {
        // A groupType of 13 gets no count label; every other type gets the member count in
        // parentheses, for example 8 members gives "(8)".
        if (data != null && data.getGroupType() == 13) {
            return "";
        }
        return String.format("(%s)", data == null ? 0 : data.getMemberNum());
    }


    @Override
    public String getPageSubTitle() {
        // The company name is shown as the subtitle only when groupType equals 2.
        return data != null && data.getGroupType() == 2 ? data.getCorpName() : "";
    }


    @Override
    public View getMenus() {
        // The settings menu exists only for a known group that the repository reports as enabled,
        // and only while the fragment has a context.
        if (data != null && TGroupRepository.getInstance().isEnableGroup(data.getGroupId())
                && fragment.getContext() != null) {
            View view = createImageMenu(fragment.getContext());
            view.setOnClickListener(v -> {
                TGroupSettingActivity.start(fragment.getContext(), data.getGroupId(), fragment.getButtonData());
            });
            return view;
        }
        return null;
    }
}
