/*
 * Implements a non-counted, non-persisted signal that a group's information changed, carrying only
 * groupId. The byte constructor and encode exchange it as UTF-8 JSON under "groupId". When the
 * message is rebuilt from a Parcel, the constructor reads the id and immediately starts a group
 * fetch through TGroupRepository, subscribed with a generic subscriber. So a refresh happens every
 * time the object is unmarshaled, not when it is first decoded from bytes.
 */
package com.lorvelia.im.custom.message;

import android.os.Parcel;
import android.util.Log;

import com.lorvelia.im.repository.impl.TGroupRepository;
import com.lorvelia.im.repository.remote.TSubscriber;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "T:GroupInfoUpdateMsg", flag = MessageTag.NONE)
public class TGroupInfoUpdateMsg extends MessageContent {
    /**
     * 群ID
     */
    public String groupId;

    protected TGroupInfoUpdateMsg() {

    }

    public TGroupInfoUpdateMsg(byte[] data) {
        super(data);

        try {
            String jsonStr = new String(data, "UTF-8");

            JSONObject jsonObj = new JSONObject(jsonStr);
            // optString yields "" when the key is absent. An encoding error is ignored, and a JSON
            // error is logged; both leave groupId null.
            this.groupId = jsonObj.optString("groupId");
        } catch (UnsupportedEncodingException ignored) {

        } catch (JSONException e) {
            Log.e("TGroupNoticeMsg", e.getMessage());
        }
    }

    /*
    *  发送消息之前会被执行
    */
    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            // A null groupId removes the key, so the payload becomes "{}".
            jsonObj.put("groupId", this.groupId);
        } catch (JSONException e) {
            Log.e("TGroupNoticeMsg", e.getMessage());
        }

        try {

            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static final Creator<TGroupInfoUpdateMsg> CREATOR = new Creator<TGroupInfoUpdateMsg>() {
        public TGroupInfoUpdateMsg createFromParcel(Parcel source) {
            return new TGroupInfoUpdateMsg(source);
        }

        public TGroupInfoUpdateMsg[] newArray(int size) {
            return new TGroupInfoUpdateMsg[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int ix) {
        ParcelUtils.writeToParcel(dest, this.groupId);
    }

    public TGroupInfoUpdateMsg(Parcel in) {
        this.groupId = ParcelUtils.readFromParcel(in);
        Log.i("osmd", "T:GroupInfoUpdateMsg:" + groupId);
        // The refresh starts on each unmarshal; false and 2 are passed to getGroup as given.
        TGroupRepository.getInstance().getGroup(groupId, false, 2).subscribe(TSubscriber.creator());
    }
}
