// Part of the Glide stand-in: the drawing that CenterCrop, FitCenter, CenterInside, CircleCrop and RoundedCorners share.
package com.bumptech.glide.load.resource.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

final class Shapes {
    private Shapes() {
    }

    /** Scales the source to cover width x height and crops the middle. */
    static Bitmap centerCrop(BitmapPool pool, Bitmap src, int width, int height) {
        if (src.getWidth() == width && src.getHeight() == height) {
            return src;
        }
        float scale = Math.max(width / (float) src.getWidth(), height / (float) src.getHeight());
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate((width - src.getWidth() * scale) / 2f, (height - src.getHeight() * scale) / 2f);
        Bitmap out = pool.get(width, height, config(src));
        new Canvas(out).drawBitmap(src, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        return out;
    }

    /** Scales the source to fit inside width x height, keeping its ratio; never up when upscale is false. */
    static Bitmap fit(BitmapPool pool, Bitmap src, int width, int height, boolean upscale) {
        float scale = Math.min(width / (float) src.getWidth(), height / (float) src.getHeight());
        if (!upscale) {
            scale = Math.min(scale, 1f);
        }
        int outWidth = Math.max(1, Math.round(src.getWidth() * scale));
        int outHeight = Math.max(1, Math.round(src.getHeight() * scale));
        if (outWidth == src.getWidth() && outHeight == src.getHeight()) {
            return src;
        }
        Matrix matrix = new Matrix();
        matrix.setScale(outWidth / (float) src.getWidth(), outHeight / (float) src.getHeight());
        Bitmap out = pool.get(outWidth, outHeight, config(src));
        new Canvas(out).drawBitmap(src, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        return out;
    }

    /** The source drawn into its own size with round corners of the given radius; transparent outside. */
    static Bitmap rounded(BitmapPool pool, Bitmap src, float radius) {
        Bitmap out = pool.get(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setShader(new BitmapShader(src, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(out).drawRoundRect(new RectF(0, 0, src.getWidth(), src.getHeight()), radius, radius, paint);
        return out;
    }

    static Bitmap.Config config(Bitmap src) {
        return src.getConfig() != null ? src.getConfig() : Bitmap.Config.ARGB_8888;
    }
}
