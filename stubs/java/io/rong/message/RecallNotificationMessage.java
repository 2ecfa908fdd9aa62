// Stand-in for the RongCloud IM SDK (message): the notice left where a message was recalled.
package io.rong.message;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import org.json.JSONObject;

/**
 * This stub lacks the SDK class's CREATOR and parcels nothing, so Message cannot rebuild it from a
 * parcel.
 */
@MessageTag(value = "RC:RcNtf", flag = MessageTag.ISPERSISTED)
public class RecallNotificationMessage extends MessageContent {
    private String operatorId;
    private long recallTime;
    private String originalObjectName;

    public RecallNotificationMessage(String operatorId, long recallTime, String originalObjectName) {
        this.operatorId = operatorId;
        this.recallTime = recallTime;
        this.originalObjectName = originalObjectName;
    }

    public RecallNotificationMessage(byte[] data) {
        super(data);
        JSONObject o = Json.parse(data);
        operatorId = Json.str(o, "operatorId");
        recallTime = o.optLong("recallTime");
        originalObjectName = Json.str(o, "originalObjectName");
    }

    @Override
    public byte[] encode() {
        JSONObject o = new JSONObject();
        Json.put(o, "operatorId", operatorId);
        Json.put(o, "recallTime", recallTime);
        Json.put(o, "originalObjectName", originalObjectName);
        return Json.bytes(o);
    }

    public String getOperatorId() {
        return operatorId;
    }

    public long getRecallTime() {
        return recallTime;
    }

    public String getOriginalObjectName() {
        return originalObjectName;
    }
}
