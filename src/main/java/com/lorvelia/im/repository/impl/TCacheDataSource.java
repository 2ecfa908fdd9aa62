/*
 * Process-wide cache for the repository layer: two LRU maps hold recently seen groups and contacts
 * in memory, while a private SharedPreferences file stores account and session strings plus
 * per-account-type display flags. A lazily created singleton gives access through protected
 * methods, and clearAll empties both the file and the maps.
 */
package com.lorvelia.im.repository.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.LruCache;

import com.lorvelia.contact.repository.table.TContact;
import com.lorvelia.im.TSDKIMKit;
import com.lorvelia.im.repository.entity.TGroup;
import com.lorvelia.im.repository.entity.TGroupMember;
import com.lorvelia.supreme.sdk.utils.TSDKCollectionUtils;

import java.util.List;

public class TCacheDataSource {

    /**
     * 数据缓存 key -> item
     */
    private final LruCache<String, TGroup> groupCache;
    /**
     * Capacities count entries, not bytes, since sizeOf is not overridden: 130 groups and 280
     * contacts before the least recently used entry is evicted.
     */
    private final LruCache<String, TContact> cntCache;

    private static TCacheDataSource instance;

    private TCacheDataSource() {
        groupCache = new LruCache<>(130);
        cntCache = new LruCache<>(280);
    }

    /**
     * Checks for null both outside and inside the class lock, so threads that race past the first
     * check still create one instance.
     */
    protected static TCacheDataSource getInstance() {
        if (instance == null) {
            synchronized (TCacheDataSource.class) {
                if (instance == null) {
                    instance = new TCacheDataSource();
                }
            }
        }
        return instance;
    }

    /**
     * 用于统一管理缓存sp的key
     */
    public enum TSharedPreType {
        ACCOUNT_ID("accountId"),
        ACCOUNT_TYPE("accountType"),
        ACCOUNT_TICKET("accountTicket"),
        ACCOUNT_CID("accountCid"),
        ACCOUNT_ROLES("account_roles"),
        ACCOUNT_CITYID("accountCityId"),
        ACCOUNT_CITYID_NEW("accountCityId_new"),
        RONG_UID("rongUserId"),
        RONG_TOKEN("rongToken");


        private String key;

        TSharedPreType(String key) {
            this.key = key;
        }
    }

    /**
     * Fetched on every call through the SDK context; every preference read and write in this
     * class, including the show flags, uses this one file.
     */
    private SharedPreferences getCacheSP() {
        return TSDKIMKit.getContext().getSharedPreferences("communication_acc_info", Context.MODE_PRIVATE);
    }

    protected TGroup getGroup(String groupId) {
        return groupCache.get(groupId);
    }

    protected TContact getContact(String cntId) {
        return cntCache.get(cntId);
    }

    /**
     * Converts the id to the same string key that setContact writes.
     */
    protected TContact getContact(int cntId) {
        return cntCache.get(String.valueOf(cntId));
    }

    protected void setGroup(TGroup group) {
        if (group == null || TextUtils.isEmpty(group.getGroupId())) return;
        TGroup cacheGroup = groupCache.get(group.getGroupId());
        // When the incoming group has null members (an empty list does not count), the cached
        // member list is carried over, so a refresh of group details keeps it.
        if (group.getMembers() == null && cacheGroup != null && cacheGroup.getMembers() != null) {
            group.setMembers(cacheGroup.getMembers());
        }
        groupCache.put(group.getGroupId(), group);
    }

    protected void setGroupMember(String groupId, List<TGroupMember> members) {
        //同步缓存
        TGroup group = groupCache.get(groupId);
        // Updates only a group that is already cached, and only with a non-empty list; otherwise
        // the cache is left as it is and no entry is created.
        if (group != null && TSDKCollectionUtils.isNotEmpty(members)) {
            group.setMembers(members);
            group.setMemberNum(members.size());
        }
    }

    protected void setContact(TContact contact) {
        // Contacts with an id of 0 or below are skipped.
        if (contact == null || contact.getId() <= 0) return;
        cntCache.put(String.valueOf(contact.getId()), contact);
    }


    protected String getSharedData(TSharedPreType preType) {
        // Returns an empty string when the key was never written or has been removed.
        return getCacheSP().getString(preType.key, "");
    }

    protected void putSharedData(TSharedPreType preType, String data) {
        getCacheSP().edit().putString(preType.key, data).apply();
    }

    /**
     * Flags are stored per account type, e.g. type "a" writes show_house_a; each flag reads back
     * as true when it was never set.
     */
    protected void putShowHouse(String accountType, boolean isShow) {
        getCacheSP().edit().putBoolean("show_house_" + accountType, isShow).apply();
    }

    protected boolean showHouse(String accountType) {
        return getCacheSP().getBoolean("show_house_" + accountType, true);
    }

    protected void putShowGuarantee(String accountType, boolean isShow) {
        getCacheSP().edit().putBoolean("show_guarantee_" + accountType, isShow).apply();
    }

    protected boolean showGuarantee(String accountType) {
        return getCacheSP().getBoolean("show_guarantee_" + accountType, true);
    }

    protected void putShowCompanyActivity(String accountType, boolean isShow) {
        getCacheSP().edit().putBoolean("show_company_activity_" + accountType, isShow).apply();
    }

    protected boolean showCompanyActivity(String accountType) {
        return getCacheSP().getBoolean("show_company_activity_" + accountType, true);
    }


    protected void removeSharedData(TSharedPreType... types) {
        // Passing no types, or null, clears the whole file, show flags included; otherwise each
        // named key is removed in its own edit.
        if (types == null || types.length == 0) {
            getCacheSP().edit().clear().apply();
            return;
        }
        for (TSharedPreType type : types) {
            getCacheSP().edit().remove(type.key).apply();
        }
    }

    protected void clearAll() {
        // The preferences file is wiped first through the no-argument form, then both memory
        // caches are emptied.
        removeSharedData();
        groupCache.evictAll();
        cntCache.evictAll();
    }

    /**
     * The constant names are the role labels; each carries its code string in roleCode.
     */
    public enum RoleCode {
        管理员("001001006000000001"),
        客服("001001006000000005"),
        质检员("001001006000000006"),
        下单员("001001006000000007"),
        审核员("001001006000000008"),
        项目经理("001001006000000009"),
        交付经理("001001006000000010"),
        设计师主管("001001006000000004"),
        首席设计师("001001006000000003"),
        普通设计师("001001006000000002");

        public String roleCode;

        RoleCode(String roleCode) {
            this.roleCode = roleCode;
        }
    }
}
