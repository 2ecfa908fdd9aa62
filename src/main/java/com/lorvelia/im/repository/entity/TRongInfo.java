package com.lorvelia.im.repository.entity;

/**
 * The IM login reply: the Rong token, the IM user id and the account type.
 */
public class TRongInfo {

    /**
     * The token is a login credential; keep it out of logs.
     */
    public String token;
    public String supplierUserId;
    public String accountType;
}
