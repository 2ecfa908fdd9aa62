/*
 * Holds two strings, commBid and themeName, which TGroup.makeExtra turns into a group's extra JSON
 * string with Gson.
 */
package com.lorvelia.im.repository.entity;

public class TGroupExtra {

    private String commBid;

    private String themeName;

    public String getCommBid() {
        return commBid;
    }

    public void setCommBid(String commBid) {
        this.commBid = commBid;
    }

    public String getThemeName() {
        return themeName;
    }

    public void setThemeName(String themeName) {
        this.themeName = themeName;
    }
}
