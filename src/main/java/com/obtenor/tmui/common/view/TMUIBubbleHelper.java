/*
 * Builds and paints a rounded-rectangle bubble with a triangular pointer on one side, on behalf of
 * a host view. The constructor fills the fields from the TMUIBubbleLayout styleable. It also pads
 * the host so that its children stay clear of the pointer. onSizeChanged stores the size and calls
 * initData, which rebuilds one Path that onDraw fills. Setters only change fields, so the host
 * must call initData again (TMUIBubbleLayout does this in invalidate) before a change shows. Save
 * and restore move the geometry fields through a Bundle that wraps the host's own state.
 */
package com.obtenor.tmui.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import com.obtenor.tmui.common.R;
import com.lorvelia.supreme.sdk.utils.TSDKDensityUtils;

import java.lang.ref.WeakReference;

public class TMUIBubbleHelper {

    /**
     * Held weakly so the helper does not keep the host view alive; every use checks get() for null
     * first.
     */
    private final WeakReference<View> mOwner;
    /**
     * 三角箭头相对容器位置
     */
    private int mLookPosition;
    /**
     * 三角箭头的宽度
     */
    private int mLookWidth;
    /**
     * 三角箭头的长度
     */
    private int mLookLength;
    /**
     * 三角箭头的相对边百分比
     */
    private float mLookPercent;
    /**
     * 容器是否显示阴影
     */
    private boolean showShadow;
    /**
     * 阴影的颜色
     */
    private int mShadowColor;
    /**
     * 阴影的半径
     */
    private int mShadowRadius;
    /**
     * 气泡的半径
     */
    private int mBubbleRadius;
    /**
     * 容器的宽度
     */
    private int mWidth;
    /**
     * 容器的高度
     */
    private int mHeight;
    /**
     * 气泡背景颜色
     */
    private int mBubbleColor;
    /**
     * 方向：顶点方向
     */
    private Look mLook;

    /**
     * One fill paint draws both the body and the pointer; anti-aliasing smooths the rounded
     * corners and the slanted pointer edges.
     */
    private final Paint mPaint;
    /**
     * Reset and rebuilt in place by initData, and only read by onDraw.
     */
    private final Path mPath;
    /**
     * 气泡图padding
     */
    private int mBubblePadding;

    /**
     * Takes effect at the next initData, which adds the shadow layer to the paint only when this
     * is true.
     */
    public void setShowShadow(boolean showShadow) {
        this.showShadow = showShadow;
    }

    /**
     * Order matters: the owner must be wrapped before initAttr, which reads resources through it,
     * and initAttr must set mLook, mBubblePadding and mLookLength before initPadding uses them.
     */
    public TMUIBubbleHelper(Context context, final AttributeSet attrs, int defStyle, View owner) {
        mOwner = new WeakReference<>(owner);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TMUIBubbleLayout, defStyle, 0);
        initAttr(a);

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        mPaint.setStyle(Paint.Style.FILL);

