// Stand-in for androidx.core.graphics.drawable.RoundedBitmapDrawable (AndroidX core, not served as a jar): draws a
// bitmap through a shader, clipped to a rectangle with rounded corners.
package androidx.core.graphics.drawable;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Gravity, circular and mipmap settings of the library class are absent here, so the bitmap is
 * always stretched to the bounds.
 */
public class RoundedBitmapDrawable extends Drawable {
    private final Bitmap mBitmap;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final RectF mDstRect = new RectF();
    private final Matrix mShaderMatrix = new Matrix();
    private final int mBitmapWidth;
    private final int mBitmapHeight;
    private float mCornerRadius;

    RoundedBitmapDrawable(Resources res, Bitmap bitmap) {
        mBitmap = bitmap;
        int density = res != null ? res.getDisplayMetrics().densityDpi : android.util.DisplayMetrics.DENSITY_DEFAULT;
        if (bitmap != null) {
            mBitmapWidth = bitmap.getScaledWidth(density);
            mBitmapHeight = bitmap.getScaledHeight(density);
            mPaint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        } else {
            mBitmapWidth = mBitmapHeight = -1;
        }
    }

    @Nullable
    public final Bitmap getBitmap() {
        return mBitmap;
    }

    public void setCornerRadius(float cornerRadius) {
        if (mCornerRadius == cornerRadius) return;
        mCornerRadius = cornerRadius;
        invalidateSelf();
    }

    public float getCornerRadius() {
        return mCornerRadius;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        if (mBitmap == null) return;
        mDstRect.set(getBounds());
        mShaderMatrix.setScale(mDstRect.width() / mBitmap.getWidth(), mDstRect.height() / mBitmap.getHeight());
        mShaderMatrix.postTranslate(mDstRect.left, mDstRect.top);
        mPaint.getShader().setLocalMatrix(mShaderMatrix);
        canvas.drawRoundRect(mDstRect, mCornerRadius, mCornerRadius, mPaint);
    }

    @Override
    public int getIntrinsicWidth() {
        return mBitmapWidth;
    }

    @Override
    public int getIntrinsicHeight() {
        return mBitmapHeight;
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public int getAlpha() {
        return mPaint.getAlpha();
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    /**
     * Always translucent here; the library reports opaque for a bitmap without alpha, drawn at
     * full alpha with zero corner radius and fill gravity.
     */
    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
