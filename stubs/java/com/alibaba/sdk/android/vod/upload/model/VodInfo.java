// Stand-in for Aliyun's VOD upload SDK: the video's metadata sent with the upload.
package com.alibaba.sdk.android.vod.upload.model;

/**
 * Keeps only title, description, category and cover URL, while Aliyun's VodInfo also has tags and
 * user data.
 */
public class VodInfo {
    private String title;
    private String desc;
    private Integer cateId;
    private String coverUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public Integer getCateId() {
        return cateId;
    }

    public void setCateId(Integer cateId) {
        this.cateId = cateId;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }
}
