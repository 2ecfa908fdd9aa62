// Stand-in for the RongCloud IM SDK (message): a link card (title, text, picture, url).
package io.rong.message;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import org.json.JSONObject;

/**
 * The SDK's RichContentMessage is Parcelable with its own CREATOR; this stub has none and writes
 * nothing to a parcel, so a Message holding it cannot be read back.
 */
@MessageTag(value = "RC:ImgTextMsg", flag = MessageTag.ISCOUNTED)
public class RichContentMessage extends MessageContent {
    private String title;
    private String content;
    private String imgUrl;
    private String url;
    private String extra;

    protected RichContentMessage() {
    }

    public RichContentMessage(byte[] data) {
        super(data);
        JSONObject o = Json.parse(data);
        title = Json.str(o, "title");
        content = Json.str(o, "content");
        imgUrl = Json.str(o, "imageUri");
        url = Json.str(o, "url");
        extra = Json.str(o, "extra");
    }

    public static RichContentMessage obtain(String title, String content, String imgUrl, String url) {
        RichContentMessage m = new RichContentMessage();
        m.title = title;
        m.content = content;
        m.imgUrl = imgUrl;
        m.url = url;
        return m;
    }

    public static RichContentMessage obtain(String title, String content, String imgUrl) {
        return obtain(title, content, imgUrl, null);
    }

    @Override
    public byte[] encode() {
        JSONObject o = new JSONObject();
        Json.put(o, "title", title);
        Json.put(o, "content", content);
        Json.put(o, "imageUri", imgUrl);
        Json.put(o, "url", url);
        Json.put(o, "extra", extra);
        return Json.bytes(o);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
