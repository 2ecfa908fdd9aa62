package com.lorvelia.im.repository;

/**
 * A message state asked of the server by its key; success once the server marks it done.
 */
public class TImMsgStateModel {

    private String imKey;
    /**
     * Stays false until the server reports the state done. An absent value reads as false.
     */
    private boolean success;

    public String getImKey() {
        return imKey;
    }

    public void setImKey(String imKey) {
        this.imKey = imKey;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
