/*
 * Represents a counted quick-text message (tag T:QuickTextMsg) whose fields are read from the
 * inherited bizObj map. One of those fields is a question list stored as a JSON string, which Gson
 * turns into QuestionBean objects. parseAskAnswerExtParam can copy a nested askAnswerExtParam
 * object into a static map that every instance shares and that is read back through the static
 * getter. As a result, the last parsed message wins until another parse or set call replaces it.
 */
package com.lorvelia.im.custom.message.design;

import android.os.Parcel;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorvelia.im.custom.message.TCommonMsgOne;

import io.rong.imlib.MessageTag;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@MessageTag(flag = MessageTag.ISCOUNTED, value = "T:QuickTextMsg")
public class TQuickTextMsg extends TCommonMsgOne {

    public static final Creator<TQuickTextMsg> CREATOR = new Creator<TQuickTextMsg>() {
        @Override
        public TQuickTextMsg createFromParcel(Parcel source) {
            return new TQuickTextMsg(source);
        }

        @Override
        public TQuickTextMsg[] newArray(int size) {
            return new TQuickTextMsg[size];
        }
    };

    public TQuickTextMsg(byte[] data) {
        super(data);
    }


    public TQuickTextMsg() {
        super();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    public TQuickTextMsg(Parcel in) {
        super(in);
    }

    /**
     * Casts the questionList value to String and decodes it with Gson. Any failure, including a
     * non-string value or malformed JSON, is printed and falls through to an empty list, as does a
     * missing map or key. A JSON text of null decodes to a null result, which is returned as is.
     */
    public List<QuestionBean> getQuickList() {
        try {
            if(bizObj != null && bizObj.containsKey("questionList")){
                List<QuestionBean> result = null;
                String json = (String) bizObj.get("questionList");
                Gson gson = new Gson();
                result = gson.fromJson(json, new TypeToken<List<QuestionBean>>() {
                }.getType());
                return result;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return new ArrayList<>();
    }

    /**
     * Unlike the String.valueOf getters in the sibling messages, these three cast directly, so a
     * key mapped to null returns null and a non-string value throws ClassCastException.
     */
    public String getTitle() {
        return bizObj != null && bizObj.containsKey("title") ? (String) bizObj.get("title"):"";
    }

    public String getLabel() {
        return bizObj != null && bizObj.containsKey("label") ? (String) bizObj.get("label"):"";
    }

    public String getDefaultReplySubtitle() {
        return bizObj != null && bizObj.containsKey("defaultReplySubtitle") ? (String) bizObj.get("defaultReplySubtitle"):"";
    }

    /**
     * Expects a Double, for example 1500.0 gives 1500; a missing map or key gives 0.
     */
    public int getDisappearTime() {
        int rst = 0;
        if(bizObj != null && bizObj.containsKey("disappearTime")){
            rst = ((Double)bizObj.get("disappearTime")).intValue();
        }
        return rst;
    }

    /**
     * True only when the key is present and maps to Boolean true; a non-Boolean value throws
     * ClassCastException, and a null value throws NullPointerException when unboxed.
     */
    public boolean hasResidence() {
        return bizObj != null && bizObj.containsKey("hasResidence") && (boolean) bizObj.get("hasResidence");
    }


    /**
     * Static, so it outlives any one message and stays null until a parse or set call supplies a
     * map.
     */
    private static HashMap askAnswerExtParam;

    public void parseAskAnswerExtParam() {
        try {
            HashMap map = null;
            // Gson decodes the nested object as its own map type, so it is copied into a HashMap;
            // a value that is not an object fails the cast and is swallowed below, leaving the
            // stored map unchanged.
            if (bizObj != null && bizObj.containsKey("askAnswerExtParam")) {
                map = new HashMap((java.util.Map) bizObj.get("askAnswerExtParam"));
            }

            if (map != null) {
                setAskAnswerExtParam(map);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setAskAnswerExtParam(HashMap askAnswerExtParam) {
        TQuickTextMsg.askAnswerExtParam = askAnswerExtParam;
    }

    public static HashMap getAskAnswerExtParam () {
        return askAnswerExtParam;
    }

    public static final int TIME = 2000;
}
