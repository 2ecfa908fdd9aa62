/*
 * Describes one group type: a default resource id, a type code and a type name fixed at
 * construction, plus operation, role and display permissions assigned later through setters.
 */
package com.lorvelia.im.repository.entity;

import com.lorvelia.im.repository.Permession.TShowPermission;

import java.util.Map;

public class TGroupConfig {

    /**
     * The three permission fields have no initial value and stay null until their setters run, so
     * their getters may return null.
     */
    private Map<String, String> operatePerm;
    private Map<String, String> rolePerm;
    private TShowPermission showPerm;

    private int defRes;
    private String gType;
    private String gTypeName;

    /**
     * The only constructor; defRes, gType and gTypeName have no setters, so they never change
     * afterwards.
     */
    public TGroupConfig(int defRes, String gType, String gTypeName) {
        this.defRes = defRes;
        this.gType = gType;
        this.gTypeName = gTypeName;
    }

    public Map<String, String> getOperatePerm() {
        return operatePerm;
    }

    public void setRolePerm(Map<String, String> rolePerm) {
        this.rolePerm = rolePerm;
    }

    public Map<String, String> getRolePerm() {
        return rolePerm;
    }

    public void setOperatePerm(Map<String, String> operatePerm) {
        this.operatePerm = operatePerm;
    }

    public String getGTypeName() {
        return gTypeName;
    }

    public int getDefRes() {
        return defRes;
    }

    public String getGType() {
        return gType;
    }

    public TShowPermission getShowPerm() {
        return showPerm;
    }

    public void setShowPerm(TShowPermission showPerm) {
        this.showPerm = showPerm;
    }
}
