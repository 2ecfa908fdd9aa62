/*
 * Builds and shows a configurable dialog whose window size, gravity and cancel rules come from a
 * nested builder. The builder collects a content view (given directly or inflated from a layout),
 * fills its text views and click listeners, and create() attaches that view to a new dialog and
 * hands the builder over through apply(). On first creation the dialog copies the builder's
 * settings onto its window. When the gravity is bottom, show() slides the content up and dismiss()
 * slides it down first, and the real dismissal is posted after that animation ends.
 */
package com.mirovo.tmui.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.mirovo.tmui.R;
import com.mirovo.tmui.TMUILog;

public class TMUICommonDialog extends TMUIDialog {
    /**
     * Length in milliseconds of both the slide-up and the slide-down animation.
     */
    private static final int mAnimationDuration = 200;
    private TMUICommonDialogBuilder builder;
    /**
     * True only while the slide-down animation runs, so a second dismiss() call in that window is
     * ignored instead of starting another animation.
     */
    private boolean mIsAnimating = false;
    /**
     * View the animations run on, recorded by both setContentView and addContentView.
     */
    private View mContentView;
    private boolean isBottom;

    public TMUICommonDialog(Context context) {
        super(context);
    }

    public TMUICommonDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getWindow() != null) {
            // Reads the builder set by apply(), so the dialog must come from
            // TMUICommonDialogBuilder.create(); builder setters called after create() but before
            // the first show still take effect here.
            if (builder.mGravity == Gravity.BOTTOM) isBottom = true;
        }
        initDialog();
    }

    @Override
    public void setContentView(View view) {
        mContentView = view;
        super.setContentView(view);
    }

    @Override
    public void addContentView(View view, ViewGroup.LayoutParams params) {
        mContentView = view;
        super.addContentView(view, params);
    }

    /**
     * Copies the builder's size, gravity and cancel flags onto the window; the defaults give a
     * full-width, content-high, centred dialog.
     */
    private void initDialog() {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = builder.width;
        layoutParams.height = builder.height;
        layoutParams.gravity = builder.mGravity;
        window.setAttributes(layoutParams);
        setCancelable(builder.mCancelable);
        setCanceledOnTouchOutside(builder.mCanceledOnTouchOutside);
    }

    private void apply(TMUICommonDialogBuilder builder) {
        this.builder = builder;
    }

    /**
     * Starts the content one full view height below its place (Y delta 1.0 relative to itself) and
     * fully transparent, then moves it to 0 while fading in; a 300 px tall view slides up 300 px
     * in 200 ms, slowing toward the end.
     */
    private void animateUp() {
        if (null == mContentView) return;
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);

        AlphaAnimation alphaAnimation = new AlphaAnimation(0f,1.0f);

        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setInterpolator(new DecelerateInterpolator());
        animationSet.setDuration(mAnimationDuration);
        // Fill-after keeps the final frame in place once the animation stops.
        animationSet.setFillAfter(true);
        mContentView.startAnimation(animationSet);
    }

    /**
     * Reverse of animateUp: slides the content down by its own height and fades it out, and the
     * real dismissal waits until this finishes.
     */
    private void animateDown() {
        if (null == mContentView) return;
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f);

        AlphaAnimation alphaAnimation = new AlphaAnimation( 1.0f,0f);

        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setInterpolator(new DecelerateInterpolator()); //设置插值器
        animationSet.setDuration(mAnimationDuration);
        animationSet.setFillAfter(true);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mIsAnimating = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mIsAnimating = false;
                // Posting defers the real dismissal to the view's message queue, so the window is
                // removed after the animation callback has returned.
                mContentView.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Calls the parent's dismiss directly, because calling this class's
                            // dismiss() would start the slide-down again.
                            TMUICommonDialog.super.dismiss();
                        } catch (Exception e) {
                            TMUILog.w("TMUICommonDialog", "dismiss error\n" + Log.getStackTraceString(e));
                        }
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mContentView.startAnimation(animationSet);
    }

    @Override
    public void dismiss() {
        try {
            if (mIsAnimating) {
                return;
            }
            // Only bottom-gravity dialogs animate; others close at once.
            if (isBottom) {
                animateDown();
            } else {
                super.dismiss();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void show() {
        try {
            super.show();
            // The animation starts after super.show(), when the content view is attached to the
            // window.
            if (isBottom) {
                animateUp();
            }
        } catch (Exception e) {
        }
    }

    public static class TMUICommonDialogBuilder {

        private Context context;
        private View contentView;
        private int mAnimation;
        private int mGravity = Gravity.CENTER;
        private int width = ViewGroup.LayoutParams.MATCH_PARENT;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int mLayoutId;
        private int style;
        private boolean mCancelable = true;
        private boolean mCanceledOnTouchOutside = true;

        public TMUICommonDialogBuilder(Context context, int style) {
            this.context = context;
            this.style = style;
        }

        public TMUICommonDialogBuilder(Context context) {
            this(context, R.style.TMUI_Dialog);
        }

        /**
         * Inflates only when no content view exists yet and the id is positive, so a view passed
         * to setContentView earlier takes precedence; calling setContentView later replaces the
         * inflated view.
         */
        public TMUICommonDialogBuilder setLayout(int layoutId) {
            mLayoutId = layoutId;
            if (contentView == null && layoutId > 0) {
                contentView = LayoutInflater.from(context).inflate(mLayoutId, null);
            }
            return this;
        }

        public TMUICommonDialogBuilder setContentView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        public void setAnimation(int res) {
            mAnimation = res;
        }

        public TMUICommonDialogBuilder setWidth(int width) {
            this.width = width;
            return this;
        }

        public TMUICommonDialogBuilder setHeight(int height) {
            this.height = height;
            return this;
        }

        public void setGravity(int gravity) {
            mGravity = gravity;
        }

        public void setCancelable(boolean cancelable) {
            mCancelable = cancelable;
        }

        public void setCanceledOnTouchOutside(boolean cancel) {
            this.mCanceledOnTouchOutside = cancel;
        }

        /**
         * 设置文本
         *
         * @param id 组件id
         * @param text 文本
         * @return TMUICommonDialogBuilder
         */
        public final TMUICommonDialogBuilder setText(int id, CharSequence text) {
            // Looks up the view immediately, so this must be called after setLayout or
            // setContentView; without a content view, or if the id is not found, the call does
            // nothing.
            if (contentView == null) return this;
            TextView textView = (TextView) contentView.findViewById(id);
            if (textView != null) {
                textView.setText(text);
            }
            return this;
        }

        /**
         * 设置文本
         *
         * @param id 组件id
         * @param strId 文本id
         * @return TMUICommonDialogBuilder
         */
        public final TMUICommonDialogBuilder setText(int id, int strId) {
            // Resolves the string resource through the builder's context and delegates to the
            // CharSequence overload.
            setText(id, context.getResources().getText(strId));
            return this;
        }

        /**
         * 设置点击事件
         *
         * @param id      组件id
         * @param listener 点击事件
         * @return The Builder
         */
        public final TMUICommonDialogBuilder setOnClickListener(int id, View.OnClickListener listener) {
            // Same rule as setText: it has an effect only once a content view exists and contains
            // the id.
            if (contentView == null) return this;
            View view = contentView.findViewById(id);
            if (view != null) {
                view.setOnClickListener(listener);
            }
            return this;
        }

        /**
         * Creates a {@link TMUICommonDialog} with the arguments supplied to this
         * builder.
         * <p>
         * Calling this method does not display the dialog.
         */
        public TMUICommonDialog create() {
            final TMUICommonDialog dialog = new TMUICommonDialog(context, style);
            if (contentView != null) {
                // Layout params -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
                dialog.addContentView(contentView, new ViewGroup.LayoutParams(-1, -2));
            }
            // Hands the builder to the dialog; its fields are read later, in onCreate and
            // initDialog.
            dialog.apply(this);
            return dialog;
        }
    }
}
