// Stand-in for androidx.recyclerview.widget.RecyclerView (AndroidX RecyclerView, not served on Maven Central).
// Keeps one view holder per adapter position as a child, binds them when the adapter reports changes, lets the
// layout manager place them in content coordinates, and scrolls the content with the view's own scroll offset.
package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RecyclerView extends ViewGroup {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    public static final int NO_POSITION = -1;
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    private Adapter mAdapter;
    private LayoutManager mLayout;
    private final List<ViewHolder> mHolders = new ArrayList<>();
    private final List<ItemDecoration> mDecorations = new ArrayList<>();
    private final List<OnScrollListener> mScrollListeners = new ArrayList<>();
    private final State mState = new State();
    private final AdapterDataObserver mObserver = new DataObserver();
    private boolean mFullRebind = true;
    private int mContentWidth;
    private int mContentHeight;
    private int mPendingScrollPosition = NO_POSITION;
    private int mScrollState = SCROLL_STATE_IDLE;
    private final OverScroller mScroller;
    private VelocityTracker mVelocityTracker;
    private float mLastX;
    private float mLastY;
    private final int mTouchSlop;
    private final int mMaxFling;
    private final int mMinFling;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
        mScroller = new OverScroller(context);
        ViewConfiguration vc = ViewConfiguration.get(context);
        mTouchSlop = vc.getScaledTouchSlop();
        mMaxFling = vc.getScaledMaximumFlingVelocity();
        mMinFling = vc.getScaledMinimumFlingVelocity();
    }

    // ---------------------------------------------------------------- adapter and layout manager

    public void setAdapter(Adapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterAdapterDataObserver(mObserver);
            mAdapter.onDetachedFromRecyclerView(this);
        }
        for (ViewHolder h : mHolders) h.mOwner = null;
        removeAllViewsInLayout();
        mHolders.clear();
        mAdapter = adapter;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(mObserver);
            adapter.onAttachedToRecyclerView(this);
        }
        mFullRebind = true;
        scrollTo(0, 0);
        requestLayout();
    }

    public Adapter getAdapter() {
        return mAdapter;
    }

    public void setLayoutManager(LayoutManager layout) {
        if (mLayout != null) mLayout.mRecyclerView = null;
        mLayout = layout;
        if (layout != null) {
            // A layout manager already attached to another RecyclerView is taken over without
            // complaint, unlike AndroidX, which throws IllegalArgumentException.
            layout.mRecyclerView = this;
            for (ViewHolder h : mHolders) {
                if (!layout.checkLayoutParams((LayoutParams) h.itemView.getLayoutParams())) {
                    h.itemView.setLayoutParams(layout.generateLayoutParams(h.itemView.getLayoutParams()));
                }
            }
        }
        scrollTo(0, 0);
        requestLayout();
    }

    public LayoutManager getLayoutManager() {
        return mLayout;
    }

    /** Lets Kotlin callers write {@code nestedScrollingEnabled = …}. */
    public boolean getNestedScrollingEnabled() {
        return isNestedScrollingEnabled();
    }

    // ---------------------------------------------------------------- decorations and listeners

    public void addItemDecoration(ItemDecoration decor) {
        // No check runs here, unlike AndroidX, which throws IllegalStateException when a
        // decoration is added during a layout or scroll.
        mDecorations.add(decor);
        requestLayout();
        invalidate();
    }

    public void addOnScrollListener(OnScrollListener listener) {
        mScrollListeners.add(listener);
    }

    public void removeOnScrollListener(OnScrollListener listener) {
        mScrollListeners.remove(listener);
    }

    // ---------------------------------------------------------------- holders

    public ViewHolder getChildViewHolder(View child) {
        // A null child gives null and a view of another parent is not rejected, unlike AndroidX,
        // which throws IllegalArgumentException for a view that is not its direct child.
        if (child == null) return null;
        LayoutParams lp = child.getLayoutParams() instanceof LayoutParams ? (LayoutParams) child.getLayoutParams() : null;
        return lp == null ? null : lp.mViewHolder;
    }

    public int getChildAdapterPosition(View child) {
        ViewHolder h = getChildViewHolder(child);
        return h == null ? NO_POSITION : h.getAdapterPosition();
    }

    public ViewHolder findViewHolderForLayoutPosition(int position) {
        return position >= 0 && position < mHolders.size() ? mHolders.get(position) : null;
    }

    List<ViewHolder> holders() {
        return mHolders;
    }

    /** Brings the holders in line with the adapter: creates, binds and orders one holder per position. */
    void syncHolders() {
        // Every adapter position gets a bound holder and an attached child, unlike AndroidX, which
        // creates and binds only those that fill the viewport and reuses the rest through a pool.
        int count = mAdapter == null ? 0 : mAdapter.getItemCount();
        mState.mItemCount = count;
        if (mAdapter == null) {
            if (!mHolders.isEmpty()) {
                removeAllViewsInLayout();
                mHolders.clear();
            }
            return;
        }
        if (mFullRebind) {
            mFullRebind = false;
            List<ViewHolder> scrap = new ArrayList<>(mHolders);
            scrap.removeIf(java.util.Objects::isNull); // positions inserted and not yet laid out
            mHolders.clear();
            for (int pos = 0; pos < count; pos++) {
                int type = mAdapter.getItemViewType(pos);
                ViewHolder h = takeScrap(scrap, type);
                if (h == null) h = createHolder(type);
                h.mNeedsBind = true;
                mHolders.add(h);
            }
            for (ViewHolder h : scrap) h.mOwner = null;
        }
        while (mHolders.size() > count) {
            recycle(mHolders.remove(mHolders.size() - 1));
        }
        for (int pos = 0; pos < mHolders.size(); pos++) {
            ViewHolder h = mHolders.get(pos);
            if (h == null || h.mItemViewType != mAdapter.getItemViewType(pos)) {
                recycle(h);
                mHolders.set(pos, createHolder(mAdapter.getItemViewType(pos)));
            }
        }
        while (mHolders.size() < count) {
            mHolders.add(createHolder(mAdapter.getItemViewType(mHolders.size())));
        }
        for (int pos = 0; pos < mHolders.size(); pos++) mHolders.get(pos).mPosition = pos;
        // the children are re-added only when they no longer stand in the holders' order
        boolean orderOk = getChildCount() == mHolders.size();
        for (int i = 0; orderOk && i < mHolders.size(); i++) {
            orderOk = getChildAt(i) == mHolders.get(i).itemView;
        }
        if (!orderOk) {
            removeAllViewsInLayout();
            for (int i = 0; i < mHolders.size(); i++) {
                ViewHolder h = mHolders.get(i);
                ViewGroup.LayoutParams lp = h.itemView.getLayoutParams();
                if (!checkLayoutParams(lp)) lp = generateLayoutParams(lp);
                addViewInLayout(h.itemView, i, lp, true);
                ((LayoutParams) h.itemView.getLayoutParams()).mViewHolder = h;
            }
        }
        for (ViewHolder h : mHolders) {
            if (h.mNeedsBind) {
                h.mNeedsBind = false;
                List<Object> payloads = h.mPayloads;
                h.mPayloads = new ArrayList<>();
                mAdapter.bindViewHolder(h, h.mPosition, payloads);
            }
            // the bind may have replaced the item's layout params
            ViewGroup.LayoutParams lp = h.itemView.getLayoutParams();
            if (!checkLayoutParams(lp)) {
                lp = generateLayoutParams(lp);
                h.itemView.setLayoutParams(lp);
            }
            ((LayoutParams) lp).mViewHolder = h;
        }
    }

    private static ViewHolder takeScrap(List<ViewHolder> scrap, int type) {
        for (int i = 0; i < scrap.size(); i++) {
            if (scrap.get(i).mItemViewType == type) return scrap.remove(i);
        }
        return null;
    }

    private ViewHolder createHolder(int type) {
        ViewHolder h = mAdapter.createViewHolder(this, type);
        h.mOwner = this;
        h.mNeedsBind = true;
        return h;
    }

    private void recycle(ViewHolder h) {
        if (h == null) return;
        h.mOwner = null;
        h.mPosition = NO_POSITION;
    }

    private class DataObserver extends AdapterDataObserver {
        @Override
        public void onChanged() {
            // None of these callbacks checks for a running layout or scroll, unlike AndroidX,
            // which throws IllegalStateException when an adapter reports a change at that time.
            mFullRebind = true;
            requestLayout();
        }

        @Override
        public void onItemRangeChanged(int start, int count, Object payload) {
            for (int i = start; i < start + count && i < mHolders.size(); i++) {
                ViewHolder h = mHolders.get(i);
                if (h == null) continue;
                h.mNeedsBind = true;
                if (payload != null) h.mPayloads.add(payload);
            }
            requestLayout();
        }

        @Override
        public void onItemRangeInserted(int start, int count) {
            start = Math.min(start, mHolders.size());
            for (int i = 0; i < count; i++) mHolders.add(start, null);
            requestLayout();
        }

        @Override
        public void onItemRangeRemoved(int start, int count) {
            for (int i = 0; i < count && start < mHolders.size(); i++) {
                recycle(mHolders.remove(start));
            }
            requestLayout();
        }

        @Override
        public void onItemRangeMoved(int from, int to, int count) {
            if (from >= mHolders.size()) return;
            ViewHolder h = mHolders.remove(from);
            mHolders.add(Math.min(to, mHolders.size()), h);
            requestLayout();
        }
    }

    // ---------------------------------------------------------------- measure and layout

    @Override
    public boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        if (!(p instanceof LayoutParams)) return false;
        return mLayout == null || mLayout.checkLayoutParams((LayoutParams) p);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return mLayout != null ? mLayout.generateDefaultLayoutParams()
                : new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return mLayout != null ? mLayout.generateLayoutParams(getContext(), attrs) : new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        if (p == null) return generateDefaultLayoutParams();
        if (mLayout != null) return mLayout.generateLayoutParams(p);
        if (p instanceof MarginLayoutParams) return new LayoutParams((MarginLayoutParams) p);
        return new LayoutParams(p);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        syncHolders();
        if (mLayout == null) {
            setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthSpec),
                    getDefaultSize(getSuggestedMinimumHeight(), heightSpec));
            return;
        }
        for (ViewHolder h : mHolders) {
            LayoutParams lp = (LayoutParams) h.itemView.getLayoutParams();
            lp.mDecorInsets.setEmpty();
            Rect r = new Rect();
            for (ItemDecoration d : mDecorations) {
                r.setEmpty();
                d.getItemOffsets(r, h.itemView, this, mState);
                lp.mDecorInsets.left += r.left;
                lp.mDecorInsets.top += r.top;
                lp.mDecorInsets.right += r.right;
                lp.mDecorInsets.bottom += r.bottom;
            }
        }
        int padW = getPaddingLeft() + getPaddingRight();
        int padH = getPaddingTop() + getPaddingBottom();
        int wMode = MeasureSpec.getMode(widthSpec);
        int hMode = MeasureSpec.getMode(heightSpec);
        int availW = wMode == MeasureSpec.UNSPECIFIED ? -1 : Math.max(0, MeasureSpec.getSize(widthSpec) - padW);
        int availH = hMode == MeasureSpec.UNSPECIFIED ? -1 : Math.max(0, MeasureSpec.getSize(heightSpec) - padH);
        boolean vertical = !mLayout.canScrollHorizontally();
        // the scrolling direction is unbounded; the other one is bounded when the spec is exact
        int crossW = vertical ? (wMode == MeasureSpec.EXACTLY ? availW : -availW - 2) : -1;
        int crossH = vertical ? -1 : (hMode == MeasureSpec.EXACTLY ? availH : -availH - 2);
        int[] size = new int[2];
        mLayout.placeChildren(crossW, crossH, size);
        int w = wMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(widthSpec)
                : wMode == MeasureSpec.AT_MOST ? Math.min(MeasureSpec.getSize(widthSpec), size[0] + padW) : size[0] + padW;
        int h = hMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(heightSpec)
                : hMode == MeasureSpec.AT_MOST ? Math.min(MeasureSpec.getSize(heightSpec), size[1] + padH) : size[1] + padH;
        setMeasuredDimension(Math.max(w, getSuggestedMinimumWidth()), Math.max(h, getSuggestedMinimumHeight()));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (mLayout == null) return;
        boolean vertical = !mLayout.canScrollHorizontally();
        int[] size = new int[2];
        // a second pass when the final size differs from what measuring assumed (e.g. AT_MOST widths)
        int viewW = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewH = getHeight() - getPaddingTop() - getPaddingBottom();
        // a reversed layout stays anchored at its end
        int fromEnd = vertical ? maxScrollY() - getScrollY() : maxScrollX() - getScrollX();
        mLayout.placeChildren(vertical ? viewW : -1, vertical ? -1 : viewH, size);
        mContentWidth = size[0];
        mContentHeight = size[1];
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            LayoutParams lp = (LayoutParams) c.getLayoutParams();
            int left = getPaddingLeft() + lp.mLeft + lp.mDecorInsets.left + lp.leftMargin;
            int top = getPaddingTop() + lp.mTop + lp.mDecorInsets.top + lp.topMargin;
            if (mLayout.isReversed()) {
                if (vertical) top = getPaddingTop() + Math.max(viewH, mContentHeight) - lp.mTop - mLayout.getDecoratedMeasuredHeight(c) + lp.mDecorInsets.top + lp.topMargin;
                else left = getPaddingLeft() + Math.max(viewW, mContentWidth) - lp.mLeft - mLayout.getDecoratedMeasuredWidth(c) + lp.mDecorInsets.left + lp.leftMargin;
            }
            c.layout(left, top, left + c.getMeasuredWidth(), top + c.getMeasuredHeight());
        }
        if (mLayout.isReversed()) {
            if (vertical) scrollTo(getScrollX(), maxScrollY() - fromEnd);
            else scrollTo(maxScrollX() - fromEnd, getScrollY());
        }
        if (mPendingScrollPosition != NO_POSITION) {
            int pos = mPendingScrollPosition;
            mPendingScrollPosition = NO_POSITION;
            scrollToItem(pos);
        } else {
            scrollTo(getScrollX(), getScrollY());
        }
        dispatchOnScrolled(0, 0);
    }

    private int maxScrollX() {
        return Math.max(0, mContentWidth - (getWidth() - getPaddingLeft() - getPaddingRight()));
    }

    private int maxScrollY() {
        return Math.max(0, mContentHeight - (getHeight() - getPaddingTop() - getPaddingBottom()));
    }

    @Override
    public void onDraw(Canvas c) {
        super.onDraw(c);
        for (ItemDecoration d : mDecorations) d.onDraw(c, this, mState);
    }

    // ---------------------------------------------------------------- scrolling

    @Override
    public void scrollTo(int x, int y) {
        // This clamps to the scroll range and moves the view, unlike AndroidX, whose scrollTo does
        // nothing but log that absolute scrolling is unsupported.
        int nx = Math.max(0, Math.min(x, maxScrollX()));
        int ny = Math.max(0, Math.min(y, maxScrollY()));
        if (nx != getScrollX() || ny != getScrollY()) super.scrollTo(nx, ny);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        dispatchOnScrolled(l - oldl, t - oldt);
    }

    private void dispatchOnScrolled(int dx, int dy) {
        onScrolled(dx, dy);
        for (OnScrollListener l : new ArrayList<>(mScrollListeners)) l.onScrolled(this, dx, dy);
    }

    public void onScrolled(int dx, int dy) {
    }

    public void onScrollStateChanged(int state) {
    }

    void setScrollState(int state) {
        if (state == mScrollState) return;
        mScrollState = state;
        onScrollStateChanged(state);
        for (OnScrollListener l : new ArrayList<>(mScrollListeners)) l.onScrollStateChanged(this, state);
    }

    public void scrollToPosition(int position) {
        // No running fling is stopped first, unlike AndroidX, whose scrollToPosition calls
        // stopScroll, so a fling in progress here keeps moving the view afterwards.
        if (isLaidOut() && !isLayoutRequested()) scrollToItem(position);
        else mPendingScrollPosition = position;
    }

    private void scrollToItem(int position) {
        if (position < 0 || position >= mHolders.size() || mLayout == null) return;
        View c = mHolders.get(position).itemView;
        LayoutParams lp = (LayoutParams) c.getLayoutParams();
        if (mLayout.canScrollHorizontally()) {
            scrollTo(c.getLeft() - lp.mDecorInsets.left - lp.leftMargin - getPaddingLeft(), getScrollY());
        } else {
            scrollTo(getScrollX(), c.getTop() - lp.mDecorInsets.top - lp.topMargin - getPaddingTop());
        }
    }

    @Override
    public void scrollBy(int x, int y) {
        if (mLayout == null) return;
        scrollTo(getScrollX() + (mLayout.canScrollHorizontally() ? x : 0), getScrollY() + (mLayout.canScrollVertically() ? y : 0));
    }

    @Override
    protected int computeVerticalScrollRange() {
        return Math.max(mContentHeight, computeVerticalScrollExtent());
    }

    @Override
    protected int computeVerticalScrollOffset() {
        return getScrollY();
    }

    @Override
    protected int computeVerticalScrollExtent() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    @Override
    protected int computeHorizontalScrollRange() {
        return Math.max(mContentWidth, computeHorizontalScrollExtent());
    }

    @Override
    protected int computeHorizontalScrollOffset() {
        return getScrollX();
    }

    @Override
    protected int computeHorizontalScrollExtent() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    /** Advances a fling by one animation frame. */
    private final Runnable mFlingStep = new Runnable() {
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

    private boolean fling(int vx, int vy) {
        if (mLayout == null) return false;
        if (!mLayout.canScrollHorizontally()) vx = 0;
        if (!mLayout.canScrollVertically()) vy = 0;
        if (Math.abs(vx) < mMinFling && Math.abs(vy) < mMinFling) return false;
        mScroller.fling(getScrollX(), getScrollY(), vx, vy, 0, maxScrollX(), 0, maxScrollY());
        setScrollState(SCROLL_STATE_SETTLING);
        removeCallbacks(mFlingStep);
        postOnAnimation(mFlingStep);
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (mLayout == null) return false;
        // Only the event's own x and y are tracked, with no pointer id and no nested scrolling,
        // unlike AndroidX, which follows the active pointer and offers the scroll to nested
        // scrolling parents.
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = e.getX();
                mLastY = e.getY();
                if (mScrollState == SCROLL_STATE_SETTLING) {
                    mScroller.abortAnimation();
                    setScrollState(SCROLL_STATE_DRAGGING);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = e.getX() - mLastX;
                float dy = e.getY() - mLastY;
                if ((mLayout.canScrollVertically() && Math.abs(dy) > mTouchSlop)
                        || (mLayout.canScrollHorizontally() && Math.abs(dx) > mTouchSlop)) {
                    mLastX = e.getX();
                    mLastY = e.getY();
                    setScrollState(SCROLL_STATE_DRAGGING);
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            default:
                break;
        }
        return mScrollState == SCROLL_STATE_DRAGGING;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (mLayout == null) return false;
        if (mVelocityTracker == null) mVelocityTracker = VelocityTracker.obtain();
        mVelocityTracker.addMovement(e);
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = e.getX();
                mLastY = e.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                int dx = (int) (mLastX - e.getX());
                int dy = (int) (mLastY - e.getY());
                if (mScrollState != SCROLL_STATE_DRAGGING
                        && (Math.abs(dx) > mTouchSlop || Math.abs(dy) > mTouchSlop)) {
                    setScrollState(SCROLL_STATE_DRAGGING);
                }
                if (mScrollState == SCROLL_STATE_DRAGGING) {
                    scrollBy(dx, dy);
                    mLastX = e.getX();
                    mLastY = e.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            // A cancel can start a fling here, unlike AndroidX, where ACTION_CANCEL stops the
            // scroll and goes idle without flinging.
            case MotionEvent.ACTION_CANCEL:
                mVelocityTracker.computeCurrentVelocity(1000, mMaxFling);
                boolean flung = mScrollState == SCROLL_STATE_DRAGGING
                        && fling(-(int) mVelocityTracker.getXVelocity(), -(int) mVelocityTracker.getYVelocity());
                if (!flung) setScrollState(SCROLL_STATE_IDLE);
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                break;
            default:
                break;
        }
        return true;
    }

    // ---------------------------------------------------------------- nested types

    public static class State {
        int mItemCount;

        public int getItemCount() {
            return mItemCount;
        }

    }

    public static class LayoutParams extends MarginLayoutParams {
        ViewHolder mViewHolder;
        final Rect mDecorInsets = new Rect();
        int mLeft;
        int mTop;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

    }

    public abstract static class ViewHolder {
        public final View itemView;
        RecyclerView mOwner;
        int mPosition = NO_POSITION;
        int mItemViewType = -1;
        boolean mNeedsBind = true;
        List<Object> mPayloads = new ArrayList<>();

        public ViewHolder(View itemView) {
            if (itemView == null) throw new IllegalArgumentException("itemView may not be null");
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            // Until the next measure runs syncHolders this is the position as last synced, unlike
            // AndroidX, which applies pending inserts, removals and moves, and gives NO_POSITION
            // after notifyDataSetChanged or for a removed item.
            return mOwner == null ? NO_POSITION : mPosition;
        }

        public final int getLayoutPosition() {
            return mPosition;
        }

        public final int getItemViewType() {
            return mItemViewType;
        }

        @Override
        public String toString() {
            return getClass().getSimpleName() + "{position=" + mPosition + " type=" + mItemViewType + "}";
        }
    }

    public abstract static class AdapterDataObserver {
        public void onChanged() {
        }

        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
        }

        public void onItemRangeInserted(int positionStart, int itemCount) {
        }

        public void onItemRangeRemoved(int positionStart, int itemCount) {
        }

        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        private final List<AdapterDataObserver> mObservers = new ArrayList<>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public void onBindViewHolder(VH holder, int position, List<Object> payloads) {
            onBindViewHolder(holder, position);
        }

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public final VH createViewHolder(ViewGroup parent, int viewType) {
            VH holder = onCreateViewHolder(parent, viewType);
            if (holder.itemView.getParent() != null) {
                throw new IllegalStateException("ViewHolder views must not be attached when created.");
            }
            holder.mItemViewType = viewType;
            return holder;
        }

        @SuppressWarnings("unchecked")
        final void bindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
            holder.mPosition = position;
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            onBindViewHolder((VH) holder, position, payloads == null ? Collections.emptyList() : payloads);
        }

        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        }

        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        }

        public void registerAdapterDataObserver(AdapterDataObserver observer) {
            // Duplicates are allowed and removing an unknown observer does nothing, unlike
            // AndroidX, where both throw IllegalStateException.
            mObservers.add(observer);
        }

        public void unregisterAdapterDataObserver(AdapterDataObserver observer) {
            mObservers.remove(observer);
        }

        public final void notifyDataSetChanged() {
            // Observers are told in the order they registered, unlike AndroidX, which notifies
            // them newest first.
            for (AdapterDataObserver o : new ArrayList<>(mObservers)) o.onChanged();
        }

        public final void notifyItemChanged(int position) {
            notifyItemRangeChanged(position, 1, null);
        }

        public final void notifyItemChanged(int position, Object payload) {
            notifyItemRangeChanged(position, 1, payload);
        }

        public final void notifyItemRangeChanged(int positionStart, int itemCount) {
            notifyItemRangeChanged(positionStart, itemCount, null);
        }

        public final void notifyItemRangeChanged(int positionStart, int itemCount, Object payload) {
            for (AdapterDataObserver o : new ArrayList<>(mObservers)) o.onItemRangeChanged(positionStart, itemCount, payload);
        }

        public final void notifyItemInserted(int position) {
            notifyItemRangeInserted(position, 1);
        }

        public final void notifyItemMoved(int fromPosition, int toPosition) {
            for (AdapterDataObserver o : new ArrayList<>(mObservers)) o.onItemRangeMoved(fromPosition, toPosition, 1);
        }

        public final void notifyItemRangeInserted(int positionStart, int itemCount) {
            for (AdapterDataObserver o : new ArrayList<>(mObservers)) o.onItemRangeInserted(positionStart, itemCount);
        }

        public final void notifyItemRemoved(int position) {
            notifyItemRangeRemoved(position, 1);
        }

        public final void notifyItemRangeRemoved(int positionStart, int itemCount) {
            for (AdapterDataObserver o : new ArrayList<>(mObservers)) o.onItemRangeRemoved(positionStart, itemCount);
        }
    }

    /**
     * Places the recycler's children. A subclass measures every child with {@link #measureChildWithMargins}
     * and sets its decorated frame with {@link #placeChild}, in content coordinates.
     */
    public abstract static class LayoutManager {
        RecyclerView mRecyclerView;

        public abstract LayoutParams generateDefaultLayoutParams();

        public boolean checkLayoutParams(LayoutParams lp) {
            return lp != null;
        }

        public LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
            if (lp instanceof LayoutParams) return new LayoutParams((LayoutParams) lp);
            if (lp instanceof MarginLayoutParams) return new LayoutParams((MarginLayoutParams) lp);
            return new LayoutParams(lp);
        }

        public LayoutParams generateLayoutParams(Context c, AttributeSet attrs) {
            return new LayoutParams(c, attrs);
        }

        public boolean canScrollHorizontally() {
            return false;
        }

        public boolean canScrollVertically() {
            return false;
        }

        boolean isReversed() {
            return false;
        }

        /**
         * Measures and places every child. {@code width}/{@code height}: the content size available along that axis,
         * -1 when unbounded (the scrolling axis), or {@code -max-2} when it may shrink to the content up to max.
         * Writes the content's size into {@code outSize}.
         */
        protected abstract void placeChildren(int width, int height, int[] outSize);

        public void measureChildWithMargins(View child, int widthUsed, int heightUsed, int width, int height) {
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            Rect ins = lp.mDecorInsets;
            int ws = childSpec(width, widthUsed + ins.left + ins.right + lp.leftMargin + lp.rightMargin, lp.width);
            int hs = childSpec(height, heightUsed + ins.top + ins.bottom + lp.topMargin + lp.bottomMargin, lp.height);
            child.measure(ws, hs);
        }

        static int childSpec(int avail, int used, int dim) {
            if (dim >= 0) return View.MeasureSpec.makeMeasureSpec(dim, View.MeasureSpec.EXACTLY);
            if (avail == -1) return View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            boolean shrink = avail < -1;
            int size = Math.max(0, (shrink ? -avail - 2 : avail) - used);
            if (dim == ViewGroup.LayoutParams.MATCH_PARENT && !shrink) {
                return View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY);
            }
            return View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.AT_MOST);
        }

        /** Sets the child's decorated frame origin (in content coordinates). */
        public void placeChild(View child, int left, int top) {
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            lp.mLeft = left;
            lp.mTop = top;
        }

        public int getDecoratedMeasuredWidth(View child) {
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            return child.getMeasuredWidth() + lp.mDecorInsets.left + lp.mDecorInsets.right + lp.leftMargin + lp.rightMargin;
        }

        public int getDecoratedMeasuredHeight(View child) {
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            return child.getMeasuredHeight() + lp.mDecorInsets.top + lp.mDecorInsets.bottom + lp.topMargin + lp.bottomMargin;
        }

        public int getChildCount() {
            return mRecyclerView == null ? 0 : mRecyclerView.getChildCount();
        }

        public View getChildAt(int index) {
            return mRecyclerView == null ? null : mRecyclerView.getChildAt(index);
        }

        public int getItemCount() {
            Adapter a = mRecyclerView == null ? null : mRecyclerView.getAdapter();
            return a == null ? 0 : a.getItemCount();
        }

        public void requestLayout() {
            if (mRecyclerView != null) mRecyclerView.requestLayout();
        }

        /** Positions of the first/last child intersecting (or, when {@code complete}, inside) the viewport. */
        int findVisible(boolean first, boolean complete) {
            RecyclerView rv = mRecyclerView;
            if (rv == null) return NO_POSITION;
            int vl = rv.getScrollX() + rv.getPaddingLeft();
            int vt = rv.getScrollY() + rv.getPaddingTop();
            int vr = rv.getScrollX() + rv.getWidth() - rv.getPaddingRight();
            int vb = rv.getScrollY() + rv.getHeight() - rv.getPaddingBottom();
            int found = NO_POSITION;
            List<ViewHolder> hs = rv.holders();
            for (int i = 0; i < hs.size(); i++) {
                View c = hs.get(i).itemView;
                if (c.getVisibility() == View.GONE) continue;
                boolean visible = complete
                        ? c.getLeft() >= vl && c.getRight() <= vr && c.getTop() >= vt && c.getBottom() <= vb
                        : c.getRight() > vl && c.getLeft() < vr && c.getBottom() > vt && c.getTop() < vb;
                if (visible) {
                    if (first && (found == NO_POSITION || i < found)) found = i;
                    if (!first) found = i;
                }
            }
            return found;
        }
    }

    public abstract static class ItemDecoration {
        public void onDraw(Canvas c, RecyclerView parent, State state) {
        }

        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            outRect.set(0, 0, 0, 0);
        }
    }

    public abstract static class OnScrollListener {
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }
}
