/*
 * Carries a content and trip pair as a persisted, counted message. The QualityStateInfo
 * constructor mirrors both fields into bizObj, and convert rebuilds the object from bizObj for
 * received instances. getQualityStateInfo caches that object on first use. The static helper
 * builds such a message and inserts it into the local conversation as an outgoing message already
 * marked sent, through RongIM.
 */
package com.lorvelia.im.custom.message;

import android.os.Parcel;

import com.lorvelia.im.repository.entity.QualityStateInfo;

import io.rong.imkit.RongIM;
import io.rong.imlib.MessageTag;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.HashMap;

@MessageTag(value = "T:QualityStateMsg", flag = 3)
public class TQualityStateInfoMsg extends TCommonMsgOne {

    private QualityStateInfo info;

    public TQualityStateInfoMsg(byte[] data) {
        super(data);
    }

    /**
     * info must be non-null. The keys written here must match the ones convert reads.
     */
    public TQualityStateInfoMsg(QualityStateInfo info) {
        super();
        this.info = info;
        bizObj = new HashMap<>();
        bizObj.put("content", this.info.content);
        bizObj.put("trip", this.info.trip);
    }

    public void convert() {

        // Needs a non-null bizObj. A missing key yields a null field rather than an exception.
        info = new QualityStateInfo((String) bizObj.get("content"), (String) bizObj.get("trip"));
    }

    public QualityStateInfo getQualityStateInfo() {

        if (info == null) {
            convert();
        }

        return info;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    protected TQualityStateInfoMsg(Parcel in) {
        super(in);
    }

    public static final Creator<TQualityStateInfoMsg> CREATOR = new Creator<TQualityStateInfoMsg>() {
        @Override
        public TQualityStateInfoMsg createFromParcel(Parcel source) {
            return new TQualityStateInfoMsg(source);
        }

        @Override
        public TQualityStateInfoMsg[] newArray(int size) {
            return new TQualityStateInfoMsg[size];
        }
    };


    public static void addQualityStateInfo(String targetId, String objectName, String content, String trip, RongIMClient.ResultCallback<Message> resultCallback, Conversation.ConversationType conversationType) {

        TQualityStateInfoMsg stateInfoMsg = new TQualityStateInfoMsg(new QualityStateInfo(content, trip));

        // insertOutgoingMessage stores the message locally with status SENT instead of
        // transmitting it. The result, including the stored Message, arrives through
        // resultCallback.
        RongIM.getInstance().insertOutgoingMessage(conversationType, targetId, Message.SentStatus.SENT, stateInfoMsg, resultCallback);
    }
}
