/*
 * Holds a calculator configuration: option lists for picker wheels, city and house-type choices,
 * and display flags. The nested list classes implement IPickerViewData so a picker can show each
 * entry by its name, and HouseTypeList builds its label from its counts. The selected city and
 * house type are private and created lazily by their getters. The five option-list getters return
 * an empty list when their field is null.
 */
package com.lorvelia.im.repository.entity;

import com.obtenor.tmui.common.pickerview.wheelview.interfaces.IPickerViewData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CalcConfig {

    public int houseRough = 2;
    /**
     * The five option lists are public, so reading a field directly can give null; only the
     * getters below guard against that.
     */
    public List<FangList> fangList;
    public List<FangList> tingList;
    public List<FangList> chuList;
    public List<FangList> weiList;
    public List<FangList> yangtaiList;
    private TIMLocation selectCity;
    private HouseTypeList selectHouseType;
    public List<CityList> cityList;
    public List<HouseTypeList> houseTypeList;
    public int defaultArea;
    public int showPopUp;
    public PlanVersion planVersion;
    public SubmitButton submitButton;

    public static class SubmitButton implements Serializable {
        public String icon;
        public String text;
        public boolean showButton;
    }

    public static class PlanVersion implements Serializable {
        public boolean isShow;
        public String imgUrl;
        public String clewMsg;
        public int version;
    }


    /**
     * Each city carries its own townList, and the picker shows cityName.
     */
    public static class CityList implements IPickerViewData {

        public int cityId;
        public String cityName;
        public List<TownList> townList;

        @Override
        public String getPickerViewText() {
            return cityName;
        }
    }


    public static class TownList implements IPickerViewData {

        public int townId;
        public String townName;

        @Override
        public String getPickerViewText() {
            return townName;
        }
    }

    public static class FangList implements IPickerViewData {

        public int itemId;
        public String itemName;


        @Override
        public String getPickerViewText() {
            return itemName;
        }
    }

    /**
     * Unlike FangList, it does not implement IPickerViewData, and yangtaiList is typed as FangList
     * rather than this class.
     */
    public static class YangtaiList {

        public int itemId;
        public String itemName;
    }

    public static class HouseTypeList implements IPickerViewData {
        public int houseTypeId;
        public int fang;
        public int ting;
        public int chu;
        public int wei;
        public int yangtai;
        public int minArea;
        public int maxArea;

        @Override
        public String getPickerViewText() {
            // Joins each count with its suffix; for example, fang 3, ting 2, chu 1, wei 2 and
            // yangtai 1 give 3室2厅1厨2卫1阳台.
            return fang + "室" + ting + "厅" + chu + "厨" + wei + "卫" + yangtai + "阳台";
        }
    }

    public TIMLocation getSelectCity() {
        // When nothing is selected, the first call stores a new TIMLocation, so later calls return
        // that same object and never null; setSelectCity(null) makes the next call create another
        // one.
        if (selectCity == null) {
            selectCity = new TIMLocation();
        }
        return selectCity;
    }

    public void setSelectCity(TIMLocation selectCity) {
        this.selectCity = selectCity;
    }

    public HouseTypeList getSelectHouseType() {
        // Same lazy default as getSelectCity: an empty HouseTypeList with every count and area at
        // 0.
        if (selectHouseType == null) {
            selectHouseType = new HouseTypeList();
        }
        return selectHouseType;
    }

    public void setSelectHouseType(HouseTypeList selectHouseType) {
        this.selectHouseType = selectHouseType;
    }

    public List<CalcConfig.FangList> getFangList() {
        // A null field yields a new empty list that is not stored, so items added to it never
        // reach the config.
        return fangList == null ? new ArrayList<>() : fangList;
    }

    public List<CalcConfig.FangList> getTingList() {
        return tingList == null ? new ArrayList<>() : tingList;
    }

    public List<CalcConfig.FangList> getChuList() {
        return chuList == null ? new ArrayList<>() : chuList;
    }

    public List<CalcConfig.FangList> getWeiList() {
        return weiList == null ? new ArrayList<>() : weiList;
    }

    public List<CalcConfig.FangList> getYangtaiList() {
        return yangtaiList == null ? new ArrayList<>() : yangtaiList;
    }
}
