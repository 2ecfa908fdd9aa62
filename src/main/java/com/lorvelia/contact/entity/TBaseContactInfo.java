package com.lorvelia.contact.entity;

/**
 * An account as the friendship requests send it and the company and owner lists return it. Two
 * infos are the same account when their account ids match.
 */
public class TBaseContactInfo {
    private int accountId;
    private String accountType;
    private String realName;
    private String picUrl;

    public TBaseContactInfo() {
    }

    public TBaseContactInfo(int accountId) {
        this.accountId = accountId;
    }

    public TBaseContactInfo(int accountId, String accountType) {
        this.accountId = accountId;
        this.accountType = accountType;
    }

    public int getAccountId() {
        return accountId;
    }

    public void setAccountId(int accountId) {
        this.accountId = accountId;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public String getRealName() {
        return realName;
    }

    public String getPicUrl() {
        return picUrl;
    }

    @Override
    public boolean equals(Object o) {
        // Only the account id decides equality; type, name and picture are ignored, so lists and
        // sets treat infos with one id as one account.
        return o instanceof TBaseContactInfo && ((TBaseContactInfo) o).getAccountId() == getAccountId();
    }

    @Override
    public int hashCode() {
        // Must agree with equals, so the account id alone is the hash.
        return getAccountId();
    }
}
