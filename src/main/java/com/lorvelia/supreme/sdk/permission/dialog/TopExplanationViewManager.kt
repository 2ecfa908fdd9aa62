/*
 * Shows a permission explanation as a view added straight to the current activity's WindowManager,
 * and slides it in and out with translationY animations. show builds or reuses the view through
 * initView, fills the text, adds the view through initWindowManager and starts the enter
 * animation. hide clears isShow and starts the exit animation, whose end callback removes the
 * view. isShow becomes true only when the enter animation starts, and it gates both show and hide.
 * The view, the animators and the activity reference persist between calls; they are rebuilt when
 * a different activity arrives while nothing is shown.
 */
package com.lorvelia.supreme.sdk.permission.dialog

import android.Manifest
import android.animation.Animator
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.PixelFormat
import android.graphics.Point
import android.os.Build
import android.os.Handler
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.lorvelia.supreme.sdk.permission.R
import com.lorvelia.supreme.sdk.permission.getPermissionMapOnQ
import com.lorvelia.supreme.sdk.permission.getPermissionMapOnR
import com.lorvelia.supreme.sdk.permission.getPermissionMapOnT
import java.lang.ref.SoftReference

class TopExplanationViewManager {
    // 上拉、下拉动画
    private var mAnimatorYEnter: ObjectAnimator? = null
    /**
     * Each animator targets the mRootView that exists when it is built, which is why initView
     * clears both animators whenever it drops the view.
     */
    private var mAnimatorYExit: ObjectAnimator? = null

    // 顶部通知消息默认显示高度
    private var mNotifyTranslationY: Int = 0

    // 顶部通知消息左右边距默认值
    private var mNotifyMargin: Int = 50

    //windowManager
    private var mWindowManager: WindowManager?=null

    //通知组件
    private var mRootView: View? = null
    private var mTvDescription: TextView? = null

    // 动画时间
    private var mAnimationTime: Long = 0


    // 顶部通知消息 是否正在显示（防止动画重复调用）
    private var isShow: Boolean = false


    /**
     * A soft reference, so the activity can still be collected. Once it is cleared, get() yields
     * null and the next activity passed in counts as different.
     */
    private var mCurActivityRef: SoftReference<Activity>? = null


    /**
     * Created on first use with the calling thread's looper. Only removeCallbacksAndMessages is
     * called on it.
     */
    private val mHandler: Handler by lazy { Handler() }


    /**
     * While nothing is shown, a call with a different activity updates the activity reference and
     * inflates the view again with that activity. If inflation fails, mRootView stays null and
     * show becomes a no-op.
     */
    private fun initView(activity: Activity) {
        // This is an identity check, so passing the same activity again keeps the existing view
        // and animators.
        if (!isShow && mCurActivityRef?.get() !== activity) {
            mCurActivityRef = SoftReference(activity)
            mRootView = null
            mAnimatorYEnter = null
            mAnimatorYExit = null
        }
        if (mRootView == null) {
            mRootView = try {
                // Inflated with no parent because the view is attached later through
                // WindowManager.addView. If get() returns null, LayoutInflater.from throws and the
                // catch leaves mRootView null.
                LayoutInflater.from(mCurActivityRef?.get()).inflate(R.layout.t_permission_top_view_layout, null).apply {
                    mTvDescription = findViewById(R.id.tv_content) as TextView
                    setOnClickListener {
                        Log.d("TopExplanation", "====Click====")
                    }
                }
            } catch (e: Exception) {
                null
            }
        }
    }


    /**
     * show and hide lock on this instance, so they do not interleave. The animator listeners run
     * outside this lock.
     */
    @Synchronized
    fun show(activity: Activity,permission: String) {
        Log.d("PermissionsResult","===========show=========")
        initView(activity)
        Log.d("Top>>>", "show>>>isShow===" + isShow)
        // isShow stays false until the enter animation actually starts, so only calls after that
        // point are blocked here. A missing view makes show a no-op.
        if (isShow || mRootView == null) {
            return
        }
        initData(activity,permission)
        if (initWindowManager()) {
            animatorYEnter()
        }
    }

    @Synchronized
    fun hide() {
        Log.d("PermissionsResult","===========hide=========")
        if (!isShow || mRootView == null){
            return
        }
        resetData()
        animatorYExit()
    }

    private fun initData(context:Context,permission: String) {
        val tvDescription = mRootView?.findViewById<TextView>(R.id.tv_content)
        tvDescription?.text = getDescription(context,permission)
    }

    /**
     * Same scheme as the dialog's lookup, but it starts from getPermissionMapOnT and also matches
     * NOTIFICATIONS; for example, a permission mapped to NOTIFICATIONS returns
     * t_permission_description_notification.
     */
    private fun getDescription(context:Context,perm: String):String{
        getPermissionMapOnT()[perm]?.let { groupStr ->
            when(groupStr) {
                Manifest.permission_group.PHONE -> return context.getString(R.string.t_permission_description_phone)
                Manifest.permission_group.CALENDAR -> return context.getString(R.string.t_permission_description_calendar)
                Manifest.permission_group.MICROPHONE -> return context.getString(R.string.t_permission_description_microphone)
                Manifest.permission_group.CAMERA -> return context.getString(R.string.t_permission_description_camera)
                Manifest.permission_group.LOCATION -> return context.getString(R.string.t_permission_description_location)
                Manifest.permission_group.STORAGE -> return context.getString(R.string.t_permission_description_storage)
                Manifest.permission_group.NOTIFICATIONS -> return context.getString(R.string.t_permission_description_notification)
            }
        }
        context.packageManager.let { pm ->
            getPermissionGroupStr(context,perm)?.let { it ->
                val groupInfo = pm.getPermissionGroupInfo(it, 0)
                return "小蓝鲸想请求权限${context.getString(groupInfo.labelRes)}"
            }
        }
        return ""

    }

