/*
 * Implements a non-counted, non-persisted signal that members joined a group, carrying only
 * groupId. The byte constructor and encode exchange it as UTF-8 JSON under "groupId". When the
 * message is rebuilt from a Parcel, the constructor reloads that group's member list through
 * TGroupRepository, subscribed with a generic subscriber. The reload is skipped for one fixed
 * literal id, and every id is logged either way.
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

@MessageTag(value = "T:GroupMemberAddMsg", flag = MessageTag.NONE)
public class TGroupMemberAddMsg extends MessageContent {
    /**
     * 群ID
     */
    public String groupId;

    protected TGroupMemberAddMsg() {

    }

    public TGroupMemberAddMsg(byte[] data) {
        super(data);

        try {
            String jsonStr = new String(data, "UTF-8");

            JSONObject jsonObj = new JSONObject(jsonStr);
            // optString gives "" for a missing key. An encoding error is ignored and a JSON error
            // is logged; both leave groupId null.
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
            // A null groupId removes the key instead of writing a JSON null.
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

    public static final Creator<TGroupMemberAddMsg> CREATOR = new Creator<TGroupMemberAddMsg>() {
        public TGroupMemberAddMsg createFromParcel(Parcel source) {
            return new TGroupMemberAddMsg(source);
        }

        public TGroupMemberAddMsg[] newArray(int size) {
            return new TGroupMemberAddMsg[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int ix) {
        ParcelUtils.writeToParcel(dest, this.groupId);
    }

    public TGroupMemberAddMsg(Parcel in) {
        this.groupId = ParcelUtils.readFromParcel(in);

        // Compares with the literal first, so a null groupId does not throw here and does reach
        // the reload call.
        if(!"112s3".equals(groupId))
        {
            // Runs on each unmarshal, so rebuilding the same message twice reloads the list twice.
            TGroupRepository.getInstance().loadGroupMemberList(groupId).subscribe(TSubscriber.creator());
        }

        Log.i("osmd", "T:TGroupMemberAddMsg:" + groupId);
    }
}
