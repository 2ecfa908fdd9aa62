/*
 * Glide bitmap transformation that rounds each corner by its own radius. The constructor converts
 * the four dp radii to pixels once; transform expands them into the eight x/y values a rounded
 * path takes, and clip paints the source through that path into a pooled bitmap of the same size.
 * The disk cache key, equals and hashCode are all built from the class name and the same pixel
 * radii, so instances with equal radii share cached results.
 */
package com.lorvelia.supreme.sdk.imageloader.transform;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.lorvelia.supreme.sdk.imageloader.utils.Utils;

import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.util.Arrays;

/**
 * 四个角分别设置圆角 (dp), 如 withCorner(16, 16, 0, 0) 只圆上边两个角.
 */
public class GlideRoundTransform extends BitmapTransformation {
    private final int[] radii;

    public GlideRoundTransform(int topLeft, int topRight, int bottomLeft, int bottomRight) {
        // Kept clockwise from top left, the order Path.addRoundRect reads corners in, so the last
        // two constructor arguments swap places here.
        radii = new int[]{Utils.dp2px(topLeft), Utils.dp2px(topRight), Utils.dp2px(bottomRight), Utils.dp2px(bottomLeft)};
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        float[] corners = new float[8];
        for (int i = 0; i < 4; i++) {
            // Each radius becomes an equal x, y pair: radii {44, 44, 0, 0} give
            // {44,44,44,44,0,0,0,0}, rounding only the top corners.
            corners[2 * i] = corners[2 * i + 1] = radii[i];
        }
        // The result keeps the source size; outWidth and outHeight are not used.
        return clip(pool, toTransform, corners);
    }

    /**
     * The bitmap drawn into a new one of its size inside a round rect with the given corner radii
     * (x, y pairs from top left, clockwise); transparent outside.
     */
    static Bitmap clip(BitmapPool pool, Bitmap source, float[] corners) {
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Path path = new Path();
        path.addRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), corners, Path.Direction.CW);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(result).drawPath(path, paint);
        return result;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(GlideRoundTransform.class.getName().getBytes(Key.CHARSET));
        // Four ints of four bytes each fill the 16 bytes exactly.
        ByteBuffer buffer = ByteBuffer.allocate(16);
        for (int radius : radii) {
            buffer.putInt(radius);
        }
        messageDigest.update(buffer.array());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundTransform && Arrays.equals(radii, ((GlideRoundTransform) o).radii);
    }

    @Override
    public int hashCode() {
        return 31 * GlideRoundTransform.class.getName().hashCode() + Arrays.hashCode(radii);
    }
}
