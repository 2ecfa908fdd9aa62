// Stand-in for the RongCloud IM SDK (imlib): the client. Connects with a token to the in-process
// server (LocalServer), keeps the user's messages and conversations in memory, sends (the server
// echoes each stored sent message back to the receive listeners, rebuilt from its encode() bytes by
// the registered type's byte[] constructor), counts and clears unread messages. Callbacks arrive on the
// main thread. Messages of other users come in through LocalServer.deliver, their read receipts through
// LocalServer.read.
package io.rong.imlib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.TypingStatus;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class RongIMClient {

    public enum ErrorCode {
        UNKNOWN(-1, "unknown"),
        RC_NET_UNAVAILABLE(30002, "not connected"),
        PARAMETER_ERROR(33003, "parameter error"),
        RC_MSG_NOT_FOUND(33004, "message not found"),
        RC_MSG_TYPE_NOT_REGISTERED(33005, "message type not registered"),
        RC_MSG_ENCODE_FAILED(33006, "message content could not be encoded"),
        RC_NOT_INIT(33001, "client not initialized");

        private final int code;
        private final String msg;

        ErrorCode(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }

        public int getValue() {
            return code;
        }

        public String getMessage() {
            return msg;
        }
    }

    public enum ConnectionErrorCode {
        RC_CONN_TOKEN_INCORRECT(31004), RC_CONN_NOT_INIT(33001), UNKNOWN(-1);

        private final int code;

        ConnectionErrorCode(int code) {
            this.code = code;
        }

        public int getValue() {
            return code;
        }
    }

    public enum DatabaseOpenStatus {
        DATABASE_OPEN_SUCCESS(0), DATABASE_OPEN_ERROR(33002);

        private final int code;

        DatabaseOpenStatus(int code) {
            this.code = code;
        }

        public int getValue() {
            return code;
        }
    }

    public enum BlacklistStatus {
        IN_BLACK_LIST(0), NOT_IN_BLACK_LIST(1);

        private final int code;

        BlacklistStatus(int code) {
            this.code = code;
        }

        public int getValue() {
            return code;
        }
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode e);
    }

    public abstract static class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class ConnectCallback {
        public abstract void onSuccess(String userId);

        public abstract void onError(ConnectionErrorCode errorCode);

        public abstract void onDatabaseOpened(DatabaseOpenStatus status);
    }

    public interface ConnectionStatusListener {
        enum ConnectionStatus {
            CONNECTED(0), CONNECTING(1), UNCONNECTED(2), KICKED_OFFLINE_BY_OTHER_CLIENT(3), TOKEN_INCORRECT(4);

            private final int value;

            ConnectionStatus(int value) {
                this.value = value;
            }

            public int getValue() {
                return value;
            }
        }

        void onChanged(ConnectionStatus status);
    }

    public interface OnReceiveMessageListener {
        /** left: how many more messages of the same batch follow. */
        boolean onReceived(Message message, int left);
    }

    public interface ReadReceiptListener {
        /** Someone read a message this user sent and asked a read receipt for. */
        void onMessageReceiptResponse(Message message);
    }

    public interface TypingStatusListener {
        void onTypingStatusChanged(Conversation.ConversationType type, String targetId, Collection<TypingStatus> typingStatusSet);
    }

    private static final RongIMClient INSTANCE = new RongIMClient();
    private static final Map<String, Class<? extends MessageContent>> TYPES = new HashMap<>();
    private static ConnectionStatusListener connectionStatusListener;
    private static TypingStatusListener typingStatusListener;
    private static ReadReceiptListener readReceiptListener;
    private static final List<OnReceiveMessageListener> RECEIVE_LISTENERS = new CopyOnWriteArrayList<>();

    private final Handler main = new Handler(Looper.getMainLooper());
    /** Each user's messages, in the order they were stored (ids grow with it). */
    private final Map<String, List<Message>> stores = new HashMap<>();
    private final Map<String, Map<String, Conversation>> conversationStates = new HashMap<>();
    /** Messages the server holds for users who are not connected. */
    private final Map<String, List<Message>> offline = new HashMap<>();
    private Context context;
    private String appKey;
    private String currentUserId;
    private ConnectionStatusListener.ConnectionStatus status = ConnectionStatusListener.ConnectionStatus.UNCONNECTED;
    private int nextMessageId = 1;
    private final java.util.Set<String> blacklist = new java.util.HashSet<>();

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    /** The store lives with the app's data: another app (process) starts with an empty one. */
    public static void init(Context context, String appKey) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (INSTANCE.context != null && INSTANCE.context != app) INSTANCE.reset();
        INSTANCE.context = app;
        INSTANCE.appKey = appKey;
    }

    private synchronized void reset() {
        stores.clear();
        conversationStates.clear();
        offline.clear();
        blacklist.clear();
        currentUserId = null;
        status = ConnectionStatusListener.ConnectionStatus.UNCONNECTED;
    }

    public Context getContext() {
        return context;
    }

    public String getAppKey() {
        return appKey;
    }

    // ---- message types

    public static void registerMessageType(Class<? extends MessageContent> type) {
        MessageTag tag = type.getAnnotation(MessageTag.class);
        if (tag == null) {
            throw new IllegalArgumentException(type.getName() + " has no @MessageTag");
        }
        synchronized (TYPES) {
            TYPES.put(tag.value(), type);
        }
    }

    public static Class<? extends MessageContent> getMessageType(String objectName) {
        synchronized (TYPES) {
            return TYPES.get(objectName);
        }
    }

    static int flagOf(MessageContent content) {
        MessageTag tag = content == null ? null : content.getClass().getAnnotation(MessageTag.class);
        return tag == null ? MessageTag.NONE : tag.flag();
    }

    static boolean isStored(int flag) {
        return (flag & (MessageTag.ISPERSISTED | MessageTag.ISCOUNTED)) != 0;
    }

    /** Bytes to content through the registered type's byte[] constructor; null when that fails. */
    public static MessageContent decode(String objectName, byte[] data) {
        Class<? extends MessageContent> type = getMessageType(objectName);
        if (type == null || data == null) return null;
        try {
            Constructor<? extends MessageContent> c = type.getDeclaredConstructor(byte[].class);
            c.setAccessible(true);
            return c.newInstance((Object) data);
        } catch (Exception e) {
            return null;
        }
    }

    // ---- connection

    public static void connect(final String token, final ConnectCallback callback) {
        INSTANCE.doConnect(token, callback);
    }

    private void doConnect(String token, final ConnectCallback callback) {
        final String user = LocalServer.userOf(token);
        if (context == null || user == null) {
            setStatus(user == null ? ConnectionStatusListener.ConnectionStatus.TOKEN_INCORRECT : ConnectionStatusListener.ConnectionStatus.UNCONNECTED);
            final ConnectionErrorCode code = context == null ? ConnectionErrorCode.RC_CONN_NOT_INIT : ConnectionErrorCode.RC_CONN_TOKEN_INCORRECT;
            post(() -> {
                if (callback != null) callback.onError(code);
            });
            return;
        }
        setStatus(ConnectionStatusListener.ConnectionStatus.CONNECTING);
        synchronized (this) {
            currentUserId = user;
        }
        post(() -> {
            if (callback != null) callback.onDatabaseOpened(DatabaseOpenStatus.DATABASE_OPEN_SUCCESS);
        });
        setStatus(ConnectionStatusListener.ConnectionStatus.CONNECTED);
        post(() -> {
            if (callback != null) callback.onSuccess(user);
        });
        List<Message> held;
        synchronized (this) {
            held = offline.remove("");
        }
        if (held != null) {
            for (int i = 0; i < held.size(); i++) {
                receive(held.get(i), true);
            }
        }
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        connectionStatusListener = listener;
    }

    /**
     * Nothing in this stub ever calls the typing listener. In the RongCloud SDK, it is told when
     * the other side of a conversation starts or stops typing.
     */
    public static void setTypingStatusListener(TypingStatusListener listener) {
        typingStatusListener = listener;
    }

    public static void setReadReceiptListener(ReadReceiptListener listener) {
        readReceiptListener = listener;
    }

    public static void addOnReceiveMessageListener(OnReceiveMessageListener listener) {
        if (listener != null && !RECEIVE_LISTENERS.contains(listener)) RECEIVE_LISTENERS.add(listener);
    }

    public static void removeOnReceiveMessageListener(OnReceiveMessageListener listener) {
        RECEIVE_LISTENERS.remove(listener);
    }

    public ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return status;
    }

    private void setStatus(final ConnectionStatusListener.ConnectionStatus s) {
        status = s;
        post(() -> {
            ConnectionStatusListener l = connectionStatusListener;
            if (l != null) l.onChanged(s);
        });
    }

    void kicked() {
        synchronized (this) {
            currentUserId = null;
        }
        setStatus(ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT);
    }

    public synchronized String getCurrentUserId() {
        return currentUserId;
    }

    /**
     * Here disconnect does the same as logout. In the RongCloud SDK, disconnect keeps push
     * notifications coming to the device, while logout stops them.
     */
    public void disconnect() {
        logout();
    }

    public void logout() {
        synchronized (this) {
            if (currentUserId == null) return;
            currentUserId = null;
        }
        setStatus(ConnectionStatusListener.ConnectionStatus.UNCONNECTED);
    }

    private void post(Runnable r) {
        main.post(r);
    }

    // ---- store

    private synchronized List<Message> store() {
        String user = currentUserId == null ? "" : currentUserId;
        List<Message> list = stores.get(user);
        if (list == null) {
            list = new ArrayList<>();
            stores.put(user, list);
        }
        return list;
    }

    private synchronized Map<String, Conversation> states() {
        String user = currentUserId == null ? "" : currentUserId;
        Map<String, Conversation> map = conversationStates.get(user);
        if (map == null) {
            map = new HashMap<>();
            conversationStates.put(user, map);
        }
        return map;
    }

    private static String key(Conversation.ConversationType type, String targetId) {
        return (type == null ? "" : type.getName()) + "/" + targetId;
    }

    private static boolean same(Message m, Conversation.ConversationType type, String targetId) {
        return m.getConversationType() == type && TextUtils.equals(m.getTargetId(), targetId);
    }

    /** A copy of a stored message, so that callers can't change the store by accident. */
    private static Message copy(Message m) {
        Message c = Message.obtain(m.getTargetId(), m.getConversationType(), m.getContent());
        c.setObjectName(m.getObjectName());
        c.setMessageId(m.getMessageId());
        c.setMessageDirection(m.getMessageDirection());
        c.setSenderUserId(m.getSenderUserId());
        c.setReceivedStatus(m.getReceivedStatus());
        c.setSentStatus(m.getSentStatus());
        c.setSentTime(m.getSentTime());
        c.setReceivedTime(m.getReceivedTime());
        c.setExtra(m.getExtra());
        c.setUId(m.getUId());
        c.setReadReceiptInfo(m.getReadReceiptInfo());
        return c;
    }

    private synchronized Message save(Message m, boolean stored) {
        m.setMessageId(nextMessageId++);
        if (m.getUId() == null) m.setUId(java.util.UUID.randomUUID().toString());
        if (stored) store().add(m);
        return m;
    }

    /** A message inserted before (it has a stored id) is sent in place of its stored copy. */
    private synchronized boolean resend(Message message) {
        if (message.getMessageId() <= 0) return false;
        List<Message> all = store();
        for (int i = 0; i < all.size(); i++) {
            if (all.get(i).getMessageId() == message.getMessageId()) {
                all.set(i, message);
                return true;
            }
        }
        return false;
    }

    private synchronized Message find(int messageId) {
        for (Message m : store()) {
            if (m.getMessageId() == messageId) return m;
        }
        return null;
    }

    // ---- sending

    public void sendMessage(final Message message, String pushContent, String pushData, final IRongCallback.ISendMessageCallback callback) {
        // pushContent and pushData are ignored in this stub. In the RongCloud SDK, they set the
        // text and extra data of the push notification an offline receiver gets.
        if (message == null || message.getContent() == null || message.getConversationType() == null || TextUtils.isEmpty(message.getTargetId())) {
            post(() -> {
                if (callback != null) callback.onError(message, ErrorCode.PARAMETER_ERROR);
            });
            return;
        }
        final int flag = flagOf(message.getContent());
        message.setMessageDirection(Message.MessageDirection.SEND);
        message.setSenderUserId(getCurrentUserId());
        message.setSentStatus(Message.SentStatus.SENDING);
        message.setSentTime(System.currentTimeMillis());
        if (!resend(message)) save(message, isStored(flag));
        post(() -> {
            if (callback != null) callback.onAttached(message);
        });
        final byte[] data = message.getContent().encode();
        ErrorCode error = null;
        if (getCurrentUserId() == null) {
            error = ErrorCode.RC_NET_UNAVAILABLE;
        } else if (data == null) {
            error = ErrorCode.RC_MSG_ENCODE_FAILED;
        }
        if (error != null) {
            message.setSentStatus(Message.SentStatus.FAILED);
            final ErrorCode e = error;
            post(() -> {
                if (callback != null) callback.onError(message, e);
            });
            return;
        }
        message.setSentStatus(Message.SentStatus.SENT);
        post(() -> {
            if (callback != null) callback.onSuccess(message);
        });
        // The server echoes a stored message to the sender's client as it syncs it to another device
        // of the same user: same id, direction SEND, content rebuilt from the bytes that went over
        // the wire. Messages that are not stored (NONE, STATUS) are not synced.
        MessageContent decoded = isStored(flag) ? decode(message.getObjectName(), data) : null;
        if (decoded != null) {
            Message echo = copy(message);
            echo.setContent(decoded);
            echo.setObjectName(message.getObjectName());
            dispatch(echo);
        }
    }

    /** The server hands a message from another user to this client. */
    Message receive(Message message, boolean fromServer) {
        String user = getCurrentUserId();
        if (user == null) {
            io.rong.push.notification.PushNotificationMessage push = new io.rong.push.notification.PushNotificationMessage();
            push.setConversationType(io.rong.push.RongPushClient.ConversationType.setValue(message.getConversationType().getValue()));
            push.setTargetId(message.getTargetId());
            push.setSenderId(message.getSenderUserId());
            push.setObjectName(message.getObjectName());
            push.setPushContent(message.getContent() instanceof io.rong.message.TextMessage
                    ? ((io.rong.message.TextMessage) message.getContent()).getContent() : message.getObjectName());
            push.setSourceType(io.rong.push.notification.PushNotificationMessage.PushSourceType.FROM_OFFLINE_MESSAGE);
            io.rong.push.RongPushClient.push(io.rong.push.RongPushClient.ACTION_MESSAGE_ARRIVED, io.rong.push.PushType.RONG, push);
            synchronized (this) {
                String key = "";
                List<Message> held = offline.get(key);
                if (held == null) offline.put(key, held = new ArrayList<>());
                held.add(message);
            }
            return message;
        }
        byte[] data = message.getContent() == null ? null : message.getContent().encode();
        MessageContent decoded = decode(message.getObjectName(), data);
        if (decoded != null) message.setContent(decoded);
        int flag = flagOf(message.getContent());
        message.setMessageDirection(Message.MessageDirection.RECEIVE);
        message.setSentStatus(Message.SentStatus.RECEIVED);
        message.setReceivedStatus(new Message.ReceivedStatus(0));
        message.setReceivedTime(System.currentTimeMillis());
        save(message, isStored(flag));
        dispatch(message);
        return message;
    }

    private void dispatch(final Message message) {
        post(() -> {
            for (OnReceiveMessageListener l : RECEIVE_LISTENERS) {
                // This stub always passes 0 as left, even when held messages are handed on one
                // after another at connect. In the RongCloud SDK, left counts the messages of the
                // same batch still to come.
                l.onReceived(message, 0);
            }
        });
    }

    private void insert(Message m, final ResultCallback<Message> callback) {
        m.setSentTime(System.currentTimeMillis());
        m.setReceivedTime(m.getSentTime());
        save(m, true);
        final Message result = m;
        post(() -> {
            if (callback != null) callback.onSuccess(result);
        });
    }

    public Message insertOutgoingMessage(Conversation.ConversationType type, String targetId, Message.SentStatus sentStatus, MessageContent content, ResultCallback<Message> callback) {
        Message m = Message.obtain(targetId, type, content);
        m.setMessageDirection(Message.MessageDirection.SEND);
        m.setSenderUserId(getCurrentUserId());
        m.setSentStatus(sentStatus);
        insert(m, callback);
        return m;
    }

    public Message insertIncomingMessage(Conversation.ConversationType type, String targetId, String senderUserId, Message.ReceivedStatus receivedStatus, MessageContent content, ResultCallback<Message> callback) {
        Message m = Message.obtain(targetId, type, content);
        m.setMessageDirection(Message.MessageDirection.RECEIVE);
        m.setSenderUserId(senderUserId);
        m.setSentStatus(Message.SentStatus.RECEIVED);
        m.setReceivedStatus(receivedStatus == null ? new Message.ReceivedStatus(0) : receivedStatus);
        insert(m, callback);
        return m;
    }

    public void setMessageSentStatus(Message message, final ResultCallback<Boolean> callback) {
        Message stored = message == null ? null : find(message.getMessageId());
        if (stored != null) stored.setSentStatus(message.getSentStatus());
        final boolean ok = stored != null;
        post(() -> {
            if (callback == null) return;
            if (ok) callback.onSuccess(true);
            else callback.onError(ErrorCode.RC_MSG_NOT_FOUND);
        });
    }

    public void sendReadReceiptRequest(Message message, final OperationCallback callback) {
        Message stored = message == null ? null : find(message.getMessageId());
        if (stored != null) {
            io.rong.imlib.model.ReadReceiptInfo info = stored.getReadReceiptInfo();
            if (info == null) info = new io.rong.imlib.model.ReadReceiptInfo();
            info.setIsReadReceiptMessage(true);
            stored.setReadReceiptInfo(info);
            message.setReadReceiptInfo(info);
        }
        final boolean ok = stored != null;
        post(() -> {
            if (callback == null) return;
            if (ok) callback.onSuccess();
            else callback.onError(ErrorCode.RC_MSG_NOT_FOUND);
        });
    }

    /** The server passes on that a user read a sent message whose read receipt was asked for. */
    void readBy(int messageId, String userId) {
        final Message stored = find(messageId);
        if (stored == null || stored.getReadReceiptInfo() == null || !stored.getReadReceiptInfo().isReadReceiptMessage()) return;
        stored.getReadReceiptInfo().getRespondUserIdList().put(userId, System.currentTimeMillis());
        stored.getReadReceiptInfo().setHasRespond(true);
        post(() -> {
            ReadReceiptListener l = readReceiptListener;
            if (l != null) l.onMessageReceiptResponse(copy(stored));
        });
    }

    // ---- reading

    /** Newest first, at most count messages of a conversation older than oldestMessageId (-1: newest). */
    public synchronized List<Message> getHistoryMessages(Conversation.ConversationType type, String targetId, String objectName, int oldestMessageId, int count) {
        List<Message> result = new ArrayList<>();
        List<Message> all = store();
        for (int i = all.size() - 1; i >= 0 && result.size() < count; i--) {
            Message m = all.get(i);
            if (!same(m, type, targetId)) continue;
            if (oldestMessageId > 0 && m.getMessageId() >= oldestMessageId) continue;
            if (objectName != null && !objectName.equals(m.getObjectName())) continue;
            result.add(copy(m));
        }
        return result;
    }

    public void getHistoryMessages(Conversation.ConversationType type, String targetId, String objectName, int oldestMessageId, int count, final ResultCallback<List<Message>> callback) {
        final List<Message> result = getHistoryMessages(type, targetId, objectName, oldestMessageId, count);
        post(() -> {
            if (callback != null) callback.onSuccess(result);
        });
    }

    public void getHistoryMessages(Conversation.ConversationType type, String targetId, int oldestMessageId, int count, final ResultCallback<List<Message>> callback) {
        getHistoryMessages(type, targetId, null, oldestMessageId, count, callback);
    }

    public List<Message> getLatestMessages(Conversation.ConversationType type, String targetId, int count) {
        return getHistoryMessages(type, targetId, null, -1, count);
    }

    public void getLatestMessages(Conversation.ConversationType type, String targetId, int count, final ResultCallback<List<Message>> callback) {
        getHistoryMessages(type, targetId, null, -1, count, callback);
    }

    public synchronized Message getMessage(int messageId) {
        Message m = find(messageId);
        return m == null ? null : copy(m);
    }

    /** Conversations with their latest message and unread count: pinned first, then newest first. */
    public synchronized List<Conversation> getConversationList(Conversation.ConversationType... types) {
        Map<String, Conversation> states = states();
        Map<String, Conversation> result = new HashMap<>();
        for (Conversation state : states.values()) {
            if (state.isTop() || state.getDraft() != null) result.put(key(state.getConversationType(), state.getTargetId()), summary(state));
        }
        for (Message m : store()) {
            String k = key(m.getConversationType(), m.getTargetId());
            Conversation c = result.get(k);
            if (c == null) {
                Conversation state = states.get(k);
                c = state != null ? summary(state) : Conversation.obtain(m.getConversationType(), m.getTargetId(), null);
                result.put(k, c);
            }
            c.setLatestMessage(m.getContent());
            c.setLatestMessageId(m.getMessageId());
            c.setObjectName(m.getObjectName());
            c.setSenderUserId(m.getSenderUserId());
            c.setSentTime(m.getSentTime());
            c.setReceivedTime(m.getReceivedTime());
            c.setSentStatus(m.getSentStatus());
            c.setReceivedStatus(m.getReceivedStatus());
            if (isUnread(m)) c.setUnreadMessageCount(c.getUnreadMessageCount() + 1);
        }
        List<Conversation> list = new ArrayList<>();
        for (Conversation c : result.values()) {
            if (types == null || types.length == 0) {
                list.add(c);
                continue;
            }
            for (Conversation.ConversationType t : types) {
                if (t == c.getConversationType()) {
                    list.add(c);
                    break;
                }
            }
        }
        Collections.sort(list, (a, b) -> {
            if (a.isTop() != b.isTop()) return a.isTop() ? -1 : 1;
            return Long.compare(Math.max(b.getSentTime(), b.getReceivedTime()), Math.max(a.getSentTime(), a.getReceivedTime()));
        });
        return list;
    }

    private static Conversation summary(Conversation state) {
        Conversation c = Conversation.obtain(state.getConversationType(), state.getTargetId(), state.getConversationTitle());
        c.setTop(state.isTop());
        c.setNotificationStatus(state.getNotificationStatus());
        c.setDraft(state.getDraft());
        return c;
    }

    public void getConversationList(final ResultCallback<List<Conversation>> callback, Conversation.ConversationType... types) {
        final List<Conversation> list = getConversationList(types);
        post(() -> {
            if (callback != null) callback.onSuccess(list);
        });
    }

    public synchronized Conversation getConversation(Conversation.ConversationType type, String targetId) {
        for (Conversation c : getConversationList(type)) {
            if (TextUtils.equals(c.getTargetId(), targetId)) return c;
        }
        return null;
    }

    private static boolean isUnread(Message m) {
        return m.getMessageDirection() == Message.MessageDirection.RECEIVE
                && (flagOf(m.getContent()) & MessageTag.ISCOUNTED) != 0
                && (m.getReceivedStatus() == null || !m.getReceivedStatus().isRead());
    }

    public synchronized int getUnreadCount(Conversation.ConversationType type, String targetId) {
        int n = 0;
        for (Message m : store()) {
            if (same(m, type, targetId) && isUnread(m)) n++;
        }
        return n;
    }

    public synchronized int getUnreadCount(Conversation.ConversationType... types) {
        int n = 0;
        for (Message m : store()) {
            if (!isUnread(m)) continue;
            for (Conversation.ConversationType t : types) {
                if (t == m.getConversationType()) {
                    n++;
                    break;
                }
            }
        }
        return n;
    }

    public synchronized int getTotalUnreadCount() {
        return getUnreadCount(Conversation.ConversationType.values());
    }

    // ---- changing

    public boolean clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId, final ResultCallback<Boolean> callback) {
        synchronized (this) {
            for (Message m : store()) {
                if (same(m, type, targetId) && m.getMessageDirection() == Message.MessageDirection.RECEIVE) {
                    Message.ReceivedStatus s = new Message.ReceivedStatus(m.getReceivedStatus() == null ? 0 : m.getReceivedStatus().getFlag());
                    s.setRead();
                    m.setReceivedStatus(s);
                }
            }
        }
        post(() -> {
            if (callback != null) callback.onSuccess(true);
        });
        return true;
    }

    private synchronized int[] remove(int[] ids) {
        List<Integer> removed = new ArrayList<>();
        List<Message> all = store();
        for (int id : ids) {
            for (int i = 0; i < all.size(); i++) {
                if (all.get(i).getMessageId() == id) {
                    all.remove(i);
                    removed.add(id);
                    break;
                }
            }
        }
        int[] out = new int[removed.size()];
        for (int i = 0; i < out.length; i++) out[i] = removed.get(i);
        return out;
    }

    /** Removes the messages; the ids that were found. */
    public int[] deleteMessages(int[] messageIds, final ResultCallback<Boolean> callback) {
        final int[] removed = messageIds == null ? new int[0] : remove(messageIds);
        post(() -> {
            if (callback == null) return;
            if (removed.length > 0) callback.onSuccess(true);
            else callback.onError(ErrorCode.RC_MSG_NOT_FOUND);
        });
        return removed;
    }

    public void deleteRemoteMessages(Conversation.ConversationType type, String targetId, Message[] messages, final OperationCallback callback) {
        if (messages != null) {
            int[] ids = new int[messages.length];
            for (int i = 0; i < messages.length; i++) ids[i] = messages[i].getMessageId();
            remove(ids);
        }
        post(() -> {
            if (callback != null) callback.onSuccess();
        });
    }

    private synchronized Conversation state(Conversation.ConversationType type, String targetId) {
        Map<String, Conversation> states = states();
        String k = key(type, targetId);
        Conversation c = states.get(k);
        if (c == null) {
            c = Conversation.obtain(type, targetId, null);
            states.put(k, c);
        }
        return c;
    }

    public void setConversationToTop(Conversation.ConversationType type, String targetId, boolean isTop, final ResultCallback<Boolean> callback) {
        state(type, targetId).setTop(isTop);
        post(() -> {
            if (callback != null) callback.onSuccess(true);
        });
    }

    public void setConversationNotificationStatus(Conversation.ConversationType type, String targetId, final Conversation.ConversationNotificationStatus status, final ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        state(type, targetId).setNotificationStatus(status);
        post(() -> {
            if (callback != null) callback.onSuccess(status);
        });
    }

    public synchronized Conversation.ConversationNotificationStatus getConversationNotificationStatus(Conversation.ConversationType type, String targetId) {
        Conversation c = states().get(key(type, targetId));
        return c == null ? Conversation.ConversationNotificationStatus.NOTIFY : c.getNotificationStatus();
    }

    public void addToBlacklist(String userId, final OperationCallback callback) {
        synchronized (this) {
            if (userId != null) blacklist.add(userId);
        }
        post(() -> {
            if (callback == null) return;
            if (userId != null) callback.onSuccess();
            else callback.onError(ErrorCode.PARAMETER_ERROR);
        });
    }

    public void getBlacklistStatus(String userId, final ResultCallback<BlacklistStatus> callback) {
        final boolean in;
        synchronized (this) {
            in = blacklist.contains(userId);
        }
        post(() -> {
            if (callback != null) callback.onSuccess(in ? BlacklistStatus.IN_BLACK_LIST : BlacklistStatus.NOT_IN_BLACK_LIST);
        });
    }

    /** Removes a conversation's messages sent up to recordTime (0: all of them). */
    public void cleanHistoryMessages(Conversation.ConversationType type, String targetId, long recordTime, boolean cleanRemote, final OperationCallback callback) {
        // cleanRemote is ignored in this stub, which clears only the local store. In the RongCloud
        // SDK, true also removes the messages on the server.
        synchronized (this) {
            java.util.Iterator<Message> it = store().iterator();
            while (it.hasNext()) {
                Message m = it.next();
                if (same(m, type, targetId) && (recordTime <= 0 || m.getSentTime() <= recordTime)) it.remove();
            }
        }
        post(() -> {
            if (callback != null) callback.onSuccess();
        });
    }

    public static TypingStatusListener getTypingStatusListener() {
        return typingStatusListener;
    }
}
