// Stand-in for Aliyun's VOD upload SDK (not served on Maven Central): the upload client's callbacks.
package com.alibaba.sdk.android.vod.upload;

import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodUploadResult;

public interface VODUploadCallback {
    void onUploadSucceed(UploadFileInfo info, VodUploadResult result);

    void onUploadFailed(UploadFileInfo info, String code, String message);

    void onUploadProgress(UploadFileInfo info, long uploadedSize, long totalSize);

    void onUploadRetry(String code, String message);

    void onUploadRetryResume();

    void onUploadStarted(UploadFileInfo uploadFileInfo);
}
