// Stand-in for the RongCloud IM server, kept in this process: it knows which user a token belongs to
// (the text before the first '@', the whole token if none), routes sent messages back to the
// connected client, delivers messages from other users and their read receipts, and can kick the
// connected user as a login elsewhere would.
package io.rong.imlib;

import android.text.TextUtils;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

public final class LocalServer {
    private LocalServer() {
    }

    /** The user a token stands for, or null for an empty token. */
    static String userOf(String token) {
        if (TextUtils.isEmpty(token)) return null;
        int at = token.indexOf('@');
        return at > 0 ? token.substring(0, at) : token;
    }

    /** Another client logged in as the connected user: the connected client goes offline. */
    public static void kick(String userId) {
        RongIMClient client = RongIMClient.getInstance();
        if (userId != null && userId.equals(client.getCurrentUserId())) {
            client.kicked();
        }
    }

    /** Another member of the chat read a message the connected user sent (its read receipt answers). */
    public static void read(Message sent, String readerUserId) {
        RongIMClient.getInstance().readBy(sent.getMessageId(), readerUserId);
    }

    /**
     * A message sent by another user reaches the connected client: in a private conversation the
     * target is the sender, in a group it is the group.
     */
    public static Message deliver(Conversation.ConversationType type, String targetId, String senderUserId, MessageContent content) {
        Message message = Message.obtain(targetId, type, content);
        message.setSenderUserId(senderUserId);
        message.setSentTime(System.currentTimeMillis());
        return RongIMClient.getInstance().receive(message, true);
    }
}
