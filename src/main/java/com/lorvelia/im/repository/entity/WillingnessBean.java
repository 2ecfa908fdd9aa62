/*
 * A high-intention flag stored as an int, plus a group name.
 */
package com.lorvelia.im.repository.entity;

public class WillingnessBean {

    public int highIntentionFlag;
    public String groupName;
}
