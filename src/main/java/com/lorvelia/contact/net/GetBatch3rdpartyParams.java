/*
 * Request parameters for looking up account details for one or more user ids. The result is a list
 * of TIMIdInfo.
 */
package com.lorvelia.contact.net;

import com.google.gson.reflect.TypeToken;
import com.lorvelia.contact.entity.TIMIdInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 获取IM用户信息
 */
public class GetBatch3rdpartyParams extends TReqParams {
    private List<String> userIds;
    /**
     * Wraps the single id in a new list.
     */
    public GetBatch3rdpartyParams(String userId){
        userIds = new ArrayList<>();
        userIds.add(userId);
    }
    /**
     * Stores the caller's list itself, so later changes to that list show up in this request.
     */
    public GetBatch3rdpartyParams(List<String> userIds){
        this.userIds = userIds;
    }
    @Override
    public Type getBackType() {
        return new TypeToken<List<TIMIdInfo>>(){}.getType();
    }

    @Override
    public String getPath() {
        return "/imd/account/info/get/batch/3rdparty";
    }
}
