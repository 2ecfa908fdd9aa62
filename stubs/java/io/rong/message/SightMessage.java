// Stand-in for the RongCloud IM SDK (message): a short video.
package io.rong.message;

import android.net.Uri;

import io.rong.imlib.MessageTag;

import org.json.JSONObject;

@MessageTag(value = "RC:SightMsg", flag = MessageTag.ISCOUNTED)
public class SightMessage extends MediaMessageContent {
    private int duration;
    private long size;

    protected SightMessage() {
    }

    public SightMessage(byte[] data) {
        super(data);
        JSONObject o = Json.parse(data);
        duration = o.optInt("duration");
        size = o.optLong("size");
        setName(Json.str(o, "name"));
        setLocalPath(Json.uri(o, "localPath"));
        setMediaUrl(Json.uri(o, "sightUrl"));
        setExtra(Json.str(o, "extra"));
    }

    public static SightMessage obtain(Uri localUri, int duration) {
        SightMessage m = new SightMessage();
        m.setLocalPath(localUri);
        m.duration = duration;
        if (localUri != null) {
            m.setName(localUri.getLastPathSegment());
            if ("file".equals(localUri.getScheme()) && localUri.getPath() != null) {
                m.size = new java.io.File(localUri.getPath()).length();
            }
        }
        return m;
    }

    @Override
    public byte[] encode() {
        JSONObject o = new JSONObject();
        Json.put(o, "duration", duration);
        Json.put(o, "size", size);
        Json.put(o, "name", getName());
        Json.put(o, "localPath", getLocalPath());
        Json.put(o, "sightUrl", getMediaUrl());
        Json.put(o, "extra", getExtra());
        return Json.bytes(o);
    }

    public int getDuration() {
        return duration;
    }

    public long getSize() {
        return size;
    }
}
