// Stand-in for androidx.viewpager.widget.ViewPager (AndroidX ViewPager, not served on Maven Central).
// Shows its adapter's pages side by side, one page wide each, keeps the current page and offscreenPageLimit pages
// on either side instantiated, scrolls to the current page (dragging and flinging between pages) and tells its
// listeners of scrolls, selections and scroll states.
package androidx.viewpager.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ViewPager extends ViewGroup {
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    private static final class ItemInfo {
        Object object;
        int position;
    }

    private PagerAdapter mAdapter;
    private int mCurItem;
    private int mOffscreenPageLimit = 1;
    private final List<ItemInfo> mItems = new ArrayList<>();
    private final List<OnPageChangeListener> mListeners = new ArrayList<>();
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataSetChanged();
        }
    };
    private final Scroller mScroller;
    private VelocityTracker mVelocityTracker;
    private final int mTouchSlop;
    private final int mMinFling;
    private int mScrollState = SCROLL_STATE_IDLE;
    private float mDownX;
    private float mDownY;
    private float mLastX;
    private boolean mPopulating;

    public ViewPager(Context context) {
        this(context, null);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        ViewConfiguration vc = ViewConfiguration.get(context);
        mTouchSlop = vc.getScaledPagingTouchSlop();
        mMinFling = vc.getScaledMinimumFlingVelocity();
    }

    public void setAdapter(PagerAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
            mAdapter.startUpdate(this);
            for (ItemInfo ii : mItems) mAdapter.destroyItem(this, ii.position, ii.object);
            mAdapter.finishUpdate(this);
            mItems.clear();
            scrollTo(0, 0);
        }
        mAdapter = adapter;
        mCurItem = 0;
        if (adapter != null) {
            adapter.registerDataSetObserver(mObserver);
            populate();
        }
        requestLayout();
    }

    public PagerAdapter getAdapter() {
        return mAdapter;
    }

    public int getCurrentItem() {
        return mCurItem;
    }

    public void setCurrentItem(int item) {
        // This stub always smooth-scrolls. ViewPager's one-argument form jumps without animation
        // until its first layout has run.
        setCurrentItem(item, true);
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        if (mAdapter == null || mAdapter.getCount() <= 0) return;
        item = Math.max(0, Math.min(item, mAdapter.getCount() - 1));
        boolean changed = item != mCurItem;
        mCurItem = item;
        populate();
        if (getWidth() > 0) {
            int x = item * pageWidth();
            if (smoothScroll && x != getScrollX()) {
                // The 300 ms duration here is fixed. ViewPager derives the settle duration from
                // the distance and the fling velocity, up to 600 ms.
                mScroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, 300);
                setScrollState(SCROLL_STATE_SETTLING);
                removeCallbacks(mScrollStep);
                postOnAnimation(mScrollStep);
            } else {
                mScroller.abortAnimation();
                scrollTo(x, 0);
                setScrollState(SCROLL_STATE_IDLE);
            }
        } else {
            requestLayout();
        }
        if (changed) dispatchPageSelected(item);
    }

    public void setOffscreenPageLimit(int limit) {
        mOffscreenPageLimit = Math.max(1, limit);
        populate();
    }

    public int getOffscreenPageLimit() {
        return mOffscreenPageLimit;
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        mListeners.add(listener);
    }

    private List<OnPageChangeListener> listeners() {
        List<OnPageChangeListener> all = new ArrayList<>();
        all.addAll(mListeners);
        return all;
    }

    private void dispatchPageSelected(int position) {
        for (OnPageChangeListener l : listeners()) l.onPageSelected(position);
    }

    private void setScrollState(int state) {
        if (mScrollState == state) return;
        mScrollState = state;
        for (OnPageChangeListener l : listeners()) l.onPageScrollStateChanged(state);
    }

    private int pageWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    /** Instantiates the pages around the current one and destroys those further away. */
    void populate() {
        if (mAdapter == null || mPopulating) return;
        mPopulating = true;
        boolean changed = false;
        try {
            int count = mAdapter.getCount();
            int start = Math.max(0, mCurItem - mOffscreenPageLimit);
            int end = Math.min(count - 1, mCurItem + mOffscreenPageLimit);
            mAdapter.startUpdate(this);
            for (Iterator<ItemInfo> it = mItems.iterator(); it.hasNext(); ) {
                ItemInfo ii = it.next();
                if (ii.position < start || ii.position > end) {
                    it.remove();
                    mAdapter.destroyItem(this, ii.position, ii.object);
                    changed = true;
                }
            }
            for (int pos = start; pos <= end; pos++) {
                if (infoForPosition(pos) == null) {
                    ItemInfo ii = new ItemInfo();
                    ii.position = pos;
                    ii.object = mAdapter.instantiateItem(this, pos);
                    mItems.add(ii);
                    changed = true;
                }
            }
            ItemInfo cur = infoForPosition(mCurItem);
            mAdapter.setPrimaryItem(this, mCurItem, cur == null ? null : cur.object);
            mAdapter.finishUpdate(this);
        } finally {
            mPopulating = false;
        }
        if (changed) requestLayout();
    }

    private ItemInfo infoForPosition(int position) {
        for (ItemInfo ii : mItems) if (ii.position == position) return ii;
        return null;
    }

    private ItemInfo infoForChild(View child) {
        for (ItemInfo ii : mItems) if (mAdapter.isViewFromObject(child, ii.object)) return ii;
        return null;
    }

    void dataSetChanged() {
        int count = mAdapter.getCount();
        mAdapter.startUpdate(this);
        int newCur = mCurItem;
        for (Iterator<ItemInfo> it = mItems.iterator(); it.hasNext(); ) {
            ItemInfo ii = it.next();
            int newPos = mAdapter.getItemPosition(ii.object);
            if (newPos == PagerAdapter.POSITION_UNCHANGED) continue;
            if (newPos == PagerAdapter.POSITION_NONE) {
                it.remove();
                mAdapter.destroyItem(this, ii.position, ii.object);
            } else if (newPos != ii.position) {
                if (ii.position == mCurItem) newCur = newPos;
                ii.position = newPos;
            }
        }
        for (Iterator<ItemInfo> it = mItems.iterator(); it.hasNext(); ) {
            ItemInfo ii = it.next();
            if (ii.position >= count) {
                it.remove();
                mAdapter.destroyItem(this, ii.position, ii.object);
            }
        }
        mAdapter.finishUpdate(this);
        newCur = Math.max(0, Math.min(newCur, count - 1));
        boolean changed = newCur != mCurItem && count > 0;
        mCurItem = newCur;
        populate();
        if (getWidth() > 0) scrollTo(mCurItem * pageWidth(), 0);
        if (changed) dispatchPageSelected(newCur);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int w = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int h = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        populate();
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            if (c.getVisibility() == GONE) continue;
            c.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = pageWidth();
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            if (c.getVisibility() == GONE) continue;
            ItemInfo ii = mAdapter == null ? null : infoForChild(c);
            int left = getPaddingLeft() + (ii == null ? 0 : ii.position * w);
            c.layout(left, getPaddingTop(), left + c.getMeasuredWidth(), getPaddingTop() + c.getMeasuredHeight());
        }
        if (mScroller.isFinished() && mScrollState != SCROLL_STATE_DRAGGING) scrollTo(mCurItem * w, 0);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        int w = pageWidth();
        if (w <= 0) return;
        int position = Math.max(0, l) / w;
        int pixels = Math.max(0, l) - position * w;
        float offset = pixels / (float) w;
        for (OnPageChangeListener listener : listeners()) listener.onPageScrolled(position, offset, pixels);
    }

    /** Advances a smooth scroll by one animation frame. */
    private final Runnable mScrollStep = new Runnable() {
        @Override
        public void run() {
            if (mScroller.computeScrollOffset()) {
                scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
                postOnAnimation(this);
            } else if (mScrollState == SCROLL_STATE_SETTLING) {
                setScrollState(SCROLL_STATE_IDLE);
            }
        }
    };

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mAdapter == null || mAdapter.getCount() == 0) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDownY = ev.getY();
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                    setScrollState(SCROLL_STATE_DRAGGING);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - mDownX);
                if (dx > mTouchSlop && dx * 0.5f > Math.abs(ev.getY() - mDownY)) {
                    mLastX = ev.getX();
                    setScrollState(SCROLL_STATE_DRAGGING);
                    if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            default:
                break;
        }
        return mScrollState == SCROLL_STATE_DRAGGING;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mAdapter == null || mAdapter.getCount() == 0) return false;
        if (mVelocityTracker == null) mVelocityTracker = VelocityTracker.obtain();
        mVelocityTracker.addMovement(ev);
        int w = pageWidth();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (mScrollState != SCROLL_STATE_DRAGGING && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
                    setScrollState(SCROLL_STATE_DRAGGING);
                }
                if (mScrollState == SCROLL_STATE_DRAGGING) {
                    int max = (mAdapter.getCount() - 1) * w;
                    int x = (int) (getScrollX() + mLastX - ev.getX());
                    scrollTo(Math.max(0, Math.min(max, x)), 0);
                    mLastX = ev.getX();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mScrollState == SCROLL_STATE_DRAGGING && w > 0) {
                    mVelocityTracker.computeCurrentVelocity(1000);
                    float vx = mVelocityTracker.getXVelocity();
                    int page = getScrollX() / w;
                    float offset = (getScrollX() - page * w) / (float) w;
                    int target;
                    // ViewPager needs a drag longer than 25 dp and a speed above 400 dp per second
                    // for a fling. This stub uses the touch slop and the system minimum fling
                    // velocity instead.
                    if (Math.abs(vx) > mMinFling && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
                        target = vx > 0 ? page : page + 1;
                    } else {
                        // This stub rounds at half a page. ViewPager rounds at 0.4 of a page when
                        // the page at the scroll's left edge is at or after the current item, and
                        // at 0.6 otherwise.
                        target = offset > 0.5f ? page + 1 : page;
                    }
                    setCurrentItem(target, true);
                    if (mScroller.isFinished()) setScrollState(SCROLL_STATE_IDLE);
                }
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                break;
            default:
                break;
        }
        return true;
    }

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    public static class SimpleOnPageChangeListener implements OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    public interface PageTransformer {
        void transformPage(View page, float position);
    }
}
