package com.lorvelia.im.repository.Permession;

import java.util.Map;

/**
 * What a group shows to each kind of account: group role → comma-separated limit codes.
 */
public class TShowPermission {

    /**
     * There are only getters, so the maps are filled from the config JSON by field name. An absent
     * account kind reads null.
     */
    private Map<String, String> employee;
    private Map<String, String> owner;
    private Map<String, String> companyMemer;
    private Map<String, String> supplier;

    public Map<String, String> getEmployee() {
        return employee;
    }

    public Map<String, String> getOwner() {
        return owner;
    }

    public Map<String, String> getCompanyMemer() {
        return companyMemer;
    }

    public Map<String, String> getSupplier() {
        return supplier;
    }
}
