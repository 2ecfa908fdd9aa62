package com.lorvelia.im.connect;

/**
 * The account that logs in to IM: its id and ticket, and what to store besides when it logs in.
 */
public abstract class IConnect {

    /**
     * Both are final, so logging in with another account needs a new instance.
     */
    private final String accountId;
    private final String ticket;

    public IConnect(String accountId, String ticket) {
        this.accountId = accountId;
        this.ticket = ticket;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getTicket() {
        return ticket;
    }

    public abstract void saveAction();
}
