/*
 * Sends no fields of its own to the getCityList path.
 */
package com.lorvelia.contact.net;

import com.google.gson.reflect.TypeToken;
import com.lorvelia.contact.entity.TCityInfo;

import java.lang.reflect.Type;
import java.util.List;

/**
 * The cities the owner filter offers.
 */
public class GetCityListParams extends TReqParams {

    @Override
    public Type getBackType() {
        // The anonymous TypeToken keeps the list's element type, which a List class literal would
        // lose.
        return new TypeToken<List<TCityInfo>>() {
        }.getType();
    }

    @Override
    public String getPath() {
        return "/biz/app/imServiceApi/getCityList";
    }
}
