package com.lorvelia.face_authentication;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Lets an H5 face verification page record its video: sets the WebView up for the page and, when the
 * page's file chooser asks for a video, records one with the front camera and hands it back to the
 * page's callback.
 */
public class WBH5FaceVerifySDK {
    /** The request code of the recording, which H5Activity routes back to receiveH5FaceVerifyResult. */
    public static final int VIDEO_REQUEST = 17;

    /**
     * One shared instance holds the waiting callbacks, so the chooser call and the activity result
     * must both go through getInstance.
     */
    private static final WBH5FaceVerifySDK INSTANCE = new WBH5FaceVerifySDK();

    private ValueCallback<Uri> mUploadMessage;
    private ValueCallback<Uri[]> mUploadCallbackAboveL;

    public static WBH5FaceVerifySDK getInstance() {
        return INSTANCE;
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void setWebViewSettings(WebView webView, Context context) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        // Appends to the default agent string rather than replacing it.
        settings.setUserAgentString(settings.getUserAgentString() + ";webank/h5face;webank/1.0");
    }

    public void setmUploadMessage(ValueCallback<Uri> uploadMessage) {
        mUploadMessage = uploadMessage;
    }

    public void setmUploadCallbackAboveL(ValueCallback<Uri[]> uploadCallbackAboveL) {
        mUploadCallbackAboveL = uploadCallbackAboveL;
    }

    /** Records the video when the page's chooser (API 21 and up) accepts video. */
    public boolean recordVideoForApi21(WebView webView, ValueCallback<Uri[]> filePathCallback, Activity activity,
                                       WebChromeClient.FileChooserParams fileChooserParams) {
        // Returns false without storing the callback when the chooser does not take video, so the
        // caller must answer that chooser itself.
        if (activity == null || fileChooserParams == null || !acceptsVideo(fileChooserParams.getAcceptTypes())) {
            return false;
        }
        mUploadCallbackAboveL = filePathCallback;
        recordVideo(activity);
        return true;
    }

    /** Records the video when the page's chooser (below API 21) accepts video. */
    public boolean recordVideoForApiBelow21(ValueCallback<Uri> uploadMsg, String acceptType, Activity activity) {
        if (activity == null || !acceptsVideo(new String[]{acceptType})) {
            return false;
        }
        mUploadMessage = uploadMsg;
        recordVideo(activity);
        return true;
    }

    /** Hands the recorded video to the page; true when the result was the recording's. */
    public boolean receiveH5FaceVerifyResult(int requestCode, int resultCode, Intent data) {
        // Results of other request codes are left to the caller untouched.
        if (requestCode != VIDEO_REQUEST) {
            return false;
        }
        // A cancelled recording, or RESULT_OK with no data, reaches the page as null.
        Uri video = resultCode == Activity.RESULT_OK && data != null ? data.getData() : null;
        // Only one callback gets the value, the API 21 one first; both are cleared afterwards, so
        // each is answered at most once.
        if (mUploadCallbackAboveL != null) {
            mUploadCallbackAboveL.onReceiveValue(video == null ? null : new Uri[]{video});
        } else if (mUploadMessage != null) {
            mUploadMessage.onReceiveValue(video);
        }
        mUploadCallbackAboveL = null;
        mUploadMessage = null;
        return true;
    }

    /** Tells a waiting page that no video comes, so its chooser can be used again. */
    public void resetReceive() {
        if (mUploadCallbackAboveL != null) {
            mUploadCallbackAboveL.onReceiveValue(null);
        }
        if (mUploadMessage != null) {
            mUploadMessage.onReceiveValue(null);
        }
        mUploadCallbackAboveL = null;
        mUploadMessage = null;
    }

    private static boolean acceptsVideo(String[] acceptTypes) {
        if (acceptTypes == null) {
            return false;
        }
        for (String type : acceptTypes) {
            if (type != null && type.contains("video")) {
                return true;
            }
        }
        return false;
    }

    private static void recordVideo(Activity activity) {
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // Asks for the front camera (1); the camera app decides whether to honour this extra.
        intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
        // EXTRA_DURATION_LIMIT is in seconds, so the recording stops after 10 seconds.
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 10);
        // The result arrives in the activity's onActivityResult, which must pass it to
        // receiveH5FaceVerifyResult.
        activity.startActivityForResult(intent, VIDEO_REQUEST);
    }
}
