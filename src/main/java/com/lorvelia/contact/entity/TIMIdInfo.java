/*
 * Holds a user's instant-messaging account profile: account id and type, display and real names,
 * avatar URL, company details, supplier details, binding id, main-account flag, identification
 * data and an update time. Every field is a plain value with no checks. subCategory and
 * accountName have getters only, so this class never changes them.
 */
package com.lorvelia.contact.entity;

/**
 * <b>Package:</b> com.lorvelia.contact.entity <br>
 * <b>ClassName:</b> TIMIdInfo <br>
 * <b>Description:</b> 用户IM相关信息 <br>
 */
public class TIMIdInfo {

    private int accountId;
    private String supplierUserId;
    private String name;
    /**
     * A long time value; nothing here fixes its unit or epoch, so keep it as received.
     */
    private long updateTime;
    private String accountType;
    /**
     * Stored as given, so it may be null when no avatar was assigned.
     */
    private String headimgUrl;
    private int companyId;
    private String companyName;
    private String companyShortName;
    private String accountName;
    /**
     * Defaults to false, so an object never given this value reads as not the main account.
     */
    private boolean mainAccount;
    private int boundId;
    private String supplierType;
    private String subCategory;
    private String realName;
    /**
     * A picture reference kept as a plain string; nothing here checks its format.
     */
    private String identificationPic;
    /**
     * Defaults to 0 when never set; this class gives no meaning to any value.
     */
    private int identificationType;


    /**
     * No matching setter exists in this class, so the value is only read here.
     */
    public String getSubCategory() {
        return subCategory;
    }

    public boolean isMainAccount() {
        return mainAccount;
    }

    public void setMainAccount(boolean mainAccount) {
        this.mainAccount = mainAccount;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getSupplierUserId() {
        return supplierUserId;
    }

    public void setSupplierUserId(String supplierUserId) {
        this.supplierUserId = supplierUserId;
    }

    public String getSupplierType() {
        return supplierType;
    }

    public void setSupplierType(String supplierType) {
        this.supplierType = supplierType;
    }

    public int getAccountId() {
        return accountId;
    }

    public void setAccountId(int accountId) {
        this.accountId = accountId;
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }


    public String getHeadimgUrl() {
        return headimgUrl;
    }

    public void setHeadimgUrl(String headimgUrl) {
        this.headimgUrl = headimgUrl;
    }

    public int getCompanyId() {
        return companyId;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCompanyShortName() {
        return companyShortName;
    }

    public void setCompanyShortName(String companyShortName) {
        this.companyShortName = companyShortName;
    }

    /**
     * Like subCategory, this field has a getter only.
     */
    public String getAccountName() {
        return accountName;
    }

    public int getBoundId() {
        return boundId;
    }

    public void setBoundId(int boundId) {
        this.boundId = boundId;
    }


    public String getIdentificationPic() {
        return identificationPic;
    }

    public void setIdentificationPic(String identificationPic) {
        this.identificationPic = identificationPic;
    }

    public int getIdentificationType() {
        return identificationType;
    }

    public void setIdentificationType(int identificationType) {
        this.identificationType = identificationType;
    }
}
