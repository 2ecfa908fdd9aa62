/*
 * Carries a group member's nickname update (group id, nick name, supplier user id) as JSON bytes
 * or an Android Parcel. Building an instance from a Parcel, including through CREATOR, also pushes
 * the nickname to TGroupRepository. Decoding from bytes only fills the fields.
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

/**
 * The tag string identifies this type when it is sent and received; the flags mark it as counted
 * and persisted.
 */
@MessageTag(value = "T:GroupMemberNickUpdateMessage", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class TGroupNickNameUpdateMsg extends MessageContent {
    public String groupId;
    public String nickName;
    public String supplierUserId;

    protected TGroupNickNameUpdateMsg() {
    }

    /**
     * Missing keys become "" through optString. Invalid JSON throws before any assignment, so all
     * fields stay null and the error is only logged.
     */
    public TGroupNickNameUpdateMsg(byte[] data) {
        super(data);
        try {
            String jsonStr = new String(data, "UTF-8");
            JSONObject jsonObject = new JSONObject(jsonStr);
            groupId = jsonObject.optString("groupId");
            nickName = jsonObject.optString("nickName");
            supplierUserId = jsonObject.optString("supplierUserId");
        } catch (UnsupportedEncodingException e) {
        } catch (JSONException e) {
            Log.e("TGroupNoticeMsg", e.getMessage());
        }
    }

    public static final Creator<TGroupNickNameUpdateMsg> CREATOR = new Creator<TGroupNickNameUpdateMsg>() {

        @Override
        public TGroupNickNameUpdateMsg createFromParcel(Parcel source) {
            return new TGroupNickNameUpdateMsg(source);
        }

        @Override
        public TGroupNickNameUpdateMsg[] newArray(int size) {
            return new TGroupNickNameUpdateMsg[size];
        }
    };

    /**
     * The fields are read in writeToParcel's order: groupId, nickName, supplierUserId. All three
     * must be read before the repository call below, which passes them in a different order
     * (group, user, nickname) and subscribes so that the update runs.
     */
    public TGroupNickNameUpdateMsg(Parcel in) {
        this.groupId = ParcelUtils.readFromParcel(in);
        this.nickName = ParcelUtils.readFromParcel(in);
        this.supplierUserId = ParcelUtils.readFromParcel(in);
        // 更新群备注
        TGroupRepository.getInstance().updateMemberNicknameByRongId(groupId, supplierUserId, nickName).subscribe(TSubscriber.creator());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, this.groupId);
        ParcelUtils.writeToParcel(dest, this.nickName);
        ParcelUtils.writeToParcel(dest, this.supplierUserId);
    }

    @Override
    public byte[] encode() {
        // A null field is dropped from the JSON by put and decodes back as "", so groupId and
        // supplierUserId should be set before encoding.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("groupId", this.groupId);
            jsonObject.put("nickName", this.nickName);
            jsonObject.put("supplierUserId", this.supplierUserId);
        } catch (JSONException e) {
            Log.e("TGroupNoticeMsg", e.getMessage());
        }
        try {
            return jsonObject.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }
}
