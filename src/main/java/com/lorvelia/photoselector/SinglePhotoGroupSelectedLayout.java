/*
 * Shows one row of photo items followed by an operation layout that holds add and remove buttons,
 * fitting as many photos as the screen width allows. updatePhotos rebuilds the children and
 * measures them unconstrained. It stores the shown count and total photo width in fields that
 * onLayout later reads to place the items left to right, with the operation layout right after
 * them. A PhotoUpdateProvider binds each photo to its image view, and clicks on items and buttons
 * are passed to the registered listeners.
 */
package com.lorvelia.photoselector;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.lorvelia.im.R;
import com.lorvelia.im.base.IGroupHeadHelper;
import com.lorvelia.im.repository.entity.TGroupMember;
import com.lorvelia.tianeye.event.AppWidgetClickEvent;

import io.rong.imkit.widget.AsyncImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示已经选择的图片和操作按钮（添加、删除）
 */
public class SinglePhotoGroupSelectedLayout extends ViewGroup {
    /**
     * Inflated once in the constructor and re-added on every updatePhotos, since removeAllViews
     * detaches it.
     */
    View operationLayout;
    /**
     * Number of photo items that fit beside the operation layout, computed from the first item's
     * width; zero until a non-empty list is shown.
     */
    int capacityCount;      //当前可显示的数量
    /**
     * Screen width in pixels, read once at construction and used both for capacity and as this
     * view's measured width.
     */
    final int screenWith;

    /**
     * Item views in photo order; index i holds the view for photos.get(i) for each i below
     * currentShowCount.
     */
    final List<View> photoViews = new ArrayList<>();
    List photos;
    /**
     * Item width times currentShowCount; onLayout starts the operation layout at this offset past
     * the left padding.
     */
    int currentPhotoLen =0;   //当前头像占的宽度
    int currentShowCount = 0; //当前显示的头像数量

    private OnItemClickListener onItemClickListener;
    private PhotoUpdateProvider photoUpdateProvider;
    private OnAddClickedListener onAddClickedListener;
    private OnRemoveClickedListener onRemoveClickedListener;
    View vAddBtn,vRemoveBtn;

    public List getPhotos() {
        return photos;
    }

    public SinglePhotoGroupSelectedLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display d = wm.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        d.getMetrics(dm);
        screenWith = dm.widthPixels;

        operationLayout = LayoutInflater.from(context).inflate(R.layout.im_layout_photo_operation,null);
        // Measured unconstrained here so its width is known when updatePhotos computes the space
        // left for photos; this is its only measure call in this class.
        operationLayout.measure(MeasureSpec.makeMeasureSpec(0,MeasureSpec.UNSPECIFIED),MeasureSpec.makeMeasureSpec(0,MeasureSpec.UNSPECIFIED));
        addView(operationLayout);
        vAddBtn = operationLayout.findViewById(R.id.iv_photo_selector_add);
        vRemoveBtn = operationLayout.findViewById(R.id.iv_photo_selector_remove);

