/*
 * Parses a quotation response into three DecorationQuotation objects and holds static entry state
 * shared across the process. convertData reads the JSON objects under keys "1", "2" and "3" in
 * that order and maps each with Gson onto the public price fields and the Detail/Item breakdown.
 * The static setters record the entrance source, the A/B code and several flags. The is* checks
 * compare entranceSource with fixed values, so they give meaningful answers only after
 * setEntranceSource has run.
 */
package com.lorvelia.im.repository.entity;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DecorationQuotation {


    public String title;
    public int manualPrice;
    public int demolishPrice;
    public int materialPrice;
    public int otherPrice;
    public int nextMonthPrice;
    public long totalPrice;
    public long marketPrice;
    //家电家居
    public long appliancePrice;
    public List<Detail> detail;

    public static List<DecorationQuotation> convertData(String response) {
        List<DecorationQuotation> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(response);

            // Any parse failure stops the remaining additions and is only printed, so the list may
            // hold 0, 1 or 2 entries; for example, a response lacking key "2" yields just the
            // first quotation.
            list.add(new Gson().fromJson(jsonObject.getJSONObject("1").toString(), DecorationQuotation.class));
            list.add(new Gson().fromJson(jsonObject.getJSONObject("2").toString(), DecorationQuotation.class));
            list.add(new Gson().fromJson(jsonObject.getJSONObject("3").toString(), DecorationQuotation.class));


        } catch (Exception e) {
            e.printStackTrace();
        }


        return list;
    }


    public static class Detail {
        public String title;
        public int price;
        public List<Item> list;
    }

    public static class Item {
        public String title;
        public int price;
    }


    public static void setEntranceSource(int type) {
        entranceSource = type;
    }


    public static void setIsConsultantRobot(boolean type) {
        isConsultantRobot = type;
    }

    public static int getEntranceSource() {
        return entranceSource;
    }

    public static void setIsQuotation(boolean isQuotation) {
        DecorationQuotation.isQuotation = isQuotation;
    }

    public static void setIsSendMsgCard(boolean isSendMsgCard) {
        DecorationQuotation.isSendMsgCard = isSendMsgCard;
    }

    private static  boolean isQuotation = false;

    /**
     * Volatile, like abCode, so a value set on one thread is seen by readers on another; the
     * boolean flags are not volatile.
     */
    private static volatile int entranceSource;


    private static boolean isSendMsgCard = false;

    public static boolean isQuotation() {
        return isQuotation;
    }

    /**
     * 设计顾问入口
     */
    public static boolean isDesignerConsultant() {
        return entranceSource == 3;
    }

    /**
     * 公司PK入口
     */
    public static boolean isCompanyPK() {
        return entranceSource == 5;
    }

    /**
     * 公司超级PK入口
     */
    public static boolean isCompanySuperPK() {
        return entranceSource == 6;
    }

    /**
     * 服务端im入口
     */
    public static boolean isServerIM() {
        return entranceSource == 19;
    }

    private static volatile String abCode;

    public static String getABCode() {
        return abCode;
    }

    public static void setAbCode(String abCode) {
        DecorationQuotation.abCode = abCode;
    }

    private static boolean isConsultantRobot;

    public static boolean isDesignerConsultantRobot() {
        return isConsultantRobot;
    }

    public static boolean isDesignerCalc() {
        return entranceSource == 4;
    }

    public static String getWidgetType() {

        // Depends only on entranceSource == 3; every other source, including the unset default 0,
        // gives the second label.
        return isDesignerConsultant() ? "在线设计线索版" : "在线设计项目版";

    }

    public static boolean isSendMsgCard() {
        return isSendMsgCard;
    }


}
