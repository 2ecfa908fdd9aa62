/*
 * Asks the gateway for one report by id and describes how its answer is read.
 */
package com.lorvelia.renovationcompany.net;

import java.lang.reflect.Type;

/**
 * One report of the user, by its id.
 */
public class TGetReportDetailParam extends TNewGateReqParams {
    private String id;

    public TGetReportDetailParam(String id) {
        this.id = id;
    }

    @Override
    public Type getBackType() {
        // The answer is read as a single ReportDetail, not as a list.
        return ReportDetail.class;
    }

    @Override
    public String getPath() {
        return "/biz/app/dspServiceApi/reportDetail";
    }

    /**
     * Has only getters and no setters. Its values come only from the parsed answer.
     */
    public static class ReportDetail {
        private String description;
        private String reasonName;
        private String statusName;
        private String createTime;
        private String userName;
        /**
         * Each picture uses the same EnclosureDTOS type that TExternalReportParam sends.
         */
        private TExternalReportParam.EnclosureDTOS[] enclosureVOS;

        public String getDescription() {
            return description;
        }

        public String getReasonName() {
            return reasonName;
        }

        public String getStatusName() {
            return statusName;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getUserName() {
            return userName;
        }

        /** The attached pictures; empty when the report has none. */
        public TExternalReportParam.EnclosureDTOS[] getEnclosureVOS() {
            // A missing array becomes a new empty array on each call, so callers can loop over it
            // without a null check.
            return enclosureVOS == null ? new TExternalReportParam.EnclosureDTOS[0] : enclosureVOS;
        }
    }
}
