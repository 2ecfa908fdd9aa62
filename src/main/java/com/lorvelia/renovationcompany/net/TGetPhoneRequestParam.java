/*
 * Request for a phone exchange in an IM conversation between a company and a user, identified by
 * four ids fixed in the constructor. The reply is read into Reuslt, which holds an isCall value
 * alongside a real and a virtual phone number.
 */
package com.lorvelia.renovationcompany.net;

import java.lang.reflect.Type;

public class TGetPhoneRequestParam extends TNewGateReqParams {

    private String companyId;
    private String companyImId;
    private String uid;
    private String userImId;

    public TGetPhoneRequestParam(String companyId, String companyImId, String uid, String userImId) {
        this.companyId = companyId;
        this.companyImId = userImId;
        this.uid = uid;
        this.userImId = companyImId;
    }

    @Override
    public Type getBackType() {
        return Reuslt.class;
    }

    @Override
    public String getPath() {
        return "/dcs/im/phone/request";
    }

    public static class Reuslt {
        /**
         * This is a primitive int, so if it is never set it reads as 0, unlike the String fields,
         * which stay null.
         */
        private int isCall;
        private String phoneNum;
        private String virtualPhoneNum;

        public int getIsCall() {
            return isCall;
        }

        public void setIsCall(int isCall) {
            this.isCall = isCall;
        }

        public String getPhoneNum() {
            return phoneNum;
        }

        public void setPhoneNum(String phoneNum) {
            this.phoneNum = phoneNum;
        }

        public String getVirtualPhoneNum() {
            return virtualPhoneNum;
        }

        public void setVirtualPhoneNum(String virtualPhoneNum) {
            this.virtualPhoneNum = virtualPhoneNum;
        }
    }


}
