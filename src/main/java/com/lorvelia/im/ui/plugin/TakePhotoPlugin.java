/*
 * Adds a camera button to the chat extension. A tap requests camera, audio and storage or media
 * permissions, explains the reason first and points to settings when they are refused. Only when
 * all are granted does it open the media helper's video-camera dialog. Captured items later arrive
 * through onActivityResult, where each is classified as video or image and passed on its own to
 * the current conversation fragment's onImageResult.
 */
package com.lorvelia.im.ui.plugin;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.lorvelia.im.R;
import com.lorvelia.im.ui.chat.IChatProvider;
import com.lorvelia.im.utils.TMediaSelectorHelper;
import com.lorvelia.supreme.sdk.permission.TSDKPermission;
import com.lorvelia.supreme.sdk.permission.dialog.DefaultDialog;
import com.lorvelia.supreme.sdk.permission.request.TPermissionBuilder;

import io.rong.imkit.RongExtension;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;
import io.rong.message.ImageMessage;
import io.rong.message.SightMessage;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;

public class TakePhotoPlugin implements IPluginModule {

    private String targetId;
    private Conversation.ConversationType conversationType;

    @Override
    public Drawable obtainDrawable(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.im_takephoto);
    }

    @Override
    public String obtainTitle(Context context) {
        return "拍照";
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        conversationType = extension.getConversationType();
        targetId = extension.getTargetId();
        FragmentActivity activity = currentFragment.getActivity();

        // This default set is used below API 33, or when the app targets below 33.
        TPermissionBuilder builder = TSDKPermission.INSTANCE.init(activity)
                .permissions(Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO, //设置拍照录像语音权限
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);  //文件读写权限

        //若系统版本与目标版本均不低于33，则申请相应媒体读取权限
        if (Build.VERSION.SDK_INT >= 33 && activity.getApplicationInfo().targetSdkVersion >= 33) {
            // The replacement drops WRITE_EXTERNAL_STORAGE; e.g. an API 34 device running an app
            // that targets 31 still gets the default set.
            builder = TSDKPermission.INSTANCE.init(activity)
                    .permissions(Manifest.permission.CAMERA,
                            Manifest.permission.RECORD_AUDIO, //设置拍照录像语音权限
                            Manifest.permission.READ_MEDIA_IMAGES,
                            Manifest.permission.READ_MEDIA_VIDEO);
        }

        builder.setNeedToForbidRequestIn48Hours(false)
                .onExplainRequestReason((scope, deniedList) -> {
                    scope.showRequestReasonDialog(new DefaultDialog(activity, deniedList));
                })
                .explainReasonBeforeRequest()
                .onForwardToSettings((scope, deniedList) -> {
                    scope.showForwardToSettingsDialog(deniedList, "申请权限", "去设置", "取消");
                })
                .request((allGranted, grantedList, deniedList) -> {
                    // Partial grants do nothing; the dialog opens only when every requested
                    // permission is granted.
                    if (allGranted) {
                        TMediaSelectorHelper.showVideoCameraDialog(activity, 15);
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        List<LocalMedia> selectedList = PictureSelector.obtainMultipleResult(data);
        for (LocalMedia localMedia : selectedList) {
            // Prefers the Android Q copy path when one is set, otherwise the original path.
            String path = TextUtils.isEmpty(localMedia.getAndroidQToPath()) ? localMedia.getPath() : localMedia.getAndroidQToPath();
            Uri uri = Uri.fromFile(new File(path));
            LinkedHashMap<String, Integer> fileList = new LinkedHashMap<>();
            // A positive duration marks the item as video: it is entered with type 3, keyed by its
            // file URI. Anything else is treated as an image: type 1, keyed by the local path of
            // an ImageMessage built from the compressed file and the original.
            if (localMedia.getDuration() > 0) {
                SightMessage.obtain(uri, (int) (localMedia.getDuration() / 1000));
                fileList.put(uri.toString(), 3);
            } else {
                ImageMessage imageMessage = ImageMessage.obtain(Uri.fromFile(new File(localMedia.getCompressPath())), uri);
                fileList.put(imageMessage.getLocalPath().getPath(), 1);
            }
            // A fresh one-entry map per item means one onImageResult call per item; a video plus a
            // photo gives two calls, first with value 3, then with value 1.
            IChatProvider.getIChat().getTConversationFragment().onImageResult(fileList, true);

        }
    }
}
