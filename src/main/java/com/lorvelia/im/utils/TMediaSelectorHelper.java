/*
 * Opens the picture selector library for picking or capturing images and videos, with
 * TImageloadEngine drawing its thumbnails. Most entry points deliver results to the activity's
 * onActivityResult under CHOOSE_PIC or CHOOSE_VIDEO, while showSelectPicDialog passes a result
 * callback instead. The showPicDialog overloads first show an album/camera choice, then request
 * that choice's runtime permissions through TSDKPermission, and only then open the selector via
 * chooseItem. showVideoDialog offers a similar choice but opens the selector directly.
 */
package com.lorvelia.im.utils;

import android.Manifest;
import android.app.Activity;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.luck.picture.lib.style.PictureParameterStyle;
import com.lorvelia.supreme.sdk.permission.TSDKPermission;
import com.lorvelia.supreme.sdk.permission.dialog.DefaultDialog;

public class TMediaSelectorHelper {

    /**
     * Request codes that tell image results apart from video results in onActivityResult.
     */
    public static final int CHOOSE_PIC = 1001;
    public static final int CHOOSE_VIDEO = 1002;
    /**
     * Camera capture needs the camera, the microphone and storage. The album needs storage only.
     */
    private static final String[] cameraPermissions = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final String[] albumPermissions = { Manifest.permission.WRITE_EXTERNAL_STORAGE };

    /**
     * Starts video recording straight away. recordVideoSecond gets videoSecond while the maximum
     * is one second more, so videoSecond 15 gives 15 and 16. The minimum length is 1 second.
     */
    public static void showVideoCameraDialog(final Activity activity, int videoSecond) {

        PictureSelector.create(activity)
                .openCamera(PictureMimeType.ofVideo())
                .loadImageEngine(TImageloadEngine.createGlideEngine())
                .compress(true)
                // 录制拍摄视频最大长度 单位秒
                .recordVideoSecond(videoSecond)
                //录制视频最大时长 单位秒
                .videoMaxSecond(videoSecond + 1)
                //录制视频最小时长 单位秒
                .videoMinSecond(1)
                //是否使用自定义视频录制功能
                .isUseCustomCamera(true)
                .forResult(CHOOSE_VIDEO);
    }

    /**
     * Gallery-only image picker with the camera tile hidden. Up to maxCount images are compressed
     * and returned to resultCallbackListener, with the request code still passed along.
     */
    public static void showSelectPicDialog(Activity activity, int maxCount, OnResultCallbackListener resultCallbackListener) {
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .setPictureStyle(new PictureParameterStyle())
                .loadImageEngine(TImageloadEngine.createGlideEngine())
                .compress(true)
                .isWeChatStyle(true)
                .isCamera(false)
                .maxSelectNum(maxCount)
                .forResult(CHOOSE_PIC, resultCallbackListener);
    }

    public static void showVideoDialog(final Activity activity,int videoSecond) {
        new AlertDialog.Builder(activity)
                .setItems(new String[]{"选择视频", "相机拍摄"}, (dialog, which) -> {
                    if (which == 0) {
                        // selection mode 1: single
                        PictureSelector.create(activity)
                                .openGallery(PictureMimeType.ofVideo())
                                .setPictureStyle(new PictureParameterStyle())
                                .loadImageEngine(TImageloadEngine.createGlideEngine())
                                .selectionMode(1)
                                .videoMaxSecond(videoSecond+1)
                                .isCamera(false)
                                .isWeChatStyle(true)
                                .forResult(CHOOSE_VIDEO);
                    } else {
                        // button features 258: record only
                        PictureSelector.create(activity)
                                .openCamera(PictureMimeType.ofVideo())
                                .setButtonFeatures(258)
                                .loadImageEngine(TImageloadEngine.createGlideEngine())
                                .recordVideoSecond(videoSecond+1)
                                .videoMaxSecond(videoSecond+1)
                                .videoMinSecond(1)
                                .isUseCustomCamera(true)
                                .forResult(CHOOSE_VIDEO);
                    }
                    // The list dialog closes once the selector has been started.
                    dialog.dismiss();

                })
                .show();
    }

