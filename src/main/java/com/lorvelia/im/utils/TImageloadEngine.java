/*
 * Glide-backed image engine that the picture selector library calls to draw thumbnails, folder
 * covers, GIFs and previews. Each method starts a GlideApp request bound to the given context,
 * ending either in a plain ImageView or in a custom target. The two preview overloads decode to a
 * Bitmap, then choose between a normal ImageView and a SubsamplingScaleImageView depending on
 * whether MediaUtils judges the image to be a long one, and leave only that view visible. One
 * shared instance is handed out through createGlideEngine.
 */
package com.lorvelia.im.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.tools.MediaUtils;
import com.luck.picture.lib.widget.longimage.ImageSource;
import com.luck.picture.lib.widget.longimage.ImageViewState;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;
import com.lorvelia.im.R;
import com.lorvelia.supreme.sdk.imageloader.GlideApp;

/**
 * @类名: TImageloadEngine.java
 * @功能描述: 图片加载引擎
 */
public class TImageloadEngine implements ImageEngine {

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        GlideApp.with(context)
                .load(url)
                .into(imageView);
    }

    /**
     * Works like the four-argument preview overload, but also reports progress to the callback:
     * onShowLoading when the request starts, and onHideLoading on failure or when the bitmap
     * arrives. The callback may be null.
     */
    @Override
    public void loadImage(Context context, String url, ImageView imageView, SubsamplingScaleImageView longImageView, OnImageCompleteCallback callback) {
        GlideApp.with(context)
                .asBitmap()
                .load(url)
                .into(new ImageViewTarget<Bitmap>(imageView) {

                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        // The super call lets ImageViewTarget clear the old bitmap and show the
                        // placeholder before the callback fires.
                        super.onLoadStarted(placeholder);
                        if (callback != null) {
                            callback.onShowLoading();
                        }
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        if (callback != null) {
                            callback.onHideLoading();
                        }
                    }

                    @Override
                    protected void setResource(Bitmap resource) {
                        if (callback != null) {
                            callback.onHideLoading();
                        }
                        if (resource != null) {
                            boolean eqLongImage = MediaUtils.isLongImg(resource.getWidth(), resource.getHeight());
                            // Exactly one of the two views is left visible, so an earlier long
                            // image does not linger behind a normal one or the other way round.
                            longImageView.setVisibility(eqLongImage ? View.VISIBLE : View.GONE);
                            imageView.setVisibility(eqLongImage ? View.GONE : View.VISIBLE);
                            if (eqLongImage) {
                                // 加载长图
                                longImageView.setQuickScaleEnabled(true);
                                longImageView.setZoomEnabled(true);
                                longImageView.setPanEnabled(true);
                                longImageView.setDoubleTapZoomDuration(100);
                                longImageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);
                                longImageView.setDoubleTapZoomDpi(SubsamplingScaleImageView.ZOOM_FOCUS_CENTER);
                                // The decoded bitmap is handed over directly rather than loaded
                                // again from the URL. The state passes scale 0, centre (0,0) and
                                // orientation 0 as the starting view.
                                longImageView.setImage(ImageSource.bitmap(resource), new ImageViewState(0, new PointF(0, 0), 0));
                            } else {
                                // 普通图片
                                imageView.setImageBitmap(resource);
                            }
                        }
                    }
                });
    }

    /**
     * Same view selection as the callback overload, but without loading notifications.
     */
    @Override
    public void loadImage(Context context, String url, ImageView imageView, SubsamplingScaleImageView longImageView) {
        GlideApp.with(context)
                .asBitmap()
                .load(url)
                .into(new ImageViewTarget<Bitmap>(imageView) {

                    @Override
                    protected void setResource(Bitmap resource) {
                        if (resource != null) {
                            boolean eqLongImage = MediaUtils.isLongImg(resource.getWidth(), resource.getHeight());
                            longImageView.setVisibility(eqLongImage ? View.VISIBLE : View.GONE);
                            imageView.setVisibility(eqLongImage ? View.GONE : View.VISIBLE);
                            if (eqLongImage) {
                                longImageView.setQuickScaleEnabled(true);
                                longImageView.setZoomEnabled(true);
                                longImageView.setPanEnabled(true);
                                longImageView.setDoubleTapZoomDuration(100);
                                longImageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);
                                longImageView.setDoubleTapZoomDpi(SubsamplingScaleImageView.ZOOM_FOCUS_CENTER);
                                longImageView.setImage(ImageSource.bitmap(resource), new ImageViewState(0, new PointF(0, 0), 0));
                            } else {
                                imageView.setImageBitmap(resource);
                            }
                        }
                    }
                });
    }

    @Override
    public void loadFolderImage(Context context, String url, ImageView imageView) {
        // Glide applies sizeMultiplier to the override size, so the cover is decoded at about 90
        // by 90 pixels (180 × 0.5) and then centre-cropped.
        GlideApp.with(context)
                .asBitmap()
                .load(url)
                .centerCrop()
                .sizeMultiplier(0.5f)
                .override(180, 180)
                .placeholder(R.drawable.picture_image_placeholder)
                .into(new BitmapImageViewTarget(imageView) {

                    @Override
                    protected void setResource(Bitmap resource) {
                        // Rounded corners come from wrapping the bitmap in a
                        // RoundedBitmapDrawable. The radius of 8 is in pixels, so it does not
                        // scale with screen density.
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        circularBitmapDrawable.setCornerRadius(8);
                        imageView.setImageDrawable(circularBitmapDrawable);
                    }
                });
    }

    @Override
    public void loadAsGifImage(Context context, String url, ImageView imageView) {
        // asGif makes Glide decode an animated GIF instead of a single still frame.
        GlideApp.with(context)
                .asGif()
                .load(url)
                .into(imageView);
    }

    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        // Grid cells are centre-cropped and show the placeholder while loading.
        GlideApp.with(context)
                .load(url)
                .centerCrop()
                .placeholder(R.drawable.picture_image_placeholder)
                .into(imageView);
    }


    /**
     * Private, so instances come only from createGlideEngine.
     */
    private TImageloadEngine() {

    }

    private static TImageloadEngine instance;

    /**
     * Creates the shared instance lazily: it checks, locks on the class, then checks again, so the
     * lock is taken only while the instance is still null. Every caller after that gets the same
     * object.
     */
    public static TImageloadEngine createGlideEngine() {
        if (null == instance) {
            synchronized (TImageloadEngine.class) {
                if (null == instance) {
                    instance = new TImageloadEngine();
                }
            }
        }
        return instance;
    }
}
