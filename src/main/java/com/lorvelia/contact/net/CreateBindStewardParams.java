package com.lorvelia.contact.net;

import com.lorvelia.contact.entity.UserBindStewardInfo;

import java.lang.reflect.Type;

/**
 * Creates the steward group of an owner; the reply carries the new group's id.
 */
public class CreateBindStewardParams extends TReqParams {
    /**
     * Both ids are the request's params; they are fixed at construction and have no setters.
     */
    private int ownerId;
    private int stewardId;

    public CreateBindStewardParams(int ownerId, int stewardId) {
        this.ownerId = ownerId;
        this.stewardId = stewardId;
    }

    @Override
    public Type getBackType() {
        return UserBindStewardInfo.class;
    }

    @Override
    public String getPath() {
        return "/biz/app/imServiceApi/createUserBindSteward";
    }
}
