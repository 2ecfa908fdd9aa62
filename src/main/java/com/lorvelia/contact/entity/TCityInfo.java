/*
 * Holds one city or town record with its name, ids and pinyin spelling. The pinyin getter never
 * returns null, and getFirstChar gives an upper-case index letter, falling back to 'A' when no
 * spelling is set. toString shows the town name.
 */
package com.lorvelia.contact.entity;

import android.text.TextUtils;

/**
 * <b>Package:</b> com.lorvelia.contact.entity <br>
 * <b>ClassName:</b> TCityInfo <br>
 * <b>Description:</b> 城市实体类 <br>
 */
public class TCityInfo {

    private int townId;
    private String townName;
    private long cid;
    private String pinyin;
    private int isCity;
    private int cityId;

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public int getIsCity() {
        return isCity;
    }

    public void setIsCity(int isCity) {
        this.isCity = isCity;
    }

    public int getTownId() {
        return townId;
    }

    public void setTownId(int townId) {
        this.townId = townId;
    }

    public String getTownName() {
        return townName;
    }

    public void setTownName(String townName) {
        this.townName = townName;
    }

    public long getCid() {
        return cid;
    }

    public void setCid(long cid) {
        this.cid = cid;
    }

    public String getPinyin() {
        if (pinyin == null) {
            pinyin = "";
        }
        return pinyin;
    }

    /**
     * Tests the raw field, so both null and empty give 'A'; otherwise it upper-cases the spelling
     * and takes its first letter, so "beijing" gives 'B'.
     */
    public char getFirstChar() {
        return TextUtils.isEmpty(pinyin) ? 'A' : getPinyin().toUpperCase().charAt(0);
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    @Override
    public String toString() {
        return townName;
    }


}