        mPath = new Path();
        initPadding();
    }

    /**
     * Pads the host by mBubblePadding on every side, plus mLookLength on the side the pointer
     * faces, matching the insets initData uses for the body; e.g. padding 16, length 7 and BOTTOM
     * give padding (16, 16, 16, 23).
     */
    public void initPadding(){
        int padding = mBubblePadding;
        if (mOwner.get() != null) {
            View owner = mOwner.get();
            switch (mLook) {
                case BOTTOM:
                    owner.setPadding(padding, padding, padding, padding + mLookLength);
                    break;
                case LEFT:
                    owner.setPadding(padding + mLookLength, padding, padding, padding);
                    break;
                case TOP:
                    owner.setPadding(padding, padding + mLookLength, padding, padding);
                    break;
                case RIGHT:
                    owner.setPadding(padding, padding, padding + mLookLength, padding);
                    break;
            }
        }
    }

    private void initAttr(TypedArray a) {
        // Values are read only while the host is reachable; otherwise the fields keep their Java
        // defaults.
        if (mOwner.get() != null) {
            View owner = mOwner.get();
            // A missing tmui_lookAt defaults to BOTTOM's value, and any unknown value also ends up
            // as BOTTOM through Look.getType.
            mLook = Look.getType(a.getInt(R.styleable.TMUIBubbleLayout_tmui_lookAt, Look.BOTTOM.value));
            mLookPosition = a.getDimensionPixelOffset(R.styleable.TMUIBubbleLayout_tmui_lookPosition, 0);
            mLookPercent = a.getFloat(R.styleable.TMUIBubbleLayout_tmui_lookPercent, 0f);
            showShadow = a.getBoolean(R.styleable.TMUIBubbleLayout_tmui_showShadow, false);
            // Fallback sizes are dp converted to pixels: a 14dp-wide, 7dp-long pointer and a 15dp
            // shadow blur.
            mLookWidth = a.getDimensionPixelOffset(R.styleable.TMUIBubbleLayout_tmui_lookWidth, TSDKDensityUtils.dip2px(14));
            mLookLength = a.getDimensionPixelOffset(R.styleable.TMUIBubbleLayout_tmui_lookLength, TSDKDensityUtils.dip2px(7));
            mShadowRadius = a.getDimensionPixelOffset(R.styleable.TMUIBubbleLayout_tmui_shadowRadius, TSDKDensityUtils.dip2px(15));
            mBubbleRadius = a.getDimensionPixelOffset(R.styleable.TMUIBubbleLayout_tmui_radius, owner.getContext().getResources().getDimensionPixelOffset(R.dimen.tmui_radius_middle));
            mBubblePadding = a.getDimensionPixelOffset(R.styleable.TMUIBubbleLayout_tmui_bubblePadding, owner.getContext().getResources().getDimensionPixelOffset(R.dimen.tmui_main_margin));
            mShadowColor = a.getColor(R.styleable.TMUIBubbleLayout_tmui_shadowColor, owner.getContext().getResources().getColor(R.color.tmui_config_color_15_pure_black));
            mBubbleColor = a.getColor(R.styleable.TMUIBubbleLayout_tmui_backgroundColor, Color.WHITE);
        }
        // Recycled whether or not the host was reachable, so the TypedArray is released on both
        // paths.
        a.recycle();
    }

    /**
     * Called by the host when its size changes, since initData needs the current width and height
     * to place the body.
     */
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        this.mWidth = w;
        this.mHeight = h;
        initData();
    }

    protected void initData() {
        if (showShadow) {
            // The shadow is blurred by mShadowRadius and shifted 1dp right and down.
            int shadowOffset = TSDKDensityUtils.dip2px(1);
            mPaint.setShadowLayer(mShadowRadius, shadowOffset, shadowOffset, mShadowColor);
        }
        // The body rectangle is inset by mBubblePadding on every side, and by mLookLength more on
        // the pointer's side, which leaves that strip for the triangle; e.g. width 200, padding 16
        // and BOTTOM give left 16 and right 184.
        final int right = mWidth - mBubblePadding - ((mLook == Look.RIGHT) ? mLookLength : 0);
        final int bottom = mHeight - mBubblePadding - ((mLook == Look.BOTTOM) ? mLookLength : 0);

        final int left = mBubblePadding + ((mLook == Look.LEFT) ? mLookLength : 0);
        final int top = mBubblePadding + ((mLook == Look.TOP) ? mLookLength : 0);

        mPaint.setColor(mBubbleColor);
        mPath.reset();
        switch (mLook) {
            case LEFT:
            case RIGHT:
                // A positive percent wins over a fixed position and is taken of the body's height;
                // the result is written back to mLookPosition, so later calls reuse it.
                if (mLookPercent > 0 && mHeight > 0) {
                    mLookPosition = (int) (((bottom - top) * mLookPercent));
                }
                // Zero or negative means centre: with a body height of 100 the pointer sits at 50.
                if (mLookPosition <= 0) {
                    mLookPosition = (int) ((bottom - top) / 2f);
                }
                break;
            case TOP:
            case BOTTOM:
            default:
                // With left 16 and right 184 the span is 168, so a percent of 0.25 gives 42, and
                // with neither a percent nor a position the pointer goes to 84.
                if (mLookPercent > 0 && mWidth > 0) {
                    mLookPosition = (int) (((right - left) * mLookPercent));
                }
                if (mLookPosition <= 0) {
                    mLookPosition = (int) ((right - left) / 2f);
                }
                break;
        }

        // The start of the pointer's base along the edge is its centre (mBubblePadding +
        // mLookPosition) minus half the width. It is clamped between mBubblePadding +
        // mBubbleRadius and span − mLookWidth − mBubbleRadius to keep it off the rounded corners;
        // the lower bound wins if the two bounds cross. E.g. padding 16, position 84, width 14 and
        // radius 8 give 93, which lies within [24, 146], so the base runs from 93 to 107 with its
        // tip at 100.
        int startY = Math.max(Math.min(mBubblePadding + mLookPosition - mLookWidth / 2, bottom - top - mLookWidth - mBubbleRadius), mBubblePadding + mBubbleRadius);
        int startX = Math.max(Math.min(mBubblePadding + mLookPosition - mLookWidth / 2, right - left - mLookWidth - mBubbleRadius), mBubblePadding + mBubbleRadius);
        RectF mRectF = new RectF(left, top, right, bottom);
        mPath.addRoundRect(mRectF, mBubbleRadius, mBubbleRadius, Path.Direction.CCW);

        // Each case moves to one base corner on the body edge, draws out to the tip mLookLength
        // beyond that edge, then back to the other base corner; close() shuts the base, and one
        // fill paints this triangle together with the body.
        switch (mLook) {
            case LEFT:
                mPath.moveTo(left, startY);
                mPath.rLineTo(-mLookLength, mLookWidth / 2f);
                mPath.rLineTo(mLookLength, mLookWidth / 2f);
                break;
            case RIGHT:
                mPath.moveTo(right, startY);
                mPath.rLineTo(mLookLength, mLookWidth / 2f);
                mPath.rLineTo(-mLookLength, mLookWidth / 2f);
                break;
            case TOP:
                mPath.moveTo(startX, top);
                mPath.rLineTo(mLookWidth / 2f, -mLookLength);
                mPath.rLineTo(mLookWidth / 2f, mLookLength);
                break;
            case BOTTOM:
                mPath.moveTo(startX, bottom);
                mPath.rLineTo(mLookWidth / 2f, mLookLength);
                mPath.rLineTo(mLookWidth / 2f, -mLookLength);
                break;
        }
        mPath.close();
    }

    /**
     * Only fills the path from the last initData; it does not rebuild it.
     */
    protected void onDraw(Canvas canvas) {
        canvas.drawPath(mPath, mPaint);
    }

    /**
     * Like the other plain setters, the colour shows only after initData runs again, for example
     * through the host's invalidate().
     */
    public void setBubbleColor(int bodyColor) {
        this.mBubbleColor = bodyColor;
    }

    /**
     * Also re-pads the host, since the pointer's side decides which edge gets the extra
     * mLookLength.
     */
    public void setLook(Look look) {
        this.mLook = look;
        initPadding();
    }

    public Look getLook() {
        return mLook;
    }

    /**
     * 相对自身的位置
     */
    public void setLookPosition(int lookPosition) {
        // Clearing the percent makes initData keep this fixed offset instead of recomputing one.
        this.mLookPosition = lookPosition;
        this.mLookPercent = 0f;
    }

    /**
     * Converts a coordinate in the host's parent into an offset from the body edge by subtracting
     * the host's top or left and the padding; e.g. raw x 300, host left 200 and padding 16 give
     * 84.
     */
    public void setRawLookPosition(int mRawLookPosition) {
        if (mOwner.get() != null) {
            switch (mLook) {
                case LEFT:
                case RIGHT:
                    this.mLookPosition = mRawLookPosition - mBubblePadding - mOwner.get().getTop();
                    break;
                default:
                    this.mLookPosition = mRawLookPosition - mBubblePadding - mOwner.get().getLeft();
            }
        } else {
            // Without a host, the value is used as given.
            this.mLookPosition = mRawLookPosition;
        }
        this.mLookPercent = 0f;
    }

    public void setLookWidth(int lookWidth) {
        this.mLookWidth = lookWidth;
    }

    /**
     * Re-pads the host because the extra padding on the pointer side equals this length.
     */
    public void setLookLength(int lookLength) {
        this.mLookLength = lookLength;
        initPadding();
    }

    public void setShadowColor(int shadowColor) {
        this.mShadowColor = shadowColor;
    }

    public void setShadowRadius(int shadowRadius) {
        this.mShadowRadius = shadowRadius;
    }

    public void setBubbleRadius(int mBubbleRadius) {
        this.mBubbleRadius = mBubbleRadius;
    }

    public int getBubblePadding() {
        return mBubblePadding;
    }

    /**
     * Wraps the host's state under instanceState together with the geometry fields; the look,
     * percent, padding, bubble colour and showShadow are not stored.
     */
    public Parcelable onSaveInstanceState(Parcelable state) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("instanceState", state);
        bundle.putInt("mLookPosition", mLookPosition);
        bundle.putInt("mLookWidth", mLookWidth);
        bundle.putInt("mLookLength", mLookLength);
        bundle.putInt("mShadowColor", mShadowColor);
        bundle.putInt("mShadowRadius", mShadowRadius);
        bundle.putInt("mBubbleRadius", mBubbleRadius);
        bundle.putInt("mWidth", mWidth);
        bundle.putInt("mHeight", mHeight);
        return bundle;
    }

    /**
     * Reads the same keys back, and a state that is not a Bundle leaves the fields unchanged; the
     * host unwraps instanceState itself.
     */
    public void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            mLookPosition = bundle.getInt("mLookPosition");
            mLookWidth = bundle.getInt("mLookWidth");
            mLookLength = bundle.getInt("mLookLength");
            mShadowColor = bundle.getInt("mShadowColor");
            mShadowRadius = bundle.getInt("mShadowRadius");
            mBubbleRadius = bundle.getInt("mBubbleRadius");
            mWidth = bundle.getInt("mWidth");
            mHeight = bundle.getInt("mHeight");
        }
    }

    public enum Look {
        LEFT(1), TOP(2), RIGHT(3), BOTTOM(4);
        int value;

        Look(int value) {
            this.value = value;
        }

        /**
         * Any value outside 1–3 falls back to BOTTOM, so an unknown attribute never yields null.
         */
        public static Look getType(int value) {
            if (value == 1) {
                return LEFT;
            } else if (value == 2) {
                return TOP;
            } else if (value == 3) {
                return RIGHT;
            } else {
                return BOTTOM;
            }
        }
    }
}
