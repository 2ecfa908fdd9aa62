/*
 * Request for submitting an external report: the four annotated fields carry the description,
 * reason, supplier user id and attachments, and TNewGateReqParams supplies the host, public
 * params, POST form encoding and reply unpacking. A caller fills the fields through the setters
 * and then queues or executes the request, whose result type is Integer.
 */
package com.lorvelia.renovationcompany.net;

import com.lorvelia.supreme.sdk.net.annotation.Param;

import java.lang.reflect.Type;

public class TExternalReportParam extends TNewGateReqParams {

    /**
     * All four fields share the same Param parent, externalReportDTO, so a field added to this
     * report needs the same annotation to sit alongside them.
     */
    @Param(parent = "externalReportDTO")
    private String description;
    @Param(parent = "externalReportDTO")
    private EnclosureDTOS[] enclosureDTOS;
    @Param(parent = "externalReportDTO")
    private String reason;
    @Param(parent = "externalReportDTO")
    private String supplierUserId;

    @Override
    public Type getBackType() {
        return Integer.class;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public EnclosureDTOS[] getEnclosureDTOS() {
        return enclosureDTOS;
    }

    public void setEnclosureDTOS(EnclosureDTOS[] enclosureDTOS) {
        this.enclosureDTOS = enclosureDTOS;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getSupplierUserId() {
        return supplierUserId;
    }

    public void setSupplierUserId(String supplierUserId) {
        this.supplierUserId = supplierUserId;
    }


    @Override
    public String getPath() {
        return "/biz/app/dspServiceApi/externalReport";
    }

    /**
     * One attachment entry that pairs a name with a path; the only constructor takes both, so
     * there is no no-argument form.
     */
    public static class EnclosureDTOS {
        private String attachName;
        private String attachPath;

        public EnclosureDTOS(String attachName, String attachPath) {
            this.attachName = attachName;
            this.attachPath = attachPath;
        }

        public String getAttachName() {
            return attachName;
        }

        public void setAttachName(String attachName) {
            this.attachName = attachName;
        }

        public String getAttachPath() {
            return attachPath;
        }

        public void setAttachPath(String attachPath) {
            this.attachPath = attachPath;
        }
    }
}
