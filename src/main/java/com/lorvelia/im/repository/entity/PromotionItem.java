/*
 * A bean for one promotion entry, combining text fields, a list of head image URLs and int values
 * for count, color and type, all exposed through getters and setters without checks.
 */
package com.lorvelia.im.repository.entity;

import java.util.List;

public class PromotionItem {

    private List<String> headimgUrl;
    private String label;
    private String subtitle;
    private String promotionContent;
    /**
     * These four fields start with a capital letter, so their setters assign them without "this.",
     * because the parameter names differ only in case.
     */
    private int GroupCount;
    private int ItemColor;
    private int ItemType;
    private String ItemTitle;
    private String labelStr;

    public int getItemType() {
        return ItemType;
    }

    public void setItemType(int itemType) {
        ItemType = itemType;
    }

    public int getItemColor() {
        return ItemColor;
    }

    public void setItemColor(int itemColor) {
        ItemColor = itemColor;
    }

    public int getGroupCount() {
        return GroupCount;
    }

    public void setGroupCount(int groupCount) {
        GroupCount = groupCount;
    }

    public String getItemTitle() {
        return ItemTitle;
    }

    public void setItemTitle(String itemTitle) {
        ItemTitle = itemTitle;
    }

    public String getPromotionContent() {
        return promotionContent;
    }

    public void setPromotionContent(String promotionContent) {
        this.promotionContent = promotionContent;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabelStr() {
        return labelStr;
    }

    public void setLabelStr(String labelStr) {
        this.labelStr = labelStr;
    }

    public List<String> getHeadimgUrl() {
        return headimgUrl;
    }

    public void setHeadimgUrl(List<String> headimgUrl) {
        // Stores the caller's list reference as is, so later changes to that list show through
        // getHeadimgUrl.
        this.headimgUrl = headimgUrl;
    }
}
