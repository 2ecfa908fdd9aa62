package com.lorvelia.renovationcompany.im;

/**
 * The signed-in user that Dart hands over (_setUserInfo), kept in TSDKOrmSpCache; the gateway
 * requests send its uid and ticket.
 */
public class IMUser {
    public long uid;
    public String ticket;
}
