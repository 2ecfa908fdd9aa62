/*
 * Holds three int identifiers for a user in a group (uid, groupAccountId and userType) with plain
 * accessors; it is Serializable and does no validation, so any int, including zero, is stored.
 */
package com.lorvelia.im.repository.entity.design;

import java.io.Serializable;

public class GroupUserInfo implements Serializable {

    private int uid;
    private int groupAccountId;
    private int userType;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getGroupAccountId() {
        return groupAccountId;
    }

    public void setGroupAccountId(int groupAccountId) {
        this.groupAccountId = groupAccountId;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }
}
