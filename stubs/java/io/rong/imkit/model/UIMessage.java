// Stand-in for the RongCloud IM kit: a message as one row of the chat list, with the row's own state.
package io.rong.imkit.model;

import android.text.SpannableStringBuilder;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.ReadReceiptInfo;
import io.rong.imlib.model.UserInfo;

public class UIMessage {
    public Message mMessage;
    private UserInfo userInfo;
    private SpannableStringBuilder textMessageContent;
    private int progress;
    private boolean isHistoryMessage = true;
    private boolean nickName;
    private boolean isChecked;

    public static UIMessage obtain(Message message) {
        UIMessage m = new UIMessage();
        m.mMessage = message;
        return m;
    }

    public Message getMessage() {
        return mMessage;
    }

    public void setMessage(Message message) {
        this.mMessage = message;
    }

    public Conversation.ConversationType getConversationType() {
        return mMessage.getConversationType();
    }

    public String getTargetId() {
        return mMessage.getTargetId();
    }

    public int getMessageId() {
        return mMessage.getMessageId();
    }

    public void setMessageId(int id) {
        mMessage.setMessageId(id);
    }

    public Message.MessageDirection getMessageDirection() {
        return mMessage.getMessageDirection();
    }

    public void setMessageDirection(Message.MessageDirection direction) {
        mMessage.setMessageDirection(direction);
    }

    public String getSenderUserId() {
        return mMessage.getSenderUserId();
    }

    public void setSenderUserId(String id) {
        mMessage.setSenderUserId(id);
    }

    public Message.ReceivedStatus getReceivedStatus() {
        return mMessage.getReceivedStatus();
    }

    public void setReceivedStatus(Message.ReceivedStatus status) {
        mMessage.setReceivedStatus(status);
    }

    public Message.SentStatus getSentStatus() {
        return mMessage.getSentStatus();
    }

    public void setSentStatus(Message.SentStatus status) {
        mMessage.setSentStatus(status);
    }

    public long getReceivedTime() {
        return mMessage.getReceivedTime();
    }

    public long getSentTime() {
        return mMessage.getSentTime();
    }

    public void setSentTime(long time) {
        mMessage.setSentTime(time);
    }

    public String getObjectName() {
        return mMessage.getObjectName();
    }

    public MessageContent getContent() {
        return mMessage.getContent();
    }

    public void setContent(MessageContent content) {
        mMessage.setContent(content);
    }

    public String getExtra() {
        return mMessage.getExtra();
    }

    public void setExtra(String extra) {
        mMessage.setExtra(extra);
    }

    public String getUId() {
        return mMessage.getUId();
    }

    public ReadReceiptInfo getReadReceiptInfo() {
        return mMessage.getReadReceiptInfo();
    }

    public void setReadReceiptInfo(ReadReceiptInfo info) {
        mMessage.setReadReceiptInfo(info);
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public SpannableStringBuilder getTextMessageContent() {
        return textMessageContent;
    }

    public void setTextMessageContent(SpannableStringBuilder content) {
        this.textMessageContent = content;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public boolean isHistoryMessage() {
        return isHistoryMessage;
    }

    public void setIsHistoryMessage(boolean value) {
        this.isHistoryMessage = value;
    }

    public boolean isNickName() {
        return nickName;
    }

    public void setNickName(boolean value) {
        this.nickName = value;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
