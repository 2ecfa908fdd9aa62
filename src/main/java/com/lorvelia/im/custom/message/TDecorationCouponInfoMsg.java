/*
 * Registers "T:CouponMsg" as a TCommonMsgOne card and defines Discount, a bean for one coupon that
 * is built from a map through a JSON round trip.
 */
package com.lorvelia.im.custom.message;

import android.os.Parcel;

import com.lorvelia.im.utils.TGsonHelper;

import io.rong.imlib.MessageTag;

import java.util.Map;

import org.json.JSONObject;

@MessageTag(value = "T:CouponMsg", flag = MessageTag.ISCOUNTED)
public class TDecorationCouponInfoMsg extends TCommonMsgOne {

    public static final Creator<TDecorationCouponInfoMsg> CREATOR = new Creator<TDecorationCouponInfoMsg>() {
        public TDecorationCouponInfoMsg createFromParcel(Parcel source) {
            return new TDecorationCouponInfoMsg(source);
        }

        public TDecorationCouponInfoMsg[] newArray(int size) {
            return new TDecorationCouponInfoMsg[size];
        }
    };

    public TDecorationCouponInfoMsg() {
    }

    public TDecorationCouponInfoMsg(byte[] bytes) {
        super(bytes);
    }

    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    protected TDecorationCouponInfoMsg(Parcel in) {
        super(in);
    }

    /**
     * Gson fills these fields by name, so each field name must match its key in the source map;
     * keys with no matching field are ignored.
     */
    public static class Discount {
        public int companyId; //品牌id
        public int activityId;//活动id
        public String usedNum; //领取数量
        public String headContent; //预留文案
        public String title; //标题内容
        public String activityImg; //图片地址
        public int activityTypeSub;//优惠活动子分类
        public String activityTypeSubStr;//优惠活动子分类str
        public String startTimeContent; //开始时间
        public String endTimeContent; //结束时间
        public int startTime; //开始时间戳
        public int endTime; //结束时间戳
        public int overAmount; //满减 满多少元
        public int usedCount; //已领取数量
        public String companyImText; //融云群提示内容
        public String lastReceiveTimeStr;//最近领取时间

        /**
         * Turns the map into JSON text with JSONObject, then hands it to TGsonHelper to build a
         * Discount. What comes back for a malformed map depends on TGsonHelper.
         */
        public static Discount convertBean(Map<String, Object> map) {
            return TGsonHelper.toBean(new JSONObject(map).toString(), Discount.class);
        }
    }
}
