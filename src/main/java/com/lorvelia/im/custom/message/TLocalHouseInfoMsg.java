/*
 * Holds a local requirement form (HouseInfo) and turns it into a THouseInfoMsg card.
 * getHouseMessage copies the title, packs five labelled rows into a JSON array in customInfo, and
 * puts three ids into bizObj under the public key constants. Only the HouseInfo constructor sets
 * houseInfo; the byte[] and Parcel constructors go through TCommonMsgOne and leave it null, so
 * getHouseMessage needs an instance built from a HouseInfo.
 */
package com.lorvelia.im.custom.message;

import android.os.Parcel;

import com.google.gson.Gson;
import com.lorvelia.im.repository.entity.HouseInfo;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.util.HashMap;
import java.util.Map;

/**
 * 需求单信息卡片信息
 */

@MessageTag(value = "T:LocalHouseMsg")
public class TLocalHouseInfoMsg extends TCommonMsgOne {
    /**
     * These keys name the ids in the built card's bizObj. PHONE is instead the label text of the
     * fifth customInfo row.
     */
    public static final String APPOINTMENT_ID = "appointment_id";
    public static final String DESIGN_IM_KEY = "design_im_key";
    public static final String PHONE_ID = "phone_id";
    public static final String PHONE = "手机号码";
    private HouseInfo houseInfo;

    public TLocalHouseInfoMsg(byte[] data) {
        super(data);

    }

    public TLocalHouseInfoMsg(HouseInfo houseInfo) {
        this.houseInfo = houseInfo;
    }

    public HouseInfo getHouseInfo() {
        return houseInfo;
    }

    public MessageContent getHouseMessage() {
        THouseInfoMsg houseMsg = new THouseInfoMsg();
        houseMsg.title = houseInfo.getTitle();

        // The row order is fixed: city, house layout, house area, decoration type, phone number.
        // Each row is a map whose "key" is the label and whose "value" is the HouseInfo value.
        Map[] houseInfos = new Map[5];
        Map data = new HashMap();
        data.put("key", "所在城市");
        data.put("value", houseInfo.getCityName());
        houseInfos[0] = data;

        data = new HashMap();
        data.put("key", "房屋户型");
        data.put("value", houseInfo.getHouseBuild());
        houseInfos[1] = data;

        data = new HashMap();
        data.put("key", "房屋面积");
        data.put("value", houseInfo.getHouseArea());
        houseInfos[2] = data;

        data = new HashMap();
        data.put("key", "装修类型");
        data.put("value", houseInfo.getHouseDecoration());
        houseInfos[3] = data;

        data = new HashMap();
        data.put("key", PHONE);
        data.put("value", houseInfo.getPhone());
        houseInfos[4] = data;

        Gson gson = new Gson();
        // Gson writes the array as a JSON array of objects such as {"key":"所在城市","value":...},
        // which becomes the card's customInfo string.
        houseMsg.customInfo = gson.toJson(houseInfos);

        // The three ids go into bizObj, not customInfo. This map object becomes the card's bizObj
        // itself.
        final Map bizObj = new HashMap();
        bizObj.put(APPOINTMENT_ID, houseInfo.getAppointmentId());
        bizObj.put(DESIGN_IM_KEY, houseInfo.getImKey());
        bizObj.put(PHONE_ID, houseInfo.getPhoneId());

        houseMsg.bizObj = bizObj;

        return houseMsg;
    }

    public static final Creator<TLocalHouseInfoMsg> CREATOR = new Creator<TLocalHouseInfoMsg>() {

        @Override
        public TLocalHouseInfoMsg createFromParcel(Parcel source) {
            return new TLocalHouseInfoMsg(source);
        }

        @Override
        public TLocalHouseInfoMsg[] newArray(int size) {
            return new TLocalHouseInfoMsg[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    protected TLocalHouseInfoMsg(Parcel in) {
        super(in);
    }
}
