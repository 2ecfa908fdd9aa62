/*
 * Represents a locally inserted post of text plus picture paths (a QualityInfo), kept in bizObj
 * under "content" and "picPath" so TCommonMsgOne serializes it. The send state lives outside the
 * message, in a private SharedPreferences file keyed by message id. The static setSendState
 * methods write it, and getSendState and the is* checks read it. addLocalQualityInfo inserts such
 * a message into a conversation and deleteLocalQualityInfo removes one by id. TSDKIMKit.context
 * must be set before any state method runs.
 */
package com.lorvelia.im.custom.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;

import com.lorvelia.im.TSDKIMKit;
import com.lorvelia.im.repository.entity.QualityInfo;

import io.rong.imkit.RongIM;
import io.rong.imlib.MessageTag;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.HashMap;
import java.util.List;

/**
 * 展示晒图或者装修日志
 */
@MessageTag(value = "T:LocalQualityMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class TLocalQualityInfoMsg extends TCommonMsgOne {
    /**
     * These are the state codes stored per message id. FAIL is also what an id with no stored
     * state reads as.
     */
    public static final int SENDING = 1;
    public static final int SUCCESS = 2;
    public static final int FAIL = 3;
    public static final int AUDIT_FAIL = 4;
    private QualityInfo info;

    public TLocalQualityInfoMsg(byte[] data) {
        super(data);
    }

    /**
     * bizObj is filled at once so the parent's encode and writeToParcel carry the info. picPath
     * stores the List object itself.
     */
    public TLocalQualityInfoMsg(QualityInfo qualityInfo) {
        this.info = qualityInfo;
        bizObj = new HashMap();
        bizObj.put("content", info.content);
        bizObj.put("picPath", info.picPath);
    }

    /**
     * Rebuilds info from bizObj after a decode. The casts expect a String under "content" and a
     * List under "picPath", as the QualityInfo constructor puts them.
     */
    public void convert() {
        info = new QualityInfo();
        info.content = (String) bizObj.get("content");
        info.picPath = (List<String>) bizObj.get("picPath");
    }

    public boolean isSendIng(int messageId) {
        return SENDING == getSendState(messageId);
    }

    public boolean isSuccess(int messageId) {
        return SUCCESS == getSendState(messageId);
    }

    public boolean isAuditSuccess(int messageId) {
        return AUDIT_FAIL == getSendState(messageId);
    }

    public boolean isFail(int messageId) {
        return FAIL == getSendState(messageId);
    }


    public static void setSendState(int messageId, int state) {
        // The key is the message id in decimal, so id 42 stores its state under "42". apply
        // updates the in-memory value at once and writes to disk in the background.
        SharedPreferences sp = TSDKIMKit.context.getSharedPreferences("quality_msg_state", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt("" + messageId, state);
        edit.apply();
    }

    public static void setSendState(int messageId, int state, String auditMsg) {
        SharedPreferences sp = TSDKIMKit.context.getSharedPreferences("quality_msg_state", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt("" + messageId, state);
        // The audit text is stored beside the state under the id plus a suffix, for example
        // "42auditMsg".
        edit.putString("" + messageId + "auditMsg", auditMsg);
        edit.apply();
    }

    public static int getSendState(int messageId) {
        SharedPreferences sp = TSDKIMKit.context.getSharedPreferences("quality_msg_state", Context.MODE_PRIVATE);
        // An id that was never set reads as FAIL (3).
        return sp.getInt("" + messageId, FAIL);
    }

    public String getAuditMsg(int messageId) {
        SharedPreferences sp = TSDKIMKit.context.getSharedPreferences("quality_msg_state", Context.MODE_PRIVATE);
        // Falls back to the fixed text "审核不通过" (audit not passed) when no audit message was stored
        // for the id.
        return sp.getString("" + messageId + "auditMsg", "审核不通过");
    }

    /**
     * The first call after a byte or Parcel decode builds info from bizObj; later calls return
     * that same object.
     */
    public QualityInfo getQualityInfo() {
        if (info == null) {
            convert();
        }
        return info;
    }

    public static final Creator<TLocalQualityInfoMsg> CREATOR = new Creator<TLocalQualityInfoMsg>() {

        @Override
        public TLocalQualityInfoMsg createFromParcel(Parcel source) {
            return new TLocalQualityInfoMsg(source);
        }

        @Override
        public TLocalQualityInfoMsg[] newArray(int size) {
            return new TLocalQualityInfoMsg[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    protected TLocalQualityInfoMsg(Parcel in) {
        super(in);
    }

    public static void addLocalQualityInfo(String targetId, String senderId, String content, List<String> picPaths, RongIMClient.ResultCallback<Message> callback, Conversation.ConversationType type) {
        // The message is inserted as outgoing and already SENT, so it appears in the conversation
        // with no network send. The callback receives the stored Message.
        TLocalQualityInfoMsg msg = new TLocalQualityInfoMsg(new QualityInfo(content, picPaths));
        RongIM.getInstance().insertOutgoingMessage(type, targetId, Message.SentStatus.SENT,
                msg, callback);
    }


    public static void deleteLocalQualityInfo(int messageId) {
        int[] messageIds = new int[]{messageId};
        // Passing a null callback means the outcome of the delete is not reported.
        RongIM.getInstance().deleteMessages(messageIds, null);
    }

}
