/*
 * Request that sends a guarantee message in the IM conversation between the given user and company
 * IM ids; its result is taken as a plain String.
 */
package com.lorvelia.renovationcompany.net;

import java.lang.reflect.Type;

public class TGuaranteeQuickInfoParam extends TNewGateReqParams {
    private String userImId;
    private String companyImId;

    public TGuaranteeQuickInfoParam(String userImId, String companyImId) {
        this.userImId = userImId;
        this.companyImId = companyImId;
    }

    @Override
    public Type getBackType() {
        return String.class;
    }

    @Override
    public String getPath() {
        return "/dcs/im/guarantee/sendMessageByGuarantee";
    }
}
