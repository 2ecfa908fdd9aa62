package com.lorvelia.renovationcompany.im;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.lorvelia.im.repository.entity.HouseInfo;
import com.lorvelia.im.repository.entity.IMQualityInfo;
import com.lorvelia.im.repository.entity.TOwnerVerifyCity;
import com.lorvelia.im.repository.provider.TExpertDataProvider;
import com.lorvelia.im.repository.provider.TIMProvider;
import com.lorvelia.im.repository.provider.TMsgRouteProvider;
import com.lorvelia.im.repository.remote.TReqParams;
import com.lorvelia.im.repository.remote.TSubscriber;
import com.lorvelia.renovationcompany.MyApplication;
import com.lorvelia.renovationcompany.activity.report.TReportActivity;
import com.lorvelia.renovationcompany.util.AppInitUtil;
import com.lorvelia.renovationcompany.util.CrossPlatformInteractionUtil;
import com.lorvelia.renovationcompany.util.NativeUploadPicChannel;
import com.lorvelia.supreme.sdk.net.Error;
import com.lorvelia.supreme.sdk.net.TSDKHttpEngine;
import com.lorvelia.supreme.sdk.net.callback.ReqCallback;

import io.rong.imkit.model.UIMessage;
import io.rong.imlib.model.Message;

import java.util.HashMap;

/**
 * The app's side of the IM code (TIMProvider, TMsgRouteProvider for message taps, and
 * TExpertDataProvider for the expert-online group, asked of the IM server): its pages
 * are Flutter pages, opened by path; the report screens and the 2D design page are native. Owner-app
 * features (house info, quality questions) have no page in this app and answer empty; the 3D case
 * page is outside this tree.
 */
public class TAppIMProvider implements TIMProvider, TMsgRouteProvider, TExpertDataProvider {

    /**
     * Nothing to set up, because the provider keeps no state.
     */
    @Override
    public void init(Context context) {
    }

    /**
     * A null or empty path opens nothing, so IM calls without a target are dropped.
     */
    private static void pushFlutter(String path, HashMap<String, Object> parameter) {
        if (!TextUtils.isEmpty(path)) {
            CrossPlatformInteractionUtil.currentActivityPushFlutter(path, parameter, null);
        }
    }

    @Override
    public void onSend(Message message, String jumpPath) {
        // The message itself is not used. Only its jump path opens a page.
        pushFlutter(jumpPath, null);
    }

    @Override
    public void onSendBack() {
    }

    @Override
    public void tryInit() {
        // The IM code may ask for this before Dart's platform init. AppInitUtil runs once,
        // whichever caller comes first.
        new AppInitUtil().init(MyApplication.getContext());
    }

    @Override
    public void gotoLogin(Activity activity, TSubscriber<Boolean> subscriber) {
        // Signing in happens in Flutter, which hands the user back through _setUserInfo.
        pushFlutter("login", null);
        // false means the user is not signed in when this returns. The sign-in result arrives
        // later through _setUserInfo.
        if (subscriber != null) {
            subscriber.onSuccess(false);
        }
    }

    @Override
    public void goUserHomePage(int accountId, int sourceType, String name) {
        HashMap<String, Object> parameter = new HashMap<>();
        // The keys are the ones the userHomePage Flutter page reads. A rename here must be made
        // there too.
        parameter.put("accountId", accountId);
        parameter.put("sourceType", sourceType);
        parameter.put("name", name);
        pushFlutter("userHomePage", parameter);
    }

    @Override
    public void routePath(Activity activity, String path) {
        pushFlutter(path, null);
    }

    /** A tapped message card opens its Flutter page, which reads the card's action and data. */
    @Override
    public void route(int action, String data) {
        HashMap<String, Object> parameter = new HashMap<>();
        parameter.put("action", action);
        parameter.put("data", data);
        pushFlutter("imMessageRoute", parameter);
    }

    @Override
    public void callPhone(Activity activity, int reqCode, String phone, String name) {
        if (activity != null && !TextUtils.isEmpty(phone)) {
            // ACTION_DIAL only fills in the dialer and the user places the call, so no call
            // permission is needed.
            activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
        }
    }

    @Override
    public int getUserCityId() {
        // 0 means this app knows no user city.
        return 0;
    }

    @Override
    public void getMyHouseInfo(ValueCallback<HouseInfo> callback) {
        // The callback is still called with null, so the IM side is not left waiting.
        callback.onReceiveValue(null);
    }

    @Override
    public void operation(String mobile, String remark, String fromType, ValueCallback<String> callback) {
        callback.onReceiveValue(null);
    }

    /**
     * Dart uploads the picture, as for the report screens. The chat screen passes the message id,
     * the target id and then the picture's uri; the url comes back, or null when the upload failed.
     */
    @Override
    public void uploadDefaultPic(int fileType, String path, String type, ValueCallback<String> callback) {
        NativeUploadPicChannel.sendPicToDart(type.replace("file://", ""),
                result -> callback.onReceiveValue(result.getFilePath()));
    }

    @Override
    public String uploadGroupPic(String path, String type) {
        return null;
    }

    @Override
    public void go2dCase(int caseDemandId, int wxType, String cusStyle, int mmmStyle) {
        // The IM code passes the company id and the scheme's yid.
        CrossPlatformInteractionUtil.pushOnlineDesignDetailOf2D(caseDemandId, wxType, null, 0);
    }

    @Override
    public void go3dCase(String caseSource, String title) {
    }

    @Override
    public void sendAskQuality(IMQualityInfo info) {
    }

    @Override
    public void sendWelcomeQuality(IMQualityInfo info, ValueCallback<String> callback) {
        callback.onReceiveValue(null);
    }

    @Override
    public void reSendAskQuality(IMQualityInfo info, UIMessage msg) {
    }

    @Override
    public void clickQualityHead(String id) {
    }

    @Override
    public void designerRejectCall() {
    }

    @Override
    public void showNotificationPermission() {
    }

    /** Opens the report screens for the chat partner (content is their id). */
    @Override
    public void report(Activity activity, String content, boolean isContent) {
        // canSubmit is true for reports started from a chat, so the report can be filed from this
        // screen.
        activity.startActivity(new Intent(activity, TReportActivity.class)
                .putExtra("targetId", content)
                .putExtra("canSubmit", true));
    }

    @Override
    public void connectExpert(TSubscriber<TOwnerVerifyCity> subscriber) {
        // The path is relative to the IM server. The answer is parsed as TOwnerVerifyCity.
        ask(new TReqParams.Builder().setPath("imd/expert/connect").setType(TOwnerVerifyCity.class).build(), subscriber);
    }

    @Override
    public void inviteComment(String groupId, TSubscriber<Integer> subscriber) {
        ask(new TReqParams.Builder().setPath("imd/expert/inviteComment").setParams("groupId", groupId)
                .setType(Integer.class).build(), subscriber);
    }

    /** Sends the request to the IM server; the answer comes back on the main thread. */
    private static <T> void ask(TReqParams params, TSubscriber<T> subscriber) {
        // The subscriber must not be null, since both outcomes call it. On an error only the
        // message is passed on.
        TSDKHttpEngine.with().add(params, new ReqCallback<T>() {
            @Override
            public void onSuccess(T t) {
                subscriber.onSuccess(t);
            }

            @Override
            public void onError(Error error) {
                subscriber.onFail(error.getErrorMsg());
            }
        }).queue();
    }
}
