/*
 * Request for the phone numbers tied to an appointment: the constructor fixes the appointment and
 * company ids, and the reply is read into Reuslt, which holds a real number and a virtual one.
 */
package com.lorvelia.renovationcompany.net;

import java.lang.reflect.Type;

public class TGetAxbGetPhoneParam extends TNewGateReqParams {
    /**
     * These are set once by the constructor and have no getters, so they exist only as request
     * data.
     */
    private String appointmentId;
    private String companyId;

    public TGetAxbGetPhoneParam(String appointmentId, String companyId) {
        this.appointmentId = appointmentId;
        this.companyId = companyId;
    }

    @Override
    public Type getBackType() {
        return Reuslt.class;
    }

    @Override
    public String getPath() {
        return "/dcs/im/phoneNumber/get";
    }

    public static class Reuslt {
        private String phoneNum;
        private String virtualPhoneNum;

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
