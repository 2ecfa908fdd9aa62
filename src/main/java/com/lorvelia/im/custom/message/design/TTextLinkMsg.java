/*
 * Represents a counted text-link message tagged T:TextLinkMsg whose title and linked question list
 * are read from the inherited bizObj map. The list arrives as a JSON string that Gson decodes into
 * QuestionBean objects.
 */
package com.lorvelia.im.custom.message.design;

import android.os.Parcel;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorvelia.im.custom.message.TCommonMsgOne;

import io.rong.imlib.MessageTag;

import java.util.ArrayList;
import java.util.List;

@MessageTag(flag = MessageTag.ISCOUNTED, value = "T:TextLinkMsg")
public class TTextLinkMsg extends TCommonMsgOne {

    public static final Creator<TTextLinkMsg> CREATOR = new Creator<TTextLinkMsg>() {
        @Override
        public TTextLinkMsg createFromParcel(Parcel source) {
            return new TTextLinkMsg(source);
        }

        @Override
        public TTextLinkMsg[] newArray(int size) {
            return new TTextLinkMsg[size];
        }
    };

    public TTextLinkMsg(byte[] data) {
        super(data);
    }


    public TTextLinkMsg() {
        super();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    public TTextLinkMsg(Parcel in) {
        super(in);
    }

    /**
     * Casts rather than stringifies, so a key mapped to null returns null and a non-string value
     * throws ClassCastException.
     */
    public String getTitle() {
        return  bizObj != null && bizObj.containsKey("title") ? (String) bizObj.get("title"): "";
    }

    /**
     * Any failure in the String cast or in Gson parsing is printed and yields an empty list, as
     * does a missing map or key. A JSON text of null gives a null result, which is returned
     * unchanged.
     */
    public List<QuestionBean> getLinkText() {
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
}
