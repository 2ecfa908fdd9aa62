/*
 * Implements an image message whose data lives entirely in the bizObj map instead of the parent
 * image fields. The byte constructor and encode round-trip only bizObj as JSON. One value
 * constructor fills the map with a local file path, and the other with remote big and thumbnail
 * URLs; both also store the size. Getters read values back leniently, returning "" or 0 on a bad
 * type, and getPicPath chooses the display source. Send state and audit text are kept outside the
 * message, in a private SharedPreferences file keyed by message id. addLocalPic measures a local
 * file and inserts it as an already-sent outgoing message.
 */
package com.lorvelia.im.custom.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Parcel;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.lorvelia.im.TSDKIMKit;

import io.rong.common.ParcelUtils;
import io.rong.imkit.RongIM;
import io.rong.imlib.MessageTag;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

@MessageTag(value = "T:DesignerPicMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class TDesignerPicMsg extends ImageMessage {
    private String picPath;
    private double width;
    private double height;

    /**
     * Send-state codes are stored by setSendState; getSendState reports SUCCESS for any id with no
     * saved state.
     */
    public static final int SENDING = 1;
    public static final int SUCCESS = 2;
    public static final int FAIL = 3;
    public static final int AUDIT_FAIL = 4;

    /**
     * Holds the whole payload; the keys read here are picPath, localPath, imageUrl, thumbUrl,
     * width, height and messageId.
     */
    public Map bizObj;

    public TDesignerPicMsg(byte[] data) {
        super(data);
        try {
            String jsonStr = new String(data, "UTF-8");

            JSONObject jsonObj = new JSONObject(jsonStr);
            String bizObjStr = jsonObj.optString("bizObj");
            // A missing "bizObj" yields "" and then a null map. Exceptions are swallowed silently,
            // so the getters fall back to their defaults.
            bizObj = new Gson().fromJson(bizObjStr, Map.class);

        } catch (Exception e) {

        }
    }

    /*
        *  发送消息之前会被执行
        */
    @Override
    public byte[] encode() {
        try {
            JSONObject jsonObj = new JSONObject();

            if (bizObj != null)
                jsonObj.put("bizObj", new JSONObject(bizObj));

            return jsonObj.toString().getBytes("UTF-8");
        } catch (Exception e) {
            // When building or encoding the JSON fails, the error is logged and encode returns
            // null.
            Log.e("TGroupNoticeMsg", e.getMessage());
        }
        return null;
    }

    /**
     * Stores the path under both picPath and localPath, so getPath finds it through either key.
     * The sizes are autoboxed to Double, which is the type getWidth and getHeight read directly.
     */
    public TDesignerPicMsg(String picPath, double width, double height) {
        this.picPath = picPath;
        if (bizObj == null) {
            bizObj = new HashMap();
        }
        bizObj.put("picPath", picPath);
        bizObj.put("localPath", picPath);
        bizObj.put("width", width);
        bizObj.put("height", height);
    }

    public TDesignerPicMsg(String bigPicPath, String smallPicPath, double width, double height) {
        this.picPath = picPath;
        if (bizObj == null) {
            bizObj = new HashMap();
        }
        bizObj.put("width", width);
        bizObj.put("height", height);
        // The big picture is stored as imageUrl and the small one as thumbUrl; getPicPath prefers
        // thumbUrl.
        bizObj.put("imageUrl", bigPicPath);
        bizObj.put("thumbUrl", smallPicPath);
    }

    public boolean isSendIng(int messageId) {
        return SENDING == getSendState(messageId);
    }

    public boolean isSuccess(int messageId) {
        return SUCCESS == getSendState(messageId);
    }

    public boolean isAuditSuccess(int messageId) {
        return AUDIT_FAIL == getSendState(messageId);
    }

    public boolean isFail(int messageId) {
        return FAIL == getSendState(messageId);
    }

    /**
     * The key is the decimal message id, so id 42 is stored under "42". apply writes in the
     * background. TSDKIMKit.context must be set before any of these static calls.
     */
    public static void setSendState(int messageId, int state) {
        SharedPreferences mSharedPref = TSDKIMKit.context.getSharedPreferences("send_pic_message", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharedPref.edit();
        editor.putInt(messageId + "", state);
        editor.apply();
    }

    public static void setSendState(int messageId, int state, String auditMsg) {
        SharedPreferences mSharedPref = TSDKIMKit.context.getSharedPreferences("send_pic_message", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharedPref.edit();
        editor.putInt(messageId + "", state);
        // The audit text goes under the id followed by "auditMsg", for example "42auditMsg".
        editor.putString(messageId + "auditMsg", auditMsg);
        editor.apply();
    }

    public static int getSendState(int messageId) {
        SharedPreferences mSharedPref = TSDKIMKit.context.getSharedPreferences("send_pic_message", Context.MODE_PRIVATE);
        return mSharedPref.getInt(messageId + "", SUCCESS);
    }

    public String getAuditMsg(int messageId) {
        SharedPreferences mSharedPref = TSDKIMKit.context.getSharedPreferences("send_pic_message", Context.MODE_PRIVATE);
        // Falls back to a fixed failure text when no audit message was saved for this id.
        return mSharedPref.getString(messageId + "auditMsg", "审核不通过");
    }

    public String getThumbUrl() {
        try {
            if (null == bizObj) return "";
            // A missing key returns null, not "". A non-String value throws ClassCastException,
            // which is caught and turned into "".
            return (String) bizObj.get("thumbUrl");
        } catch (Exception e) {
            return "";
        }
    }

    public String getImageUrl() {
        try {
            if (null == bizObj) return "";
            return (String) bizObj.get("imageUrl");
        } catch (Exception e) {
            return "";
        }
    }

    public String getPath() {
        try {
            if (null == bizObj) return "";
            // Prefers picPath and falls back to localPath when picPath is null or empty.
            String picPath = (String) bizObj.get("picPath");
            if (TextUtils.isEmpty(picPath)) {
                return (String) bizObj.get("localPath");
            } else {
                return picPath;
            }
        } catch (Exception e) {
            return "";
        }
    }

    public double getWidth() {
        try {
            if (null == bizObj) return 0;
            Object width = bizObj.get("width");
            // Gson parses JSON numbers as Double, and the constructors box doubles, so both take
            // this branch. A String such as "640" is parsed. Any other type, or null, gives 0.
            if (width instanceof Double) {
                return (double) width;
            } else if (width instanceof String) {
                return Double.parseDouble((String) width);
            } else {
                return 0;
            }
        } catch (Exception e) {
            return 0;
        }
    }

    public double getHeight() {
        try {
            if (null == bizObj) return 0;
            Object height = bizObj.get("height");
            // Follows the same type rules as getWidth: Double is used directly, a String is
            // parsed, and anything else gives 0.
            if (height instanceof Double) {
                return (double) height;
            } else if (height instanceof String) {
                return Double.parseDouble((String) height);
            } else {
                return 0;
            }
        } catch (Exception e) {
            return 0;
        }
    }

    public int getMessageId() {
        try {
            if (null == bizObj) return 0;
            // Unboxes a Double and truncates it, so 12.0 becomes 12. A missing key throws
            // NullPointerException and a non-Double throws ClassCastException; both are caught and
            // return 0.
            return (int) ((double) (Double) bizObj.get("messageId"));
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Tries sources in order: thumbnail URL, then full image URL, then local path. Each empty or
     * null value falls through, and the method never returns null.
     */
    public String getPicPath() {
        String url = getThumbUrl();
        if (!TextUtils.isEmpty(url)) {
            return url;
        }

        url = getImageUrl();
        if (!TextUtils.isEmpty(url)) {
            return url;
        }

        url = getPath();
        if (!TextUtils.isEmpty(url)) {
            return url;
        }

        return "";
    }

    @Override
    public Uri getThumUri() {
        // getPicPath never returns null, so this always parses, even an empty string.
        String path = getPicPath();
        if (path != null) {
            return Uri.parse(path);
        } else {
            return null;
        }
    }

    @Override
    public Uri getLocalUri() {
        String path = getPath();
        if (path != null) {
            return Uri.parse(path.startsWith("file://") ? path : "file://" + path);
        } else {
            return null;
        }
    }

    @Override
    public Uri getRemoteUri() {
        String path = getImageUrl();
        if (path != null) {
            // getImageUrl returns null when imageUrl is absent; in that case this returns null.
            return Uri.parse(path);
        } else {
            return null;
        }
    }


    public static final Creator<TDesignerPicMsg> CREATOR = new Creator<TDesignerPicMsg>() {
        public TDesignerPicMsg createFromParcel(Parcel source) {
            return new TDesignerPicMsg(source);
        }

        public TDesignerPicMsg[] newArray(int size) {
            return new TDesignerPicMsg[size];
        }
    };

    public void writeToParcel(Parcel dest, int ix) {
        // Only bizObj crosses the Parcel, and the Parcel constructor below reads it back.
        ParcelUtils.writeToParcel(dest, this.bizObj);
    }

    protected TDesignerPicMsg(Parcel in) {
        this.bizObj = ParcelUtils.readMapFromParcel(in);
    }


    public String toJson() {
        return new Gson().toJson(this);
    }

    public static void addLocalPic(final String targetId, String localPath,
                                   final RongIMClient.ResultCallback<Message> callback,
                                   final Conversation.ConversationType type) {
        double width = 0;
        double height = 0;
        if (!TextUtils.isEmpty(localPath)) {
            localPath = localPath.replace("file://", "")
                    .replace("file:", "");
            int arr[] = getBitmapSize(localPath);
            if (arr.length == 2) {
                // Copies the measured bounds. A file that cannot be decoded leaves both values at
                // -1.
                width = arr[0];
                height = arr[1];
            }
        }
        TDesignerPicMsg picMessage = new TDesignerPicMsg(localPath, width, height);

        // Writes the message into local storage with SENT status; this call does not send anything
        // over the network. The callback receives the stored Message.
        RongIM.getInstance().insertOutgoingMessage(type, targetId, Message.SentStatus.SENT, picMessage, callback);

    }

    public static void deleteLocalPic(final int messageId) {
        int[] ids = {messageId};
        // Deletes the message locally without raising a deletion event, and passes no callback.
        RongIM.getInstance().deleteMessagesWithoutDeleteEvent(ids, null);

    }

    /**
     * 根据图片的filepath获得bitmap的宽高
     */
    public static int[] getBitmapSize(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decoding bounds only reads the image header and allocates no pixels. decodeFile returns
        // no bitmap in this mode, so only the out fields of the options are used.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);

        return new int[]{options.outWidth, options.outHeight};
    }

}
