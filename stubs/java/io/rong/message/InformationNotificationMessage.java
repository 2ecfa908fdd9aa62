// Stand-in for the RongCloud IM SDK (message): a grey notice line in a conversation.
package io.rong.message;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import org.json.JSONObject;

/**
 * This stub lacks the SDK class's CREATOR and parcels nothing, so Message cannot rebuild it from a
 * parcel.
 */
@MessageTag(value = "RC:InfoNtf", flag = MessageTag.ISPERSISTED)
public class InformationNotificationMessage extends MessageContent {
    private String message;
    private String extra;

    protected InformationNotificationMessage() {
    }

    public InformationNotificationMessage(byte[] data) {
        super(data);
        JSONObject o = Json.parse(data);
        message = Json.str(o, "message");
        extra = Json.str(o, "extra");
    }

    public static InformationNotificationMessage obtain(String message) {
        InformationNotificationMessage m = new InformationNotificationMessage();
        m.message = message;
        return m;
    }

    @Override
    public byte[] encode() {
        JSONObject o = new JSONObject();
        Json.put(o, "message", message);
        Json.put(o, "extra", extra);
        return Json.bytes(o);
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