    /**
     * The permission request is scoped to the FragmentActivity. Apart from that, the Fragment
     * overload below works the same way.
     */
    public static void showPicDialog(final Activity activity,int maxNum,FragmentActivity fragment) {
        new AlertDialog.Builder(activity)
                .setItems(new String[]{"相册", "相机"}, (dialog, which) -> {
                    // Item 0 asks for albumPermissions and anything else asks for
                    // cameraPermissions. The reason dialog is shown before the system prompt.
                    // Permanently denied permissions lead to a dialog pointing to the settings
                    // page.
                    TSDKPermission.INSTANCE.init(fragment)
                            .permissions((which==0)?albumPermissions:cameraPermissions)
                            .setNeedToForbidRequestIn48Hours(false)
                            .onExplainRequestReason(((scope, deniedList) -> scope.showRequestReasonDialog(new DefaultDialog(activity, deniedList))))
                            .explainReasonBeforeRequest()
                            // 拒绝授权后，当需要再次申请该组权限时，告知用户需要同意此权限以便再次引导用户到设置页面手动授权
                            .onForwardToSettings((scope, deniedList) -> scope.showForwardToSettingsDialog(deniedList,"申请权限","去设置","取消"))
                            .request((allGranted, grantedList, deniedList) -> {
                                // The selector opens only when every requested permission is
                                // granted. A partial grant does nothing further.
                                if (allGranted){
                                    chooseItem(which,activity,maxNum);
                                }
                            });
                    // Runs as soon as the request starts, without waiting for the permission
                    // result, which arrives later through the callback.
                    dialog.dismiss();
                })
                .show();
    }

    /**
     * Same flow as the FragmentActivity overload, but the permission request is hosted by a
     * Fragment.
     */
    public static void showPicDialog(final Activity activity,int maxNum,Fragment fragment) {
        new AlertDialog.Builder(activity)
                .setItems(new String[]{"相册", "相机"}, (dialog, which) -> {
                    TSDKPermission.INSTANCE.init(fragment)
                            .permissions((which==0)?albumPermissions:cameraPermissions)
                            .setNeedToForbidRequestIn48Hours(false)
                            .onExplainRequestReason(((scope, deniedList) -> scope.showRequestReasonDialog(new DefaultDialog(activity, deniedList))))
                            .explainReasonBeforeRequest()
                            // 拒绝授权后，当需要再次申请该组权限时，告知用户需要同意此权限以便再次引导用户到设置页面手动授权
                            .onForwardToSettings((scope, deniedList) -> scope.showForwardToSettingsDialog(deniedList,"申请权限","去设置","取消"))
                            .request((allGranted, grantedList, deniedList) -> {
                                if (allGranted){

                                    chooseItem(which,activity,maxNum);
                                }
                            });
                    dialog.dismiss();
                })
                .show();
    }
    /**
     * which is the dialog's item index. 0 opens the compressed image gallery capped at maxNum.
     * Anything else opens the custom camera, where maxNum is not used. Both deliver results under
     * CHOOSE_PIC.
     */
    private static void chooseItem(int which,  Activity activity,int maxNum){
        if (which == 0) {
            PictureSelector.create(activity)
                    .openGallery(PictureMimeType.ofImage())
                    .setPictureStyle(new PictureParameterStyle())
                    .loadImageEngine(TImageloadEngine.createGlideEngine())
                    .compress(true)
                    .isWeChatStyle(true)
                    .isCamera(false)
                    .maxSelectNum(maxNum)
                    .forResult(CHOOSE_PIC);
        } else {
            // button features 257: capture only
            PictureSelector.create(activity)
                    .openCamera(PictureMimeType.ofImage())
                    .setButtonFeatures(257)
                    .compress(true)
                    .loadImageEngine(TImageloadEngine.createGlideEngine())
                    .isUseCustomCamera(true)
                    .forResult(CHOOSE_PIC);
        }
    }

}