        operationLayout.findViewById(R.id.iv_photo_selector_add).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onAddClickedListener != null){
                    onAddClickedListener.click(SinglePhotoGroupSelectedLayout.this);
                }
            }
        });
        operationLayout.findViewById(R.id.iv_photo_selector_remove).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onRemoveClickedListener != null){
                    onRemoveClickedListener.click(SinglePhotoGroupSelectedLayout.this);
                }
            }
        });
    }

    /**
     * Rebuilds all children for the given list, and groupType decides whether the first item is
     * clickable and is reported as the widget type. Listeners are read at call time, so they must
     * be set first, and photoUpdateProvider is needed whenever the list is non-empty because the
     * first photo is bound through it directly.
     */
    public void updatePhotos(final List  photos, final int groupType) {
        //初始化所有数据
        this.photos = photos;
        capacityCount = 0;
        currentPhotoLen = 0;
        currentShowCount = 0;
        photoViews.clear();
        removeAllViews();

        // Added before any item, so it stays present even for a null or empty list, in which case
        // it sits at the left padding.
        addView(operationLayout);

        Log.e("to8to_im","photos size:"+(photos == null ? 0 : photos.size()));
        if(photos != null && !photos.isEmpty()){
            //先占用一个控件大小的空间
            int currentOperationLayoutWidth = operationLayout.getMeasuredWidth();
            // Space left for photos, e.g. a 1080 px screen with 20 px padding on each side and a
            // 200 px operation layout leaves 840.
            int canUseSpaceWidth = screenWith - getPaddingLeft() - getPaddingRight() - currentOperationLayoutWidth;
            // The first item is created before the capacity is known because its measured width is
            // the divisor below.
            View firstChildView = LayoutInflater.from(getContext()).inflate(R.layout.im_layout_photo_child,null);
            firstChildView.measure(MeasureSpec.makeMeasureSpec(0,MeasureSpec.UNSPECIFIED),MeasureSpec.makeMeasureSpec(0,MeasureSpec.UNSPECIFIED));
            addView(firstChildView);
            photoViews.add(firstChildView);
            final AsyncImageView firstImageView = (AsyncImageView) firstChildView.findViewById(R.id.iv_photo_selector_image);
            photoUpdateProvider.update(firstImageView,photos.get(0));
            int childWidth = firstChildView.getMeasuredWidth();
            // Integer division rounds down: 840 / 120 gives 7 slots.
            capacityCount =  (canUseSpaceWidth) / childWidth;
            //计算出当前实际显示的数量
            int r1 = photos.size();
            // With 7 slots, 10 photos show 7 and 3 photos show 3, giving currentPhotoLen 840 or
            // 360 for 120 px items.
            int r2 = Math.min(capacityCount,r1);
            currentShowCount = r2;
            currentPhotoLen = childWidth * r2;

            // Item 0 already exists, so the loop only adds items 1 to currentShowCount - 1.
            if(r2 >= 2) {
                //添加头像群
                int groupCount = 1;
                for (int i = groupCount; i < currentShowCount;i++){
                    Log.e("to8to_im","i:"+i);
                    View childView = LayoutInflater.from(getContext()).inflate(R.layout.im_layout_photo_child,null);
                    addView(childView);
                    childView.measure(MeasureSpec.makeMeasureSpec(0,MeasureSpec.UNSPECIFIED),MeasureSpec.makeMeasureSpec(0,MeasureSpec.UNSPECIFIED));
                    photoViews.add(childView);
                    final AsyncImageView imageView = (AsyncImageView) childView.findViewById(R.id.iv_photo_selector_image);
                    if(onItemClickListener != null){
                        // Copied into a final local so each listener keeps its own index.
                        final   int position = i;
                        imageView.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //报打点
                                TGroupMember member = (TGroupMember) photos.get(position);
                                // Clicked items assume photos holds TGroupMember objects, since
                                // the cast throws otherwise; here the event is reported before the
                                // item listener runs.
                                if(null != member) {
                                    AppWidgetClickEvent.build()
                                            .setWidgetUid("user_pic_btn")
                                            .setWidgetTitle("用户头像")
                                            .putString("widget_tag", member.getGroupId())
                                            .putInt("widget_type", groupType) // 群类型
                                            .putLong("widget_value", member.getAccountId())
                                            .report();
                                }

                                onItemClickListener.onItemClick(SinglePhotoGroupSelectedLayout.this,imageView,position);
                            }
                        });
                    }
                    if(photoUpdateProvider != null){
                        photoUpdateProvider.update(imageView,photos.get(i));
                    }
                }
            }

            // The first item is clickable only for designer case groups, and it calls the item
            // listener before reporting the event. The try covers registering the listener, while
            // the lambda body runs later on click.
            try{
                //只在设计师案例群聊里面，需要绑定点击事件和打点需求
                if(IGroupHeadHelper.isDesignerCase(groupType) && onItemClickListener != null){
                    firstImageView.setOnClickListener(target->{
                        onItemClickListener.onItemClick(SinglePhotoGroupSelectedLayout.this,firstImageView,0);
                        //报打点
                        TGroupMember member = (TGroupMember) photos.get(0);
                        AppWidgetClickEvent.build()
                                .setWidgetUid("user_pic_btn")
                                .setWidgetTitle("用户头像")
                                .putString("widget_tag", member.getGroupId())
                                .putInt("widget_type", groupType) // 群类型
                                .putLong("widget_value", member.getAccountId())
                                .report();
                    });
                }
            }catch (Exception e){
                Log.e("to8to_im","bing member error:"+e.getMessage());
            }
        }
        // Needed because the children and the offsets that onLayout reads have changed.
        requestLayout();
    }

    /**
     * 隐藏操作按钮
     */
    public void hideOperationLayout(){
        // Only visibility changes; currentPhotoLen is untouched, so the photo positions do not
        // move.
        operationLayout.setVisibility(GONE);
        requestLayout();
    }

    public void showOperationLayout(){
        operationLayout.setVisibility(VISIBLE);
        requestLayout();
    }
    /**
     * 是否显示添加按钮
     */
    public void setAddButtonVisibility(int visibility){
        // requestLayout does not rerun updatePhotos, so capacity and shown count stay as last
        // computed.
        vAddBtn.setVisibility(visibility);
        requestLayout();
    }
    public void setRemoveButtonVisibility(int visibility){
        vRemoveBtn.setVisibility(visibility);
        requestLayout();
    }


    /**
     * Slots that fit, which can exceed getCurrentShowCount when there are fewer photos than slots.
     */
    public int getCapacityCount() {
        return capacityCount;
    }

    public int getCurrentShowCount() {
        return currentShowCount;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // ViewGroup's default pass only records a size and does not measure children; the size is
        // then overridden below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = operationLayout.getMeasuredHeight();
        // Width is always the screen width, whatever the parent allows; height follows the
        // operation layout, not the photo items.
        setMeasuredDimension(screenWith,height+getPaddingBottom()+getPaddingTop());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        //首先布局 photoView
        if(photos != null && !photos.isEmpty()) {
            // Items sit side by side from the left padding, each offset by its own measured width
            // times its index, which assumes every item has the same width.
            for (int i = 0; i < currentShowCount; i++) {
                View child = photoViews.get(i);
                child.layout(getPaddingLeft() + child.getMeasuredWidth() * i, getPaddingTop()
                        , getPaddingLeft() + child.getMeasuredWidth() * (i + 1)
                        , getPaddingTop() + child.getMeasuredHeight());
            }
        }
        //布局 operationLayout
        operationLayout.layout(getPaddingLeft()+currentPhotoLen,getPaddingTop()
                ,getPaddingLeft()+currentPhotoLen+operationLayout.getMeasuredWidth()
                ,getPaddingTop()+operationLayout.getMeasuredHeight());
    }

    /**
     * 每个图片项的点击事件
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        // Read only in updatePhotos, so it must be set before that call for item clicks to work.
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * 用来提供图片的显示类
     */
    public void setPhotoUpdateProvider(PhotoUpdateProvider photoUpdateProvider) {
        // Required before updatePhotos is called with a non-empty list.
        this.photoUpdateProvider = photoUpdateProvider;
    }

    public void setOnAddClickedListener(OnAddClickedListener onAddClickedListener) {
        this.onAddClickedListener = onAddClickedListener;
    }

    public void setOnRemoveClickedListener(OnRemoveClickedListener onRemoveClickedListener) {
        this.onRemoveClickedListener = onRemoveClickedListener;
    }

    public interface OnItemClickListener {
        /**
         * position is the index into the list passed to updatePhotos.
         */
        void onItemClick(SinglePhotoGroupSelectedLayout layout,ImageView selectedChildView, int position);
    }

    /**
     * T is the photo list's element type; the layout passes elements through unchanged.
     */
    public interface PhotoUpdateProvider<T> {
        void update(AsyncImageView simpleDraweeView, T photo);
    }

    public interface OnAddClickedListener{
        void click(SinglePhotoGroupSelectedLayout layout);
    }

    public interface OnRemoveClickedListener{
        void click(SinglePhotoGroupSelectedLayout layout);
    }
}
