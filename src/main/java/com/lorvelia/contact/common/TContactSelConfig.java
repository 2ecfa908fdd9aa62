/*
 * Serializable settings for a contact-selection screen, built with chained setters that each
 * return this. The defaults are a minimum of 2, a maximum of 500 and clearing on. readyList,
 * categoryIds and path stay null until they are set, but getPath reports a missing path as an
 * empty string.
 */
package com.lorvelia.contact.common;

import java.io.Serializable;
import java.util.ArrayList;

public class TContactSelConfig implements Serializable {

    /**
     * Holds Integer entries rather than contact items, and the setter keeps the caller's list
     * object itself.
     */
    private ArrayList<Integer> readyList;
    private int minSel = 2;
    private int maxSel = 500;
    private int[] categoryIds;
    private String path;
    private boolean isClear = true;

    public TContactSelConfig setReadyList(ArrayList<Integer> readyList) {
        this.readyList = readyList;
        return this;
    }

    public TContactSelConfig setMinSel(int minSel) {
        this.minSel = minSel;
        return this;
    }

    public TContactSelConfig setMaxSel(int maxSel) {
        this.maxSel = maxSel;
        return this;
    }

    /**
     * Calling this with no arguments stores an empty array, not null.
     */
    public TContactSelConfig setCategoryIds(int... categoryIds) {
        this.categoryIds = categoryIds;
        return this;
    }

    public TContactSelConfig setPath(String path) {
        this.path = path;
        return this;
    }

    public TContactSelConfig setClear(boolean clear) {
        isClear = clear;
        return this;
    }

    public ArrayList<Integer> getReadyList() {
        return readyList;
    }

    public int getMinSel() {
        return minSel;
    }

    public int getMaxSel() {
        return maxSel;
    }

    public boolean isClear() {
        return isClear;
    }

    public int[] getCategoryIds() {
        return categoryIds;
    }

    public String getPath() {
        // A path that was never set comes back as an empty string rather than null.
        return path == null ? "" : path;
    }
}
