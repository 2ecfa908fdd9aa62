/*
 * Models an IM group that Gson fills from server JSON and that Android can pass between components
 * as a Parcelable. Three fields, including the member list, map to differently named JSON keys
 * through SerializedName. The Parcel constructor and writeToParcel must handle the same fields in
 * the same order, because a Parcel is read back sequentially. Member queries scan the member list
 * against the current user id or a set of rong ids. The static make* factories build partial
 * groups that carry a groupId plus one changed field.
 */
package com.lorvelia.im.repository.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.lorvelia.contact.net.TReqParams;
import com.lorvelia.im.utils.TGroupHelper;
import com.lorvelia.supreme.sdk.utils.TSDKCollectionUtils;

import java.util.List;

public class TGroup implements Parcelable {

    /**
     * Used by Android to rebuild groups from a Parcel through the protected constructor.
     */
    public static final Creator<TGroup> CREATOR = new Creator<TGroup>() {
        @Override
        public TGroup createFromParcel(Parcel in) {
            return new TGroup(in);
        }

        @Override
        public TGroup[] newArray(int size) {
            return new TGroup[size];
        }
    };
    /**
     * Not read or written by the Parcel methods, so a group rebuilt from a Parcel has it null.
     */
    private String t8tStandardCityId;
    public String getT8tStandardCityId() {
        return t8tStandardCityId;
    }

    public void setT8tStandardCityId(String t8tStandardCityId) {
        this.t8tStandardCityId = t8tStandardCityId;
    }
    private String groupId;
    private int groupType;
    @SerializedName("gName")
    private String name;
    private int status;
    @SerializedName("headimgUrl")
    private String headImgUrl;
    private String notice;
    private long noticeTime;
    private String noticeUserUrl;
    private String noticeUserName;
    private String noticeUser;
    private String projectId;

    private String corpId;
    /**
     * Defaults to an empty string for objects made by the no-argument constructor, including those
     * from the make* factories.
     */
    private String corpName = "";
    private int memberNum;
    private int maxMemberNum;
    private String cityId;
    private String extra;

    @SerializedName("groupMemberVOPageResult")
    List<TGroupMember> members;


    public TGroup() {

    }

