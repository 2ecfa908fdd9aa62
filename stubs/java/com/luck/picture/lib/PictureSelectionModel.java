// Stand-in for com.luck.picture.lib.PictureSelectionModel (PictureSelector 2.x): the picker's options and its start.
// Options the system picker can't honour (style, engine, durations, custom camera) are kept and unused.
package com.luck.picture.lib;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.luck.picture.lib.style.PictureParameterStyle;

import java.io.File;

public class PictureSelectionModel {
    private final PictureSelector selector;
    private final int mimeType;
    private final boolean camera;
    private boolean compress;
    private int maxSelectNum = 9;
    private int selectionMode = 2;
    private int recordVideoSecond, videoMaxSecond, videoMinSecond, buttonFeatures;
    private boolean customCamera, weChatStyle, showCamera = true;
    private ImageEngine engine;
    private PictureParameterStyle style;
    private OnResultCallbackListener listener;

    PictureSelectionModel(PictureSelector selector, int mimeType, boolean camera) {
        this.selector = selector;
        this.mimeType = mimeType;
        this.camera = camera;
    }

    public PictureSelectionModel loadImageEngine(ImageEngine engine) {
        this.engine = engine;
        return this;
    }

    public PictureSelectionModel setPictureStyle(PictureParameterStyle style) {
        this.style = style;
        return this;
    }

    /**
     * The flag only travels to obtainMultipleResult, which marks images compressed without
     * shrinking them; the library writes a smaller copy.
     */
    public PictureSelectionModel compress(boolean compress) {
        this.compress = compress;
        return this;
    }

    public PictureSelectionModel recordVideoSecond(int s) {
        recordVideoSecond = s;
        return this;
    }

    public PictureSelectionModel videoMaxSecond(int s) {
        videoMaxSecond = s;
        return this;
    }

    public PictureSelectionModel videoMinSecond(int s) {
        videoMinSecond = s;
        return this;
    }

    public PictureSelectionModel isUseCustomCamera(boolean b) {
        customCamera = b;
        return this;
    }

    public PictureSelectionModel isWeChatStyle(boolean b) {
        weChatStyle = b;
        return this;
    }

    public PictureSelectionModel isCamera(boolean b) {
        showCamera = b;
        return this;
    }

    /**
     * The system picker enforces no count, so more than n items can come back, while the library's
     * own picker stops at n; here n only decides whether multiple selection is offered (n above
     * 1).
     */
    public PictureSelectionModel maxSelectNum(int n) {
        maxSelectNum = n;
        return this;
    }

    /** 1: single, 2: multiple. */
    public PictureSelectionModel selectionMode(int mode) {
        selectionMode = mode;
        return this;
    }

    public PictureSelectionModel setButtonFeatures(int features) {
        buttonFeatures = features;
        return this;
    }

    public void forResult(int requestCode) {
        Intent intent;
        boolean video = mimeType == 2;
        if (camera) {
            File dir = selector.activity.getExternalCacheDir() != null ? selector.activity.getExternalCacheDir() : selector.activity.getCacheDir();
            File out = new File(dir, "capture_" + System.currentTimeMillis() + (video ? ".mp4" : ".jpg"));
            PictureSelector.sPendingCapture = out;
            PictureSelector.sPendingMime = mimeType;
            PictureSelector.sPendingCompress = compress;
            intent = new Intent(video ? MediaStore.ACTION_VIDEO_CAPTURE : MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(out));
            if (video && videoMaxSecond > 0) intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, videoMaxSecond);
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType(video ? "video/*" : mimeType == 1 ? "image/*" : "*/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, selectionMode != 1 && maxSelectNum > 1);
        }
        intent.putExtra(PictureSelector.EXTRA_COMPRESS, compress);
        intent.putExtra(PictureSelector.EXTRA_MIME, mimeType);
        selector.activity.startActivityForResult(intent, requestCode);
    }

    /** The listener is kept; the pick still comes back through onActivityResult. */
    public void forResult(int requestCode, OnResultCallbackListener listener) {
        this.listener = listener;
        forResult(requestCode);
    }
}
