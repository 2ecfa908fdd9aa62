/*
 * Serializable detail of a scheme: chat routes, company, designer and author info, ids,
 * descriptive text and images grouped by space. Each ImageInfoBean carries a space tag and its own
 * list of SchemeImages, so images sit two lists deep. Every nested class is Serializable as well,
 * which the outer class needs for its fields to serialize.
 */
package com.lorvelia.supreme.sdk.designonline.entity;

import java.io.Serializable;
import java.util.List;

public class TSchemeDetail implements Serializable {

    public String onlineChatRouter;//线上聊天路由
    public String offlineChatRouter;//在线留言路由

    public CompanyInfo companyInfo;
    public DesignerInfo designerInfo;

    public int schemeId;
    public int yid;

    public String imgContent;
    /**
     * Top-level list of space groups; the images themselves are in each group's imgList.
     */
    public List<ImageInfoBean> imgList;

    public UserInfo userInfo; //图片作者

    public static class UserInfo implements Serializable {
        public int accountId;
        public String authorAvatar;
        public String authorName;
        public int uid;
    }

    public static class DesignerInfo implements Serializable {
        public int designerAccountId;
        public String designerLogo;
        public String designerName;
    }

    public static class ImageInfoBean implements Serializable {
        public String spaceTag;
        public String spaceTagName;
        public List<SchemeImages> imgList;
    }

    public static class SchemeImages implements Serializable {
        public String imgUrl; //图片地址
        public int imgWidth; //图片宽度
        public int imgHeight; //图片高度

        public int lockStatus; //锁定状态
    }

    public static class CompanyInfo implements Serializable {
        public int companyId;
        public String companyName;
        public String companyLogo;
    }
}
