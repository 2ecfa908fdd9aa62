// Stand-in for the RongCloud IM SDK (message): a place on the map with a thumbnail.
package io.rong.message;

import android.net.Uri;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import org.json.JSONObject;

/**
 * The SDK's LocationMessage has its own CREATOR; this stub has none and parcels nothing, so
 * Message cannot rebuild it from a parcel.
 */
@MessageTag(value = "RC:LBSMsg", flag = MessageTag.ISCOUNTED)
public class LocationMessage extends MessageContent {
    private double lat;
    private double lng;
    private String poi;
    private Uri imgUri;
    private String extra;

    protected LocationMessage() {
    }

    public LocationMessage(byte[] data) {
        super(data);
        JSONObject o = Json.parse(data);
        lat = o.optDouble("latitude");
        lng = o.optDouble("longitude");
        poi = Json.str(o, "poi");
        imgUri = Json.uri(o, "imgUri");
        extra = Json.str(o, "extra");
    }

    public static LocationMessage obtain(double lat, double lng, String poi, Uri imgUri) {
        LocationMessage m = new LocationMessage();
        m.lat = lat;
        m.lng = lng;
        m.poi = poi;
        m.imgUri = imgUri;
        return m;
    }

    @Override
    public byte[] encode() {
        JSONObject o = new JSONObject();
        Json.put(o, "latitude", lat);
        Json.put(o, "longitude", lng);
        Json.put(o, "poi", poi);
        Json.put(o, "imgUri", imgUri);
        Json.put(o, "extra", extra);
        return Json.bytes(o);
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getPoi() {
        return poi;
    }

    public Uri getImgUri() {
        return imgUri;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
