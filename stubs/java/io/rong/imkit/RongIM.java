// Stand-in for the RongCloud IM kit: the kit's entry point over the client (io.rong.imlib.RongIMClient):
// init, message types and their templates, conversation templates, info providers, sending (through
// the app's OnSendMessageListener) and the kit's reactions to received, sent and deleted messages,
// which it posts on its EventBus for the open screens; unread-count observers.
package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import io.rong.eventbus.EventBus;
import io.rong.imkit.model.Event;
import io.rong.imkit.model.GroupUserInfo;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imkit.widget.provider.FileMessageItemProvider;
import io.rong.imkit.widget.provider.GroupConversationProvider;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imkit.widget.provider.ImageMessageItemProvider;
import io.rong.imkit.widget.provider.InfoNotificationMsgItemProvider;
import io.rong.imkit.widget.provider.LocationMessageItemProvider;
import io.rong.imkit.widget.provider.PrivateConversationProvider;
import io.rong.imkit.widget.provider.RecallMessageItemProvider;
import io.rong.imkit.widget.provider.RichContentMessageItemProvider;
import io.rong.imkit.widget.provider.SightMessageItemProvider;
import io.rong.imkit.widget.provider.SystemConversationProvider;
import io.rong.imkit.widget.provider.TextMessageItemProvider;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.MessageTag;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.FileMessage;
import io.rong.message.ImageMessage;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.LocationMessage;
import io.rong.message.RecallNotificationMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.SightMessage;
import io.rong.message.TextMessage;
import io.rong.push.notification.PushNotificationMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RongIM {
    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    public interface GroupInfoProvider {
        Group getGroupInfo(String groupId);
    }

    public interface GroupUserInfoProvider {
        GroupUserInfo getGroupUserInfo(String groupId, String userId);
    }

    public interface IGroupMemberCallback {
        void onGetGroupMembersResult(List<UserInfo> members);
    }

    public interface IGroupMembersProvider {
        void getGroupMembers(String groupId, IGroupMemberCallback callback);
    }

    public interface OnSendMessageListener {
        /** The message about to be sent; null cancels the send. */
        Message onSend(Message message);

        /** The send finished; errorCode null when it succeeded. */
        boolean onSent(Message message, SentMessageErrorCode errorCode);
    }

    public enum SentMessageErrorCode {
        UNKNOWN(-1), NOT_IN_DISCUSSION(21406), NOT_IN_GROUP(22406), FORBIDDEN_IN_GROUP(22408), NOT_IN_CHATROOM(23406),
        REJECTED_BY_BLACKLIST(405), NOT_FOLLOWED(29106);

        private final int code;

        SentMessageErrorCode(int code) {
            this.code = code;
        }

        public int getValue() {
            return code;
        }

        static SentMessageErrorCode of(RongIMClient.ErrorCode e) {
            for (SentMessageErrorCode c : values()) {
                if (c.code == e.getValue()) return c;
            }
            return UNKNOWN;
        }
    }

    public interface ConversationClickListener {
        boolean onUserPortraitClick(Context context, Conversation.ConversationType type, UserInfo user, String targetId);

        boolean onUserPortraitLongClick(Context context, Conversation.ConversationType type, UserInfo user, String targetId);

        boolean onMessageClick(Context context, View view, Message message);

        boolean onMessageLinkClick(Context context, String link, Message message);

        boolean onMessageLongClick(Context context, View view, Message message);
    }

    public interface IUnReadMessageObserver {
        void onCountChanged(int count);
    }

    private static final RongIM INSTANCE = new RongIM();
    private static ConversationClickListener conversationClickListener;

    private final List<Object[]> unreadObservers = new CopyOnWriteArrayList<>();
    private final android.os.Handler main = new android.os.Handler(android.os.Looper.getMainLooper());
    private OnSendMessageListener sendMessageListener;
    private IGroupMembersProvider groupMembersProvider;
    private boolean unreadMessageIcon;
    private boolean newComingMessageIcon;
    private final RongIMClient.OnReceiveMessageListener receiver = (message, left) -> {
        onReceived(message, left);
        return true;
    };

    public static RongIM getInstance() {
        return INSTANCE;
    }

    /** Starts the client and the kit with the built-in message types and their default views. */
    public static void init(Context context, String appKey, boolean debug) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (RongIMClient.getInstance().getContext() != app) INSTANCE.unreadObservers.clear();
        RongIMClient.init(context, appKey);
        RongContext.init(context);
        RongIMClient.addOnReceiveMessageListener(INSTANCE.receiver);
        // A read receipt's answer updates the sent message's row in the open chat.
        RongIMClient.setReadReceiptListener(m -> EventBus.getDefault().post(m));
        Class<?>[] types = {TextMessage.class, ImageMessage.class, FileMessage.class, LocationMessage.class,
                RichContentMessage.class, SightMessage.class, InformationNotificationMessage.class, RecallNotificationMessage.class};
        for (Class<?> type : types) {
            registerMessageType(type.asSubclass(MessageContent.class));
        }
        registerMessageTemplate(new TextMessageItemProvider());
        registerMessageTemplate(new ImageMessageItemProvider());
        registerMessageTemplate(new FileMessageItemProvider());
        registerMessageTemplate(new LocationMessageItemProvider());
        registerMessageTemplate(new RichContentMessageItemProvider());
        registerMessageTemplate(new SightMessageItemProvider());
        registerMessageTemplate(new InfoNotificationMsgItemProvider());
        registerMessageTemplate(new RecallMessageItemProvider());
        INSTANCE.registerConversationTemplate(new PrivateConversationProvider());
        INSTANCE.registerConversationTemplate(new GroupConversationProvider());
        INSTANCE.registerConversationTemplate(new SystemConversationProvider());
    }

    public static void init(Context context, String appKey) {
        init(context, appKey, false);
    }

    // ---- registration

    public static void registerMessageType(Class<? extends MessageContent> type) {
        RongIMClient.registerMessageType(type);
    }

    public static void registerMessageTemplate(IContainerItemProvider.MessageProvider<?> provider) {
        RongContext.getInstance().registerMessageTemplate(provider);
    }

    public void registerConversationTemplate(IContainerItemProvider.ConversationProvider<?> provider) {
        RongContext.getInstance().registerConversationTemplate(provider);
    }

    public static void setConversationClickListener(ConversationClickListener listener) {
        conversationClickListener = listener;
    }

    public static void setConnectionStatusListener(RongIMClient.ConnectionStatusListener listener) {
        RongIMClient.setConnectionStatusListener(listener);
    }

    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        RongUserInfoManager.getInstance().setUserInfoSource(provider == null ? null : provider::getUserInfo, isCacheUserInfo);
    }

    public static void setGroupInfoProvider(GroupInfoProvider provider, boolean isCacheGroupInfo) {
        RongUserInfoManager.getInstance().setGroupInfoSource(provider == null ? null : provider::getGroupInfo, isCacheGroupInfo);
    }

    public static void setGroupUserInfoProvider(GroupUserInfoProvider provider, boolean isCacheGroupUserInfo) {
        RongUserInfoManager.getInstance().setGroupUserInfoSource(provider == null ? null : provider::getGroupUserInfo, isCacheGroupUserInfo);
    }

    public void setGroupMembersProvider(IGroupMembersProvider provider) {
        this.groupMembersProvider = provider;
    }

    public IGroupMembersProvider getGroupMembersProvider() {
        return groupMembersProvider;
    }

    public void refreshUserInfoCache(UserInfo info) {
        RongUserInfoManager.getInstance().setUserInfo(info);
    }

    public void refreshGroupInfoCache(Group group) {
        RongUserInfoManager.getInstance().setGroupInfo(group);
    }

    public void refreshGroupUserInfoCache(GroupUserInfo info) {
        RongUserInfoManager.getInstance().setGroupUserInfo(info);
    }

    public void setReadReceiptConversationTypeList(Conversation.ConversationType... types) {
        RongContext.getInstance().setReadReceiptConversationTypes(types);
    }

    public void enableUnreadMessageIcon(boolean enable) {
        unreadMessageIcon = enable;
    }

    public void enableNewComingMessageIcon(boolean enable) {
        newComingMessageIcon = enable;
    }

    public boolean isUnreadMessageIconEnabled() {
        return unreadMessageIcon;
    }

    public boolean isNewComingMessageIconEnabled() {
        return newComingMessageIcon;
    }

    // ---- session

    public String getCurrentUserId() {
        return RongIMClient.getInstance().getCurrentUserId();
    }

    public void logout() {
        RongIMClient.getInstance().logout();
    }

    public void disconnect() {
        RongIMClient.getInstance().disconnect();
    }

    // ---- unread

    public void addUnReadMessageCountChangedObserver(IUnReadMessageObserver observer, Conversation.ConversationType... types) {
        if (observer == null) return;
        unreadObservers.add(new Object[]{observer, types});
        observer.onCountChanged(RongIMClient.getInstance().getUnreadCount(types));
    }

    public void removeUnReadMessageCountChangedObserver(IUnReadMessageObserver observer) {
        for (Object[] o : unreadObservers) {
            if (o[0] == observer) unreadObservers.remove(o);
        }
    }

    /** Tells the observers the new counts, on the main thread. */
    private void notifyUnread() {
        main.post(() -> {
            for (Object[] o : unreadObservers) {
                ((IUnReadMessageObserver) o[0]).onCountChanged(RongIMClient.getInstance().getUnreadCount((Conversation.ConversationType[]) o[1]));
            }
        });
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId, final RongIMClient.ResultCallback<Boolean> callback) {
        RongIMClient.getInstance().clearMessagesUnreadStatus(type, targetId, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean ok) {
                notifyUnread();
                if (callback != null) callback.onSuccess(ok);
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                if (callback != null) callback.onError(e);
            }
        });
    }

    // ---- sending

    public void setSendMessageListener(OnSendMessageListener listener) {
        this.sendMessageListener = listener;
    }

    public void sendMessage(Message message, String pushContent, String pushData, final IRongCallback.ISendMessageCallback callback) {
        OnSendMessageListener l = sendMessageListener;
        if (l != null && message != null) {
            message = l.onSend(message);
            if (message == null) return;
        }
        RongIMClient.getInstance().sendMessage(message, pushContent, pushData, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message m) {
                EventBus.getDefault().post(m);
                if (callback != null) callback.onAttached(m);
            }

            @Override
            public void onSuccess(Message m) {
                OnSendMessageListener sl = sendMessageListener;
                if (sl != null) sl.onSent(m, null);
                EventBus.getDefault().post(m);
                if (callback != null) callback.onSuccess(m);
            }

            @Override
            public void onError(Message m, RongIMClient.ErrorCode errorCode) {
                OnSendMessageListener sl = sendMessageListener;
                if (sl != null && m != null) sl.onSent(m, SentMessageErrorCode.of(errorCode));
                if (m != null) EventBus.getDefault().post(m);
                if (callback != null) callback.onError(m, errorCode);
            }
        });
    }

    /** Received from the client: status messages and others go on the event bus as their own events. */
    private void onReceived(Message message, int left) {
        MessageContent content = message.getContent();
        MessageTag tag = content == null ? null : content.getClass().getAnnotation(MessageTag.class);
        if (tag != null && tag.flag() == MessageTag.STATUS) {
            EventBus.getDefault().post(new Event.OReceiveStatusMessageEvent(message));
            return;
        }
        EventBus.getDefault().post(new Event.OnReceiveMessageEvent(message, left));
        if (message.getMessageDirection() == Message.MessageDirection.RECEIVE) notifyUnread();
    }

    public Message insertOutgoingMessage(Conversation.ConversationType type, String targetId, Message.SentStatus sentStatus, MessageContent content, RongIMClient.ResultCallback<Message> callback) {
        return RongIMClient.getInstance().insertOutgoingMessage(type, targetId, sentStatus, content, posting(callback));
    }

    public Message insertIncomingMessage(Conversation.ConversationType type, String targetId, String senderUserId, Message.ReceivedStatus receivedStatus, MessageContent content, RongIMClient.ResultCallback<Message> callback) {
        return RongIMClient.getInstance().insertIncomingMessage(type, targetId, senderUserId, receivedStatus, content, posting(callback));
    }

    /** An inserted message also shows in the open chat screen. */
    private RongIMClient.ResultCallback<Message> posting(final RongIMClient.ResultCallback<Message> callback) {
        return new RongIMClient.ResultCallback<Message>() {
            @Override
            public void onSuccess(Message m) {
                EventBus.getDefault().post(m);
                if (callback != null) callback.onSuccess(m);
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                if (callback != null) callback.onError(e);
            }
        };
    }

    // ---- reading

    public List<Message> getLatestMessages(Conversation.ConversationType type, String targetId, int count) {
        return RongIMClient.getInstance().getLatestMessages(type, targetId, count);
    }

    public void getLatestMessages(Conversation.ConversationType type, String targetId, int count, RongIMClient.ResultCallback<List<Message>> callback) {
        RongIMClient.getInstance().getLatestMessages(type, targetId, count, callback);
    }

    public List<Message> getHistoryMessages(Conversation.ConversationType type, String targetId, String objectName, int oldestMessageId, int count) {
        return RongIMClient.getInstance().getHistoryMessages(type, targetId, objectName, oldestMessageId, count);
    }

    public void getHistoryMessages(Conversation.ConversationType type, String targetId, String objectName, int oldestMessageId, int count, RongIMClient.ResultCallback<List<Message>> callback) {
        RongIMClient.getInstance().getHistoryMessages(type, targetId, objectName, oldestMessageId, count, callback);
    }

    public void getConversationList(RongIMClient.ResultCallback<List<Conversation>> callback, Conversation.ConversationType... types) {
        RongIMClient.getInstance().getConversationList(callback, types);
    }

    public List<Conversation> getConversationList(Conversation.ConversationType... types) {
        return RongIMClient.getInstance().getConversationList(types);
    }

    // ---- deleting

    public void deleteMessages(int[] messageIds) {
        deleteMessages(messageIds, null);
    }

    public void deleteMessages(int[] messageIds, RongIMClient.ResultCallback<Boolean> callback) {
        int[] removed = RongIMClient.getInstance().deleteMessages(messageIds, callback);
        if (removed.length > 0) {
            EventBus.getDefault().post(new Event.MessageDeleteEvent(removed));
            notifyUnread();
        }
    }

    /** Deletes without telling the open screens (they keep the rows until they reload). */
    public void deleteMessagesWithoutDeleteEvent(int[] messageIds, RongIMClient.ResultCallback<Boolean> callback) {
        RongIMClient.getInstance().deleteMessages(messageIds, callback);
        notifyUnread();
    }

    public void deleteRemoteMessages(Conversation.ConversationType type, String targetId, Message[] messages, RongIMClient.OperationCallback callback) {
        RongIMClient.getInstance().deleteRemoteMessages(type, targetId, messages, callback);
        if (messages != null && messages.length > 0) {
            int[] ids = new int[messages.length];
            for (int i = 0; i < ids.length; i++) ids[i] = messages[i].getMessageId();
            EventBus.getDefault().post(new Event.MessageDeleteEvent(ids));
        }
    }

    // ---- conversation state

    public void setConversationToTop(Conversation.ConversationType type, String targetId, boolean isTop, RongIMClient.ResultCallback<Boolean> callback) {
        RongIMClient.getInstance().setConversationToTop(type, targetId, isTop, callback);
    }

    /** needCreate: the conversation is listed even before it has a message. */
    public void setConversationToTop(Conversation.ConversationType type, String targetId, boolean isTop, boolean needCreate, RongIMClient.ResultCallback<Boolean> callback) {
        // This stub ignores needCreate, unlike the RongCloud kit, which passes it on to the
        // client.
        RongIMClient.getInstance().setConversationToTop(type, targetId, isTop, callback);
    }

    public void setConversationNotificationStatus(Conversation.ConversationType type, String targetId, Conversation.ConversationNotificationStatus status, RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        RongIMClient.getInstance().setConversationNotificationStatus(type, targetId, status, callback);
    }

    public void getBlacklistStatus(String userId, RongIMClient.ResultCallback<RongIMClient.BlacklistStatus> callback) {
        RongIMClient.getInstance().getBlacklistStatus(userId, callback);
    }

    // ---- clicks

    /** The kit's own answer to a tapped push notification: none, so the app builds its intent. */
    public Intent handleReceiveMessageClickHandle(PushNotificationMessage message) {
        return null;
    }

    /** A bubble was tapped: true when the app's click listener took it. */
    public boolean onMessageClick(Context context, View view, Message message) {
        return conversationClickListener != null && conversationClickListener.onMessageClick(context, view, message);
    }

    public boolean onMessageLongClick(Context context, View view, Message message) {
        return conversationClickListener != null && conversationClickListener.onMessageLongClick(context, view, message);
    }

    public boolean onPortraitClick(Context context, UIMessage message, UserInfo user) {
        return conversationClickListener != null
                && conversationClickListener.onUserPortraitClick(context, message.getConversationType(), user, message.getTargetId());
    }
}
