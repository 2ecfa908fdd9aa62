/*
 * Lays out a list of item views in a grid of up to three columns, with one item drawn larger at a
 * set aspect ratio and four items optionally drawn as two by two. setAdapter filters and truncates
 * the adapter's data, works out row and column counts, adds or removes child views taken from a
 * per-position cache, and registers a pre-draw listener. onMeasure then derives one cell size from
 * the available width, and onLayout places child i at row i / columns and column i % columns. The
 * pre-draw listener binds each child through the adapter once, before the next draw. CommonAdapter
 * binds image items and shows an "N+" count on the last cell when there are more items than are
 * shown.
 */
package com.obtenor.tmui.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtenor.tmui.common.R;
import com.obtenor.tmui.common.utils.StreamCompat;
import com.lorvelia.supreme.sdk.imageloader.TSDKImageLoader;
import com.lorvelia.supreme.sdk.imageloader.transform.TSDKScaleType;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片九宫格
 */
public class TMUINineGridView extends ViewGroup {

    /**
     * Passed as singleItemSize, this makes a single item span the full inner width, limited only
     * by its ratio.
     */
    public static final int NOT_LIMIT_SINGLE_SIZE = -1;
    /**
     * 布局模式，默认是 MODE_FILL；
     * MODE_GRID 下四张图按 2 * 2 排列
     */
    public static final int MODE_FILL = 0;
    public static final int MODE_GRID = 1;
    /**
     * In this mode a single item is measured as an ordinary cell in a three-column row instead of
     * using the enlarged single layout.
     */
    public static final int MODE_SIMPLE = 2;

    /**
     * A ratio is width divided by height, so 1 gives a square cell.
     */
    private static final float DEFAULT_SINGLE_ITEM_RATIO = 1f;

    /**
     * Set by setAdapter from the shown item count and read by onMeasure and onLayout; for example,
     * 7 items give 3 rows of 3 columns.
     */
    private int columnCount, rowCount;

    /**
     * 单张图时显示的大小
     */
    private int singleItemSize = 250;
    /**
     * 单张图时显示的大小比例
     */
    private float singleItemRatio = DEFAULT_SINGLE_ITEM_RATIO;

    /**
     * 多张图时显示的大小比例
     */
    private float gridItemRatio = DEFAULT_SINGLE_ITEM_RATIO;
    /**
     * 最多显示图片数
     */
    private int maxItemSize = 9;

    /**
     * Size in pixels of every cell; onMeasure computes it and onLayout reuses it, and all children
     * share it.
     */
    private int gridWidth, gridHeight;

    /**
     * 格子间距
     */
    private int gridSpacing = 3;
    private int mode = MODE_FILL;
    private Adapter mAdapter;
    /**
     * The filtered and truncated list that was last shown; its size also equals the number of
     * children setAdapter placed, which the next setAdapter uses to decide whether to add or
     * remove views.
     */
    private List dataList;
    private View.OnClickListener mItemClickListener;
    private AdapterItemClickListener adapterItemClickListener;
    /**
     * Views created so far, indexed by position and never shrunk, so views removed from layout are
     * re-added at the same position later.
     */
    private List<View> itemViewList;
    private ViewTreeObserver.OnPreDrawListener mOnPreDrawListener;
    /**
     * Keeps the pre-draw listener from being registered twice across attach, setAdapter and the
     * listener's own removal.
     */
    private boolean isPreDrawAdd;

