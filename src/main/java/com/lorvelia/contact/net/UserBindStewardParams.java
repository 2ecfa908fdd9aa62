/*
 * Request parameters for fetching the steward bound to an owner in a city. The result is a single
 * UserBindStewardInfo.
 */
package com.lorvelia.contact.net;

import com.lorvelia.contact.entity.UserBindStewardInfo;

import java.lang.reflect.Type;

/**
 * 获取用户当前绑定的管家信息
 */

public class UserBindStewardParams extends TReqParams {
    private int ownerId ;
    /**
     * Set only by the constructor; unlike ownerId, it has no setter.
     */
    private long cityId;

    public UserBindStewardParams(int ownerId , long cityId){
        this.ownerId = ownerId;
        this.cityId = cityId;
    }
    public void setOwnerId(int ownerId){
        this.ownerId = ownerId;
    }
    @Override
    public Type getBackType() {
        return UserBindStewardInfo.class;
    }

    @Override
    public String getPath() {
        return "/biz/app/imServiceApi/getUserBindSteward";
    }
}
