/*
 * Asks the gateway for one page of the user's reports and reads the answer as a list of
 * ReportListItem.
 */
package com.lorvelia.renovationcompany.net;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * One page of the user's own reports; the rows come back under result.rows.
 */
public class TGetReportsListParam extends TNewGateReqParams {
    private int page;
    /**
     * Unlike page, size is boxed and may be null.
     */
    private Integer size;

    public TGetReportsListParam(int page, Integer size) {
        this.page = page;
        this.size = size;
    }

    @Override
    public Type getBackType() {
        // A Class literal cannot carry the generic List<ReportListItem>. The anonymous TypeToken
        // subclass keeps that type for parsing.
        return new TypeToken<List<ReportListItem>>() {
        }.getType();
    }

    @Override
    public String getPath() {
        return "/biz/app/dspServiceApi/reportList";
    }

    public static class ReportListItem {
        /**
         * Boxed, so a row with no id gives null here.
         */
        private Integer id;
        private String userName;
        private String reasonName;
        private String createTime;
        /**
         * 1 waiting for review, 2 not a valid report, 3 reported.
         */
        private int status;

        public Integer getId() {
            return id;
        }

        public String getUserName() {
            return userName;
        }

        public String getReasonName() {
            return reasonName;
        }

        public String getCreateTime() {
            return createTime;
        }

        public int getStatus() {
            return status;
        }
    }
}
