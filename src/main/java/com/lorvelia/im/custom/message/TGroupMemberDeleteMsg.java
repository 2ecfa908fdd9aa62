/*
 * Implements a non-counted, non-persisted signal that members left a group, carrying groupId and a
 * members list. The byte constructor parses both fields from UTF-8 JSON, and encode writes them
 * back under the same keys. The Parcel form writes groupId then members, and the Parcel
 * constructor must read them in that same order. Rebuilding from a Parcel also starts removal of
 * those members through TGroupRepository, subscribed with a generic subscriber.
 */
package com.lorvelia.im.custom.message;

import android.os.Parcel;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorvelia.im.repository.impl.TGroupRepository;
import com.lorvelia.im.repository.remote.TSubscriber;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "T:GroupMemberDeleteMsg", flag = MessageTag.NONE)
public class TGroupMemberDeleteMsg extends MessageContent {
    public String groupId;
    public  ArrayList<List>  members;

    protected TGroupMemberDeleteMsg() {

    }

    public TGroupMemberDeleteMsg(byte[] data) {
        super(data);

        try {
            String jsonStr = new String(data, "UTF-8");

            JSONObject jsonObj = new JSONObject(jsonStr);
            groupId = jsonObj.optString("groupId");
            String membersStr = jsonObj.optString("members");
            Gson gson = new Gson();
            // Gson parses the JSON array as a list of strings. A missing "members" key gives "",
            // which Gson turns into null.
            members = gson.fromJson(membersStr, new TypeToken<List<String>>() {
            }.getType());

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
            jsonObj.put("groupId", groupId);
            // The list object is stored as-is. A null list removes the key.
            jsonObj.put("members", members);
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

    public static final Creator<TGroupMemberDeleteMsg> CREATOR = new Creator<TGroupMemberDeleteMsg>() {
        public TGroupMemberDeleteMsg createFromParcel(Parcel source) {
            return new TGroupMemberDeleteMsg(source);
        }

        public TGroupMemberDeleteMsg[] newArray(int size) {
            return new TGroupMemberDeleteMsg[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int ix) {
        ParcelUtils.writeToParcel(dest, this.groupId);
        // Written after groupId; the Parcel constructor relies on this order.
        ParcelUtils.writeToParcel(dest, this.members);
    }

    public TGroupMemberDeleteMsg(Parcel in) {
        this.groupId = ParcelUtils.readFromParcel(in);
        // Read second, matching the write order in writeToParcel.
        members = ParcelUtils.readListFromParcel(in, List.class);
        // A null member list here means no removal is requested.
        if (members != null) {
            // The array is sized exactly to the list, so toArray fills it in place; for example,
            // two members give a two-element id array.
            String[] uidArray = new String[members.size()];
            TGroupRepository.getInstance().removeGroupMember(groupId, members.toArray(uidArray)).subscribe(TSubscriber.creator());
        }
    }
}
