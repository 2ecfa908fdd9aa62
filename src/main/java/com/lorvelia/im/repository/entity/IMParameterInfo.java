package com.lorvelia.im.repository.entity;

/**
 * What the host's quick operations get as JSON: the chat's company and user ids and the operation data.
 */
public class IMParameterInfo {

    public String companyId;
    public String boundId;
    public String companyImId;
    public String userImId;
    /**
     * Declared as Object, so JSON writes it by its runtime type.
     */
    public Object data;
    public boolean isVirtualCall;
    public boolean isVirtualCallForGroup;

    public IMParameterInfo() {
    }

    /**
     * Only the company id is set; the other ids and data stay null, and both flags false.
     */
    public IMParameterInfo(String companyId) {
        this.companyId = companyId;
    }
}
