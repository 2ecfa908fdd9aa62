/*
 * Represents a counted tag quick-reply card (tag T:QuickTagReplyCard) whose title, texts and ids
 * come from the inherited bizObj map. A JSON array string under questionList becomes a list of
 * this class's own CardInfo entries. Two in-memory flags, hasShow and needShowAnimation, hold
 * display state that the parent's parcel format does not carry. The static deleteMsg removes one
 * message from a group conversation on the server.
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

@MessageTag(flag = MessageTag.ISCOUNTED, value = "T:QuickTagReplyCard")
public class TTagReplayCardMsg extends TCommonMsgOne {

    public static final Creator<TTagReplayCardMsg> CREATOR = new Creator<TTagReplayCardMsg>() {
        @Override
        public TTagReplayCardMsg createFromParcel(Parcel source) {
            return new TTagReplayCardMsg(source);
        }

        @Override
        public TTagReplayCardMsg[] newArray(int size) {
            return new TTagReplayCardMsg[size];
        }
    };

    public TTagReplayCardMsg(byte[] data) {
        super(data);
    }


    public TTagReplayCardMsg() {
        super();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    protected TTagReplayCardMsg(Parcel in) {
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
     * Both id getters expect Double values, for example 15.0 becomes 15; a value of another type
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
     * A missing map or key leaves the text null and gives an empty list. A key mapped to null
     * turns into the text "null", which JSONArray rejects; the exception is printed and the list
     * stays empty. Only the JSONArray constructor throws, so entries arrive all together or not at
     * all. For example, [{"content":"Tag","questionId":4}] gives one CardInfo("Tag", 4), with
     * absent fields becoming an empty string or 0.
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
     * A separate type from the CardInfo nested in TReplayCardMsg, so lists from the two card
     * classes are not interchangeable.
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
     * In-memory only; because writeToParcel adds nothing, this and needShowAnimation reset to
     * false when the message is rebuilt from a Parcel.
     */
    private boolean hasShow;

    public boolean isHasShow() {
        return hasShow;
    }

    public void setHasShow(boolean hasShow) {
        this.hasShow = hasShow;
    }

    private boolean needShowAnimation; //是否需要显示动画

    public boolean isNeedShowAnimation() {
        return needShowAnimation;
    }

    public void setNeedShowAnimation(boolean needShowAnimation) {
        this.needShowAnimation = needShowAnimation;
    }

    /**
     * Ignores null. Otherwise it deletes this one message remotely, always as a group conversation
     * keyed by the message's target id, with no callback to report the outcome.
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
