/*
 * Holds where a chat was opened from, for recording with its first message. The constructor fixes
 * the current page uid and the source type. Setters fill the sender, target, target type and
 * message uid. The other fields are only read through getters.
 */
package com.lorvelia.im.repository.entity.dto;

/**
 * Where a chat was opened from (page and source type), recorded with its first message; also
 * carries the design-case reminder ids and a text to send on opening.
 */
public class TRecordMessageSourceDTO {

    private String fromUserId;
    private String targetId;
    private int targetType;
    private String msgUid;
    private int bizType;
    private int sourceType;
    private String curPageUid;
    private String fromPageUid;
    private int imType;
    private int yid;
    private int companyId;
    private String textMsgContent;

    /**
     * Only curPageUid and sourceType are set here; every other field starts as null or 0 until
     * something sets it.
     */
    public TRecordMessageSourceDTO(String curPageUid, int sourceType) {
        this.curPageUid = curPageUid;
        this.sourceType = sourceType;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public int getTargetType() {
        return targetType;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    public String getMsgUid() {
        return msgUid;
    }

    public void setMsgUid(String msgUid) {
        this.msgUid = msgUid;
    }

    /**
     * bizType, imType, yid, companyId, fromPageUid and textMsgContent have a getter but no setter
     * in this class. Read from an instance built here, they give 0 or null.
     */
    public int getBizType() {
        return bizType;
    }

    public int getSourceType() {
        return sourceType;
    }

    public String getCurPageUid() {
        return curPageUid;
    }

    public String getFromPageUid() {
        return fromPageUid;
    }

    public int getImType() {
        return imType;
    }

    public int getYid() {
        return yid;
    }

    public int getCompanyId() {
        return companyId;
    }

    public String getTextMsgContent() {
        return textMsgContent;
    }
}
