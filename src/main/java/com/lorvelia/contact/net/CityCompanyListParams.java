/*
 * Request parameters for a paged company search. One search text is routed into either an id
 * filter or a name filter, both nested under "search".
 */
package com.lorvelia.contact.net;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.lorvelia.contact.entity.TCompanyInfo;
import com.lorvelia.supreme.sdk.net.annotation.Param;

import java.lang.reflect.Type;
import java.util.List;
import java.util.regex.Pattern;

public class CityCompanyListParams extends TReqListParams {
    @Param(parent = "search")
    private String id;
    @Param(parent = "search")
    private String name_like;

    /**
     * Paging starts at page 1 with 20 rows per page.
     */
    public CityCompanyListParams(){
        setPage(1);
        setSize(20);
    }

    /**
     * Digits only, for example "1024", sets id. Any other text, for example "Acme 2", sets
     * name_like. Empty or null clears both. The regex also matches an empty string, but that case
     * is caught first. A new search restarts at page 1.
     */
    public void setSearch(String search){
        if (TextUtils.isEmpty(search)){
            id = null;
            name_like = null;
        }else if (Pattern.matches("^[0-9]*$",search)){
            id = search;
            name_like = null;
        }else {
            id = null;
            name_like = search;
        }
        setPage(1);
    }
    @Override
    public Type getBackType() {
        return new TypeToken<List<TCompanyInfo>>() {
        }.getType();
    }

    @Override
    public String getPath() {
        return "/oa/fls/imServiceApi/cityCompany/queryPage";
    }
}
