/*
 * Shows a call-invite banner at the top of the current activity's window, slides it in and out by
 * animating translationY, plays a ring while it is up, and routes agree and reject taps. One
 * process-wide instance is set up once by init, which tracks the last resumed activity, reads the
 * sizes, inflates the view and subscribes to the event bus. An incoming TCallInviteMsg goes
 * through initData and then show; a TCallHangupMsg calls dismiss. The view, its window manager,
 * the current invite and mIsShowing are shared between show, the click handlers and the animation
 * listeners. The end of the exit animation removes the view and clears the invite.
 */
package com.lorvelia.im.custom.notify;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelia.im.R;
import com.lorvelia.im.custom.message.call.TCallHangupMsg;
import com.lorvelia.im.custom.message.call.TCallInviteMsg;
import com.lorvelia.im.repository.api.TImDesignApi;
import com.lorvelia.tianeye.event.AppWidgetClickEvent;
import com.lorvelia.tianeye.event.AppWidgetShowEvent;

import io.rong.eventbus.EventBus;
import io.rong.imkit.model.Event;

import java.io.IOException;
import java.lang.ref.SoftReference;

/**
 * @desc 邀请通知弹框
 */
public class NotifyViewManager {
    private static final String TAG = "NotifyViewManager>>>>>";

    private final long mAnimationTime = 1200;//动画时间

    /**
     * initDimension stores this as a negative value, so it is both the off-screen start of the
     * enter slide and the window's y offset.
     */
    private int mNotifyTranslationY = 0;//动画最终高度
    /**
     * Also the resting position at the end of the enter slide, and the amount taken off the window
     * width.
     */
    private int mNotifyMargin = 0;//弹框左边距

    private Application mApplication;

    private WindowManager mWindowManager = null;//管理容器
    private ObjectAnimator mAnimatorYEnter;//入场动画
    private ObjectAnimator mAnimatorYExit;//退场动画

    private View mRootView = null;//弹框view
    private TextView mNotifyTitleTv;

    /**
     * volatile, so the double-checked getInstance never hands out a half-built object.
     */
    private static volatile NotifyViewManager instance;
    private MediaPlayer mMediaPlayer;
    /**
     * Set true when either animation starts and set false only by resetData at the end of the exit
     * slide, so it stays true while the banner is leaving.
     */
    private boolean mIsShowing = false;//是否正在显示


    private final static String DEFAULT_TIP = "业主正在邀请你进行方案 在线讲解，请前往查看";


    private TCallInviteMsg callInviteMsg;

    /**
     * A soft reference to the last resumed activity, so this manager does not hold the activity
     * itself; each show takes its window manager from it.
     */
    private SoftReference<Activity> mCurActivityRef;

    public NotifyViewManager() {

    }

    /**
     * Creates the shared instance lazily with double-checked locking. The public constructor can
     * still make other instances, and the event handler always acts on this shared one.
     */
    public static NotifyViewManager getInstance() {
        if (null == instance) {
            synchronized (NotifyViewManager.class) {
                if (null == instance) {
                    instance = new NotifyViewManager();
                }
            }
        }
        return instance;
    }

    /**
     * Must run before the first show. mApplication has to be set first, because the later steps
     * read resources, inflate the view and register the lifecycle callbacks through it.
     */
    public void init(Application app) {
        this.mApplication = app;
        registerActivityLifecycleCallbacks();
        initDimension();
        initView();
        EventBus.getDefault().register(this);
    }

    /**
     * Returns this so the call can be chained into show, as onEventMainThread does.
     */
    public synchronized NotifyViewManager initData(TCallInviteMsg inviteMsg) {
        this.callInviteMsg = inviteMsg;
        return this;
    }

    /**
     * Falls back to DEFAULT_TIP when there is no invite or its text is empty. Two spaces are added
     * because getImageSpanStr covers the last character with the arrow icon. For example, "abc"
     * becomes "abc  " (length 5), the icon takes index 4, and one space stays between the text and
     * the icon.
     */
    public void setText() {
        if (mNotifyTitleTv != null) {
            String msg = DEFAULT_TIP;
            if (null != callInviteMsg && !TextUtils.isEmpty(callInviteMsg.getInviteMsg())) {
                msg = callInviteMsg.getInviteMsg();
            }

            mNotifyTitleTv.setText(getImageSpanStr(msg + "  "));
            Log.d(TAG, "show msg: " + msg);
        }
    }

