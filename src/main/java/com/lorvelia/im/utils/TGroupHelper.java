/*
 * Keeps a table, keyed by group type, of display settings and role permissions, and answers
 * questions about groups, members and the running client. The static block fills GROUP_CONFIG for
 * types 0 to 10 and 12 to 19. It then loads permission JSON from shared preferences, falling back
 * to a bundled asset, and applies it with updateGroupRole, which can be called again later with
 * newer JSON. The permission getters read those tables by group type and key, returning null when
 * the type, table or key is missing. The other helpers read TSDKIMKit.appInfo, member roles and
 * account types, group extras, and the logged-in account id.
 */
package com.lorvelia.im.utils;

import android.text.TextUtils;
import android.util.SparseArray;

import com.google.gson.Gson;
import com.lorvelia.contact.common.TConstact.TAppInfo;
import com.lorvelia.contact.repository.table.TContact;
import com.lorvelia.im.R;
import com.lorvelia.im.TSDKIMKit;
import com.lorvelia.im.repository.Permession.TRoleModuleConfig;
import com.lorvelia.im.repository.Permession.TShowPermission;
import com.lorvelia.im.repository.entity.TGroup;
import com.lorvelia.im.repository.entity.TGroupConfig;
import com.lorvelia.im.repository.entity.TGroupExtra;
import com.lorvelia.im.repository.entity.TGroupMember;
import com.lorvelia.im.repository.impl.TCacheDataSource;
import com.lorvelia.im.repository.impl.TCommonRepository;
import com.lorvelia.supreme.sdk.utils.TSDKResourceUtils;
import com.lorvelia.supreme.sdk.utils.TSDKSPUtils;

import java.util.List;
import java.util.Map;

/**
 * <p>群组帮助类
 *
 */
public class TGroupHelper {

    /**
     * Preference key under which the last fully valid permission JSON is stored and read back at
     * class load.
     */
    private final static String IM_PERMISSION_CONFIG = "IM_PERMISSION_CONFIG";

    /**
     * Keyed by numeric group type. SparseArray.get returns null for types not put here, such as
     * 11, and every lookup below falls back on that null.
     */
    private final static SparseArray<TGroupConfig> GROUP_CONFIG = new SparseArray<>();

    static {
        // Each entry holds a default avatar drawable and two labels. Types 14 to 16 share the same
        // labels, and several types reuse the normal-group avatar.
        GROUP_CONFIG.put(0, new TGroupConfig(R.drawable.im_ic_group_normel, "普通", "普通群"));
        GROUP_CONFIG.put(1, new TGroupConfig(R.drawable.ic_group_company, "企业", "企业群"));
        GROUP_CONFIG.put(2, new TGroupConfig(R.drawable.im_ic_group_tproject, "项目", "项目群"));
        GROUP_CONFIG.put(3, new TGroupConfig(R.drawable.im_ic_group_expert, "专家", "专家群"));
        GROUP_CONFIG.put(4, new TGroupConfig(R.drawable.im_ic_group_city, "城市", "城市运营群"));
        GROUP_CONFIG.put(5, new TGroupConfig(R.drawable.ic_group_plaform, "平台", "企业服务群"));
        GROUP_CONFIG.put(6, new TGroupConfig(R.drawable.im_ic_group_owner, "服务", "业主服务群"));
        GROUP_CONFIG.put(7, new TGroupConfig(R.drawable.im_ic_group_manager, "咨询", "装修管家群"));
        GROUP_CONFIG.put(8, new TGroupConfig(R.drawable.im_ic_group_material, "建材", "建材店铺群"));
        GROUP_CONFIG.put(9, new TGroupConfig(R.drawable.im_ic_group_material_city, "建材城市", "建材城市群"));
        GROUP_CONFIG.put(10, new TGroupConfig(R.drawable.im_ic_group_normel, "主题", "主题群"));
        GROUP_CONFIG.put(12, new TGroupConfig(R.drawable.im_ic_group_normel, "问答", "问答群"));
        GROUP_CONFIG.put(13, new TGroupConfig(R.drawable.im_ic_group_quality, "质检", "质检群"));
        GROUP_CONFIG.put(14, new TGroupConfig(R.drawable.im_ic_group_normel, "设计师", "设计师方案群"));
        GROUP_CONFIG.put(15, new TGroupConfig(R.drawable.im_ic_group_normel, "设计师", "设计师方案群"));
        GROUP_CONFIG.put(16, new TGroupConfig(R.drawable.im_ic_group_normel, "设计师", "设计师方案群"));
        GROUP_CONFIG.put(17, new TGroupConfig(R.drawable.im_ic_group_normel, "装企PK", "装企PK方案群"));
        GROUP_CONFIG.put(18, new TGroupConfig(R.drawable.im_ic_group_normel, "超级PK", "超级PK方案群"));
        GROUP_CONFIG.put(19, new TGroupConfig(R.drawable.im_ic_group_normel, "客服", "客服群"));

        // A stored copy wins over the asset, so permissions saved by an earlier updateGroupRole
        // call survive restarts. The asset is read only when nothing is stored.
        String localJson = TSDKSPUtils.getInstance().getString(IM_PERMISSION_CONFIG, "");
        if (TextUtils.isEmpty(localJson)) {
            localJson = TSDKResourceUtils.readAssets2String("IM_Roles_142.json");
        }
        // Must run after the puts above, because updateGroupRole looks entries up by type and
        // dereferences each result.
        updateGroupRole(localJson);
    }


