package com.lorvelia.im.repository.entity;

/**
 * The host's reply to the house-info operation: the ids the house card carries.
 */
public class IMMyHouseInfo {

    /**
     * Bound by field name; any id the reply lacks stays null.
     */
    public String appointmentId;
    public String imKey;
    public String phoneId;
}
