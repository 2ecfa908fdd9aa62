package com.lorvelia.im.connect;

/**
 * Connection state of the IM session as TConnectManager reports it.
 */
public interface TConnectListener {

    void onConnecting();

    /**
     * Carries the id of the user the session connected as.
     */
    void onConnected(String userId);

    void onConnectFail(String msg);
}
