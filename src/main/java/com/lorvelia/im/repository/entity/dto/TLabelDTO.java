/*
 * Request payload that attaches a label, given by its code, name and icon URL, to an account
 * within a group. The constructor fills every field, and plain accessors follow.
 */
package com.lorvelia.im.repository.entity.dto;

public class TLabelDTO {

    private String groupId;
    private TAccountDTO account;
    private String labelCode;
    private String labelCodeName;
    private String labelCodeUrl;

    /**
     * Parameter order differs from field order: the name and URL come before the code, so swapped
     * string arguments still compile but land in the wrong fields.
     */
    public TLabelDTO(String groupId, String labelCodeName, String labelCodeUrl, String labelCode, long accountId,
                     String accountType) {
        this.groupId = groupId;
        // The long id becomes its decimal string, e.g. 77 gives "77", paired with the given
        // account type.
        this.account = new TAccountDTO(String.valueOf(accountId), accountType);
        this.labelCode = labelCode;
        this.labelCodeName = labelCodeName;
        this.labelCodeUrl = labelCodeUrl;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public TAccountDTO getAccount() {
        return account;
    }

    /**
     * Replaces the whole account object with the one passed in, keeping that reference.
     */
    public void setAccount(TAccountDTO account) {
        this.account = account;
    }

    public String getLabelCode() {
        return labelCode;
    }

    public void setLabelCode(String labelCode) {
        this.labelCode = labelCode;
    }

    public String getLabelCodeName() {
        return labelCodeName;
    }

    public void setLabelCodeName(String labelCodeName) {
        this.labelCodeName = labelCodeName;
    }

    public String getLabelCodeUrl() {
        return labelCodeUrl;
    }

    public void setLabelCodeUrl(String labelCodeUrl) {
        this.labelCodeUrl = labelCodeUrl;
    }
}
