// Stand-in for the RongCloud IM kit: one row of the conversation list: title, portrait, the latest
// message's summary (built through the message type's provider), time and unread count.
package io.rong.imkit.model;

import android.content.Context;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spannable;
import android.text.TextUtils;

import io.rong.imkit.RongContext;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

public class UIConversation {
    private Conversation.ConversationType conversationType;
    private String conversationTargetId;
    private String uiConversationTitle;
    private Uri iconUrl;
    private int defRes;
    private Spannable conversationContent;
    private MessageContent messageContent;
    private String conversationSenderId;
    private long uiConversationTime;
    private int unReadMessageCount;
    private boolean isTop;
    private Conversation.ConversationNotificationStatus notificationStatus;
    private Message.SentStatus sentStatus;
    private int latestMessageId;
    private String draft;
    private boolean hasShow;

    /**
     * This stub ignores both the context and gatherState, so it never builds an aggregated row. In
     * the RongCloud kit, gatherState makes the row stand for all conversations of its type.
     */
    public static UIConversation obtain(Context context, Conversation conversation, boolean gatherState) {
        return obtain(conversation, gatherState);
    }

    public static UIConversation obtain(Conversation conversation, boolean gatherState) {
        UIConversation c = new UIConversation();
        c.update(conversation);
        return c;
    }

    /** Takes the conversation's latest state and rebuilds title, portrait and summary. */
    public void update(Conversation conversation) {
        conversationType = conversation.getConversationType();
        conversationTargetId = conversation.getTargetId();
        messageContent = conversation.getLatestMessage();
        conversationSenderId = conversation.getSenderUserId();
        uiConversationTime = Math.max(conversation.getSentTime(), conversation.getReceivedTime());
        unReadMessageCount = conversation.getUnreadMessageCount();
        isTop = conversation.isTop();
        notificationStatus = conversation.getNotificationStatus();
        sentStatus = conversation.getSentStatus();
        latestMessageId = conversation.getLatestMessageId();
        draft = conversation.getDraft();
        uiConversationTitle = conversation.getConversationTitle();
        if (!TextUtils.isEmpty(conversation.getPortraitUrl())) iconUrl = Uri.parse(conversation.getPortraitUrl());
        if (conversationType == Conversation.ConversationType.GROUP) {
            Group group = RongUserInfoManager.getInstance().getGroupInfo(conversationTargetId);
            if (group != null) {
                uiConversationTitle = group.getName();
                iconUrl = group.getPortraitUri();
            }
        } else {
            UserInfo user = RongUserInfoManager.getInstance().getUserInfo(conversationTargetId);
            if (user != null) {
                uiConversationTitle = user.getName();
                iconUrl = user.getPortraitUri();
            }
        }
        if (uiConversationTitle == null) uiConversationTitle = conversationTargetId;
        buildContent();
    }

    /** The summary line: the provider's summary of the latest message, after the sender's name in groups. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void buildContent() {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (messageContent != null) {
            RongContext context = RongContext.getInstance();
            IContainerItemProvider.MessageProvider provider = context == null ? null : context.getMessageTemplate(messageContent.getClass());
            Spannable summary = null;
            if (provider != null) {
                Context ctx = context;
                summary = provider.getContentSummary(ctx, messageContent);
            }
            ProviderTag tag = context == null ? null : context.getMessageProviderTag(messageContent.getClass());
            if (summary != null) {
                if (conversationType == Conversation.ConversationType.GROUP && tag != null && tag.showSummaryWithName()
                        && !TextUtils.isEmpty(conversationSenderId)) {
                    UserInfo sender = RongUserInfoManager.getInstance().getUserInfo(conversationSenderId);
                    builder.append(sender != null && sender.getName() != null ? sender.getName() : conversationSenderId).append(": ");
                }
                builder.append(summary);
            }
        }
        conversationContent = builder;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getConversationTargetId() {
        return conversationTargetId;
    }

    public String getUIConversationTitle() {
        return uiConversationTitle;
    }

    public void setUIConversationTitle(String title) {
        this.uiConversationTitle = title;
    }

    public Uri getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(Uri iconUrl) {
        this.iconUrl = iconUrl;
    }

    public int getDefRes() {
        return defRes;
    }

    public void setDefRes(int defRes) {
        this.defRes = defRes;
    }

    public Spannable getConversationContent() {
        return conversationContent;
    }

    public void setConversationContent(Spannable content) {
        this.conversationContent = content;
    }

    public MessageContent getMessageContent() {
        return messageContent;
    }

    public String getConversationSenderId() {
        return conversationSenderId;
    }

    public long getUIConversationTime() {
        return uiConversationTime;
    }

    public int getUnReadMessageCount() {
        return unReadMessageCount;
    }

    public void setUnReadMessageCount(int count) {
        this.unReadMessageCount = count;
    }

    public boolean isTop() {
        return isTop;
    }

    public Conversation.ConversationNotificationStatus getNotificationStatus() {
        return notificationStatus;
    }

    public Message.SentStatus getSentStatus() {
        return sentStatus;
    }

    public int getLatestMessageId() {
        return latestMessageId;
    }

    public String getDraft() {
        return draft;
    }

    public boolean isHasShow() {
        return hasShow;
    }

    public void setHasShow(boolean hasShow) {
        this.hasShow = hasShow;
    }
}
