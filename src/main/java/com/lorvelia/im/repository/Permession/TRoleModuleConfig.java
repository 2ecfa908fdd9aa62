/*
 * A plain holder for the role config: three sections, each with one field per group kind. The
 * fields are filled from the config JSON by name, so every name must match its key exactly,
 * including the underscore in service_group.
 */
package com.lorvelia.im.repository.Permession;

import java.util.Map;

/**
 * The role config (asset IM_Roles_142.json or the server's): per group kind, the show limits, the
 * operation permissions by role code and the permissions by group role.
 */
public class TRoleModuleConfig {

    public GroupShowLimit groupShowLimit;
    public GroupPermission operationPermission;
    public GroupPermission roleGroup;

    /**
     * For each group kind, what each kind of account may see, as a TShowPermission.
     */
    public static class GroupShowLimit {
        public TShowPermission normalGroup;
        public TShowPermission companyGroup;
        public TShowPermission projectGroup;
        public TShowPermission expertGroup;
        public TShowPermission cityGroup;
        public TShowPermission service_group;
        public TShowPermission ownerServiceGroup;
        public TShowPermission decorateHousekeeperGroup;
        public TShowPermission supplierGroup;
        public TShowPermission supplierCityGroup;
        public TShowPermission topicGroup;
        public TShowPermission designProjectGroup;
    }

    /**
     * Shared by operationPermission and roleGroup. It lists eleven group kinds and has no
     * designProjectGroup field, so that kind has show limits but no entry in either of these two
     * sections.
     */
    public static class GroupPermission {
        public Map<String, String> normalGroup;
        public Map<String, String> companyGroup;
        public Map<String, String> projectGroup;
        public Map<String, String> expertGroup;
        public Map<String, String> cityGroup;
        public Map<String, String> service_group;
        public Map<String, String> ownerServiceGroup;
        public Map<String, String> decorateHousekeeperGroup;
        public Map<String, String> supplierGroup;
        public Map<String, String> supplierCityGroup;
        public Map<String, String> topicGroup;
    }
}
