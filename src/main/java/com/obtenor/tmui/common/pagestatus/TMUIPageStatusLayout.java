/*
 * Wraps a page's content view in a frame and swaps it with status views (loading, translucent
 * loading, empty, no network, network error or custom codes), all keyed by integers where 6 means
 * the content itself. changeStatus is the entry point: it sends 6 to setContentView and every
 * other code to setStatusView. setStatusView inflates the layout picked by getLayoutId on first
 * use, fills its tip texts and image from the PageStatusConfig, caches it in mStatusViewMap and
 * raises it to the top. Both paths end in hideOtherView, which fades out the other cached status
 * views and decides whether the content stays visible and the back button shows.
 * setPageStatusConfig must run before any non-content status, because the lookups read
 * mPageStatusConfig directly.
 */
package com.obtenor.tmui.common.pagestatus;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.obtenor.tmui.common.R;

/**
 * 页面状态管理页容器
 */
public class TMUIPageStatusLayout extends FrameLayout implements IPageStatusView, View.OnClickListener {

    /**
     * 布局加载器
     */
    private final LayoutInflater mInflater;
    /**
     * 内容页统一使用状态值6进行状态标识
     */
    private View mContentView;
    /**
     * 缓存已显示过的View
     */
    private final SparseArray<View> mStatusViewMap;
    /**
     * 页面状态标识配置
     */
    private PageStatusConfig mPageStatusConfig;
    /**
     * 当前页面状态
     */
    private int currentStatus;
    /**
     * 回退按钮(左上角)
     */
    private ImageView mIvBack;

    public TMUIPageStatusLayout(@NonNull Context context) {
        this(context, null);
    }

