/*
 * Carries a system notice as JSON shaped {"messageContent":{...}}. The byte constructor parses it,
 * encode writes it back under the same key, and the Parcel pair moves the inner object as one JSON
 * string. The nested MessageContent holds the notice; because its name hides the library's
 * MessageContent, the superclass is written out in full.
 */
package com.lorvelia.im.custom.message;

import android.os.Parcel;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import io.rong.imlib.MessageTag;

/**
 * System notice: the notice itself is the JSON object under "messageContent".
 */
@MessageTag(value = "T:SystemMsg", flag = MessageTag.ISCOUNTED)
public class TSystemMsg extends io.rong.imlib.model.MessageContent {

    private MessageContent messageContent;

    public TSystemMsg(byte[] data) {
        super(data);
        JsonObject json = new Gson().fromJson(new String(data, StandardCharsets.UTF_8), JsonObject.class);
        // A payload without "messageContent" leaves the field null, and text that is not JSON
        // makes Gson throw.
        messageContent = new Gson().fromJson(json.get("messageContent"), MessageContent.class);
    }

    protected TSystemMsg(Parcel in) {
        // Reads the single string that writeToParcel writes, so the two must stay matched in order
        // and count.
        messageContent = new Gson().fromJson(in.readString(), MessageContent.class);
    }

    public MessageContent getMessageContent() {
        return messageContent;
    }

    @Override
    public byte[] encode() {
        JsonObject json = new JsonObject();
        // Uses the same key the byte constructor reads, so encode and decode round-trip.
        json.add("messageContent", new Gson().toJsonTree(messageContent));
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(new Gson().toJson(messageContent));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TSystemMsg> CREATOR = new Creator<TSystemMsg>() {
        @Override
        public TSystemMsg createFromParcel(Parcel source) {
            return new TSystemMsg(source);
        }

        @Override
        public TSystemMsg[] newArray(int size) {
            return new TSystemMsg[size];
        }
    };

    public static class MessageContent {
        private String subject;
        private String des;
        private String content;
        private String coverImg;
        private String urgency;
        private int pageType;
        /**
         * Gson fills this by field name, and numbers inside the map come back as Double, so 3
         * becomes 3.0.
         */
        private Map<String, Object> data;

        public String getSubject() {
            return subject;
        }

        public String getDes() {
            return des;
        }

        public String getContent() {
            return content;
        }

        public String getCoverImg() {
            return coverImg;
        }

        public String getUrgency() {
            return urgency;
        }

        public int getPageType() {
            return pageType;
        }

        public Map<String, Object> getData() {
            return data;
        }
    }
}
