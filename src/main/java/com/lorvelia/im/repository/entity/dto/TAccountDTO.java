/*
 * Account identity carried in requests: id, type and role code as public fields, with constructors
 * that can take the type from app settings or convert a numeric id.
 */
package com.lorvelia.im.repository.entity.dto;

import com.lorvelia.im.TSDKIMKit;

public class TAccountDTO {

    public String accountId;
    public String accountType;
    /**
     * Stays empty unless the three-argument constructor overwrites it, possibly with null.
     */
    public String mroleCode = "";

    public TAccountDTO(String accountId, String accountType, String mroleCode) {
        super();
        this.accountId = accountId;
        this.accountType = accountType;
        this.mroleCode = mroleCode;
    }

    public TAccountDTO(String accountId, String accountType) {
        super();
        this.accountId = accountId;
        this.accountType = accountType;
    }

    public TAccountDTO(String accountId) {
        super();
        this.accountId = accountId;
        // Reads the app-wide account type once, at construction.
        this.accountType = TSDKIMKit.appInfo.accountType();
    }

    public TAccountDTO(long accountId, String accountType) {
        super();
        // A long id becomes its decimal string, e.g. 1024L gives "1024".
        this.accountId = String.valueOf(accountId);
        this.accountType = accountType;
    }

}
