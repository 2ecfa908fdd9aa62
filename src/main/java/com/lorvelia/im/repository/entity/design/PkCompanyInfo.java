package com.lorvelia.im.repository.entity.design;

import java.io.Serializable;

/**
 * A company of a PK comparison: its author, cover and the three scores with their maxima and texts.
 */
public class PkCompanyInfo implements Serializable {

    public String authorName;
    public String authorAvatar;
    public String imgWebpThumb;
    public String imgText;
    public String imgRouter;
    /**
     * Each score pairs with its maximum: goodComment 8 of goodCommentMax 10 is 80%. A maximum of 0
     * must not be divided by.
     */
    public int goodComment;
    public int goodCommentMax;
    public String goodCommentText;
    public int caseNum;
    public int caseMaxNum;
    public String caseNumText;
    public int consultantNum;
    public int consultantMaxNum;
    public String consultantNumText;
}
