/*
 * Describes a user's project: ids, estate name, status code and status name, address, group id and
 * whether a steward is bound. Only groupId and bindSteward have setters; every other field is
 * read-only here.
 */
package com.lorvelia.contact.entity;

/**
 * <b>Package:</b> com.lorvelia.contact.entity <br>
 * <b>ClassName:</b> TUserProjectInfo <br>
 * <b>Description:</b> 用户项目信息 <br>
 */
public class TUserProjectInfo {

    private int userId;
    private int projectId ;
    private String estatName;
    private int projectStatus;
    private String projectStatusName;
    private String projectAddress;
    /**
     * Kept as a String, unlike the numeric ids, so compare it as text.
     */
    private String groupId;
    private boolean bindSteward;

    public int getUserId() {
        return userId;
    }

    public int getProjectId() {
        return projectId;
    }

    public String getEstatName() {
        return estatName;
    }

    public int getProjectStatus() {
        return projectStatus;
    }

    public String getProjectStatusName() {
        return projectStatusName;
    }

    public String getProjectAddress() {
        return projectAddress;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public boolean isBindSteward() {
        return bindSteward;
    }

    public void setBindSteward(boolean bindSteward) {
        this.bindSteward = bindSteward;
    }
}
