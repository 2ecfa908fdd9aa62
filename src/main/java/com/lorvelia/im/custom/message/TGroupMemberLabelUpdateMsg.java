/*
 * Implements a non-counted, non-persisted signal that a group member's label changed. It carries
 * five strings: the group, the supplier user and the label's name, URL and code. The byte
 * constructor and encode exchange all five as flat UTF-8 JSON fields with matching keys.
 * writeToParcel and the Parcel constructor must keep the same five-field order, because the Parcel
 * stores values by position and not by key. Rebuilding from a Parcel also pushes all five values
 * straight into TGroupRepository.updateMemberFlag, subscribed with a generic subscriber.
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

@MessageTag(value = "T:GroupMemberLabelUpdateMessage", flag = MessageTag.NONE)
public class TGroupMemberLabelUpdateMsg extends MessageContent {
    /**
     * 群ID
     */
    private String groupId;
    private String supplierUserId;
    private String labelCodeName;
    private String labelCodeUrl;
    private String labelCode;


    protected TGroupMemberLabelUpdateMsg() {

    }

    public TGroupMemberLabelUpdateMsg(byte[] data) {
        super(data);

        try {
            String jsonStr = new String(data, "UTF-8");

            JSONObject jsonObj = new JSONObject(jsonStr);
            // Each optString yields "" for a missing key, so a partial payload still builds, with
            // empty strings. A JSON error stops the parse early and leaves the remaining fields
            // null.
            this.groupId = jsonObj.optString("groupId");
            this.supplierUserId = jsonObj.optString("supplierUserId");
            this.labelCodeName = jsonObj.optString("labelCodeName");
            this.labelCodeUrl = jsonObj.optString("labelCodeUrl");
            this.labelCode = jsonObj.optString("labelCode");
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
            // Any null field is left out of the payload, because putting null removes the key.
            jsonObj.put("groupId", this.groupId);
            jsonObj.put("supplierUserId", this.supplierUserId);
            jsonObj.put("labelCodeName", this.labelCodeName);
            jsonObj.put("labelCodeUrl", this.labelCodeUrl);
            jsonObj.put("labelCode", this.labelCode);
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

    public static final Creator<TGroupMemberLabelUpdateMsg> CREATOR = new Creator<TGroupMemberLabelUpdateMsg>() {
        public TGroupMemberLabelUpdateMsg createFromParcel(Parcel source) {
            return new TGroupMemberLabelUpdateMsg(source);
        }

        public TGroupMemberLabelUpdateMsg[] newArray(int size) {
            return new TGroupMemberLabelUpdateMsg[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int ix) {
        // The order groupId, supplierUserId, labelCodeName, labelCodeUrl, labelCode must match the
        // reads in the Parcel constructor.
        ParcelUtils.writeToParcel(dest, this.groupId);
        ParcelUtils.writeToParcel(dest, this.supplierUserId);
        ParcelUtils.writeToParcel(dest, this.labelCodeName);
        ParcelUtils.writeToParcel(dest, this.labelCodeUrl);
        ParcelUtils.writeToParcel(dest, this.labelCode);
    }

    public TGroupMemberLabelUpdateMsg(Parcel in) {
        // Reads the values in write order. Swapping any two reads would silently shift values into
        // the wrong fields.
        this.groupId = ParcelUtils.readFromParcel(in);
        this.supplierUserId = ParcelUtils.readFromParcel(in);
        this.labelCodeName = ParcelUtils.readFromParcel(in);
        this.labelCodeUrl = ParcelUtils.readFromParcel(in);
        this.labelCode = ParcelUtils.readFromParcel(in);
        // Runs on every unmarshal with the values just read, passed in the same order as they are
        // stored.
        TGroupRepository.getInstance().updateMemberFlag(this.groupId, this.supplierUserId, this.labelCodeName,
                this.labelCodeUrl, this.labelCode).subscribe(TSubscriber.creator());
    }
}
