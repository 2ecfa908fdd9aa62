/*
 * Represents a counted quick-reply card message (tag T:QuickReplyCard) whose title, texts, ids and
 * selectable questions come from the inherited bizObj map. getCardInfo uses org.json to parse the
 * question list, held as a JSON array string, into CardInfo entries. A hasShow flag tracks display
 * state in memory only. The static deleteMsg removes a given message from the server-side history
 * of a group conversation.
 */
package com.lorvelia.im.custom.message.design;

import android.os.Parcel;
import android.text.TextUtils;

import com.lorvelia.im.custom.message.TCommonMsgOne;

import io.rong.imkit.RongIM;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(flag = MessageTag.ISCOUNTED, value = "T:QuickReplyCard")
public class TReplayCardMsg extends TCommonMsgOne {

    public static final Creator<TReplayCardMsg> CREATOR = new Creator<TReplayCardMsg>() {
        @Override
        public TReplayCardMsg createFromParcel(Parcel source) {
            return new TReplayCardMsg(source);
        }

        @Override
        public TReplayCardMsg[] newArray(int size) {
            return new TReplayCardMsg[size];
        }
    };

    public TReplayCardMsg(byte[] data) {
        super(data);
    }


    public TReplayCardMsg() {
        super();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    protected TReplayCardMsg(Parcel in) {
        super(in);
    }

    public String getTitle() {
        String rst = "";

        if(bizObj != null && bizObj.containsKey("title")){
            rst = String.valueOf(bizObj.get("title"));
        }
        return rst;
    }

    public String getContent() {
        String rst = "";

        if(bizObj != null && bizObj.containsKey("content")){
            rst = String.valueOf(bizObj.get("content"));
        }
        return rst;
    }

    /**
     * Reads the lastTextContent key; a missing map or key gives an empty string.
     */
    public String getLatTextContent(){
        String rst = "";

        if (bizObj != null && bizObj.containsKey("lastTextContent")) {
            rst = String.valueOf(bizObj.get("lastTextContent"));
        }
        return rst;
    }

    /**
     * Both id getters expect Double values, for example 8.0 becomes 8; a value of another type
     * throws ClassCastException, which is not caught.
     */
    public int getCardId() {
        int rst = 0;

        if(bizObj != null && bizObj.containsKey("cardId")){
            rst = ((Double)bizObj.get("cardId")).intValue();
        }
        return rst;
    }

    public int getDesignerId() {
        int rst = 0;

        if(bizObj != null && bizObj.containsKey("designerId")){
            rst = ((Double)bizObj.get("designerId")).intValue();
        }
        return rst;
    }

    /**
     * A missing map or key leaves the text null, so an empty list comes back. A key mapped to null
     * becomes the text "null", which JSONArray rejects; that JSONException is printed and also
     * gives an empty list. Only the JSONArray constructor throws here, so either all entries are
     * returned or none. For example, [{"content":"Hi","questionId":3}] yields one CardInfo("Hi",
     * 3), and a missing field gets optString's empty string or optInt's 0.
     */
    public List<CardInfo> getCardInfo() {
        List<CardInfo> result = new ArrayList<>();
        String questionListInfo = null;

        if (bizObj != null && bizObj.containsKey("questionList")) {
            questionListInfo = String.valueOf(bizObj.get("questionList"));
        }
        if(!TextUtils.isEmpty(questionListInfo)) {
            try {
                JSONArray jsonArray = new JSONArray(questionListInfo);
                CardInfo card = null;
                JSONObject jsonObject = null;
                for (int i = 0; i < jsonArray.length(); i++) {
                    jsonObject = jsonArray.optJSONObject(i);
                    card = new CardInfo(
                            jsonObject.optString("content"),
                            jsonObject.optInt("questionId"));
                    result.add(card);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Value holder for one selectable question: its display text and numeric id.
     */
    public static class CardInfo {
        public String content;
        public int questionId;

        public CardInfo(String content, int questionId) {
            this.content = content;
            this.questionId = questionId;
        }
    }

    /**
     * In-memory only; the parcel format is the parent's, so this resets to false when the message
     * is rebuilt from a Parcel.
     */
    private boolean hasShow;

    public boolean isHasShow() {
        return hasShow;
    }

    public void setHasShow(boolean hasShow) {
        this.hasShow = hasShow;
    }

    /**
     * Ignores null. Otherwise it asks RongIM to delete this single message remotely, always
     * treating the conversation as a group keyed by the message's target id. No callback is
     * passed, so success or failure is not reported here.
     */
    public static void deleteMsg(Message message) {
        if (message == null) {
            return;
        }
        Message[] messages = {message};
        RongIM.getInstance().deleteRemoteMessages(
                Conversation.ConversationType.GROUP, //会话类型，根据需求而定
                message.getTargetId(), //目标 Id，根据需求而定
                messages, //删除的消息对象数组
                null);
    }

}
