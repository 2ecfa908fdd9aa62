/*
 * Request parameters for listing the members of one company or department, given by decId. The
 * result is a list of contacts.
 */
package com.lorvelia.contact.net;

import com.google.gson.reflect.TypeToken;
import com.lorvelia.contact.entity.TBaseContactInfo;

import java.lang.reflect.Type;
import java.util.List;

public class CompanyContactParams extends TReqParams {
    /**
     * Set only through the constructor; there is no setter.
     */
    private int decId;
    public CompanyContactParams(int decId){
        this.decId = decId;
    }

    public int getDecId() {
        return decId;
    }

    @Override
    public Type getBackType() {
        return new TypeToken<List<TBaseContactInfo>>() {}.getType();
    }

    @Override
    public String getPath() {
        return "/oa/fls/imServiceApi/companyMember/queryPage";
    }
}
