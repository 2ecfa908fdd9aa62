/*
 * Sends one rong id to the getOwnerIdByRongId path and declares the reply type as a boxed Integer,
 * the owner id.
 */
package com.lorvelia.contact.net;

import java.lang.reflect.Type;

/**
 * The owner id behind an OA RongCloud id.
 */
public class GetRongIdToOwnerIdParam extends TReqParams {
    private String rongId;

    public GetRongIdToOwnerIdParam(String rongId) {
        this.rongId = rongId;
    }

    @Override
    public Type getBackType() {
        return Integer.class;
    }

    @Override
    public String getPath() {
        return "/biz/app/imServiceApi/getOwnerIdByRongId";
    }
}
