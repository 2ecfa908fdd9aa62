/*
 * Places a tip bubble above the rc_extension view of a chat layout and points it at a RecyclerView
 * item. bindRecycler feeds scroll events to a RecyclerItemVisibleHelper, whose visibility callback
 * runs postShowTip. postShowTip checks the stored last-shown time and, after 200 ms, calls
 * showTip, which asks the OnShowTagCallback for the item's QuickButtonInfo. The bubble appears
 * only while the bottom layout keeps the height recorded at construction; otherwise a global
 * layout listener retries through reShowTip. hiedTip stores the time, so once a tip has been
 * hidden none is shown again while TSDKTimeUtils.isToday holds. setOnShowTagCallback must be
 * called before any item becomes visible, since showTip calls the callback without a null check.
 */
package com.lorvelia.im.ui.chat;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvelia.im.R;
import com.lorvelia.im.repository.entity.design.QuickButtonInfo;
import com.lorvelia.supreme.sdk.utils.TSDKDensityUtils;
import com.lorvelia.supreme.sdk.utils.TSDKSPUtils;
import com.lorvelia.supreme.sdk.utils.TSDKTimeUtils;

public class ButtonTipHelper {
    private View tipRootView;
    private View tip;
    private View arr;
    /**
     * Last scroll state from the listener; tips are only posted and shown while it is
     * SCROLL_STATE_IDLE.
     */
    private int state = RecyclerView.SCROLL_STATE_IDLE;
    /**
     * Bottom layout height recorded at construction or on its first pre-draw; checkShowHeight
     * compares the current height against it.
     */
    private int heightTag = 0;
    private View bottomLayout;
    /**
     * 25 dp converted to pixels: the closest the arrow may sit to a bubble edge before the bubble
     * is pinned to that side.
     */
    private int offset = 0;
    private RecyclerView mRecyclerView;
    private RecyclerView.OnScrollListener onScrollListener;
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;
    private RecyclerItemVisibleHelper visibleHelper;
    private View buttonView;
    private View arrLeftView;
    private View arrRightView;
    private int position = -1;
    private OnShowTagCallback mOnShowTagCallback;

