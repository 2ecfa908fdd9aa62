/*
 * One case as the search returns it, read-only except for check, the only flag the picker sets.
 * area, houseType and style stay as the strings received, with no parsing.
 */
package com.lorvelia.im.repository.entity;

/**
 * A decoration case of the case search; check marks the one picked to send.
 */
public class TDecorationInfo {

    private String caseId;
    private String caseSource;
    private String title;
    private String coverThumbUrl;
    private String area;
    private String houseType;
    private String style;
    /**
     * Starts false on each new instance, so nothing is picked until setCheck(true) is called.
     */
    private boolean check;

    public String getCaseId() {
        return caseId;
    }

    public String getCaseSource() {
        return caseSource;
    }

    public String getTitle() {
        return title;
    }

    public String getCoverThumbUrl() {
        return coverThumbUrl;
    }

    public String getArea() {
        return area;
    }

    public String getHouseType() {
        return houseType;
    }

    public String getStyle() {
        return style;
    }

    public boolean getCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