    protected TGroup(Parcel in) {
        // Reads must follow writeToParcel's order exactly: moving or adding one field here without
        // the matching write shifts every later value.
        groupId = in.readString();
        groupType = in.readInt();
        name = in.readString();
        status = in.readInt();
        headImgUrl = in.readString();
        notice = in.readString();
        noticeTime = in.readLong();
        noticeUserUrl = in.readString();
        noticeUserName = in.readString();
        noticeUser = in.readString();
        projectId = in.readString();
        corpId = in.readString();
        corpName = in.readString();
        memberNum = in.readInt();
        maxMemberNum = in.readInt();
        cityId = in.readString();
        extra = in.readString();
        members = in.createTypedArrayList(TGroupMember.CREATOR);
    }


    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public int getGroupType() {
        return groupType;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public long getNoticeTime() {
        return noticeTime;
    }

    public void setNoticeTime(long noticeTime) {
        this.noticeTime = noticeTime;
    }

    public String getNoticeUserUrl() {
        return noticeUserUrl;
    }

    public void setNoticeUserUrl(String noticeUserUrl) {
        this.noticeUserUrl = noticeUserUrl;
    }

    public String getNoticeUserName() {
        return noticeUserName;
    }

    public void setNoticeUserName(String noticeUserName) {
        this.noticeUserName = noticeUserName;
    }

    public String getNoticeUser() {
        return noticeUser;
    }

    public void setNoticeUser(String noticeUser) {
        this.noticeUser = noticeUser;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getCorpId() {
        return corpId;
    }

    public void setCorpId(String corpId) {
        this.corpId = corpId;
    }

    public String getCorpName() {
        return corpName;
    }

    public void setCorpName(String corpName) {
        this.corpName = corpName;
    }

    public int getMemberNum() {
        return memberNum;
    }

    public void setMemberNum(int memberNum) {
        this.memberNum = memberNum;
    }

    public int getMaxMemberNum() {
        return maxMemberNum;
    }

    public void setMaxMemberNum(int maxMemberNum) {
        this.maxMemberNum = maxMemberNum;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public List<TGroupMember> getMembers() {
        return members;
    }

    /**
     * 获取群主
     */
    public TGroupMember getOwnerMember() {
        // Returns the first member that TGroupHelper.isOwnerMember accepts; a null or empty list,
        // or no match, gives null, so callers must check the result.
        if (TSDKCollectionUtils.isNotEmpty(members)) {
            for (TGroupMember tGroupMember : members) {
                if (TGroupHelper.isOwnerMember(tGroupMember)) {
                    return tGroupMember;
                }
            }
        }
        return null;
    }

    /**
     * 查找群成员里是否有自己
     */
    public boolean hasExitGroup() {
        if (TSDKCollectionUtils.isNotEmpty(members)) {
            for (TGroupMember tGroupMember : members) {
                // Returns true as soon as a member's accountId equals TReqParams.getUid(), that
                // is, when the current user is still listed; a null or empty list gives false.
                if (tGroupMember.getAccountId() == TReqParams.getUid()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 返回0表示群成员或rongIds为空
     * 返回-1表示除自己外的群成员人数不超过rongIds的个数
     * 其他数字表示群成员中rongId在rongIds内的人数
     */
    public int getExist(List<String> rongIds){
        // A null list on either side gives 0 before any counting.
        if(getMembers() != null && rongIds != null){
            int i = 0;
            for(TGroupMember member:getMembers()){
                if(rongIds.contains(member.getRongId())){
                    i++;
                }
            }
            // This check runs after counting, so a -1 result discards the count. For example, 4
            // members and 3 rongIds give 3 <= 3 and return -1, while 5 members and 3 rongIds give
            // 4 > 3 and return the matched count. An empty non-null member list gives -1, since -1
            // <= any size.
            if(getMembers().size()-1 <= rongIds.size()){
                return -1;
            }
            return i;
        }
        return 0;
    }

    public void setMembers(List<TGroupMember> members) {
        this.members = members;
    }

    /**
     * Each make* factory sets only groupId and one field, leaving the rest at their defaults, so
     * the result describes a single change rather than a full group.
     */
    public static TGroup makeName(String groupId, String gName) {
        TGroup tGroup = new TGroup();
        tGroup.groupId = groupId;
        tGroup.name = gName;
        return tGroup;
    }

    public static TGroup makeHeader(String groupId, String headImgUrl) {
        TGroup tGroup = new TGroup();
        tGroup.groupId = groupId;
        tGroup.headImgUrl = headImgUrl;
        return tGroup;
    }

    public static TGroup makeExtra(String groupId, TGroupExtra extra) {
        TGroup tGroup = new TGroup();
        tGroup.groupId = groupId;
        // Stores the TGroupExtra as a Gson JSON string, the same form the extra field holds.
        tGroup.extra = new Gson().toJson(extra);
        return tGroup;
    }

    public static TGroup makeNotice(String groupId, String notice) {
        TGroup tGroup = new TGroup();
        tGroup.groupId = groupId;
        tGroup.notice = notice;
        return tGroup;
    }

    public static TGroup makeCityId(String groupId, long cityId) {
        TGroup tGroup = new TGroup();
        tGroup.groupId = groupId;
        // Non-positive ids leave cityId null; for example, 0 gives no cityId, while 110 gives
        // "110".
        if (cityId > 0) {
            tGroup.cityId = String.valueOf(cityId);
        }
        return tGroup;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must mirror the Parcel constructor, and any of the string fields may be null
        // because writeString accepts null.
        dest.writeString(groupId);
        dest.writeInt(groupType);
        dest.writeString(name);
        dest.writeInt(status);
        dest.writeString(headImgUrl);
        dest.writeString(notice);
        dest.writeLong(noticeTime);
        dest.writeString(noticeUserUrl);
        dest.writeString(noticeUserName);
        dest.writeString(noticeUser);
        dest.writeString(projectId);
        dest.writeString(corpId);
        dest.writeString(corpName);
        dest.writeInt(memberNum);
        dest.writeInt(maxMemberNum);
        dest.writeString(cityId);
        dest.writeString(extra);
        dest.writeTypedList(members);
    }


}