    public ButtonTipHelper(RelativeLayout rootView) {
        if (rootView != null) {
            View view = View.inflate(rootView.getContext(), R.layout.im_item_im_button_tip, null);
            tipRootView = view;
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The tip is anchored above rc_extension, so that view must exist in rootView for
            // bottomLayout below to be usable.
            layoutParams.addRule(RelativeLayout.ABOVE, R.id.rc_extension);
            rootView.addView(view, layoutParams);
            bottomLayout = rootView.findViewById(R.id.rc_extension);
            if (bottomLayout.getMeasuredHeight() > 0) {
                heightTag = bottomLayout.getMeasuredHeight();
            } else {
                // Height is still 0 before the first layout pass, so it is read once on the next
                // pre-draw; the listener removes itself first, and returning false cancels that
                // one draw pass.
                bottomLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        bottomLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                        heightTag = bottomLayout.getMeasuredHeight();
                        return false;
                    }
                });
            }
            // Hidden until showTip has positioned it; INVISIBLE keeps it laid out, so the delayed
            // run can read the tip and arrow bounds.
            tipRootView.setVisibility(View.INVISIBLE);
            tip = tipRootView.findViewById(R.id.ll_tip);
            arr = tipRootView.findViewById(R.id.img_arr);
            buttonView = tipRootView.findViewById(R.id.img_button);
            arrLeftView = tipRootView.findViewById(R.id.img_arr_left);
            arrRightView = tipRootView.findViewById(R.id.img_arr_right);
            offset = TSDKDensityUtils.dip2px(25);
        }
    }

    private boolean checkShowHeight() {
        boolean show = false;
        if (bottomLayout != null) {
            int measuredHeight = bottomLayout.getMeasuredHeight();
            // A difference under 10 px counts as unchanged: with heightTag 150, a height of 155
            // passes while 400 fails.
            if (Math.abs(heightTag - measuredHeight) < 10) {
                show = true;
            }
        }
        return show;
    }

    /**
     * TipHelper与RecyclerView进行绑定
     */
    public ButtonTipHelper bindRecycler(RecyclerView recyclerView) {

        if (recyclerView != null) {
            visibleHelper = new RecyclerItemVisibleHelper(1f);
            visibleHelper.setItemVisibleCallback(new RecyclerItemVisibleHelper.ItemVisibleCallback() {
                @Override
                public void onItemVisible(View view, int index, int position) {
                    postShowTip(view, index);
                }
            });
            recyclerView.addOnScrollListener(onScrollListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    state = newState;
                    visibleHelper.bindRecyclerScrollStateChanged(recyclerView, newState, true, false, false);
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    visibleHelper.bindRecyclerScrolled(recyclerView);
                    if (dx != 0) {
                        // Any horizontal scroll moves the item the tip points at, so a visible tip
                        // is hidden.
                        hiedTip();
                    }
                }
            });
            mRecyclerView = recyclerView;
        }
        return this;
    }

    public void setOnShowTagCallback(OnShowTagCallback onShowTagCallback) {
        this.mOnShowTagCallback = onShowTagCallback;
    }

    private void postShowTip(View view, int index) {
        // Visibility reports that arrive during a drag or fling are dropped.
        if (state != RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }
        long lastShowTime = TSDKSPUtils.getInstance().getLong("im_button_tip");
        if (!TSDKTimeUtils.isToday(lastShowTime)) {
            if (view != null) {
                // showTip checks the scroll state again after this 200 ms delay, because a scroll
                // can begin within it.
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showTip(view, index);
                    }
                }, 200);
            }
        } else {
            //一天展示一次
            if (mRecyclerView != null) {
                // Removing the listener stops all further scroll tracking for this helper, so no
                // tip is considered again until bindRecycler is called anew.
                mRecyclerView.removeOnScrollListener(onScrollListener);
            }
        }
    }

    private void reShowTip() {
        // Runs on every global layout of the bottom layout until its height matches again; then
        // the listener is removed and the visible items are handed back to visibleHelper, whose
        // item callback is the route to postShowTip.
        if (checkShowHeight() && visibleHelper != null) {
            if (bottomLayout != null && globalLayoutListener != null) {
                bottomLayout.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
            }
            visibleHelper.handleCurrentVisibleItems(mRecyclerView);
        }
    }

    /**
     * 根据的ItemView位置计算TipView显示
     */
    private void showTip(View buttonItemView, int index) {
        if (state != RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }
        // The callback decides whether this item gets a tip; null means no tip.
        QuickButtonInfo quickButtonBean = mOnShowTagCallback.onShowTag(buttonItemView, index);
        if (quickButtonBean == null) {
            return;
        }
        if (buttonItemView != null && tip != null && arr != null && buttonView != null && arrLeftView != null && arrRightView != null) {
            // The button highlight is tied to the parent's start with no end constraint, then
            // shifted by the item's left edge and given its width, so it covers the item: an item
            // at left 240 with width 180 yields margin 240 and width 180.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) buttonView.getLayoutParams();
            layoutParams.startToStart = 0;
            layoutParams.endToEnd = -1;
            layoutParams.leftMargin = buttonItemView.getLeft();
            layoutParams.width = buttonItemView.getMeasuredWidth();
            buttonView.setLayoutParams(layoutParams);
            TextView txt_title = tipRootView.findViewById(R.id.txt_title);
            if (txt_title != null && !TextUtils.isEmpty(quickButtonBean.getBubbleWords())) {
                txt_title.setText(quickButtonBean.getBubbleWords());
            }
            // Centering the bubble first means the delayed run measures the arrow against a
            // centered bubble, not against the position left by an earlier tip.
            resetUI();

            // When the bottom layout has changed height nothing is shown now; the listener waits
            // for layout changes and reShowTip retries.
            if (!checkShowHeight()) {
                //view显示的时候在显示tip
                if (bottomLayout != null) {
                    // The listener object is created once and reused for later attempts.
                    if (globalLayoutListener == null) {
                        globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                reShowTip();
                            }
                        };
                    }

                    bottomLayout.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);


                }
                return;
            }
            //view显示的时候在显示tip
            tipRootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int tipLeft = tip.getLeft();
                    int tipRight = tip.getRight();
                    int arrLeft = arr.getLeft();
                    int arrRight = arr.getRight();
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) tip.getLayoutParams();
                    // Pins the bubble to the side the arrow is near: with an offset of 75 px,
                    // tipLeft 100 and arrLeft 130 give 30 < 75, so the bubble's start is tied to
                    // arrLeftView; otherwise a right gap under 75 ties its end to arrRightView,
                    // and when the arrow is clear of both edges both sides go back to the parent
                    // (0).
                    if (arrLeft - tipLeft < offset) {
                        layoutParams.startToStart = arrLeftView.getId();
                        layoutParams.endToEnd = -1;
                    } else if (tipRight - arrRight < offset) {
                        layoutParams.startToStart = -1;
                        layoutParams.endToEnd = arrRightView.getId();
                    } else {
                        layoutParams.startToStart = 0;
                        layoutParams.endToEnd = 0;
                    }
                    tip.setLayoutParams(layoutParams);
                    tipRootView.setVisibility(View.VISIBLE);
                }
            }, 200);

            // Bubble lifetime in seconds from QuickButtonInfo; 3 gives 3000 ms before hiedTip
            // runs.
            int delayTime = quickButtonBean.getBubbleSecond() * 1000;
            tipRootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hiedTip();
                }
            }, delayTime);
        }

    }

    private void resetUI() {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) tip.getLayoutParams();
        layoutParams.startToStart = 0;
        layoutParams.endToEnd = 0;
        tip.setLayoutParams(layoutParams);
    }

    /**
     * 隐藏提示
     */
    public void hiedTip() {
        // Only a visible tip records the time, so a tip that never appeared does not use up the
        // day.
        if (tipRootView != null && tipRootView.getVisibility() == View.VISIBLE) {
            TSDKSPUtils.getInstance().putLong("im_button_tip", System.currentTimeMillis());
            resetUI();
            tipRootView.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Supplies the QuickButtonInfo for the item that has become visible, or null to skip the tip.
     */
    public interface OnShowTagCallback {
        public QuickButtonInfo onShowTag(View visibleView, int position);
    }

}
