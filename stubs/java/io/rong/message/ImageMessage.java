// Stand-in for the RongCloud IM SDK (message): a picture (thumbnail, local file, remote url).
package io.rong.message;

import android.net.Uri;

import io.rong.imlib.MessageTag;

import org.json.JSONObject;

/**
 * The SDK's ImageMessage is Parcelable with its own CREATOR; this stub has none and writes nothing
 * to a parcel, so a Message holding it cannot be read back.
 */
@MessageTag(value = "RC:ImgMsg", flag = MessageTag.ISCOUNTED)
public class ImageMessage extends MediaMessageContent {
    private Uri thumUri;
    private boolean isFull;
    private String base64;

    public ImageMessage() {
    }

    public ImageMessage(byte[] data) {
        super(data);
        JSONObject o = Json.parse(data);
        thumUri = Json.uri(o, "thumUri");
        setLocalPath(Json.uri(o, "localPath"));
        setMediaUrl(Json.uri(o, "imageUri"));
        isFull = o.optBoolean("full");
        base64 = Json.str(o, "content");
        setName(Json.str(o, "name"));
        setExtra(Json.str(o, "extra"));
    }

    public static ImageMessage obtain(Uri thumUri, Uri localUri) {
        return obtain(thumUri, localUri, false);
    }

    public static ImageMessage obtain(Uri thumUri, Uri localUri, boolean isFull) {
        ImageMessage m = new ImageMessage();
        m.thumUri = thumUri;
        m.setLocalPath(localUri);
        m.isFull = isFull;
        return m;
    }

    @Override
    public byte[] encode() {
        JSONObject o = new JSONObject();
        Json.put(o, "thumUri", thumUri);
        Json.put(o, "localPath", getLocalPath());
        Json.put(o, "imageUri", getMediaUrl());
        Json.put(o, "full", isFull);
        Json.put(o, "content", base64);
        Json.put(o, "name", getName());
        Json.put(o, "extra", getExtra());
        return Json.bytes(o);
    }

    public Uri getThumUri() {
        return thumUri;
    }

    public void setThumUri(Uri uri) {
        this.thumUri = uri;
    }

    public Uri getLocalUri() {
        return getLocalPath();
    }

    public void setLocalUri(Uri uri) {
        setLocalPath(uri);
    }

    public Uri getRemoteUri() {
        return getMediaUrl();
    }

    public void setRemoteUri(Uri uri) {
        setMediaUrl(uri);
    }

    public boolean isFull() {
        return isFull;
    }

    public void setIsFull(boolean full) {
        this.isFull = full;
    }

    public String getBase64() {
        return base64;
    }

    public void setBase64(String base64) {
        this.base64 = base64;
    }
}
