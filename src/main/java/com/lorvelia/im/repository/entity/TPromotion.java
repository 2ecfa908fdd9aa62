/*
 * TPromotion itself has no fields. The data lives in the nested ResultBean, which holds one
 * promotion's titles, header images, type, label and content.
 */
package com.lorvelia.im.repository.entity;

import java.util.List;

/**
 * Promotions shown on top of a chat.
 */
public class TPromotion {

    public static class ResultBean {
        private String title;
        private String subtitle;
        private List<String> headimgUrl;
        /**
         * An int, so a reply without it reads as 0. headimgUrl, by contrast, stays null if nothing
         * sets it.
         */
        private int promotionType;
        private String labelStr;
        private String promotionContent;

        public String getTitle() {
            return title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public List<String> getHeadimgUrl() {
            return headimgUrl;
        }

        public int getPromotionType() {
            return promotionType;
        }

        public String getLabelStr() {
            return labelStr;
        }

        public String getPromotionContent() {
            return promotionContent;
        }
    }
}
