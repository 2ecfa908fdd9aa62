/*
 * Implements a non-counted, non-persisted signal that a group was removed, carrying only groupId.
 * The byte constructor and encode exchange it as UTF-8 JSON under the key "groupId". Rebuilding
 * the message from a Parcel has a side effect: the constructor immediately asks TGroupRepository
 * to leave that group and subscribes with a generic subscriber, so every unmarshal starts that
 * call.
 */
package com.lorvelia.im.custom.message;

import android.os.Parcel;

import com.lorvelia.im.repository.impl.TGroupRepository;
import com.lorvelia.im.repository.remote.TSubscriber;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "T:GroupDeleteMsg", flag = MessageTag.NONE)
public class TGroupDeleteMsg extends MessageContent {
    public String groupId;

    protected TGroupDeleteMsg() {

    }

    public TGroupDeleteMsg(byte[] data) {
        super(data);

        try {
            String jsonStr = new String(data, "UTF-8");

            JSONObject jsonObj = new JSONObject(jsonStr);
            // optString gives "" when the key is absent. Both checked exceptions are ignored,
            // leaving groupId null.
            groupId = jsonObj.optString("groupId");
        } catch (UnsupportedEncodingException ignored) {

        } catch (JSONException e) {

        }
    }

    /*
    *  发送消息之前会被执行
    */
    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            // Putting a null groupId removes the key instead of writing a JSON null.
            jsonObj.put("groupId", groupId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {

            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static final Creator<TGroupDeleteMsg> CREATOR = new Creator<TGroupDeleteMsg>() {
        public TGroupDeleteMsg createFromParcel(Parcel source) {
            return new TGroupDeleteMsg(source);
        }

        public TGroupDeleteMsg[] newArray(int size) {
            return new TGroupDeleteMsg[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int ix) {
        ParcelUtils.writeToParcel(dest, this.groupId);
    }

    public TGroupDeleteMsg(Parcel in) {
        this.groupId = ParcelUtils.readFromParcel(in);
        // Runs on every unmarshal, before the caller sees the object; false is passed to
        // leaveGroup unchanged.
        TGroupRepository.getInstance().leaveGroup(groupId, false).subscribe(TSubscriber.creator());
    }
}
