/*
 * Carries a group notice (group id, text, update time, updater id and name) as JSON bytes or an
 * Android Parcel. Building an instance from a Parcel also saves the notice into the group record
 * through TGroupRepository, except for one fixed group id. Decoding from bytes has no such side
 * effect. The update time travels as a string and is parsed to a long only when saving.
 */
package com.lorvelia.im.custom.message;

import android.os.Parcel;
import android.util.Log;

import com.lorvelia.im.repository.entity.TGroup;
import com.lorvelia.im.repository.impl.TGroupRepository;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The tag and flags identify this type on the wire and mark it as counted and persisted.
 */
@MessageTag(value = "T:GroupNoticeMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class TGroupNoticeMsg extends MessageContent {
    public String groupId;
    public String notice;
    public String noticeUpdateTime;
    public String noticeUpdateUser;
    public String noticeUpdateUserName;

    protected TGroupNoticeMsg() {
    }

    /**
     * optString turns missing keys into "", so noticeUpdateTime can be empty here. Invalid JSON
     * leaves every field null and only logs.
     */
    public TGroupNoticeMsg(byte[] data) {
        super(data);
        try {
            String jsonStr = new String(data, "UTF-8");
            JSONObject jsonObject = new JSONObject(jsonStr);
            this.groupId = jsonObject.optString("groupId");
            this.notice = jsonObject.optString("notice");
            this.noticeUpdateTime = jsonObject.optString("noticeUpdateTime");
            this.noticeUpdateUser = jsonObject.optString("noticeUpdateUser");
            this.noticeUpdateUserName = jsonObject.optString("noticeUpdateUserName");
        } catch (UnsupportedEncodingException e) {
        } catch (JSONException e) {
            Log.e("TGroupNoticeMsg", e.getMessage());
        }
    }

    public static final Creator<TGroupNoticeMsg> CREATOR = new Creator<TGroupNoticeMsg>() {

        @Override
        public TGroupNoticeMsg createFromParcel(Parcel source) {
            return new TGroupNoticeMsg(source);
        }

        @Override
        public TGroupNoticeMsg[] newArray(int size) {
            return new TGroupNoticeMsg[size];
        }
    };

    /**
     * The read order must match writeToParcel: groupId, notice, time, user, user name.
     */
    public TGroupNoticeMsg(Parcel in) {
        this.groupId = ParcelUtils.readFromParcel(in);
        this.notice = ParcelUtils.readFromParcel(in);
        this.noticeUpdateTime = ParcelUtils.readFromParcel(in);
        this.noticeUpdateUser = ParcelUtils.readFromParcel(in);
        this.noticeUpdateUserName = ParcelUtils.readFromParcel(in);

        //保存公告
        if (!"112s3".equals(groupId)) {
            // The save is reached for any groupId other than the literal in the test, including
            // null, because equals is called on the literal. The group record gets the notice
            // first, then the time, updater id and name, and is written once with updateGroup.
            TGroup group = TGroup.makeNotice(groupId, notice);
            try {
                // The time must be a decimal long such as "12345". An empty, null or non-numeric
                // value throws NumberFormatException, which is caught here, so only the notice
                // time is left unset and the user fields and save still happen.
                group.setNoticeTime(Long.parseLong(noticeUpdateTime));
            } catch (Exception ignore) {
                ignore.printStackTrace();
            }
            group.setNoticeUser(noticeUpdateUser);
            group.setNoticeUserName(noticeUpdateUserName);
            TGroupRepository.getInstance().updateGroup(group, false);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, this.groupId);
        ParcelUtils.writeToParcel(dest, this.notice);
        ParcelUtils.writeToParcel(dest, this.noticeUpdateTime);
        ParcelUtils.writeToParcel(dest, this.noticeUpdateUser);
        ParcelUtils.writeToParcel(dest, this.noticeUpdateUserName);
    }

    @Override
    public byte[] encode() {
        // Null fields are dropped by put, so a receiver gets "" for them.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("groupId", this.groupId);
            jsonObject.put("notice", this.notice);
            jsonObject.put("noticeUpdateTime", this.noticeUpdateTime);
            jsonObject.put("noticeUpdateUser", this.noticeUpdateUser);
            jsonObject.put("noticeUpdateUserName", this.noticeUpdateUserName);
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