    /**
     * Parses role JSON and copies its three sections into each type's config. Empty JSON, a parse
     * error or any missing section leaves the current permissions and the stored copy unchanged.
     */
    public static void updateGroupRole(String json) {
        TRoleModuleConfig roleModuleConfig = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                Gson gson = new Gson();
                roleModuleConfig = gson.fromJson(json, TRoleModuleConfig.class);
            } catch (Exception e) {
                // A parse failure is only logged; roleModuleConfig stays null, and the check below
                // returns.
                e.printStackTrace();
            }
        }
        if (roleModuleConfig == null || roleModuleConfig.groupShowLimit == null
                || roleModuleConfig.operationPermission == null || roleModuleConfig.roleGroup == null) {
            return;
        }
        // Saved only when every section is present, so the stored copy can be applied at the next
        // start.
        TSDKSPUtils.getInstance().put(IM_PERMISSION_CONFIG, json);

        // The configs are changed in place, so every getter below sees the new values at once
        // without the table being rebuilt.
        TGroupConfig normal_group = GROUP_CONFIG.get(0);
        normal_group.setShowPerm(roleModuleConfig.groupShowLimit.normalGroup);
        normal_group.setOperatePerm(roleModuleConfig.operationPermission.normalGroup);
        normal_group.setRolePerm(roleModuleConfig.roleGroup.normalGroup);

        TGroupConfig company_group = GROUP_CONFIG.get(1);
        company_group.setShowPerm(roleModuleConfig.groupShowLimit.companyGroup);
        company_group.setOperatePerm(roleModuleConfig.operationPermission.companyGroup);
        company_group.setRolePerm(roleModuleConfig.roleGroup.companyGroup);

        TGroupConfig project_group = GROUP_CONFIG.get(2);
        project_group.setShowPerm(roleModuleConfig.groupShowLimit.projectGroup);
        project_group.setOperatePerm(roleModuleConfig.operationPermission.projectGroup);
        project_group.setRolePerm(roleModuleConfig.roleGroup.projectGroup);

        TGroupConfig expert_group = GROUP_CONFIG.get(3);
        expert_group.setShowPerm(roleModuleConfig.groupShowLimit.expertGroup);
        expert_group.setOperatePerm(roleModuleConfig.operationPermission.expertGroup);
        expert_group.setRolePerm(roleModuleConfig.roleGroup.expertGroup);

        TGroupConfig city_group = GROUP_CONFIG.get(4);
        city_group.setShowPerm(roleModuleConfig.groupShowLimit.cityGroup);
        city_group.setOperatePerm(roleModuleConfig.operationPermission.cityGroup);
        city_group.setRolePerm(roleModuleConfig.roleGroup.cityGroup);

        TGroupConfig service_group = GROUP_CONFIG.get(5);
        // Type 5 reads the sections' service_group field, not a camel-case field like the other
        // types.
        service_group.setShowPerm(roleModuleConfig.groupShowLimit.service_group);
        service_group.setOperatePerm(roleModuleConfig.operationPermission.service_group);
        service_group.setRolePerm(roleModuleConfig.roleGroup.service_group);

        TGroupConfig ownwer_group = GROUP_CONFIG.get(6);
        ownwer_group.setShowPerm(roleModuleConfig.groupShowLimit.ownerServiceGroup);
        ownwer_group.setOperatePerm(roleModuleConfig.operationPermission.ownerServiceGroup);
        ownwer_group.setRolePerm(roleModuleConfig.roleGroup.ownerServiceGroup);

        TGroupConfig consulting_group = GROUP_CONFIG.get(7);
        consulting_group.setShowPerm(roleModuleConfig.groupShowLimit.decorateHousekeeperGroup);
        consulting_group.setOperatePerm(roleModuleConfig.operationPermission.decorateHousekeeperGroup);
        consulting_group.setRolePerm(roleModuleConfig.roleGroup.decorateHousekeeperGroup);

        TGroupConfig supplier_group = GROUP_CONFIG.get(8);
        supplier_group.setShowPerm(roleModuleConfig.groupShowLimit.supplierGroup);
        supplier_group.setOperatePerm(roleModuleConfig.operationPermission.supplierGroup);
        supplier_group.setRolePerm(roleModuleConfig.roleGroup.supplierGroup);

        TGroupConfig normal_city_group = GROUP_CONFIG.get(9);
        normal_city_group.setShowPerm(roleModuleConfig.groupShowLimit.supplierCityGroup);
        normal_city_group.setOperatePerm(roleModuleConfig.operationPermission.supplierCityGroup);
        normal_city_group.setRolePerm(roleModuleConfig.roleGroup.supplierCityGroup);

        TGroupConfig topic_group = GROUP_CONFIG.get(10);
        topic_group.setShowPerm(roleModuleConfig.groupShowLimit.topicGroup);
        topic_group.setOperatePerm(roleModuleConfig.operationPermission.topicGroup);
        topic_group.setRolePerm(roleModuleConfig.roleGroup.topicGroup);

        // Types 14 to 19 take show rules from designProjectGroup but operation and role rules from
        // projectGroup, the same tables as type 2. Types 12 and 13 receive no permissions from the
        // JSON.
        TGroupConfig designJob_group = GROUP_CONFIG.get(14);
        designJob_group.setShowPerm(roleModuleConfig.groupShowLimit.designProjectGroup);
        designJob_group.setOperatePerm(roleModuleConfig.operationPermission.projectGroup);
        designJob_group.setRolePerm(roleModuleConfig.roleGroup.projectGroup);

        TGroupConfig designJob_group2 = GROUP_CONFIG.get(15);
        designJob_group2.setShowPerm(roleModuleConfig.groupShowLimit.designProjectGroup);
        designJob_group2.setOperatePerm(roleModuleConfig.operationPermission.projectGroup);
        designJob_group2.setRolePerm(roleModuleConfig.roleGroup.projectGroup);

        TGroupConfig designJob_group3 = GROUP_CONFIG.get(16);
        designJob_group3.setShowPerm(roleModuleConfig.groupShowLimit.designProjectGroup);
        designJob_group3.setOperatePerm(roleModuleConfig.operationPermission.projectGroup);
        designJob_group3.setRolePerm(roleModuleConfig.roleGroup.projectGroup);

        TGroupConfig designJob_group4 = GROUP_CONFIG.get(17);
        designJob_group4.setShowPerm(roleModuleConfig.groupShowLimit.designProjectGroup);
        designJob_group4.setOperatePerm(roleModuleConfig.operationPermission.projectGroup);
        designJob_group4.setRolePerm(roleModuleConfig.roleGroup.projectGroup);

        TGroupConfig designJob_group5 = GROUP_CONFIG.get(18);
        designJob_group5.setShowPerm(roleModuleConfig.groupShowLimit.designProjectGroup);
        designJob_group5.setOperatePerm(roleModuleConfig.operationPermission.projectGroup);
        designJob_group5.setRolePerm(roleModuleConfig.roleGroup.projectGroup);

        TGroupConfig supperman = GROUP_CONFIG.get(19);
        supperman.setShowPerm(roleModuleConfig.groupShowLimit.designProjectGroup);
        supperman.setOperatePerm(roleModuleConfig.operationPermission.projectGroup);
        supperman.setRolePerm(roleModuleConfig.roleGroup.projectGroup);
    }

    /**
     * Returns the rule for one operation of a group type. Returns null when the type is unlisted,
     * has no operation table, or lacks the key.
     */
    public static String getOperationPerm(int groupType, String operation) {
        TGroupConfig config = GROUP_CONFIG.get(groupType);
        if (config != null && config.getOperatePerm() != null) {
            return (String) config.getOperatePerm().get(operation);
        }
        return null;
    }

    /**
     * Same lookup and null cases as getOperationPerm, against the role table.
     */
    public static String getRolePerm(int groupType, String key) {
        TGroupConfig config = GROUP_CONFIG.get(groupType);
        if (config != null && config.getRolePerm() != null) {
            return (String) config.getRolePerm().get(key);
        }
        return null;
    }

    /**
     * Picks the member table by account type: OA reads the employee map, TO8TO the owner map,
     * BUSINESS the company-member map and SUPPLIER the supplier map. Any other account type yields
     * null, as does a missing type, table or key.
     */
    public static String getShowPerm(int groupType, String key, String accoutType) {
        TGroupConfig config = GROUP_CONFIG.get(groupType);
        if (config != null) {
            TShowPermission showPerm = config.getShowPerm();
            if (showPerm != null) {
                Map<String, String> memberPermssions = null;
                if (TAppInfo.OA.equalsAccount(accoutType)) {
                    memberPermssions = showPerm.getEmployee();
                } else if (TAppInfo.TO8TO.equalsAccount(accoutType)) {
                    memberPermssions = showPerm.getOwner();
                } else if (TAppInfo.BUSINESS.equalsAccount(accoutType)) {
                    memberPermssions = showPerm.getCompanyMemer();
                } else if (TAppInfo.SUPPLIER.equalsAccount(accoutType)) {
                    memberPermssions = showPerm.getSupplier();
                }
                return memberPermssions != null ? memberPermssions.get(key) : null;
            }
        }
        return null;
    }

    /**
     * Compares TSDKIMKit.appInfo by identity with the TO8TO constant; the two helpers below do the
     * same for BUSINESS and OA.
     */
    public static boolean isOwnerClient() {
        return TSDKIMKit.appInfo == TAppInfo.TO8TO;
    }

    public static boolean isBusinessClient() {
        return TSDKIMKit.appInfo == TAppInfo.BUSINESS;
    }

    public static boolean isOAClient() {
        return TSDKIMKit.appInfo == TAppInfo.OA;
    }

    public static boolean isCompanyMember(TContact contact) {
        return contact != null && TAppInfo.BUSINESS.equalsAccount(contact.getAccountType());
    }

    public static boolean isOwnerMember(TContact contact) {
        return contact != null && TAppInfo.TO8TO.equalsAccount(contact.getAccountType());
    }

    public static boolean isOwnerMember(TGroupMember contact) {
        return contact != null && TAppInfo.TO8TO.equalsAccount(contact.getAccountType());
    }

    /**
     * Role 1 is the group master and role 2 a manager, the same codes that getRoleName labels.
     */
    public static boolean isGroupMaster(TGroupMember contact) {
        return contact != null && contact.getGroupRole() == 1;
    }

    public static boolean isGroupManager(TGroupMember contact) {
        return contact != null && contact.getGroupRole() == 2;
    }

    /**
     * True for a contact whose account type matches OA.
     */
    public static boolean isTo8toMember(TContact contact) {
        return contact != null && TAppInfo.OA.equalsAccount(contact.getAccountType());
    }

    /**
     * Labels role 1 "群主" and role 2 "管理员", and account type "3" then overrides either: role 1 with
     * type "3" gives "业主". Other roles and a null member give an empty string.
     */
    public static String getRoleName(TGroupMember member) {
        String roleName = "";
        if (member != null) {
            int role = member.getGroupRole();
            if (role == 1) {
                roleName = "群主";
            } else if (role == 2) {
                roleName = "管理员";
            }
            if ("3".equals(member.getAccountType())) {
                roleName = "业主";
            }
        }
        return roleName;
    }

    /**
     * Finds the logged-in user's entry in the group's member list by comparing each member's
     * account id, as a string, with the ACCOUNT_ID stored in TCommonRepository.
     */
    public static TGroupMember getCurrMemberInfo(TGroup group) {
        if (group == null || group.getMembers() == null) {
            return null;
        }
        List<TGroupMember> members = group.getMembers();
        String accountId = TCommonRepository.getInstance().getSPData(TCacheDataSource
                .TSharedPreType.ACCOUNT_ID);
        for (TGroupMember member : members) {
            // Null entries are skipped. Null is returned for a null group, a null member list or
            // no match.
            if (member != null) {
                if (TextUtils.equals(String.valueOf(member.getAccountId()), accountId)) {
                    return member;
                }
            }
        }
        return null;
    }

    /**
     * 根据groupID判断群组是否是当前页面群组，是否需要刷新
     */
    public static boolean isRefreshGroup(String groupId, TGroup data) {
        return data != null && TextUtils.equals(data.getGroupId(), groupId);
    }

    public static String getAccountName(TContact contact) {
        if (contact != null) {
            return contact.getShowName();
        }
        return "";
    }

    /**
     * Only group types 3 and 7 count as private; a null group does not.
     */
    public static boolean isPrivateGroup(TGroup data) {
        return data != null &&
                (data.getGroupType() == 3
                        || data.getGroupType() == 7);
    }

    /**
     * Never returns null: a null group, an empty extra or JSON that fails to parse each yields a
     * fresh default TGroupExtra.
     */
    public static TGroupExtra getGroupTheme(TGroup data) {
        if (data != null) {
            if (!TextUtils.isEmpty(data.getExtra())) {
                try {
                    Gson gson = new Gson();
                    return gson.fromJson(data.getExtra(), TGroupExtra.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return new TGroupExtra();
    }

    /**
     * Returns the name label from the type's config, or an empty string for a null group or an
     * unlisted type.
     */
    public static String getGroupTypeName(TGroup data) {
        TGroupConfig config = null;
        if (data != null) {
            config = GROUP_CONFIG.get(data.getGroupType());
        }
        return config == null ? "" : config.getGTypeName();
    }

    /**
     * Same fallback as getGroupTypeName: an empty string for a null group or an unlisted type.
     */
    public static String getGroupType(TGroup data) {
        TGroupConfig config = null;
        if (data != null) {
            config = GROUP_CONFIG.get(data.getGroupType());
        }
        return config == null ? "" : config.getGType();
    }

    /**
     * Returns 0 for an unlisted type; Android never assigns 0 as a resource id, so 0 means no
     * default avatar.
     */
    public static int getDefaultAvatarByGroup(int groupType) {
        TGroupConfig config = GROUP_CONFIG.get(groupType);
        return config == null ? 0 : config.getDefRes();
    }

    /**
     * 是否显示项目入口
     */
    public static boolean isShowProject(int type) {
        // True only for the types whose permissions come from cityGroup, ownerServiceGroup,
        // decorateHousekeeperGroup and topicGroup.
        return type == 4 || type == 6 || type == 7 || type == 10;
    }

}
