// Stand-in for the RongCloud IM SDK (message): a file.
package io.rong.message;

import android.net.Uri;

import io.rong.imlib.MessageTag;

import java.io.File;

import org.json.JSONObject;

/**
 * The SDK's FileMessage is Parcelable with its own CREATOR; this stub has none and writes nothing
 * to a parcel, so a Message holding it cannot be read back.
 */
@MessageTag(value = "RC:FileMsg", flag = MessageTag.ISCOUNTED)
public class FileMessage extends MediaMessageContent {
    private long size;
    private String type;

    protected FileMessage() {
    }

    public FileMessage(byte[] data) {
        super(data);
        JSONObject o = Json.parse(data);
        setName(Json.str(o, "name"));
        size = o.optLong("size");
        type = Json.str(o, "type");
        setLocalPath(Json.uri(o, "localPath"));
        setMediaUrl(Json.uri(o, "fileUrl"));
        setExtra(Json.str(o, "extra"));
    }

    public static FileMessage obtain(Uri uri) {
        FileMessage m = new FileMessage();
        if (uri != null && "file".equals(uri.getScheme()) && uri.getPath() != null) {
            File f = new File(uri.getPath());
            m.setName(f.getName());
            m.size = f.length();
            m.setLocalPath(uri);
        } else {
            m.setMediaUrl(uri);
            if (uri != null) m.setName(uri.getLastPathSegment());
        }
        return m;
    }

    @Override
    public byte[] encode() {
        JSONObject o = new JSONObject();
        Json.put(o, "name", getName());
        Json.put(o, "size", size);
        Json.put(o, "type", type);
        Json.put(o, "localPath", getLocalPath());
        Json.put(o, "fileUrl", getMediaUrl());
        Json.put(o, "extra", getExtra());
        return Json.bytes(o);
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Uri getFileUrl() {
        return getMediaUrl();
    }

    public void setFileUrl(Uri uri) {
        setMediaUrl(uri);
    }
}