    {
        // 设置默认间隔和大小
        gridSpacing =
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        gridSpacing, getResources().getDisplayMetrics());
        // The initializer runs after the ViewGroup constructor but before the constructor body, so
        // these dp-converted values become the defaults for the XML attributes read below.
        singleItemSize =
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        singleItemSize, getResources().getDisplayMetrics());
    }

    public TMUINineGridView(Context context) {
        this(context, null);
    }

    public TMUINineGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TMUINineGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Attributes missing from XML keep the field values passed as fallbacks; attrs is null
        // when the one-argument constructor is used.
        TypedArray typedArray =
                context.obtainStyledAttributes(attrs, R.styleable.TMUINineGridView);
        // The cast truncates getDimension, whereas getDimensionPixelSize below rounds.
        gridSpacing = (int) typedArray.getDimension(
                R.styleable.TMUINineGridView_tmui_ngv_gridSpacing,
                gridSpacing);
        singleItemSize = typedArray.getDimensionPixelSize(
                R.styleable.TMUINineGridView_tmui_ngv_singleImageSize,
                singleItemSize);
        singleItemRatio = typedArray.getFloat(
                R.styleable.TMUINineGridView_tmui_ngv_singleImageRatio,
                singleItemRatio);
        gridItemRatio = typedArray.getFloat(
                R.styleable.TMUINineGridView_tmui_ngv_gridImageRatio,
                gridItemRatio);
        maxItemSize =
                typedArray.getInt(R.styleable.TMUINineGridView_tmui_ngv_maxSize,
                        maxItemSize);
        mode = typedArray.getInt(R.styleable.TMUINineGridView_tmui_ngv_mode,
                mode);

        typedArray.recycle();

        itemViewList = new ArrayList<>();
        // Fires once: it binds every shown child with its data item and then removes itself, so
        // binding happens after setAdapter or reattachment rather than on every frame.
        mOnPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (dataList == null) {
                    return true;
                }
                // A failing bind is only printed and skips the rest of the loop, and the listener
                // still removes itself afterwards.
                try {
                    int size = dataList.size();
                    for (int i = 0; i < size; i++) {
                        if (mAdapter != null) {
                            mAdapter.onBindItemView(getChildAt(i), i,
                                    dataList.get(i));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                getViewTreeObserver().removeOnPreDrawListener(this);
                isPreDrawAdd = false;
                // Returning true lets the current draw go ahead.
                return true;
            }
        };
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int ownWidth = MeasureSpec.getSize(widthMeasureSpec);
        // Inner width without padding; the three-column cell width is derived from this value.
        ownWidth -= (getPaddingLeft() + getPaddingRight());

        int width = MeasureSpec.getSize(widthMeasureSpec), height = 0;

        if (dataList != null && dataList.size() > 0) {
            int size = dataList.size();
            // Single-item branch; for example, an inner width of 300 px and spacing of 3 give
            // gridSingleWidth (300-6)/3 = 98 and maxWidth 98*2+3 = 199.
            if (size == 1 && MODE_SIMPLE != mode) {
                // 单张图时按比例计算大小
                float singleRatio = singleItemRatio;
                // Written as a negated comparison so that NaN, as well as zero and negatives,
                // falls back to 1.
                if (!(singleRatio > 0)) {
                    singleRatio = DEFAULT_SINGLE_ITEM_RATIO;
                }
                int gridSingleWidth = (ownWidth - gridSpacing * 2) / 3;
                // Full-width case: with width 300 and ratio 0.5, the height of 600 exceeds the
                // width, so the height is capped at 300 and the width becomes 150.
                if (singleItemSize == NOT_LIMIT_SINGLE_SIZE) {
                    gridWidth = ownWidth;
                    gridHeight = (int) (gridWidth / singleRatio);
                    if (gridHeight > gridWidth) {
                        gridHeight = gridWidth;
                        gridWidth = (int) (gridHeight * singleRatio);
                    }
                } else {
                    // The single item may be no wider than two cells plus one gap; with
                    // singleItemSize 250 and maxWidth 199, the width starts at 199.
                    int maxWidth = gridSingleWidth * 2 + gridSpacing;
                    gridWidth = Math.min(singleItemSize, maxWidth);
                    gridHeight = (int) (gridWidth / singleRatio);

                    // Too tall: with ratio 0.5 the height of 398 is scaled to 199 and the width by
                    // the same factor to 99, then kept between one cell (98) and maxWidth.
                    if (gridHeight > maxWidth) {
                        float ratio = maxWidth * 1f / gridHeight;
                        gridHeight = maxWidth;
                        gridWidth = (int) (gridWidth * ratio);
                        gridWidth = Math.max(gridWidth, gridSingleWidth);
                        gridWidth = Math.min(gridWidth, maxWidth);
                    } else if (gridHeight < gridSingleWidth) {
                        float ratio = gridSingleWidth * 1f / gridHeight;
                        gridHeight = gridSingleWidth;
                        gridWidth = (int) (gridWidth * ratio);
                        gridWidth = Math.max(gridWidth, gridSingleWidth);
                        gridWidth = Math.min(gridWidth, maxWidth);
                    }
                }
            } else {
                //多张图片的情况下采用九宫格固定大小显示
                gridWidth = (ownWidth - gridSpacing * 2) / 3;
                // Non-positive ratios fall back to square cells; for example, width 98 with ratio
                // 1 gives 98 by 98.
                float gridRatio = gridItemRatio > 0 ? gridItemRatio : 1;
                gridHeight = (int) (gridWidth / gridRatio);
            }
            // The total spans the cells, the gaps between them and the padding; three columns of
            // 98 with spacing 3 give 300 plus padding.
            width = gridWidth * columnCount + gridSpacing * (columnCount - 1)
                    + getPaddingLeft() + getPaddingRight();
            height = gridHeight * rowCount + gridSpacing * (rowCount - 1)
                    + getPaddingTop() + getPaddingBottom();
        }

        // Each child gets exactly the cell size; with no data the own width is the spec size, the
        // height is 0 and the cell size is whatever was last computed.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(
                    MeasureSpec.makeMeasureSpec(gridWidth,
                            MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(gridHeight,
                            MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (dataList == null) {
            return;
        }
        int size = dataList.size();
        for (int i = 0; i < size; i++) {
            View view = getChildAt(i);
            // With 4 items in MODE_GRID columnCount is 2, so child 3 goes to row 1, column 1,
            // offset by one cell plus one gap in each direction.
            int rowNum = i / columnCount;
            int columnNum = i % columnCount;
            //计算View左上角的x坐标
            int x = getPaddingLeft() + (gridWidth + gridSpacing) * columnNum;
            //计算View左上角的y坐标
            int y = getPaddingTop() + (gridHeight + gridSpacing) * rowNum;
            //子View的宽度
            int width = gridWidth;
            //子View的高度
            int height = gridHeight;
            //摆放子View
            view.layout(x, y, x + width, y + height);
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Methods called on an observer that is no longer alive throw, so only a live one is
        // touched.
        if (getViewTreeObserver().isAlive()) {
            getViewTreeObserver().removeOnPreDrawListener(mOnPreDrawListener);
            isPreDrawAdd = false;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering again on attach rebinds the children before the first draw after the view
        // returns to a window.
        if (!isPreDrawAdd && getViewTreeObserver().isAlive()) {
            getViewTreeObserver().addOnPreDrawListener(mOnPreDrawListener);
            isPreDrawAdd = true;
        }
    }

    /**
     * 设置适配器
     */
    public <T> void setAdapter(Adapter<T> adapter) {
        this.mAdapter = adapter;
        List<T> data = adapter.getData();
        //为空过滤
        if (data != null) {
            data = StreamCompat.filter(data, s -> s != null);
        }
        // With no non-null items the view is hidden, and the method returns before the children,
        // the counts or dataList change.
        if (data == null || data.isEmpty()) {
            setVisibility(GONE);
            return;
        } else {
            setVisibility(VISIBLE);
        }
        int showSize = data.size();
        // 根据最大数量截取
        if (maxItemSize > 0 && showSize > maxItemSize) {
            data = data.subList(0, maxItemSize);
            showSize = data.size();
        }

        // Ceiling of showSize / 3; for example, 5 items give 2 rows.
        rowCount = showSize / 3 + (showSize % 3 == 0 ? 0 : 1);
        columnCount = 3;
        if (mode == MODE_GRID && showSize == 4) {
            rowCount = 2;
            columnCount = 2;
        } else if (showSize == 1 && mode != MODE_SIMPLE) {
            columnCount = 1;
        }

        // On the first call every view comes from the cache or is created new.
        if (dataList == null) {
            for (int i = 0; i < showSize; i++) {
                View view = getItemView(i);
                // A null view from a failed creation stops setAdapter before dataList is replaced
                // or a layout is requested.
                if (view == null) {
                    return;
                }
                addViewInLayout(view, i, generateDefaultLayoutParams(), true);
            }
        } else {
            // Later calls compare against the previous shown count: extra trailing children are
            // removed, missing ones are appended, and existing ones are kept and rebound by the
            // pre-draw listener.
            int childCount = dataList.size();
            if (childCount >= showSize) {
                if (childCount > showSize) {
                    removeViewsInLayout(showSize, childCount - showSize);
                }
            } else {
                for (int i = childCount; i < showSize; i++) {
                    View view = getItemView(i);
                    if (view == null) {
                        return;
                    }
                    addViewInLayout(view, i, generateDefaultLayoutParams(), true);
                }
            }
        }

        // dataList is set only after the children match it, because onLayout and the pre-draw
        // listener index children by its positions.
        this.dataList = data;

        requestLayout();
        if (!isPreDrawAdd && getViewTreeObserver().isAlive()) {
            getViewTreeObserver().addOnPreDrawListener(mOnPreDrawListener);
            isPreDrawAdd = true;
        }
    }

    /**
     * Returns the cached view for a position, or creates one through the adapter, wires its clicks
     * and caches it; an exception during creation leaves the result null.
     */
    private View getItemView(final int position) {
        View view = null;
        try {
            if (position < itemViewList.size()) {
                view = itemViewList.get(position);
            } else {
                view = mAdapter.onCreateItemView(getContext());
                if (mAdapter.isItemCanClick()) {
                    if (mItemClickListener == null) {
                        // A single listener shared by all items reads the position from the view
                        // tag and consults the current adapter at click time; a registered
                        // AdapterItemClickListener takes precedence over the adapter's own
                        // onItemClick.
                        mItemClickListener = v -> {
                            if (mAdapter.getData() != null) {
                                if (adapterItemClickListener != null) {
                                    adapterItemClickListener.onItemClick(getContext(),
                                            (Integer) v.getTag(R.id.tmui_tag_nine_gridview_position));
                                } else {
                                    mAdapter.onItemClick(getContext(),
                                            (Integer) v.getTag(R.id.tmui_tag_nine_gridview_position),
                                            mAdapter.getData());

                                }
                            }
                        };
                    }
                    // The tag and listener are set only when the view is created, so
                    // isItemCanClick is checked once per cached position.
                    view.setTag(R.id.tmui_tag_nine_gridview_position, position);
                    view.setOnClickListener(mItemClickListener);
                }
                itemViewList.add(view);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }


    /**
     * 设置间隔
     */
    public void setGridSpacing(int gridSpacing) {
        // The value is stored in pixels and no layout is requested, so it takes effect from the
        // next measure pass.
        this.gridSpacing = gridSpacing;
    }

    /**
     * 设置显示单张图时的尺寸大小，如果只有一张图的话会显示为这里设置的大小，如果不设置，即为默认值
     */
    public void setSingleItemSize(int singleItemSize) {
        // Takes pixels, or NOT_LIMIT_SINGLE_SIZE for full width.
        this.singleItemSize = singleItemSize;
    }

    /**
     * 设置当单张图时的显示比例，默认比例为1
     */
    public void setSingleItemRatio(float singleItemRatio) {
        this.singleItemRatio = singleItemRatio;
    }

    /**
     * 设置最大显示数量
     */
    public void setMaxSize(int maxSize) {
        // Truncation happens in setAdapter, so a new maximum applies from the next setAdapter
        // call; CommonAdapter also reads it when it binds the overflow count.
        this.maxItemSize = maxSize;
    }

    public int getMaxSize() {
        return maxItemSize;
    }

    public void setAdapterItemClickListener(AdapterItemClickListener adapterItemClickListener) {
        this.adapterItemClickListener = adapterItemClickListener;
    }

    /**
     * Supplies item views and binds data to them; setAdapter and the click listener read its list,
     * and setNewData changes nothing on screen until setAdapter is called again.
     */
    public static abstract class Adapter<T> {
        private List<T> data;

        protected Adapter(List<T> data) {
            this.data = data;
        }

        public List<T> getData() {
            return data;
        }

        public int getCount() {
            // Counts the full unfiltered list, null entries included.
            return data == null ? 0 : data.size();
        }

        public void setNewData(List<T> data) {
            this.data = data;
        }

        public T getItemData(int position) {
            return data.get(position);
        }

        public abstract View onCreateItemView(Context context);

        /**
         * 给ItemView加载数据
         */
        public abstract void onBindItemView(View itemView, int position, T itemData);

        /**
         * item的点击事件
         */
        public void onItemClick(Context context, int position, List<T> data) {
        }

        public boolean isItemCanClick() {
            return true;
        }
    }

    /**
     * Binds INineImageBean items into a layout that holds an image, a play icon and an overflow
     * count label.
     */
    public static class CommonAdapter extends Adapter<INineImageBean> {
        private TMUINineGridView nineGridView;
        private boolean isVideo = false;
        private int imageNums = 0;

        /**
         * Only this constructor links the grid view; without that link the overflow label always
         * stays hidden.
         */
        public CommonAdapter(TMUINineGridView nineGridView, List<? extends INineImageBean> data) {
            super((List<INineImageBean>) data);
            this.nineGridView = nineGridView;
        }

        public CommonAdapter(List<? extends INineImageBean> data) {
            super((List<INineImageBean>) data);
        }

        /**
         * A nonzero value replaces the adapter's count as the total used for the overflow label.
         */
        public void setImageNums(int imageNums) {
            this.imageNums = imageNums;
        }

        public void setVideo(boolean video) {
            isVideo = video;
        }

        @Override
        public View onCreateItemView(Context context) {
            return inflate(context, R.layout.tmui_nine_image_item, null);
        }

        @Override
        public void onBindItemView(View itemView, int position, INineImageBean itemData) {
            ImageView imageView = itemView.findViewById(R.id.iv_image);
            ImageView imageView1 = itemView.findViewById(R.id.video_iv_play_btn);
            // The play icon shows when either the item itself or the whole adapter is marked as
            // video.
            imageView1.setVisibility(itemData.isVideo() || isVideo ? View.VISIBLE : View.GONE);
            TSDKImageLoader.with(itemView).load(itemData.getNineThumbUrl())
                    .placeholder(R.drawable.bg_rounded_rect_small_default)
                    .error(R.drawable.bg_rounded_rect_small_default).withCorner(2)
                    .scaleType(TSDKScaleType.CenterCrop).into(imageView);
            TextView tvCount = itemView.findViewById(R.id.tv_count);
            int totalNums = imageNums;
            if (totalNums == 0) {
                totalNums = getCount();
            }
            // Only the last child shows the label; for example, 12 items with a maximum of 9 give
            // "3+" on child 8.
            if (nineGridView != null && position == nineGridView.getChildCount() - 1
                    && totalNums > nineGridView.getMaxSize()) {
                tvCount.setText((totalNums - nineGridView.getMaxSize()) + "+");
                tvCount.setVisibility(View.VISIBLE);
            } else {
                tvCount.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Item contract for CommonAdapter; of its methods, only getNineThumbUrl and isVideo are read
     * here.
     */
    public interface INineImageBean {

        /**
         * @return 缩略图地址
         */
        String getNineThumbUrl();


        /**
         * @return height of image default 0
         */
        default public int getHeight() {
            return 0;
        }

        /**
         * @return width of image default 0
         */
        default public int getWidth() {
            return 0;
        }

        default public boolean isVideo() {
            return false;
        }
    }

    /**
     * When set, this listener replaces the adapter's onItemClick for clicks and receives no data
     * list.
     */
    public interface AdapterItemClickListener {
        void onItemClick(Context context, int position);
    }
}
