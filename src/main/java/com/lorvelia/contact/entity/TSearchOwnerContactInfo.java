package com.lorvelia.contact.entity;

/**
 * An owner found by the owner search, with the project and city of the owner's latest project.
 */
public class TSearchOwnerContactInfo {
    /**
     * No setters: the fields keep what the reply filled in, and unset ones stay 0 or null.
     */
    private int accountId;
    private String uid;
    private String realName;
    private String picUrl;
    private int projectId;
    private String cityName;

    public int getAccountId() {
        return accountId;
    }

    public String getUid() {
        return uid;
    }

    public String getRealName() {
        return realName;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public int getProjectId() {
        return projectId;
    }

    public String getCityName() {
        return cityName;
    }
}
