/*
 * Request parameters for one account lookup by id and type, both nested under "accountDTO". The
 * result is a single TIMIdInfo.
 */
package com.lorvelia.contact.net;

import com.lorvelia.contact.entity.TIMIdInfo;
import com.lorvelia.supreme.sdk.net.annotation.Param;

import java.lang.reflect.Type;

public class GetRongIdParam extends TReqParams {
    /**
     * Declared as long here, while the batch form narrows ids to int.
     */
    @Param(parent = "accountDTO")
    private long accountId;
    @Param(parent = "accountDTO")
    private String accountType;
    public GetRongIdParam(long accountId , String accountType){
        this.accountId = accountId;
        this.accountType = accountType;
    }
    @Override
    public Type getBackType() {
        return TIMIdInfo.class;
    }

    @Override
    public String getPath() {
        return "/imd/account/info/get/to8to";
    }
}
