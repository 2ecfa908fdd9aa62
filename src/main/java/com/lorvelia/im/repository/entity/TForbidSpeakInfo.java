package com.lorvelia.im.repository.entity;

/**
 * A member's speaking ban in a group: the member and the ban's end time.
 */
public class TForbidSpeakInfo {

    public String supplierUserIds;
    /**
     * The ban's end stays the server's string and is not parsed here.
     */
    public String time;
}
