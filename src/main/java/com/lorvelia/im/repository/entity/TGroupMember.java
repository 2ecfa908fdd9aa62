/*
 * Models one group member: Gson fills the fields, with @SerializedName mapping short JSON keys
 * such as mid and mtype, and Parcelable lets the object pass between Android components. equals
 * treats two members as the same person in the same group when their groupId matches and either
 * their rongId matches or both accountId and accountType match. hashCode hashes groupId alone so
 * it stays consistent with that rule. writeToParcel and the Parcel constructor must keep exactly
 * the same field order and the same read/write methods, because a Parcel carries no field names.
 */
package com.lorvelia.im.repository.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class TGroupMember implements Parcelable {

    private long updateTime;
    @SerializedName("mid")
    private long accountId;
    @SerializedName("mtype")
    private int type;
    private String groupId;
    private String accountName;
    private String nickName;
    private String accountUrl;
    private String accountType;
    @SerializedName("supplierUserId")
    private String rongId;
    /**
     * Boxed so a missing value stays null, the same as isStick; writeValue and readValue below
     * carry that null through a Parcel, which writeInt could not.
     */
    private Integer deleted;
    private Integer isStick;
    @SerializedName("mroleCode")
    private String roleCode;
    @SerializedName("mroleCodeName")
    private String roleCodeName;
    private int groupRole;//0默认,1维护账号(创建者)
    private long msgTimeStamp;
    private String labelCode;
    private String labelCodeName;
    private String labelCodeUrl;

    public TGroupMember() {
    }

    public String getRoleCodeName() {
        return roleCodeName;
    }

    public void setRoleCodeName(String roleCodeName) {
        this.roleCodeName = roleCodeName;
    }

    /**
     * Returns nickName unless it is null or empty, in which case accountName is returned instead,
     * and that may itself be null.
     */
    public String getNickNameAccount() {
        return TextUtils.isEmpty(nickName) ? accountName : nickName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public long getAccountId() {
        return accountId;
    }

    public void setMsgTimeStamp(long msgTimeStamp) {
        this.msgTimeStamp = msgTimeStamp;
    }

    public long getMsgTimeStamp() {
        return msgTimeStamp;
    }

    public String getLabelCode() {
        return labelCode;
    }

    public void setLabelCode(String labelCode) {
        this.labelCode = labelCode;
    }

    public String getLabelCodeName() {
        return labelCodeName;
    }

    public void setLabelCodeName(String labelCodeName) {
        this.labelCodeName = labelCodeName;
    }

    public String getLabelCodeUrl() {
        return labelCodeUrl;
    }

    public void setLabelCodeUrl(String labelCodeUrl) {
        this.labelCodeUrl = labelCodeUrl;
    }

    @Override
    public boolean equals(Object obj) {
        // TextUtils.equals counts two nulls as equal, so two members of one group that both lack a
        // rongId match on the first test whatever their accounts are; with rongIds A and B, two
        // members still match when accountId and accountType agree.
        if (obj instanceof TGroupMember) {
            TGroupMember o = (TGroupMember) obj;
            return (TextUtils.equals(o.getRongId(), getRongId())
                    || (o.getAccountId() == getAccountId() && TextUtils.equals(o.getAccountType(), getAccountType())))
                    && TextUtils.equals(o.getGroupId(), getGroupId());
        }
        // Reached for null or any other type; Object.equals compares identity, so the result here
        // is false.
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Only groupId is shared by every pair that equals() matches, since it may match on either id.
        return groupId == null ? 0 : groupId.hashCode();
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getAccountUrl() {
        return accountUrl;
    }

    public void setAccountUrl(String accountUrl) {
        this.accountUrl = accountUrl;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public String getRongId() {
        return rongId;
    }

    public void setRongId(String rongId) {
        this.rongId = rongId;
    }

    public Integer getDeleted() {
        return deleted;
    }

    public void setDeleted(Integer deleted) {
        this.deleted = deleted;
    }

    public Integer getIsStick() {
        return isStick;
    }

    public void setIsStick(Integer isStick) {
        this.isStick = isStick;
    }

    public String getRoleCode() {
        return roleCode;
    }

    public void setRoleCode(String roleCode) {
        this.roleCode = roleCode;
    }

    public int getGroupRole() {
        return groupRole;
    }

    public void setGroupRole(int groupRole) {
        this.groupRole = groupRole;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors, which fits because only primitives,
        // strings and boxed integers are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here must mirror the Parcel constructor exactly; roleCodeName sits
        // between nickName and accountUrl in both, and a field inserted in one method but not the
        // other shifts every later read.
        dest.writeLong(this.updateTime);
        dest.writeLong(this.accountId);
        dest.writeInt(this.type);
        dest.writeString(this.groupId);
        dest.writeString(this.accountName);
        dest.writeString(this.nickName);
        dest.writeString(this.roleCodeName);
        dest.writeString(this.accountUrl);
        dest.writeString(this.accountType);
        dest.writeString(this.rongId);
        // writeValue tags the type so a null Integer round-trips; it must be read back with
        // readValue, not readInt.
        dest.writeValue(this.deleted);
        dest.writeValue(this.isStick);
        dest.writeString(this.roleCode);
        dest.writeInt(this.groupRole);
        dest.writeLong(this.msgTimeStamp);
        dest.writeString(this.labelCode);
        dest.writeString(this.labelCodeName);
        dest.writeString(this.labelCodeUrl);
    }

    protected TGroupMember(Parcel in) {
        this.updateTime = in.readLong();
        this.accountId = in.readLong();
        this.type = in.readInt();
        this.groupId = in.readString();
        this.accountName = in.readString();
        this.nickName = in.readString();
        this.roleCodeName = in.readString();
        this.accountUrl = in.readString();
        this.accountType = in.readString();
        this.rongId = in.readString();
        // readValue takes a class loader argument; a null written by writeValue comes back as
        // null, so deleted and isStick can stay null after unparceling.
        this.deleted = (Integer) in.readValue(Integer.class.getClassLoader());
        this.isStick = (Integer) in.readValue(Integer.class.getClassLoader());
        this.roleCode = in.readString();
        this.groupRole = in.readInt();
        this.msgTimeStamp = in.readLong();
        this.labelCode = in.readString();
        this.labelCodeName = in.readString();
        this.labelCodeUrl = in.readString();
    }

    /**
     * Required by the Parcelable contract: Android looks up this static CREATOR field to rebuild
     * single instances and typed arrays from a Parcel.
     */
    public static final Creator<TGroupMember> CREATOR = new Creator<TGroupMember>() {
        @Override
        public TGroupMember createFromParcel(Parcel source) {
            return new TGroupMember(source);
        }

        @Override
        public TGroupMember[] newArray(int size) {
            return new TGroupMember[size];
        }
    };
}
