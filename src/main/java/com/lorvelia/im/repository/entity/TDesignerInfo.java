/*
 * One designer from the search, read-only except for check, which the picker toggles through
 * setCheck. workExper stays the string the search returned.
 */
package com.lorvelia.im.repository.entity;

/**
 * A designer of the designer search; check marks the one picked to send.
 */
public class TDesignerInfo {

    private String id;
    private String name;
    private String headImgUrl;
    private String positionName;
    private String workExper;
    /**
     * False by default, so a fresh result starts unpicked.
     */
    private boolean check;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public String getPositionName() {
        return positionName;
    }

    public String getWorkExper() {
        return workExper;
    }

    public boolean getCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
