package com.lorvelia.contact.net;

import java.lang.reflect.Type;

/**
 * The OA RongCloud id that stands for an owner.
 */
public class GetOwnerToOARongIdParam extends TReqParams {
    private int ownerId;

    public GetOwnerToOARongIdParam(int ownerId) {
        this.ownerId = ownerId;
    }

    @Override
    public Type getBackType() {
        // The reply's result is a bare string, the RongCloud id, not an object.
        return String.class;
    }

    @Override
    public String getPath() {
        return "/biz/app/imServiceApi/getOwnerRongId";
    }
}
