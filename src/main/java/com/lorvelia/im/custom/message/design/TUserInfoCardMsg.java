/*
 * A custom message, registered as "T:UserInfoCard", that reads a title, a designer id and a list
 * of title/content rows from the inherited bizObj map. Parceling and byte decoding are handed to
 * TCommonMsgOne. The expand flag lives only in this object: writeToParcel adds nothing to the
 * parent's output, so a copy rebuilt from a parcel starts with hasExpand false.
 */
package com.lorvelia.im.custom.message.design;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.lorvelia.im.custom.message.TCommonMsgOne;

import io.rong.imlib.MessageTag;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "T:UserInfoCard", flag = 3)
public class TUserInfoCardMsg extends TCommonMsgOne {


    /**
     * Display state only; it is kept outside bizObj and is not sent with the message.
     */
    private boolean hasExpand = false;//是否展开

    public TUserInfoCardMsg() {
    }

    protected TUserInfoCardMsg(Parcel in) {
        super(in);
    }

    public TUserInfoCardMsg(byte[] data) {
        super(data);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    public static final Parcelable.Creator<TUserInfoCardMsg> CREATOR = new Parcelable.Creator<TUserInfoCardMsg>() {
        @Override
        public TUserInfoCardMsg createFromParcel(Parcel source) {
            return new TUserInfoCardMsg(source);
        }

        @Override
        public TUserInfoCardMsg[] newArray(int size) {
            return new TUserInfoCardMsg[size];
        }
    };

    public String getTitle() {
        return bizObj != null && bizObj.containsKey("title") ? String.valueOf(bizObj.get("title")) : "";
    }

    public int getDesignerId() {
        // The stored value must be a Double or the cast throws ClassCastException. A fraction is
        // truncated, so 12.7 gives 12, and a missing key gives 0.
        return (int) (bizObj != null && bizObj.containsKey("designerId") ? (Double) (bizObj.get("designerId")) : 0);
    }

    public List<CardInfo> getCardInfo() {
        // The stored infoList is turned back into text and parsed again as a JSON array. A missing
        // key leaves null, which TextUtils.isEmpty treats as empty, so an empty list is returned.
        String infoListStr = bizObj != null && bizObj.containsKey("infoList") ? String.valueOf(bizObj.get("infoList")) : null;
        List<CardInfo> cardInfos = new ArrayList<>();
        if (!TextUtils.isEmpty(infoListStr)) {
            try {
                JSONArray jsonArray = new JSONArray(infoListStr);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    // optString gives "" for a missing title or content, so every row exists even
                    // when its fields are absent.
                    CardInfo info = new CardInfo(jsonObject.optString("title"), jsonObject.optString("content"));
                    cardInfos.add(info);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return cardInfos;
    }

    public boolean isHasExpand() {
        return hasExpand;
    }

    public void setHasExpand(boolean hasExpand) {
        this.hasExpand = hasExpand;
    }

    /**
     * Plain holder for one row of the card: a title and its content text.
     */
    public static class CardInfo {


        public String title;

        public String content;

        public CardInfo(String title, String content) {
            this.title = title;
            this.content = content;
        }
    }
}
