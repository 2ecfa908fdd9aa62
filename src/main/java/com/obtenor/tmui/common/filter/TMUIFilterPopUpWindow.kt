/*
 * Shows a filter panel that drops below an anchor view and fills the screen between the anchor and
 * the navigation bar, animating a content view, a background panel behind it and a dim backdrop.
 * showAsDropDown sizes the window only on the first show or when navigation bar visibility
 * changes. It then either slides the content down on a first show, or, if the window is already
 * showing, fades the new content in while stretching the background from the old height. One
 * shared ValueAnimator drives both showing and dismissing, and initAnimator must run before each
 * use so that listeners do not stack. dismiss plays the reverse slide and removes the window only
 * when that animation ends or is cancelled, unless setNoAnimDismiss(true) was called.
 */
package com.obtenor.tmui.common.filter

import android.animation.Animator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.PopupWindow
import androidx.core.content.ContextCompat
import com.obtenor.tmui.common.R
import com.lorvelia.supreme.sdk.utils.TSDKActivityUtils
import com.lorvelia.supreme.sdk.utils.TSDKScreenUtils

class TMUIFilterPopUpWindow(var mContext: Context) : PopupWindow(mContext) {
    private var mContentLayout: View? = null
    private var mBgLayout: View? = null
    private var mContentBgLayout: View? = null
    private var duration: Long = -1
    private var noAnimDismiss = false
    /**
     * Stays true until the first resize, so the first showAsDropDown always sizes the window.
     */
    private var isInitUpdateWindow = true
    /**
     * Created lazily in initAnimator and reused for every show and dismiss; its values and
     * duration are set again before each start.
     */
    var valueAnimator: ValueAnimator? = null
    /**
     * Content height read before re-showing; it is the starting point for the background stretch.
     */
    var lastHeight = 0
    private var lastIsBottomBarShow = false
    /**
     * Stays -1 until isShowNavBar measures it; updatePopUpWindow subtracts it, so measuring must
     * happen first, as showAsDropDown does.
     */
    private var navBarHeight = -1

    /**
     * With a transparent background only the inflated layout is visible, and a non-focusable popup
     * does not take key focus from the window below.
     */
    init {
        setBackgroundDrawable(
            ColorDrawable(
                ContextCompat.getColor(
                    mContext,
                    android.R.color.transparent
                )
            )
        )
        isFocusable = false
        isTouchable = true
    }

    /**
     * Caches the three animated children by id, so it must run before showAsDropDown; a missing id
     * leaves that field null, and every later use is null-safe.
     */
    override fun setContentView(contentView: View) {
        super.setContentView(contentView)

        mContentBgLayout = contentView.findViewById<View>(R.id.filter_content_bg)
        mContentLayout = contentView.findViewById<View>(R.id.filter_type)
        mBgLayout = contentView.findViewById<View>(R.id.filter_bg)
    }

