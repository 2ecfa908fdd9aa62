/*
 * Contact record that serves as a list item (TContactItem) and is Serializable. Identity is the
 * numeric id: equals and hashCode use it, and getPrimaryKey gives the organizationId_categoryId
 * key used by the cache trees. Fields without their own column (bound id, main-account flag,
 * identification picture and type, sub-category) live in the extras JSON text. That text is parsed
 * lazily into a string map and written back as JSON on each change. setTContact merges data from a
 * TIMIdInfo, overwriting some fields always and others only when the source has a value.
 */
package com.lorvelia.contact.repository.table;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorvelia.contact.common.TConstact;
import com.lorvelia.contact.entity.TCompanyInfo;
import com.lorvelia.contact.entity.TContactItem;
import com.lorvelia.contact.entity.TIMIdInfo;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class TContact implements Serializable, TContactItem {
    private int id;
    private String userName;
    private String logo;
    private String phone;
    private String supplierUserId;
    private int sex;
    private int organizationId;
    private String accountType;
    private int companyId;
    private long updateTime;
    private int categoryId;
    private int deleted;
    private String companyName;
    private String companyShortName;
    private String companyLogo;
    private String extras;

    private Map<String, String> extrasMap;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAccountType() {
        // Null is reported as an empty string, which lets setTContact treat an unset account type
        // as empty.
        return accountType == null ? "" : accountType;
    }

    public String getAccoutNike() {
        return TConstact.TAppInfo.getAccoutType(accountType).nikename();
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public TContact buildAccountType(String accountType) {
        this.accountType = accountType;
        return this;
    }

    public int getOrganizationId() {
        return organizationId;
    }

    public String getPrimaryKey() {
        // Example: organizationId 12 and categoryId 3 give "12_3".
        return String.format("%s_%s", organizationId, categoryId);
    }

    public void setOrganizationId(int organizationId) {
        this.organizationId = organizationId;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getDeleted() {
        return deleted;
    }

    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getSupplierUserId() {
        return supplierUserId;
    }

    public void setSupplierUserId(String supplierUserId) {
        this.supplierUserId = supplierUserId;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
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

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getCompanyLogo() {
        return companyLogo;
    }

    public void setCompanyLogo(String companyLogo) {
        this.companyLogo = companyLogo;
    }

    public String getExtras() {
        return extras;
    }

    public void setBoundId(int id) {
        // Stored as the decimal text of the id, for example "42", and read back by getBoundId.
        putExtra("boundId", id);
    }

    public void setMainAccount(Boolean mainAccount) {
        // mainAccount must not be null, because toString is called on it.
        putExtra("mainAccount", mainAccount.toString());
    }

    public Boolean getMainAccount() {
        // Boolean.valueOf gives false for a missing value, and true only for "true" in any letter
        // case.
        return Boolean.valueOf(getExtra("mainAccount"));
    }

    public void setIdentificationPic(String pic){
        putExtra("identificationPic", pic);
    }

    public void setSubCategory(String subCategory){
        putExtra("subCategory", subCategory);
    }

    public void setIdentificationType(int type){
        putExtra("identificationType", type);
    }

    private void putExtra(String key, Object obj) {
        // The map is parsed from extras only on first use; a later setExtras call resets it, so
        // it is parsed again from the new extras.
        if (extrasMap == null && !TextUtils.isEmpty(extras)) {
            // Gson throws if extras is not valid JSON for a string-to-string map.
            extrasMap = new Gson().fromJson(extras, new TypeToken<Map<String, String>>() {
            }.getType());
        }
        if (extrasMap == null) {
            extrasMap = new HashMap<>();
        }
        // A null value leaves any earlier value under the key, and extras is not rewritten. The
        // whole map is serialized again on every non-null put.
        if (obj != null) {
            extrasMap.put(key, obj.toString());
            extras = new Gson().toJson(extrasMap);
        }
    }

    private String getExtra(String key) {
        if (extrasMap == null && !TextUtils.isEmpty(extras)) {
            extrasMap = new Gson().fromJson(extras, new TypeToken<Map<String, String>>() {
            }.getType());
        }
        if (extrasMap == null) {
            extrasMap = new HashMap<>();
        }
        return extrasMap.get(key);
    }

    public int getBoundId() {
        // A missing or non-numeric value yields 0.
        String extra = getExtra("boundId");
        int id = 0;
        try {
            if (extra != null) {
                id = Integer.parseInt(extra);
            }
        } catch (Exception e) {
        }
        return id;
    }

    public String getIdentificationPic(){
        return getExtra("identificationPic");
    }

    public String getSubCategory(){
        return getExtra("subCategory");
    }


    public int getIdentificationType() {
        // As with getBoundId, a missing or unparseable value yields 0.
        String extra = getExtra("identificationType");
        int type = 0;
        try {
            if (extra != null) {
                type = Integer.parseInt(extra);
            }
        } catch (Exception e) {
        }
        return type;
    }

    /**
     * Replaces the JSON text and drops any map already parsed.
     */
    public void setExtras(String extras) {
        this.extras = extras;
        this.extrasMap = null;
    }

    @Override
    public String getImg() {
        return getLogo();
    }

    @Override
    public String getShowName() {
        return getUserName();
    }

    @Override
    public int getParentId() {
        return getOrganizationId();
    }

    @Override
    public String getTitle() {
        // The title shown for a contact is its company name.
        return companyName;
    }

    @Override
    public int getType() {
        // The item type is the category id, the same value that forms the second half of
        // getPrimaryKey.
        return categoryId;
    }

    @Override
    public int getItemId() {
        return getId();
    }


    @Override
    public int hashCode() {
        // Hash by id, matching equals, so equal contacts hash alike.
        return getId();
    }

    @Override
    public String toString() {
        // Gson serializes every non-transient field, so the parsed extrasMap appears alongside the
        // extras text once it has been built.
        return new Gson().toJson(this);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof TContact) {
            return ((TContact) o).getId() == getId();
        }
        // Company and organization items never equal a contact, even when their item id matches.
        // Any other TContactItem is compared by item id.
        if (o instanceof TCompanyInfo || o instanceof TOrganization) {
            return false;
        }
        if (o instanceof TContactItem) {
            return ((TContactItem) o).getItemId() == getId();
        }
        return false;
    }

    public void setTContact(TIMIdInfo info) {
        if (info == null) return;
        // The id and supplierUserId are always overwritten, even with zero or null. Account type
        // is copied only when this contact has none, and the other plain fields only when the
        // source value is non-empty or positive.
        setId(info.getAccountId());
        setSupplierUserId(info.getSupplierUserId());
        if (TextUtils.isEmpty(getAccountType())) {
            setAccountType(info.getAccountType());
        }
        if (!TextUtils.isEmpty(info.getAccountName())) {
            setUserName(info.getAccountName());
        }
        if (!TextUtils.isEmpty(info.getHeadimgUrl())) {
            setLogo(info.getHeadimgUrl());
        }
        if (info.getCompanyId() > 0) {
            setCompanyId(info.getCompanyId());
        }
        if (!TextUtils.isEmpty(info.getCompanyName())) {
            setCompanyName(info.getCompanyName());
        }
        if (!TextUtils.isEmpty(info.getCompanyShortName())) {
            setCompanyShortName(info.getCompanyShortName());
        }
        if (info.getBoundId() > 0) {
            setBoundId(info.getBoundId());
        }
        setMainAccount(info.isMainAccount());
        // These setters run every time. A null picture or sub-category leaves the old extra in
        // place, while the identification type is always stored, including 0.
        setIdentificationPic(info.getIdentificationPic());
        setIdentificationType(info.getIdentificationType());
        setSubCategory(info.getSubCategory());
    }
}