    /**
     * Replaces only the last character of title with the arrow drawable. A null or empty title
     * returns null, which leaves the text view blank.
     */
    private SpannableString getImageSpanStr(String title) {
        if (title == null || TextUtils.isEmpty(title)) {
            return null;
        }
        SpannableString spannableString = new SpannableString(title);
        //动态替换文本为图标
        ImageSpan imageSpan = new ImageSpan(mApplication, R.drawable.white_arrow_right, ImageSpan.ALIGN_BOTTOM);
        spannableString.setSpan(imageSpan, title.length() - 1, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        return spannableString;
    }

    private void initView() {
        if (mRootView == null) {
            try {
                //获取view
                mRootView = LayoutInflater.from(mApplication)
                        .inflate(R.layout.im_call_invite_notify_view, null);
                // Swipe-up dismissal: ACTION_DOWN records y, and an ACTION_UP higher up (a smaller
                // y) slides the banner out and sends a reject for the current call id. Returning
                // false leaves the gesture to the view's other handlers.
                mRootView.setOnTouchListener(new View.OnTouchListener() {
                    float startY = 0;

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            startY = event.getY();
                        } else if (event.getAction() == MotionEvent.ACTION_UP) {
                            if (startY > event.getY()) {
                                animatorYExit();
                                //拒绝接听
                                TImDesignApi.designRejectCall(callInviteMsg.getCallId());
                            }
                        }
                        return false;
                    }
                });
                mNotifyTitleTv = mRootView.findViewById(R.id.tv_notify_title);
                ImageView agreeIv = mRootView.findViewById(R.id.iv_agree);
                ImageView rejectIv = mRootView.findViewById(R.id.iv_reject);
                // Tapping the title and tapping agreeIv follow the same agree path; only the
                // reported widget title differs. The exit starts first, but callInviteMsg is
                // cleared only when it ends, so the listener still receives the current invite.
                mNotifyTitleTv.setOnClickListener(v -> {
                    Log.d(TAG, "click agree call...");
                    animatorYExit();
                    //同意接听
                    if (clickListener != null) {
                        clickListener.onClickAgree(callInviteMsg);
                    }
                    AppWidgetClickEvent.build()
                            .setWidgetUid("message_invite_pop")
                            .setWidgetTitle("查看")
                            .report();
                });
                agreeIv.setOnClickListener(v -> {
                    Log.d(TAG, "click title agree call...");
                    animatorYExit();
                    //同意接听
                    if (clickListener != null) {
                        clickListener.onClickAgree(callInviteMsg);
                    }
                    AppWidgetClickEvent.build()
                            .setWidgetUid("message_invite_pop")
                            .setWidgetTitle("接收")
                            .report();
                });
                // Rejects both locally, through the listener, and through TImDesignApi with the
                // call id of the invite being shown.
                rejectIv.setOnClickListener(v -> {
                    Log.d(TAG, "reject call...");
                    animatorYExit();
                    if (clickListener != null) {
                        clickListener.onClickReject();
                    }
                    //拒绝接听
                    TImDesignApi.designRejectCall(callInviteMsg.getCallId());
                    AppWidgetClickEvent.build()
                            .setWidgetUid("message_invite_pop")
                            .setWidgetTitle("拒绝")
                            .report();
                });

            } catch (Exception e) {
                Log.d(TAG, "init error ..." + e.getMessage());
            }
        }

    }

    private void initDimension() {
        // Negated so the banner starts above its resting place; a dimension of 100px gives -100.
        mNotifyTranslationY = -mApplication.getResources().getDimensionPixelOffset(
                R.dimen.notify_translationY);
        mNotifyMargin = mApplication.getResources().getDimensionPixelOffset(R.dimen.notify_margin);
    }

    //入场动画
    private void animatorYEnter() {
        if (mRootView == null) {
            return;
        }
        // Built once and reused. The start listener makes the view visible again, because the end
        // of the exit slide sets it to GONE.
        if (mAnimatorYEnter == null) {
            mAnimatorYEnter = ObjectAnimator
                    .ofFloat(mRootView, "translationY", mNotifyTranslationY, mNotifyMargin);
            mAnimatorYEnter.setDuration(mAnimationTime);
            mAnimatorYEnter.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationStart(Animator animation) {
                    mIsShowing = true;
                    mRootView.setVisibility(View.VISIBLE);
                }

            });
        }
        // Keeps a repeated show from restarting a slide that is already running.
        if (!mAnimatorYEnter.isRunning()) {
            mAnimatorYEnter.start();
        }
    }

    //退场动画
    private void animatorYExit() {
        // Built once and reused. The exit slide runs in the reverse direction of the enter slide,
        // from the resting margin back to the off-screen offset.
        if (mAnimatorYExit == null && mRootView != null) {
            mAnimatorYExit = ObjectAnimator.ofFloat(mRootView, "translationY", mNotifyMargin,
                    mNotifyTranslationY);
            mAnimatorYExit.setDuration(mAnimationTime);
            mAnimatorYExit.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationStart(Animator animation) {
                    mIsShowing = true;
                    mRootView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Clears the showing flag and the invite first, then hides the view and
                    // removes it from the window. Setting mWindowManager to null makes the next
                    // show attach the view again through initWindowManager.
                    resetData();
                    try {
                        mRootView.setVisibility(View.GONE);
                        mWindowManager.removeView(mRootView);
                        mWindowManager = null;
                    } catch (Exception e) {
                        Log.d(TAG, "animatorYExit ERROR: " + e.getMessage());
                    }

                }
            });
        }

        if (!mAnimatorYExit.isRunning()) {
            mAnimatorYExit.start();
        }

        // The ring stops as soon as the exit starts, not when the slide ends.
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }

    }


    /**
     * Attaches the view to the window of the last resumed activity. A cleared reference, or none
     * yet, makes get() null; the exception is caught and logged and mWindowManager is cleared, so
     * the view is not added.
     */
    private void initWindowManager() {
        try {
            Activity mCurrentActivity = mCurActivityRef.get();
            mWindowManager =
                    (WindowManager) mCurrentActivity.getSystemService(Context.WINDOW_SERVICE);
            if (mWindowManager != null) {
                WindowManager.LayoutParams mWindowParams =
                        new WindowManager.LayoutParams();
                mWindowParams.flags = 0;
                mWindowParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
                mWindowParams.format = PixelFormat.RGBA_8888;
                mWindowParams.x = 0;
                mWindowParams.y = mNotifyTranslationY;
                Point p = new Point();
                mWindowManager.getDefaultDisplay().getSize(p);
                // The shorter screen side is used, so the width is the same in both orientations,
                // less one margin; a 1080x2340 screen with a 40px margin gives 1040.
                mWindowParams.width = Math.min(p.x, p.y) - mNotifyMargin;
                mWindowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                // This replaces the RGBA_8888 format set above, so the window is added as
                // transparent.
                mWindowParams.format = PixelFormat.TRANSPARENT;
                mWindowManager.addView(mRootView, mWindowParams);
            }
        } catch (Exception e) {
            mWindowManager = null;
            Log.d(TAG, "initWindowManager ERROR: " + e.getMessage());
        }
    }

    /**
     * Only the end of the exit slide calls this. Because it clears callInviteMsg, show has to save
     * the invite around end().
     */
    private void resetData() {
        mIsShowing = false;
        callInviteMsg = null;
    }

    /**
     * A show during the exit animation ends it and shows the new message. A show while the box is
     * otherwise up only reports the show event: the text is not refreshed and no
     * sound is started, even though initData already replaced the message.
     */
    public synchronized void show() {
        initView();

        if (mAnimatorYExit != null && mAnimatorYExit.isRunning()) {
            // end() runs the exit listener's onAnimationEnd straight away, which clears the invite
            // that initData just set and removes the view, so the invite is saved and put back and
            // the banner is then shown again from scratch.
            TCallInviteMsg pending = callInviteMsg;
            mAnimatorYExit.end();
            callInviteMsg = pending;
        }
        // Text, sound and the enter slide all need the view attached. If attaching fails, nothing
        // is shown, but the show event below is still reported.
        if (!mIsShowing && mRootView != null) {
            initWindowManager();
            if (mWindowManager != null) {
                setText();
                sound();
                animatorYEnter();
            }
        }
        //上报组件属性事件
        AppWidgetShowEvent.build()
                .setWidgetUid("message_invite_pop")
                .setWidgetTitle("邀请讲解")
                .report();
    }


    public synchronized boolean isShowing() {
        return mIsShowing;
    }

    /**
     * Also reaches animatorYExit during an exit, since mIsShowing is still true then; the
     * isRunning check there keeps the slide from restarting.
     */
    public synchronized void dismiss() {
        if (mIsShowing && mRootView != null) {
            animatorYExit();
        }
    }

    public synchronized TCallInviteMsg getCallInviteMsg() {
        return callInviteMsg;
    }


    /**
     * Plays call1.mp3 from the app assets once, and animatorYExit releases the player. Below API
     * 24 (N) a player is created but given no source, so nothing plays. IOException is logged.
     */
    private void sound() {
        try {
            mMediaPlayer = new MediaPlayer();
            AssetFileDescriptor afd = mApplication.getAssets().openFd("call1.mp3");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                mMediaPlayer.reset();
                mMediaPlayer.setDataSource(afd.getFileDescriptor(),
                        afd.getStartOffset(),
                        afd.getLength());
                mMediaPlayer.prepare();
                mMediaPlayer.start();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void registerActivityLifecycleCallbacks() {
        mApplication.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Only resumes update the reference. It is not cleared on pause or destroy, so it
                // keeps pointing at the last resumed activity until another one resumes.
                mCurActivityRef = new SoftReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }


    /**
     * Receives bus events on the main thread after init registers this object. Only invite and
     * hangup contents act; any other message, or an event without one, is ignored.
     */
    public void onEventMainThread(Event.OReceiveStatusMessageEvent event) {
        Log.d(TAG, "OnReceiveMessageEvent...");
        if (event != null && event.getMessage() != null) {
            if (event.getMessage().getContent() instanceof TCallInviteMsg) {
                TCallInviteMsg inviteMsg = (TCallInviteMsg) event.getMessage().getContent();
                getInstance().initData(inviteMsg)
                        .show();
            } else if (event.getMessage().getContent() instanceof TCallHangupMsg) {
                getInstance().dismiss();
            }
        }

    }

    /**
     * Optional. While it is null, agree and reject still animate, report and (for reject) call
     * TImDesignApi, but nothing else is told.
     */
    private ClickListener clickListener;

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Callbacks for the banner's buttons. onClickAgree receives the invite that was on screen, or
     * null if none was set.
     */
    public interface ClickListener {
        void onClickAgree(TCallInviteMsg callInviteMsg);

        void onClickReject();
    }
}
