package com.lorvelia.im.repository.entity.design;

import java.io.Serializable;
import java.util.List;

/**
 * The city card of a design chat: province, city and town shown, the questions it answers and its
 * route.
 */
public class CityInfoConfig implements Serializable {

    private String provincialName;
    private String cityInfo;
    private String townName;
    private String router;
    /**
     * Java serialization of this card needs a serializable List here, such as ArrayList.
     */
    private List<String> askIdList;

    public String getProvincialName() {
        return provincialName;
    }

    public String getCityInfo() {
        return cityInfo;
    }

    public String getTownName() {
        return townName;
    }

    public String getRouter() {
        return router;
    }

    public List<String> getAskIdList() {
        return askIdList;
    }
}
