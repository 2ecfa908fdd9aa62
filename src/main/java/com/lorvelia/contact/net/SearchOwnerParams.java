/*
 * Request parameters for a remote owner search, given by a search text and a numeric type. The
 * result is a list of TSearchOwnerContactInfo.
 */
package com.lorvelia.contact.net;

import com.google.gson.reflect.TypeToken;
import com.lorvelia.contact.entity.TSearchOwnerContactInfo;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 搜索远程
 */
public class SearchOwnerParams extends TReqListParams {
    /**
     * Plain fields with no defaults; unlike the other list parameters, this constructor sets no
     * page or size.
     */
    private String search;
    private int searchType;

    public String getSearch() {
        return search;
    }

    public void setSearch(String search) {
        this.search = search;
    }

    public int getSearchType() {
        return searchType;
    }

    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }

    @Override
    public Type getBackType() {
        return new TypeToken<List<TSearchOwnerContactInfo>>(){}.getType();
    }

    @Override
    public String getPath() {
        return "/biz/app/imServiceApi/OwnerList";
    }
}
