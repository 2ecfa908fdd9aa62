// Stand-in for the RongCloud IM SDK (imlib): base class of every message type; each type encodes itself
// to bytes (encode) and is rebuilt from them through its byte[] constructor.
package io.rong.imlib.model;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class MessageContent implements Parcelable {
    private UserInfo userInfo;
    private MentionedInfo mentionedInfo;

    protected MessageContent() {
    }

    public MessageContent(byte[] data) {
    }

    public abstract byte[] encode();

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo info) {
        this.userInfo = info;
    }

    public MentionedInfo getMentionedInfo() {
        return mentionedInfo;
    }

    public void setMentionedInfo(MentionedInfo info) {
        this.mentionedInfo = info;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nothing here, while each SDK message type parcels its own fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
