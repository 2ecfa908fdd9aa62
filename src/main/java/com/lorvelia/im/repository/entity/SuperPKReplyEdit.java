package com.lorvelia.im.repository.entity;

/**
 * An edited reply to a super-PK question.
 */
public class SuperPKReplyEdit {

    /**
     * Identifies the question; an unset id reads as 0, not null.
     */
    public int robotAskId;
    public String reply;
}
