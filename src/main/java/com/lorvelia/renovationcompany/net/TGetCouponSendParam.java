/*
 * Request that sends a coupon in an IM conversation between a company and a user; the four ids are
 * fixed in the constructor, and the reply type Reuslt has no fields, so it keeps no data.
 */
package com.lorvelia.renovationcompany.net;

import java.lang.reflect.Type;

public class TGetCouponSendParam extends TNewGateReqParams {
    private String companyId;
    private String companyImId;
    private String uid;
    private String userImId;

    public TGetCouponSendParam(String companyId, String companyImId, String boundId, String userImId) {
        this.companyId = companyId;
        this.companyImId = userImId;
        this.uid = boundId;
        this.userImId = companyImId;
    }

    @Override
    public Type getBackType() {
        return Reuslt.class;
    }

    @Override
    public String getPath() {
        return "/dcs/im/coupon/send";
    }

    public static class Reuslt {
    }
}
