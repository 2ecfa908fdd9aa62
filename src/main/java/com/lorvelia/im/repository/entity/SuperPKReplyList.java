package com.lorvelia.im.repository.entity;

import java.util.List;

/**
 * A question of the super-PK group with the user's reply and the replies offered.
 */
public class SuperPKReplyList {

    public String checkTypeCode;
    public String checkTypeStr;
    public String reply;
    /**
     * Replies on offer; null when the server sends none.
     */
    public List<DefaultReplyList> defaultReplyList;

    public static class DefaultReplyList {
        public int robotAskId;
        public String content;
    }
}