    private fun getPermissionGroupStr(context: Context,perm: String): String? {
        return when {
            // R and later levels both read the R map, so the T map is consulted only in
            // getDescription.
            Build.VERSION.SDK_INT < Build.VERSION_CODES.Q -> {
                try {
                    context.packageManager.getPermissionInfo(perm, 0).group
                } catch (e: PackageManager.NameNotFoundException) {
                    e.printStackTrace()
                    null
                }
            }
            Build.VERSION.SDK_INT == Build.VERSION_CODES.Q -> getPermissionMapOnQ()[perm]
            Build.VERSION.SDK_INT == Build.VERSION_CODES.R -> getPermissionMapOnR()[perm]
            else -> getPermissionMapOnR()[perm]
        }
    }

    /**
     * Every failure is swallowed, including a cleared reference, a non-WindowManager service, or
     * addView rejecting a view that is already attached. It answers whether the view was added,
     * and show skips the enter animation when it was not.
     */
    private fun initWindowManager(): Boolean {
        try {
            // 获取屏幕窗口，并添加通知控件
            kotlin.run {
                // run is inline, so the return true inside it exits initWindowManager itself. A
                // cleared reference, a null service or a service of another type falls through to
                // return false.
                mCurActivityRef?.let { ref ->
                    ref.get()?.getSystemService(Context.WINDOW_SERVICE)?.let { service ->
                        if (service is WindowManager) {
                            mWindowManager = service
                            val wmParams = WindowManager.LayoutParams()
                            // Not focusable, so key input keeps going to the activity. Not
                            // touch-modal, so touches outside the view reach the windows behind
                            // it.
                            wmParams.flags =
                                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                            wmParams.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
                            wmParams.format = PixelFormat.RGBA_8888
                            wmParams.x = 0
                            // With mNotifyTranslationY at 0, the window sits at y = 0, on the top
                            // edge.
                            wmParams.y = -mNotifyTranslationY
                            val size = Point()
                            service.defaultDisplay.getSize(size)
                            service.defaultDisplay.getSize(size)
                            // The width is the shorter display side minus mNotifyMargin, so
                            // rotation does not change it; on a 1080 x 2340 display it is 1080 -
                            // 50 = 1030 px.
                            wmParams.width = if (size.x > size.y) size.y else size.x
                            wmParams.width -= mNotifyMargin
                            wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT
                            wmParams.format = PixelFormat.TRANSPARENT
                            // addView throws if mRootView is already attached, and the outer catch
                            // turns that into false.
                            service.addView((mRootView), wmParams)
                            return true
                        }
                    }
                }
            }
        } catch (e: Exception) {
        }
        return false
    }

    // 动态下拉至顶部
    private fun animatorYEnter() {
        if (mAnimatorYEnter == null) {
            // With the field defaults, translationY runs from 0f to 50f, moving the view down by
            // mNotifyMargin pixels over mAnimationTime, which is 0 ms.
            mAnimatorYEnter = ObjectAnimator.ofFloat(mRootView, "translationY", -mNotifyTranslationY.toFloat(), mNotifyMargin.toFloat());
            mAnimatorYEnter?.setDuration(mAnimationTime);
            mAnimatorYEnter?.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    // This is the only place isShow becomes true. From here on show returns early
                    // and hide proceeds.
                    isShow = true
                    mRootView?.visibility = View.VISIBLE
                    Log.d("Top>>>", "Enter>>>onAnimationStart")
                }
                override fun onAnimationEnd(animation: Animator) {
                    Log.d("Top>>>", "Enter>>>onAnimationEnd")
                    if (isShow) {
                        mHandler.removeCallbacksAndMessages(null)
                    }
                }
                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
        }
        // isRunning is non-null whenever the animator exists, so this starts the animation only
        // when it is idle and lets a running one finish.
        if (mAnimatorYEnter?.isRunning != null && !mAnimatorYEnter?.isRunning!!){
            mAnimatorYEnter?.start()
        }

    }

    // 动态上拉至顶部外，并关闭
    private fun animatorYExit() {
        if (mAnimatorYExit == null) {
            // The reverse of the enter range, 50f back to 0f with the defaults.
            mAnimatorYExit = ObjectAnimator.ofFloat(mRootView, "translationY", mNotifyMargin.toFloat(),-mNotifyTranslationY.toFloat());
            mAnimatorYExit?.setDuration(mAnimationTime);
            mAnimatorYExit?.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    Log.d("Top>>>", "Exit>>>onAnimationEnd")
                }

                override fun onAnimationEnd(animation: Animator) {
                    Log.d("Top>>>", "Exit>>>onAnimationEnd")
                    // The view is removed only here, after the slide-out, and any exception is
                    // ignored. mWindowManager is cleared, and the next successful
                    // initWindowManager sets it again.
                    mHandler.removeCallbacksAndMessages(null)
                    try {
                        mRootView?.visibility = View.GONE
                        mWindowManager?.removeView((mRootView))
                        mWindowManager = null
                    } catch (e: Exception) {
                    }
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            })
        }
        if (mAnimatorYExit?.isRunning != null && !mAnimatorYExit?.isRunning!!){
            mAnimatorYExit?.start()
        }
    }

    private fun resetData() {
        // Cleared before the exit animation starts, so a repeated hide returns early and show is
        // no longer blocked by the flag.
        isShow = false
        Log.d("PermissionsResult","===========resetData=========")
    }


}
