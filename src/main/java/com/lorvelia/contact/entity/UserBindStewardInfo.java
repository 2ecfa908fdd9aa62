/*
 * Records whether an owner is bound to a steward, with both ids and the related group id. It is a
 * plain mutable holder whose boolean and ints stay false and 0 until set.
 */
package com.lorvelia.contact.entity;

public class UserBindStewardInfo {
    private boolean bindSteward;
    /**
     * A string id, as in TUserProjectInfo.
     */
    private String groupId;
    private int ownerId;
    private int stewardId;

    public boolean isBindSteward() {
        return this.bindSteward;
    }

    public void setBindSteward(boolean bindSteward) {
        this.bindSteward = bindSteward;
    }

    public String getGroupId() {
        return this.groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public int getOwnerId() {
        return this.ownerId;
    }

    public void setOwnerId(int ownerId) {
        this.ownerId = ownerId;
    }

    public int getStewardId() {
        return this.stewardId;
    }

    public void setStewardId(int stewardId) {
        this.stewardId = stewardId;
    }
}
