package com.lorvelia.im.repository.entity;

/**
 * The expert service of an owner's city: the expert, the service state and its end.
 */
public class TOwnerVerifyCity {

    public int cityId;
    /**
     * A long; narrowing it to int could cut off large account ids.
     */
    public long expertAccountId;
    public int serviceStatus;
    public String serviceDeadline;
}
