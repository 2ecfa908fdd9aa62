/*
 * Sends one user id to the getUserProject path and declares the reply as a single TUserProjectInfo
 * object.
 */
package com.lorvelia.contact.net;

import com.lorvelia.contact.entity.TUserProjectInfo;

import java.lang.reflect.Type;

/**
 * The project of an owner, with its steward binding.
 */
public class GetUserProjectParams extends TReqParams {
    /**
     * The owner whose project is asked for, set once in the constructor.
     */
    private int userId;

    public GetUserProjectParams(int userId) {
        this.userId = userId;
    }

    @Override
    public Type getBackType() {
        return TUserProjectInfo.class;
    }

    @Override
    public String getPath() {
        return "/biz/app/imServiceApi/getUserProject";
    }
}
