/*
 * Represents a locally inserted welcome card (text, name, picture url, picture route) kept in
 * bizObj so that TCommonMsgOne serializes it. On first access, convert turns bizObj back into a
 * QualityWelcomeInfo. addQualityWelcome stores the picture route in
 * TConversationClickListener.targetUrl, then builds one of these cards and inserts it into a
 * conversation as a message received from the given sender.
 */
package com.lorvelia.im.custom.message;

import android.os.Parcel;

import com.lorvelia.im.base.TConversationClickListener;
import com.lorvelia.im.repository.entity.QualityWelcomeInfo;

import io.rong.imkit.RongIM;
import io.rong.imlib.MessageTag;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.HashMap;

/**
 * The tag and flags identify this type and mark it as counted and persisted.
 */
@MessageTag(value = "T:LocalQualityWelcomeMsg",  flag = MessageTag.ISCOUNTED|MessageTag.ISPERSISTED)
public class TLocalQualityWelcomeInfoMsg extends TCommonMsgOne {
    private QualityWelcomeInfo info;

    public TLocalQualityWelcomeInfoMsg(byte[] data) {
        super(data);
    }

    /**
     * All four values go into bizObj at once so the parent's encode and writeToParcel carry them.
     */
    public TLocalQualityWelcomeInfoMsg(QualityWelcomeInfo qualityWelcomeInfo) {
        this.info = qualityWelcomeInfo;
        bizObj = new HashMap();
        bizObj.put("content", info.content);
        bizObj.put("name", info.name);
        bizObj.put("picUrl", info.picUrl);
        bizObj.put("picRouter", info.picRouter);
    }

    /**
     * Each value is cast to String. A key missing from bizObj leaves that field null.
     */
    public void convert(){
        info = new QualityWelcomeInfo();
        info.content = (String) bizObj.get("content");
        info.name = (String) bizObj.get("name");
        info.picUrl = (String) bizObj.get("picUrl");
        info.picRouter = (String) bizObj.get("picRouter");
    }

    /**
     * The first call after a byte or Parcel decode builds info from bizObj. Later calls return the
     * same object, so later changes to bizObj are not reflected.
     */
    public QualityWelcomeInfo getQualityWelcomeInfo() {
        if(info==null) {
            convert();
        }
        return info;
    }

    public static final Creator<TLocalQualityWelcomeInfoMsg> CREATOR = new Creator<TLocalQualityWelcomeInfoMsg>() {

        @Override
        public TLocalQualityWelcomeInfoMsg createFromParcel(Parcel source) {
            return new TLocalQualityWelcomeInfoMsg(source);
        }

        @Override
        public TLocalQualityWelcomeInfoMsg[] newArray(int size) {
            return new TLocalQualityWelcomeInfoMsg[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    protected TLocalQualityWelcomeInfoMsg(Parcel in) {
        super(in);
    }

    /**
     * 在本地会话中插入一条收到的欢迎消息
     */
    public static void addQualityWelcome(String targetId, String senderId, String content, String name, String picUrl, String picRouter, RongIMClient.ResultCallback<Message> callback, Conversation.ConversationType type) {
        // targetUrl is a single static value, so the most recently inserted welcome decides it. It
        // is set before the insert call.
        TConversationClickListener.targetUrl = picRouter;
        // A flag value of 0 clears every received-status bit, so the inserted message is not
        // marked as read.
        Message.ReceivedStatus receivedStatus = new Message.ReceivedStatus(0);
        RongIM.getInstance().insertIncomingMessage(type, targetId, senderId, receivedStatus,
                new TLocalQualityWelcomeInfoMsg(new QualityWelcomeInfo(content, name, picUrl, picRouter)),
                callback);

    }
}
