/*
 * A plain bean of ten String fields describing a house and its contact. Each field is read and
 * written through a getter and setter pair with no validation or defaults, so any unset field is
 * null.
 */
package com.lorvelia.im.repository.entity;

public class HouseInfo {
    private String imKey;
    private String appointmentId;
    /**
     * phoneId and phone are separate fields with independent setters, so setting one does not
     * change the other.
     */
    private String phoneId;
    private String phone;
    private String title;
    private String cityName;
    /**
     * Area is kept as a String like the other fields, so any numeric use needs parsing by the
     * caller.
     */
    private String houseArea;
    private String houseBuild;
    private String houseDecoration;
    private String wouldOffer;


    public String getPhoneId() {
        return phoneId;
    }

    public void setPhoneId(String phoneId) {
        this.phoneId = phoneId;
    }

    public String getImKey() {
        return imKey;
    }

    public void setImKey(String imKey) {
        this.imKey = imKey;
    }

    public String getAppointmentId() {
        return appointmentId;
    }

    public void setAppointmentId(String appointmentId) {
        this.appointmentId = appointmentId;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhone() {
        return phone;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getHouseArea() {
        return houseArea;
    }

    public void setHouseArea(String houseArea) {
        this.houseArea = houseArea;
    }

    public String getHouseBuild() {
        return houseBuild;
    }

    public void setHouseBuild(String houseBuild) {
        this.houseBuild = houseBuild;
    }

    public String getHouseDecoration() {
        return houseDecoration;
    }

    public void setHouseDecoration(String houseDecoration) {
        this.houseDecoration = houseDecoration;
    }

    public String getWouldOffer() {
        return wouldOffer;
    }

    public void setWouldOffer(String wouldOffer) {
        this.wouldOffer = wouldOffer;
    }
}