    public TMUIPageStatusLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public TMUIPageStatusLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mInflater = LayoutInflater.from(context);
        mStatusViewMap = new SparseArray<>();
    }

    /**
     * Stores the config that every later lookup reads. The back button is created at most once, on
     * the first call whose config asks for it, so later calls never add a second button or remove
     * the first, whatever isShowBack returns.
     */
    public void setPageStatusConfig(PageStatusConfig config) {
        mPageStatusConfig = config;

        if (mIvBack == null && config.isShowBack()) {
            int height = getContext().getResources().getDimensionPixelSize(R.dimen.tmui_actionbar_content_height);
            int width = getContext().getResources().getDimensionPixelSize(R.dimen.tmui_actionbar_ison_size);
            int margin = getContext().getResources().getDimensionPixelSize(R.dimen.tmui_actionbar_margin);
            int contentTop = getContext().getResources().getDimensionPixelSize(R.dimen.tmui_actionbar_content_top);
            mIvBack = new ImageView(getContext());
            mIvBack.setImageResource(R.drawable.tmui_ic_base_back_black);
            mIvBack.setOnClickListener(this);

            // The button's box is margin plus the width dimension wide, and content height plus
            // top offset tall. The padding set next pushes the drawable by that same margin and
            // offset, so the icon sits at (margin, contentTop) from the frame's top-left corner.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(margin + width, height + contentTop);
            mIvBack.setPadding(margin, contentTop, 0, 0);

            addView(mIvBack, params);
        }
    }

    public void changeStatus(int status) {
        // Recorded before switching so that onClick can report which status was active when a
        // status view was tapped.
        currentStatus = status;
        // 状态6为内容页
        if (status == 6) {
            // Reuses the stored content view, so switching to 6 before any content view has been
            // set shows nothing new.
            setContentView(mContentView);
        } else {
            setStatusView(status);
        }
    }

    public void setContentView(View contentView) {
        // A different view replaces the stored one. This includes null, which clears it and makes
        // the method return at the next check.
        if (contentView != mContentView) {
            mContentView = contentView;
        }
        if (mContentView == null) {
            return;
        }
        //当前添加的contentView已经在最上层，无需重复添加
        int childCount = getChildCount();
        if (childCount > 0 && getChildAt(childCount - 1) == mContentView) {
            // Returning here also skips the visibility reset and hideOtherView below.
            return;
        }
        //被添加过了，调整层级
        if (mContentView.getParent() != null) {
            bringChildToFront(mContentView);
        } else {
            ViewGroup.LayoutParams contentParams = null;
            ViewGroup.LayoutParams params = mContentView.getLayoutParams();
            if (params != null) {
                // generateLayoutParams builds a new FrameLayout params object from the old one, so
                // zeroing its top margin leaves the original untouched.
                // TMUIPageStatusManager.addPage hands that same original object to this frame, so
                // the margin already applies once, outside the frame.
                contentParams = generateLayoutParams(params);
                if (contentParams instanceof MarginLayoutParams) {
                    ((MarginLayoutParams) contentParams).topMargin = 0;
                }
                //避免当前this的TMUIPageStatusLayout嵌套在LinearLayout中时，使用weight而height为0的情况，此时错误的contentParams应该填充为match_parent
                if (params instanceof LinearLayout.LayoutParams) {
                    LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) params;
                    // Example: a page inside a vertical LinearLayout with height 0 and weight 1
                    // would copy height 0 and collapse inside this frame, so the height becomes
                    // MATCH_PARENT. The width branch covers the horizontal case, and at most one
                    // of the two is changed.
                    if (linearLayoutParams.weight > 0 && contentParams.height == 0) {
                        contentParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    } else if (linearLayoutParams.weight > 0 && contentParams.width == 0) {
                        contentParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    }
                }
            }
            if (contentParams != null) {
                addView(mContentView, contentParams);
            } else {
                addView(mContentView);
            }
        }
        //更新mContentView的显示状态,动画隐藏其他的View
        mContentView.setVisibility(View.VISIBLE);
        // Passing false keeps the content visible and hides the back button.
        hideOtherView(mContentView, false);
    }

    @LayoutRes
    private int getLayoutId(int status) {
        // Codes 1 to 5 map to the configured built-in layouts. Any other code, 6 included, is
        // looked up in the custom map, and -1 means no layout, which setStatusView treats as
        // nothing to show.
        switch (status) {
            case 1: // 加载中
                return mPageStatusConfig.getLayoutLoading();
            case 2: // 半透明加载中
                return mPageStatusConfig.getLayoutLoadingTranslucent();
            case 4: // 无网络
                return mPageStatusConfig.getLayoutNoNetwork();
            case 5: // 网络错误
                return mPageStatusConfig.getLayoutNetError();
            case 3: // 空数据
                return mPageStatusConfig.getLayoutEmpty();
            default:
                SparseIntArray layoutMap = mPageStatusConfig.getCustomStatusLayoutMap();
                return layoutMap != null ? layoutMap.get(status, -1) : -1;
        }
    }

    /**
     * @return 提示文本
     */
    private String getTextTip(int status) {
        // Only codes 1 to 5 have a tip. Custom codes get null, which makes setStatusView hide the
        // tip view.
        switch (status) {
            case 3:
                return mPageStatusConfig.getEmptyDataTip();
            case 1:
            case 2:
                return mPageStatusConfig.getLoadingTip();
            case 4:
                return mPageStatusConfig.getNoNetworkTip();
            case 5:
                return mPageStatusConfig.getNetErrorTip();
            default:
                return null;
        }
    }

    /**
     * @return 副提示文本
     */
    private String getTextSubTip(int status) {
        switch (status) {
            case 3:
                return mPageStatusConfig.getEmptyDataSubTip();
            case 1:
            case 2:
                return mPageStatusConfig.getLoadingTip();
            case 4:
                return mPageStatusConfig.getNoNetworkSubTip();
            case 5:
                return mPageStatusConfig.getNetErrorSubTip();
            default:
                return null;
        }
    }

    /**
     * @return 提示图片
     */
    private int getImageTip(int status) {
        // Loading codes and custom codes return -1, which makes setStatusView hide the image view.
        switch (status) {
            case 3:
                return mPageStatusConfig.getEmptyImage();
            case 4:
                return mPageStatusConfig.getNoNetworkImage();
            case 5:
                return mPageStatusConfig.getNetErrorImage();
            default:
                return -1;
        }
    }

    /**
     * A cached view is reused as it was last configured; only a cache miss inflates. Inflating
     * without attaching gives the view frame params but no parent, so bindTopMargin can adjust it
     * before addView. A code with neither a cached view nor a layout returns without changing what
     * is shown.
     */
    private void setStatusView(int status) {
        View statusView = mStatusViewMap.get(status);
        //未缓存则加载对应布局
        if (statusView == null) {
            int layout = getLayoutId(status);
            if (layout != -1) {
                statusView = mInflater.inflate(layout, this, false);
            }
        }
        if (statusView == null) {
            return;
        }

        //修改提示文本
        TextView textView = statusView.findViewById(R.id.tv_tip);
        if (null != textView) {
            // A color of 0 counts as unset, so the layout's own text color stays.
            if (mPageStatusConfig.getTitleTextColor() != 0) {
                textView.setTextColor(mPageStatusConfig.getTitleTextColor());
            }
            if (!TextUtils.isEmpty(getTextTip(status))) {
                textView.setVisibility(VISIBLE);
                textView.setText(getTextTip(status));
            } else {
                textView.setVisibility(GONE);
            }
        }

        //修改副提示文本
        textView = statusView.findViewById(R.id.tv_sub_tip);
        if (null != textView) {
            if (!TextUtils.isEmpty(getTextTip(status))) {
                textView.setVisibility(VISIBLE);
                textView.setText(getTextSubTip(status));
            } else {
                textView.setVisibility(GONE);
            }
        }

        //修改提示图片
        ImageView imageView = statusView.findViewById(R.id.iv_tip);
        if (null != imageView) {
            if (getImageTip(status) != -1) {
                imageView.setVisibility(VISIBLE);
                imageView.setImageResource(getImageTip(status));
            } else {
                imageView.setVisibility(GONE);
            }
        }

        //非加载样式都增加点击回调
        if (status != 1 && status != 2 &&
                !statusView.hasOnClickListeners()) {
            // The hasOnClickListeners check keeps any listener already attached. Loading views (1
            // and 2) get no listener here, so taps on them do not reach onClick.
            statusView.setOnClickListener(this);
        }

        //如果是最上层则直接显示
        int childCount = getChildCount();
        // A freshly inflated view has no parent and cannot be on top. So this early return only
        // happens for an already cached view, and it skips the cache put and hideOtherView.
        if (childCount > 0 && getChildAt(childCount - 1) == statusView) {
            return;
        }
        //不是最上层则调整顺序
        if (statusView.getParent() != null) {
            // A view that is raised again keeps the params it received when first added; only a
            // detached view passes through bindTopMargin.
            bringChildToFront(statusView);
        } else {
            //是否绑定顶部展示Margin
            bindTopMargin(statusView, status);
            addView(statusView);
        }
        //修改View的状态
        statusView.animate().cancel();
        statusView.setVisibility(View.VISIBLE);
        //缓存状态View
        mStatusViewMap.put(status, statusView);
        //半透明加载时保留内容页显示
        hideOtherView(statusView, status == 2 ? false : true);
    }

    private void bindTopMargin(View view, int status) {
        if (view == null) {
            return;
        }
        // Runs only for a positive configured top margin and a view that has params. For loading
        // codes, the view with id lottie_loading is released from its bottom constraint and pushed
        // down by the margin, and the container fills the frame. For other codes, the whole view
        // moves down by the margin and wraps its content. Example: a 120 px margin puts the
        // loading animation 120 px below its top constraint.
        if (mPageStatusConfig.getTopMargin() > 0 && view.getLayoutParams() != null) {
            ViewGroup.LayoutParams params = generateLayoutParams(view.getLayoutParams());
            if (status == 1 || status == 2) {
                View lottieView = view.findViewById(R.id.lottie_loading);
                if (lottieView != null) {
                    ViewGroup.LayoutParams lottieParams = lottieView.getLayoutParams();
                    if (lottieParams instanceof ConstraintLayout.LayoutParams) {
                        ConstraintLayout.LayoutParams constraintLayoutParams = (ConstraintLayout.LayoutParams) lottieParams;
                        constraintLayoutParams.bottomToBottom = ConstraintLayout.LayoutParams.UNSET;
                        constraintLayoutParams.topMargin = mPageStatusConfig.getTopMargin();
                        lottieView.setLayoutParams(lottieParams);
                    }
                    params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                }
            } else {
                if (params instanceof MarginLayoutParams) {
                    ((MarginLayoutParams) params).topMargin = mPageStatusConfig.getTopMargin();
                    ((MarginLayoutParams) params).height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
            }
            view.setLayoutParams(params);
        }
    }

    /**
     * Fades each cached status view except showView to alpha 0 over 500 ms, then restores alpha to
     * 1 and marks it INVISIBLE, so showing it later only needs a visibility change. Views that are
     * already hidden are faded again. The content view is not in the cache, so its visibility is
     * set directly from hasBackView.
     */
    private void hideOtherView(final View showView, boolean hasBackView) {
        if (mStatusViewMap != null) {
            //遍历将其他的页面状态布局隐藏
            int size = mStatusViewMap.size();
            for (int i = 0; i < size; i++) {
                final View value = mStatusViewMap.valueAt(i);
                if (value != showView) {
                    //这里要设置一个动画隐藏页面
                    value.animate()
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    value.setAlpha(1f);
                                    value.setVisibility(View.INVISIBLE);
                                }
                            }).alpha(0f).setDuration(500L).start();
                }
            }
        }
        // With no content view, neither the back button nor any content visibility is changed.
        if (mContentView != null) {
            if (hasBackView) {
                if (mIvBack != null) {
                    mIvBack.setVisibility(View.VISIBLE);
                    // Raising the button keeps it above the status view just brought to front, so
                    // it stays tappable.
                    bringChildToFront(mIvBack);
                }
                //隐藏mContentView,但是占位
                mContentView.setVisibility(View.INVISIBLE);
            } else {
                if (mIvBack != null) {
                    mIvBack.setVisibility(View.INVISIBLE);
                }
                //显示mContentView
                mContentView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public View getBackView() {
        return mIvBack;
    }

    @Override
    public View getStatusView(int status) {
        // Only codes shown at least once are cached, so a status that was never shown returns
        // null.
        return mStatusViewMap != null ? mStatusViewMap.get(status) : null;
    }

    @Override
    public View findViewByStatusAndId(int status, int resId) {
        View view = getStatusView(status);
        return view != null ? view.findViewById(resId) : null;
    }

    @Override
    public void onClick(View v) {
        // The back button finishes the host only when the frame's context is an Activity. Any
        // other click reports currentStatus, the code last passed to changeStatus.
        if (v == mIvBack) {
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).finish();
            }
        } else {
            if (mPageStatusConfig.getOnPageClickListener() != null) {
                mPageStatusConfig.getOnPageClickListener().onPageClick(currentStatus, v);
            }
        }
    }

}
