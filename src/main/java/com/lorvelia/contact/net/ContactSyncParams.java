/*
 * Request parameters for syncing contact and organisation data since two timestamps. The result is
 * a list of group data.
 */
package com.lorvelia.contact.net;

import com.google.gson.reflect.TypeToken;
import com.lorvelia.contact.entity.TGroupDataVo;

import java.lang.reflect.Type;
import java.util.List;

public class ContactSyncParams extends TReqParams {
    /**
     * Both timestamps default to 0 until their setters are called.
     */
    protected int contactUpdateTime;
    protected int orgUpdateTime;
    /**
     * Read once, when the object is created, from the static app info, so setToken must have run
     * before.
     */
    private String appName = TReqParams.getTAppInfo().appName();
    /**
     * Fixed at 1; nothing here changes it.
     */
    private int version= 1;
    @Override
    public Type getBackType() {
        return new TypeToken<List<TGroupDataVo>>(){}.getType();
    }

    public void setContactUpdateTime(int contactUpdateTime){
        this.contactUpdateTime = contactUpdateTime;
    }
    public void setOrgUpdateTime(int orgUpdateTime){
        this.orgUpdateTime = orgUpdateTime;
    }

    @Override
    public String getPath() {
        return "/biz/app/imServiceApi/syncUserData";
    }
}
