/*
 * Scroll state is one float, mOffset. Row i is drawn at the view's centre plus i times the row
 * height minus mOffset, so an offset of currentItem times the row height centres that row. Touch
 * moves mOffset directly. Release projects the fling and starts a 250 ms ValueAnimator toward the
 * nearest row. Only a settle that is not cancelled calls onSettled, which normalises the offset,
 * updates mCurrentItem and posts the listener call. Setters that change the row height or the
 * current item rebuild mOffset from mCurrentItem.
 */
package com.obtenor.tmui.common.pickerview.wheelview.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import com.obtenor.tmui.common.pickerview.view.ArrayWheelAdapter;
import com.obtenor.tmui.common.pickerview.wheelview.interfaces.IPickerViewData;
import com.obtenor.tmui.common.pickerview.wheelview.listener.OnItemSelectedListener;

/**
 * A wheel of text rows: the current row in the middle, its neighbours above and below fading out.
 * Dragging or flinging scrolls it; when it comes to rest on a row, that row becomes current and
 * the listener is told. setCurrentItem moves it without telling the listener. A cyclic wheel
 * wraps around its ends.
 */
public class TMUISmoothWheelView extends View {
    private ArrayWheelAdapter<?> mAdapter;
    private OnItemSelectedListener mListener;
    /**
     * When true, onSettled tells the listener even if the wheel settles back on the current row.
     */
    private boolean mIsOptions;
    private boolean mCyclic;
    private boolean mCenterLabel = true;
    private int mItemHeight;
    /**
     * Number of rows the measured height holds; setItemsVisibleCount keeps it odd and at least 1,
     * so one row sits exactly in the middle.
     */
    private int mVisibleCount = 5;
    private int mCurrentItem;
    /** Scroll offset in pixels from row 0. */
    private float mOffset;

    private final Paint mCenterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mOuterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint();
    private ValueAnimator mSettle;
    private VelocityTracker mVelocityTracker;
    private float mLastY;

    public TMUISmoothWheelView(Context context) {
        this(context, null);
    }

