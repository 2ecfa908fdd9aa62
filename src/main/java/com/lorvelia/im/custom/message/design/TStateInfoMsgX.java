/*
 * Represents a persisted, not-counted state message tagged T:StateInfoMsg that reads type, key,
 * status, error, home and plan fields from the inherited bizObj map. It is the only message here
 * that also writes to the map: putStatus stores the status as a double so that getStatus's Double
 * cast can read it back. getPlanSourceId and getPlanSource catch conversion errors and return 0.
 * The other numeric getters let a wrong type throw.
 */
package com.lorvelia.im.custom.message.design;

import android.os.Parcel;

import com.lorvelia.im.custom.message.TCommonMsgOne;

import io.rong.imlib.MessageTag;

@MessageTag(value = "T:StateInfoMsg", flag = MessageTag.ISPERSISTED)
public class TStateInfoMsgX extends TCommonMsgOne {

    public TStateInfoMsgX(byte[] data) {
        super(data);
    }


    public TStateInfoMsgX() {
        super();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    public TStateInfoMsgX(Parcel in) {
        super(in);
    }

    public static final Creator<TStateInfoMsgX> CREATOR = new Creator<TStateInfoMsgX>() {
        @Override
        public TStateInfoMsgX createFromParcel(Parcel source) {
            return new TStateInfoMsgX(source);
        }

        @Override
        public TStateInfoMsgX[] newArray(int size) {
            return new TStateInfoMsgX[size];
        }
    };

    public String getMsgType() {
        String rst = "";

        if(bizObj != null && bizObj.containsKey("msgType")){
            rst = String.valueOf(bizObj.get("msgType"));
        }
        return rst;
    }

    public String getMsgKey(){
        String rst = "";
        if(bizObj != null && bizObj.containsKey("msgKey")){
            rst = String.valueOf(bizObj.get("msgKey"));
        }
        return rst;
    }

    /**
     * Expects a Double, for example 3.0 gives 3; a non-Double value throws ClassCastException.
     */
    public int getStatus(){
        int rst = 0;
        if(bizObj != null && bizObj.containsKey("status")){
            rst = ((Double)bizObj.get("status")).intValue();
        }
        return rst;
    }

    /**
     * Does nothing when bizObj is null; otherwise it overwrites any earlier value, so putStatus(5)
     * followed by getStatus() returns 5.
     */
    public void putStatus(int status){
        if(bizObj != null){
            bizObj.put("status",(double)status);
        }
    }

    public String getError(){
        String rst = "";
        if(bizObj != null && bizObj.containsKey("error")){
            rst = String.valueOf(bizObj.get("error"));
        }
        return rst;
    }

    public int getMyHomeId(){
        int rst = 0;
        if(bizObj != null && bizObj.containsKey("myHomeId")){
            rst = ((Double)bizObj.get("myHomeId")).intValue();
        }
        return rst;
    }

    public String getMyHomeUrl() {
        String rst = "";
        if(bizObj != null && bizObj.containsKey("myHomeUrl")){
            rst = String.valueOf(bizObj.get("myHomeUrl"));
        }
        return rst;
    }

    /**
     * Reads the sourceId key and needs a Double there; a null or non-Double value is caught and
     * printed, leaving 0. The final int cast truncates, so 7.9 becomes 7.
     */
    public int getPlanSourceId() {
        double states = 0;
        try {
            if (bizObj != null && bizObj.containsKey("sourceId")) {
                states = (double) bizObj.get("sourceId");
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return (int)states;
    }

    /**
     * Same conversion as getPlanSourceId, applied to the planSource key.
     */
    public int getPlanSource() {
        double states = 0;
        try {
            if (bizObj != null && bizObj.containsKey("planSource")) {
                states = (double) bizObj.get("planSource");
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return (int)states;
    }

}