    /**
     * 判断当前activity是否展示了虚拟导航栏
     */
    @Suppress("DEPRECATION")
    private fun isShowNavBar(activity: Activity): Boolean {
        // A destroyed activity is reported as having no navigation bar, and nothing is measured.
        val isDestroyed = activity.isDestroyed
        if (isDestroyed) {
            return false
        }
        val rect = Rect()
        try {
            activity.window.decorView.getWindowVisibleDisplayFrame(rect)
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
        val screenHeight: Int = TSDKScreenUtils.getScreenHeight()
        // Gap below the visible frame, e.g. screen 2400 with frame bottom 2274 gives 126 and true;
        // a gap of 0 gives false.
        navBarHeight = screenHeight - rect.bottom
        return navBarHeight != 0
    }

    fun setNoAnimDismiss(noAnimDismiss: Boolean) {
        this.noAnimDismiss = noAnimDismiss
    }

    private fun getContentDuration(): Long {
        // Tall content animates longer: on a 2000 px screen, content 1100 px high (over 1000) gets
        // 400 ms, otherwise 300 ms.
        return if ((mContentLayout?.height ?: 0) > TSDKScreenUtils.getScreenHeight() / 2)
            400 else 300
    }

    private fun updatePopUpWindow(isBottomBarShow: Boolean, anchor: View) {
        val location = IntArray(2).also { anchor.getLocationInWindow(it) }
        // Space below the anchor, e.g. screen 2400, navigation bar 126, anchor top 300 and anchor
        // height 120 gives 1854.
        val height: Int = TSDKScreenUtils.getScreenHeight() - navBarHeight - location[1] - anchor.height

        setWidth(TSDKScreenUtils.getScreenWidth())
        setHeight(height)
        update()
        isInitUpdateWindow = false
        // Recorded so that later shows skip resizing unless navigation bar visibility changes.
        lastIsBottomBarShow = isBottomBarShow
    }

    override fun showAsDropDown(anchor: View) {
        // Uses the top activity when the popup was built with a non-Activity context.
        val activity = (mContext as? Activity) ?: TSDKActivityUtils.getTopActivity()
        val isShowNavBar = isShowNavBar(activity)
        if (lastIsBottomBarShow != isShowNavBar || isInitUpdateWindow) {
            updatePopUpWindow(isShowNavBar, anchor)
        }
        resetContentBgLayout()
        initAnimator()
        // Already showing means the content was swapped in place, so the window is not shown
        // again; only a fade and a background stretch run.
        if (isShowing) {
            mContentLayout?.run {
                // Holds the height from the previous layout; the update listener reads height
                // again after the new content is laid out.
                lastHeight = height
                alpha = 0f
            }
            valueAnimator?.run {
                addUpdateListener { a ->

                    mContentLayout?.run {
                        // The value runs 80 to 1, so percentage runs 0 to 0.9875, and f reaches 1
                        // at percentage 0.7. Until then the background is interpolated, e.g.
                        // lastHeight 400, height 800 and percentage 0.35 give f 0.5 and 600 px;
                        // after that it matches the content. The content stays at alpha 0 until
                        // percentage passes 0.5.
                        val percentage = 1 - (a.animatedValue as Float / 80)
                        val f = percentage / (0.7f)
                        if (f <= 1) {
                            setContentBgLayout((lastHeight + f * (height - lastHeight)).toInt())
                        } else {
                            resetContentBgLayout()
                        }
                        if (percentage > 0.5f) alpha = percentage
                    }
                }
                setFloatValues(80f, 1f)
                duration = 600
            }
        } else {
            // On a first show the content is opaque and the backdrop transparent; content and
            // background slide from one content height above into place while the backdrop fades
            // in.
            mContentLayout?.alpha = 1f
            mBgLayout?.alpha = 0f
            valueAnimator?.run {
                addUpdateListener { a ->

                    resetContentBgLayout()
                    mContentLayout?.run {
                        val percentage = a.animatedValue as Float
                        val translationY = -(1 - percentage) * height
                        mContentLayout?.translationY = translationY
                        mContentBgLayout?.translationY = translationY
                        mBgLayout?.alpha = percentage
                    }
                }
                setFloatValues(0f, 1f)
                duration = getContentDuration()
            }
            // The platform show is called only on this path, after the listener is attached.
            super.showAsDropDown(anchor)
        }
        // Starts whichever animation was set up above; initAnimator already removed listeners from
        // any earlier run.
        valueAnimator?.start()
    }

    /**
     * Pins the background to an explicit height; reassigning layoutParams makes the view lay out
     * again.
     */
    private fun setContentBgLayout(height: Int) {
        mContentBgLayout?.run {
            val lp: ViewGroup.LayoutParams = layoutParams
            lp.height = height
            layoutParams = lp
        }
    }

    private fun resetContentBgLayout() {
        // Writes only when the heights differ, which avoids layout requests on every frame. Width
        // is pinned to the screen width, and the background's own height is used if the content
        // view is missing.
        if (mContentBgLayout?.height != mContentLayout?.height) mContentBgLayout?.run {
            val lp: ViewGroup.LayoutParams = layoutParams
            lp.height = mContentLayout?.height ?: height
            lp.width = TSDKScreenUtils.getScreenWidth()
            layoutParams = lp
        }
    }

    /**
     * Cancels leftover view animations and creates the animator once with no values, since
     * setFloatValues supplies them before each start. It then strips every listener and adds one
     * that resets the background and removes listeners again when the animation ends.
     */
    private fun initAnimator() {
        mContentBgLayout?.apply { clearAnimation(this) }
        mBgLayout?.apply { clearAnimation(this) }
        mContentLayout?.apply { clearAnimation(this) }

        if (null == valueAnimator) {
            valueAnimator = ValueAnimator.ofInt()
            valueAnimator?.interpolator = DecelerateInterpolator()
        }
        var valueAnimator: ValueAnimator = valueAnimator ?: return
        valueAnimator.run {
            removeAllListeners()
            removeAllUpdateListeners()
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationEnd(animation: Animator) {

                    resetContentBgLayout()
                    removeAllListeners()
                    removeAllUpdateListeners()
                }

                override fun onAnimationCancel(animation: Animator) {
                    removeAllListeners()
                    removeAllUpdateListeners()
                }

                override fun onAnimationRepeat(animation: Animator) {

                }

                override fun onAnimationStart(animation: Animator) {

                }
            })
        }
    }

    private fun clearAnimation(view: View) {
        view.animation?.cancel()
        view.clearAnimation()
    }

    override fun dismiss() {
        if (noAnimDismiss) {
            super.dismiss()
            return
        }

        // A dismiss that arrives while any animation is running, including a show animation, is
        // ignored.
        if (valueAnimator?.isRunning == true) {
            return
        }
        initAnimator()

        valueAnimator?.apply {
            addUpdateListener { a ->

                mContentLayout?.run {
                    // The value runs 1 to 0: content and background slide up by (1 - percentage) ×
                    // height, the content fades only below 0.2, and the backdrop only below 0.5.
                    val percentage = a.animatedValue as Float
                    val translationY = -(1 - percentage) * height
                    mContentLayout?.translationY = translationY
                    mContentBgLayout?.translationY = translationY
                    if (percentage < 0.2) mContentLayout?.alpha = percentage
                    if (percentage < 0.5) mBgLayout?.alpha = percentage
                }
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationEnd(animation: Animator) {

                    removeAllListeners()
                    // The window is removed only here, after the animation ends or is cancelled.
                    super@TMUIFilterPopUpWindow.dismiss()
                }

                override fun onAnimationCancel(animation: Animator) {
                    removeAllListeners()
                    super@TMUIFilterPopUpWindow.dismiss()
                }

                override fun onAnimationRepeat(animation: Animator) {
                }

                override fun onAnimationStart(animation: Animator) {
                }
            })
            duration = getContentDuration()
            setFloatValues(1f, 0f)
            start()
        }
    }
}