    public TMUISmoothWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mItemHeight = (int) (40 * density);
        mCenterPaint.setTextSize(17 * density);
        mCenterPaint.setColor(0xFF1A1C1A);
        mCenterPaint.setTextAlign(Paint.Align.CENTER);
        mOuterPaint.setTextSize(15 * density);
        mOuterPaint.setColor(0xFFA0A3A0);
        mOuterPaint.setTextAlign(Paint.Align.CENTER);
        mLinePaint.setColor(0xFFE5E5E5);
    }

    public void setAdapter(ArrayWheelAdapter<?> adapter) {
        mAdapter = adapter;
        // mCurrentItem is kept across adapters and may exceed the new item count;
        // getCurrentItemText clamps it when read.
        mOffset = mCurrentItem * (float) mItemHeight;
        invalidate();
    }

    public ArrayWheelAdapter<?> getAdapter() {
        return mAdapter;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mListener = listener;
    }

    public void setIsOptions(boolean isOptions) {
        mIsOptions = isOptions;
    }

    public void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
    }

    public void isCenterLabel(boolean centerLabel) {
        mCenterLabel = centerLabel;
    }

    public void setItemHeight(int itemHeight) {
        if (itemHeight > 0) {
            mItemHeight = itemHeight;
            // The offset is rebuilt so the same row stays centred at the new height.
            mOffset = mCurrentItem * (float) mItemHeight;
            requestLayout();
        }
    }

    public void setItemsVisibleCount(int count) {
        // An even count is raised by one, e.g. 4 becomes 5, and any value below 1 becomes 1.
        if (count % 2 == 0) count += 1;
        mVisibleCount = Math.max(1, count);
        requestLayout();
    }

    public void setCurrentItem(int currentItem) {
        // A cancelled settle never reaches onSettled, so moving the wheel here does not call the
        // listener.
        stopSettle();
        mCurrentItem = currentItem;
        mOffset = currentItem * (float) mItemHeight;
        invalidate();
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    public int getItemsCount() {
        return mAdapter == null ? 0 : mAdapter.getItemsCount();
    }

    public String getCurrentItemText() {
        int count = getItemsCount();
        if (count == 0) return "";
        // Clamps the index into range, e.g. current item 7 with 5 items shows item 4.
        return textOf(mAdapter.getItem(Math.max(0, Math.min(mCurrentItem, count - 1))));
    }

    private static String textOf(Object item) {
        if (item instanceof IPickerViewData) return ((IPickerViewData) item).getPickerViewText();
        return item == null ? "" : item.toString();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for visibleCount rows of height, e.g. 5 rows of 40 dp asks for 200 dp, unless the
        // parent's spec fixes or limits it.
        int height = resolveSize(mItemHeight * mVisibleCount, heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getItemsCount();
        float centerY = getHeight() / 2f;
        // Two divider lines one row apart frame the middle row; they are drawn even when the wheel
        // is empty.
        canvas.drawLine(0, centerY - mItemHeight / 2f, getWidth(), centerY - mItemHeight / 2f, mLinePaint);
        canvas.drawLine(0, centerY + mItemHeight / 2f, getWidth(), centerY + mItemHeight / 2f, mLinePaint);
        if (count == 0) return;
        // Adds one row beyond each edge so rows that are partly visible while scrolling are drawn.
        // E.g. offset 130, height 40 and 5 visible give first = 3 - 2 - 1 = 0 and last = 7.
        int first = (int) Math.floor(mOffset / mItemHeight) - mVisibleCount / 2 - 1;
        int last = first + mVisibleCount + 2;
        for (int i = first; i <= last; i++) {
            int index = i;
            if (mCyclic) {
                // The double modulo maps negative rows into range, e.g. row -1 of 5 items gives
                // index 4.
                index = ((i % count) + count) % count;
            } else if (i < 0 || i >= count) {
                continue;
            }
            float y = centerY + i * mItemHeight - mOffset;
            // A row within half a row of the middle uses the larger, darker paint; in the example
            // above, row 3 sits 10 px above the centre, so it counts as the centre row.
            boolean center = Math.abs(y - centerY) < mItemHeight / 2f;
            Paint paint = center ? mCenterPaint : mOuterPaint;
            Paint.FontMetrics fm = paint.getFontMetrics();
            // Subtracting half of ascent plus descent puts the text's vertical middle at y.
            canvas.drawText(textOf(mAdapter.getItem(index)), getWidth() / 2f, y - (fm.ascent + fm.descent) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // An empty wheel returns false and takes no part in the gesture.
        if (getItemsCount() == 0) return false;
        if (mVelocityTracker == null) mVelocityTracker = VelocityTracker.obtain();
        mVelocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                stopSettle();
                mLastY = event.getY();
                // Keeps parents such as scroll views from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger up lowers y and raises the offset, which brings later rows to
                // the middle.
                mOffset = clampOffset(mOffset + mLastY - event.getY());
                mLastY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Velocity is in pixels per second.
                mVelocityTracker.computeCurrentVelocity(1000);
                float velocity = mVelocityTracker.getYVelocity();
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                // Projects 0.3 s of the fling, e.g. -2000 px/s adds 600 px, which is 15 rows at 40
                // px.
                float target = mOffset - velocity * 0.3f;
                // The projected offset is clamped, then rounded to the nearest row index.
                settleTo(Math.round(clampOffset(target) / mItemHeight));
                return true;
            default:
                return true;
        }
    }

    private float clampOffset(float offset) {
        // A cyclic offset is left unbounded here; onSettled wraps it.
        if (mCyclic) return offset;
        return Math.max(0, Math.min(offset, (getItemsCount() - 1) * (float) mItemHeight));
    }

    private void settleTo(int row) {
        mSettle = ValueAnimator.ofFloat(mOffset, row * (float) mItemHeight).setDuration(250);
        mSettle.addUpdateListener(a -> {
            mOffset = (float) a.getAnimatedValue();
            invalidate();
        });
        mSettle.addListener(new AnimatorListenerAdapter() {
            // cancel() also fires onAnimationEnd, so this per-animator flag keeps a cancelled
            // settle from reporting a selection.
            private boolean mCancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                mCancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!mCancelled) onSettled();
            }
        });
        mSettle.start();
    }

    private void stopSettle() {
        if (mSettle != null) {
            mSettle.cancel();
            mSettle = null;
        }
    }

    private void onSettled() {
        int count = getItemsCount();
        // For a cyclic wheel the row is wrapped, e.g. row 7 of 5 items gives index 2. Resetting
        // the offset to 2 rows shows the same text, so the jump cannot be seen.
        int row = Math.round(mOffset / mItemHeight);
        int index = mCyclic ? ((row % count) + count) % count : Math.max(0, Math.min(row, count - 1));
        mOffset = index * (float) mItemHeight;
        invalidate();
        // The listener is told only when the index changes, unless mIsOptions is set.
        if (index != mCurrentItem || mIsOptions) {
            mCurrentItem = index;
            if (mListener != null) {
                final int selected = index;
                // Posted, so the listener runs after the animator callback has returned.
                post(() -> mListener.onItemSelected(selected));
            }
        }
    }
}
