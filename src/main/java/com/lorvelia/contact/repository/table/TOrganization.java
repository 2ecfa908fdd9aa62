package com.lorvelia.contact.repository.table;

import com.lorvelia.contact.entity.TContactItem;

/**
 * A row of torganization: a department or company node of one category's tree. The same id may
 * occur once per category, so keys combine id and category.
 */
public class TOrganization implements TContactItem {
    private int id;
    private int parentId;
    private String name;
    private int updateTime;
    private int categoryId;
    private int isDel;

    public TOrganization() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(int updateTime) {
        this.updateTime = updateTime;
    }

    @Override
    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public int getIsDel() {
        return isDel;
    }

    public void setIsDel(int isDel) {
        this.isDel = isDel;
    }

    /** Sets the id and returns this, so one instance can probe a list with contains. */
    public TOrganization setIds(int id) {
        this.id = id;
        return this;
    }

    public String getPrimaryKey() {
        // Id and category together, so id 12 in category 3 gives "12_3".
        return id + "_" + categoryId;
    }

    public String getParentPrimaryKey() {
        // Built like getPrimaryKey, so it matches the parent's key within the same category:
        // parentId 5 in category 3 gives "5_3".
        return parentId + "_" + categoryId;
    }

    @Override
    public String getImg() {
        // Organizations have no image, so callers always get null.
        return null;
    }

    @Override
    public String getTitle() {
        return name;
    }

    @Override
    public String getShowName() {
        return name;
    }

    @Override
    public int getItemId() {
        return id;
    }

    /** Organizations are list type 1. */
    @Override
    public int getType() {
        return 1;
    }

    @Override
    public boolean equals(Object o) {
        // Equality and hash use the id alone, not the category: nodes with one id in two
        // categories are equal here though their primary keys differ.
        return o instanceof TOrganization && ((TOrganization) o).getId() == id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
