/*
 * Registers "T:CouponV2Msg" as a TCommonMsgOne card. Its Discount bean adds checks on the activity
 * subtype and splits overAmount into a number and a unit for display.
 */
package com.lorvelia.im.custom.message;

import android.os.Parcel;

import com.lorvelia.im.utils.TGsonHelper;

import io.rong.imlib.MessageTag;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

@MessageTag(value = "T:CouponV2Msg", flag = MessageTag.ISCOUNTED)
public class TDecorationCouponInfoV2Msg extends TCommonMsgOne {

    public static final Creator<TDecorationCouponInfoV2Msg> CREATOR = new Creator<TDecorationCouponInfoV2Msg>() {
        public TDecorationCouponInfoV2Msg createFromParcel(Parcel source) {
            return new TDecorationCouponInfoV2Msg(source);
        }

        public TDecorationCouponInfoV2Msg[] newArray(int size) {
            return new TDecorationCouponInfoV2Msg[size];
        }
    };

    public TDecorationCouponInfoV2Msg() {
    }

    public TDecorationCouponInfoV2Msg(byte[] bytes) {
        super(bytes);
    }

    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    protected TDecorationCouponInfoV2Msg(Parcel in) {
        super(in);
    }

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
         * Subtypes 111, 112 and 113 count as gifts, 121 as diyong and 131 as manjian; any other
         * value fails all three checks.
         */
        public boolean isGift(){
            return activityTypeSub == 111 || activityTypeSub == 112 || activityTypeSub == 113;
        }

        public boolean isManJian(){
            return activityTypeSub == 131;
        }

        public boolean isDiYong(){
            return activityTypeSub == 121;
        }


        //1万=10*1000
        //1千=1000
        private final static int WAN = 10000;
        /**
         * Drops everything below one thousand once the amount is shown in the larger unit.
         */
        private final static int QIAN = 1000;

        /**
         * Returns two strings: the number text and its unit. For 25000, wan is 2 and qian is
         * (25000 - 20000) / 1000 = 5, giving ["2.5", "万元"]. For 20500, qian is 0, giving ["2",
         * "万元"]. For 123456 the result is "12.3", with one decimal digit at most. Below 10000, for
         * example 9800, it gives ["9800", "元"].
         */
        public List<String> getMoney() {
            List<String> haha = new ArrayList<>();
            if(overAmount>=WAN){
                int wan = overAmount/WAN;
                int qian = (overAmount-wan*WAN)/QIAN;
                if(qian>0){
                    haha.add(wan+"."+qian);
                }else{
                    haha.add(wan+"");
                }
                haha.add("万元");
            }else{
                haha.add(overAmount+"");
                haha.add("元");
            }
            return haha;
        }


        /**
         * Same JSON round trip as the first version, but it builds this class's own Discount, with
         * its extra helper methods.
         */
        public static Discount convertBean(Map<String, Object> map) {
            return TGsonHelper.toBean(new JSONObject(map).toString(), Discount.class);
        }
    }
}
