/*
 * A Glide request listener for debugging. A failed load draws the exception message in red on a
 * white bitmap and puts that bitmap on the view; a successful load is left untouched. Both
 * callbacks return false, so Glide still carries out its own handling of the target.
 */
package com.lorvelia.supreme.sdk.imageloader.debug;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.lorvelia.supreme.sdk.imageloader.core.TSDKImageLoaderConfigure;

/**
 * 调试模式: 加载失败时把错误信息画在 View 上 (字号取 {@link TSDKImageLoaderConfigure#getDebugTextSize()}, sp).
 */
public class TDebugRequestListener implements RequestListener<Object> {
    private final View view;

    public TDebugRequestListener(View view) {
        this.view = view;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Object> target, boolean isFirstResource) {
        drawDebugInfo(e);
        // Returning false lets Glide go on and notify the target as usual.
        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target<Object> target, DataSource dataSource, boolean isFirstResource) {
        return false;
    }

    /**
     * Posted, so that it lands after the error drawable that the load sets on the view.
     */
    public void drawDebugInfo(Exception e) {
        if (view == null) {
            return;
        }
        // String.valueOf turns a null exception or a null message into the text "null", so the
        // layout below never gets a null string.
        final String message = String.valueOf(e != null ? e.getMessage() : null);
        view.post(new Runnable() {
            @Override
            public void run() {
                // Before layout the view may be 0 wide or high; in that case a 300 px side is used
                // instead.
                int width = view.getWidth() > 0 ? view.getWidth() : 300;
                int height = view.getHeight() > 0 ? view.getHeight() : 300;
                TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
                paint.setColor(Color.RED);
                paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                        TSDKImageLoaderConfigure.getInstance().getDebugTextSize(), view.getResources().getDisplayMetrics()));
                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(Color.WHITE);
                // The text wraps at the bitmap width and is aligned to the start.
                // StaticLayout.Builder requires API 23.
                StaticLayout.Builder.obtain(message, 0, message.length(), paint, width)
                        .setAlignment(Layout.Alignment.ALIGN_NORMAL).build().draw(new Canvas(bitmap));
                // An ImageView gets the bitmap as its content; any other view gets it as its
                // background.
                if (view instanceof ImageView) {
                    ((ImageView) view).setImageBitmap(bitmap);
                } else {
                    view.setBackground(new BitmapDrawable(view.getResources(), bitmap));
                }
            }
        });
    }
}
