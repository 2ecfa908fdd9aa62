/*
 * Models a homeowner contact on top of TBaseContactInfo and adds project, city, steward and
 * allocation data. The constructor presets the account type from a fixed app constant.
 * getAccountId is overridden to return the temporary user account id, so code that reads the base
 * account id gets tempUserAccountId instead.
 */
package com.lorvelia.contact.entity;

import com.lorvelia.contact.common.TConstact;

/**
 * <b>Package:</b> com.lorvelia.contact.entity <br>
 * <b>ClassName:</b> TOwnerContactInfo <br>
 * <b>Description:</b> 业主联系人<br>
 */
public class TOwnerContactInfo extends TBaseContactInfo {

    private int projectId;
    private int cityId;
    private long allocationTime;
    private int tempUserAccountId;
    private int stewardId;

    public TOwnerContactInfo() {
        setAccountType(TConstact.TAppInfo.TO8TO.accountType());
    }

    public int getStewardId() {
        return stewardId;
    }

    public void setStewardId(int stewardId) {
        this.stewardId = stewardId;
    }

    public int getProjectId() {
        return projectId;
    }

    public void setProjectId(int projectId) {
        this.projectId = projectId;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public long getAllocationTime() {
        return allocationTime;
    }

    public void setAllocationTime(long allocationTime) {
        this.allocationTime = allocationTime;
    }

    public int getTempUserAccountId() {
        return tempUserAccountId;
    }

    /**
     * Any account id held by the base class is ignored here; after setTempUserAccountId(7) this
     * returns 7.
     */
    @Override
    public int getAccountId() {
        return tempUserAccountId;
    }

    public void setTempUserAccountId(int tempUserAccountId) {
        this.tempUserAccountId = tempUserAccountId;
    }
}
