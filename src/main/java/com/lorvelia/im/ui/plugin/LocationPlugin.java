/*
 * Lets the user send a place. onClick stores the conversation's type and target id in fields and
 * starts the map screen through the extension for a result. onActivityResult then reads the picked
 * point, builds a location message and sends it to the stored conversation. The fields tie the two
 * calls together, so a result that arrives with no earlier onClick (targetId still null) is
 * dropped.
 */
package com.lorvelia.im.ui.plugin;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.lorvelia.im.R;
import com.lorvelia.im.ui.all.TMapActivity;

import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.utils.IMCoordinateTransformUtil;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.LocationMessage;

import java.util.Locale;

/**
 * 位置插件: picks a place on {@link TMapActivity} and sends it into the conversation as a location
 * message (GCJ-02, with the BD-09 map thumbnail and the address in the extra).
 */
public class LocationPlugin implements IPluginModule {
    /**
     * Request code passed to startActivityForPluginResult for the map screen.
     */
    private static final int REQUEST_LOCATION = 1;

    private Conversation.ConversationType conversationType;
    private String targetId;

    /**
     * Static map picture of a BD-09 point, used as the message thumbnail.
     */
    public static String getMapUrl(double latitude, double longitude) {
        // Locale.US keeps the decimal separator a dot whatever the device locale. Center and
        // markers both take longitude first, then latitude.
        return String.format(Locale.US,
                "https://api.map.baidu.com/staticimage?center=%f,%f&width=300&height=200&zoom=17&markers=%f,%f",
                longitude, latitude, longitude, latitude);
    }

    @Override
    public Drawable obtainDrawable(Context context) {
        return context.getResources().getDrawable(R.drawable.im_plugin_location);
    }

    @Override
    public String obtainTitle(Context context) {
        return "位置";
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        conversationType = extension.getConversationType();
        targetId = extension.getTargetId();
        Intent intent = new Intent(currentFragment.getActivity(), TMapActivity.class);
        extension.startActivityForPluginResult(intent, REQUEST_LOCATION, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // TMapActivity answers a picked place with result code 2.
        if (resultCode != 2 || data == null || targetId == null) {
            return;
        }
        // A missing coordinate reads as 0.
        double latitude = data.getDoubleExtra("Latitude", 0);
        double longitude = data.getDoubleExtra("Longitude", 0);
        String thumbUri = getMapUrl(latitude, longitude);
        // The thumbnail url above uses the BD-09 point, while the message gets the converted
        // GCJ-02 one. The returned array holds longitude at index 0 and latitude at index 1, so
        // obtain receives gcj[1] as latitude and gcj[0] as longitude.
        double[] gcj = IMCoordinateTransformUtil.getInstance().bd09togcj02(longitude, latitude);
        LocationMessage locationMessage = LocationMessage.obtain(gcj[1], gcj[0], data.getStringExtra("poi"), Uri.parse(thumbUri));
        JSONObject extra = new JSONObject();
        extra.put("address", data.getStringExtra("snippet"));
        locationMessage.setExtra(extra.toString());
        Message message = Message.obtain(targetId, conversationType, locationMessage);
        // Sent with no push content and no callback, so a failed send isn't reported here.
        RongIM.getInstance().sendMessage(message, null, null, (IRongCallback.ISendMessageCallback) null);
    }
}
