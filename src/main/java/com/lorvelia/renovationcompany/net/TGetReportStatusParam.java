/*
 * Request for a supplier user's report status: the constructor takes the supplier user id, client
 * is fixed, and the reply is read into ReportStatus, which holds content, a status and a supplier
 * user id.
 */
package com.lorvelia.renovationcompany.net;

import java.lang.reflect.Type;

public class TGetReportStatusParam extends TNewGateReqParams {

    /**
     * This is always 1 because no constructor or setter changes it, so every instance carries the
     * same client value.
     */
    private int client = 1;
    private String supplierUserId;

    public TGetReportStatusParam(String supplierUserId) {
        this.supplierUserId = supplierUserId;
    }

    @Override
    public Type getBackType() {
        return ReportStatus.class;
    }

    @Override
    public String getPath() {
        return "/biz/app/dspServiceApi/reportStatus";
    }

    public static class ReportStatus {
        private String content;
        /**
         * This is a boxed Integer, so an unset status stays null rather than 0.
         */
        private Integer status;
        private String supplierUserId;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public Integer getStatus() {
            return status;
        }

        public void setStatus(Integer status) {
            this.status = status;
        }

        public String getSupplierUserId() {
            return supplierUserId;
        }

        public void setSupplierUserId(String supplierUserId) {
            this.supplierUserId = supplierUserId;
        }
    }
}
