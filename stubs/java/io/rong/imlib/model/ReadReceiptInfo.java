// Stand-in for the RongCloud IM SDK (imlib): read-receipt state of a sent group message.
package io.rong.imlib.model;

import java.util.HashMap;

public class ReadReceiptInfo {
    private boolean isReadReceiptMessage;
    private boolean hasRespond;
    private HashMap<String, Long> respondUserIdList = new HashMap<>();

    public boolean isReadReceiptMessage() {
        return isReadReceiptMessage;
    }

    public void setIsReadReceiptMessage(boolean value) {
        this.isReadReceiptMessage = value;
    }

    public boolean hasRespond() {
        return hasRespond;
    }

    public void setHasRespond(boolean value) {
        this.hasRespond = value;
    }

    public HashMap<String, Long> getRespondUserIdList() {
        return respondUserIdList;
    }

    public void setRespondUserIdList(HashMap<String, Long> list) {
        this.respondUserIdList = list;
    }
}
