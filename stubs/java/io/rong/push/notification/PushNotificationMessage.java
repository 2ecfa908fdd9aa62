// Stand-in for the RongCloud push SDK: what a push notification carries.
package io.rong.push.notification;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.push.RongPushClient;

public class PushNotificationMessage implements Parcelable {
    public enum PushSourceType { LOCAL_MESSAGE, FROM_OFFLINE_MESSAGE, FROM_ADMIN, UNKNOWN }

    private String pushId;
    private RongPushClient.ConversationType conversationType = RongPushClient.ConversationType.NONE;
    private String objectName;
    private String senderId;
    private String senderName;
    private String targetId;
    private String targetUserName;
    private String pushTitle;
    private String pushContent;
    private String pushData;
    private PushSourceType sourceType = PushSourceType.LOCAL_MESSAGE;

    public PushNotificationMessage() {
    }

    protected PushNotificationMessage(Parcel in) {
        pushId = in.readString();
        conversationType = RongPushClient.ConversationType.setValue(in.readInt());
        objectName = in.readString();
        senderId = in.readString();
        senderName = in.readString();
        targetId = in.readString();
        targetUserName = in.readString();
        pushTitle = in.readString();
        pushContent = in.readString();
        pushData = in.readString();
        sourceType = PushSourceType.values()[in.readInt()];
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pushId);
        dest.writeInt(conversationType.getValue());
        dest.writeString(objectName);
        dest.writeString(senderId);
        dest.writeString(senderName);
        dest.writeString(targetId);
        dest.writeString(targetUserName);
        dest.writeString(pushTitle);
        dest.writeString(pushContent);
        dest.writeString(pushData);
        dest.writeInt(sourceType.ordinal());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PushNotificationMessage> CREATOR = new Creator<PushNotificationMessage>() {
        @Override
        public PushNotificationMessage createFromParcel(Parcel in) {
            return new PushNotificationMessage(in);
        }

        @Override
        public PushNotificationMessage[] newArray(int size) {
            return new PushNotificationMessage[size];
        }
    };

    public String getPushId() { return pushId; }
    public void setPushId(String v) { pushId = v; }
    public RongPushClient.ConversationType getConversationType() { return conversationType; }
    public void setConversationType(RongPushClient.ConversationType v) { conversationType = v; }
    public String getObjectName() { return objectName; }
    public void setObjectName(String v) { objectName = v; }
    public String getSenderId() { return senderId; }
    public void setSenderId(String v) { senderId = v; }
    public String getSenderName() { return senderName; }
    public void setSenderName(String v) { senderName = v; }
    public String getTargetId() { return targetId; }
    public void setTargetId(String v) { targetId = v; }
    public String getTargetUserName() { return targetUserName; }
    public void setTargetUserName(String v) { targetUserName = v; }
    public String getPushTitle() { return pushTitle; }
    public void setPushTitle(String v) { pushTitle = v; }
    public String getPushContent() { return pushContent; }
    public void setPushContent(String v) { pushContent = v; }
    public String getPushData() { return pushData; }
    public void setPushData(String v) { pushData = v; }
    public PushSourceType getSourceType() { return sourceType; }
    public void setSourceType(PushSourceType v) { sourceType = v; }
}
