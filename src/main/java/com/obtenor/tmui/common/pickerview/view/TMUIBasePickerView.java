/*
 * Base for picker popups that either overlay the activity's decor view or sit in a Dialog, chosen
 * by isDialog, which returns false here unless a subclass overrides it. The constructor runs
 * initViews, which sizes the content container, builds the overlay or the dialog, and then hands
 * the container to onViewCreated for subclasses to fill. Overlay mode shows by adding rootView to
 * the decor view and optionally animating in. It dismisses by animating out and then removing the
 * view on a posted runnable, with isShowing and dismissing guarding against repeats. Dialog mode
 * delegates both to the Dialog, and both modes report to the OnDismissListener.
 */
package com.obtenor.tmui.common.pickerview.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout.LayoutParams;

import com.obtenor.tmui.common.R;
import com.obtenor.tmui.common.pickerview.PickerOptions;
import com.obtenor.tmui.common.pickerview.listener.OnDismissListener;
import com.obtenor.tmui.common.pickerview.utils.PickerViewAnimateUtil;

public abstract class TMUIBasePickerView {
    protected PickerOptions mPickerOptions;
    private OnDismissListener onDismissListener;
    private boolean isShowing;
    /**
     * Show and dismiss are animated by default; show(View, boolean) and show(boolean) overwrite
     * this.
     */
    private boolean isAnim = true;
    /**
     * Set while an overlay dismiss is pending, so a second dismiss does not restart the out
     * animation; cleared when the view is removed.
     */
    private boolean dismissing;
    protected Context context;
    /**
     * Loaded only by initAnim, which the constructor here does not call; the animated show and
     * dismiss paths use these.
     */
    private Animation inAnim;
    private Animation outAnim;

    private ViewGroup dialogView;
    protected ViewGroup contentContainer;
    private Dialog mDialog;
    private ViewGroup rootView;
    protected View clickView;

    public TMUIBasePickerView(PickerOptions pickerOptions){
        this.mPickerOptions=pickerOptions;
        this.context=pickerOptions.context;
        // initViews calls the abstract onViewCreated, so subclass field initializers have not yet
        // run when it executes.
        initViews();

    }

    protected void initViews(){
        LayoutParams layoutParams=null;
        if (mPickerOptions.showAtBottom){
            layoutParams=new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            layoutParams.leftMargin=0;
            layoutParams.rightMargin=0;
        }else{
            if (mPickerOptions.horizontalMargin>0){
                layoutParams=new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
                layoutParams.leftMargin=mPickerOptions.horizontalMargin;
                layoutParams.rightMargin=mPickerOptions.horizontalMargin;
            }else{
                // Centered with no margin: the height fits the visible rows plus the bottom bar,
                // plus the title bar when a title is set; e.g. 48 px rows times 5 plus a 50 px bar
                // gives 290, truncated to int after the sum.
                float height=mPickerOptions.itemHeight*mPickerOptions.itemsVisibleCount+context.getResources().getDimension(R.dimen.tmui_picker_view_bottom_bar_height);
                if (!TextUtils.isEmpty(mPickerOptions.txtTitle)){
                    height+=context.getResources().getDimension(R.dimen.tmui_picker_view_title_height);
                }
                layoutParams=new LayoutParams(mPickerOptions.width, (int) height, Gravity.CENTER);
            }
        }
        LayoutInflater inflater=LayoutInflater.from(context);
        if (isDialog()){
            // Inflated without a parent, since createDialog attaches it through setContentView.
            dialogView = (ViewGroup) inflater.inflate(R.layout.tmui_picker_view_layout_base, null);
            dialogView.setBackgroundColor(Color.TRANSPARENT);
            contentContainer = (ViewGroup) dialogView.findViewById(R.id.content_container);
            contentContainer.setLayoutParams(layoutParams);

            if (mPickerOptions.contentBg != null) {
                contentContainer.setBackground(mPickerOptions.contentBg);
            }
            createDialog();

            // A click that reaches dialogView itself notifies bgcCancelListener and then
            // dismisses.
            dialogView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mPickerOptions!=null&&mPickerOptions.bgcCancelListener!=null){
                        mPickerOptions.bgcCancelListener.onClick(v);
                    }
                    dismiss();
                }
            });
        }else{
            if (mPickerOptions.decorView==null){
                // Defaults to the activity window's decor view, so context must be an Activity
                // when no decorView was supplied.
                mPickerOptions.decorView= (ViewGroup) ((Activity)context).getWindow().getDecorView();
            }

            // Inflated against decorView only to get layout params, and not attached; show adds it
            // later. The params are then replaced so the overlay fills the decor view.
            rootView = (ViewGroup) inflater.inflate(R.layout.tmui_picker_view_layout_base, mPickerOptions.decorView, false);
            rootView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));

            rootView.setBackgroundColor(context.getResources().getColor(R.color.tmui_picker_view_bgColor_overlay));
            contentContainer = (ViewGroup) rootView.findViewById(R.id.content_container);
            contentContainer.setLayoutParams(layoutParams);

            if (mPickerOptions.contentBg!=null){
                contentContainer.setBackground(mPickerOptions.contentBg);
            }
        }
        // Runs in both modes, once contentContainer exists.
        onViewCreated(contentContainer);
    }

    public abstract void onViewCreated(View contentView);

    protected void initEvents(){

    }

    protected void initAnim(){
        inAnim=getInAnimation();
        outAnim=getOutAnimation();
    }

    public void show(View view, boolean isAnim) {
        this.clickView = view;
        this.isAnim = isAnim;
        show();
    }

    public void show(boolean isAnim) {
        this.show(null, isAnim);
    }

    public void show(View view) {
        this.clickView = view;
        show();
    }

    public void show() {
        if (isDialog()) {
            showDialog();
        } else {
            // Overlay mode ignores a second show while already showing, since adding a view that
            // already has a parent would throw.
            if (isShowing()) {
                return;
            }
            isShowing = true;
            onAttached(rootView);
            // Focus lets the back-key listener installed by setKeyBackCancelable receive key
            // events.
            rootView.requestFocus();
        }
    }

    /**
     * add PickerView to decorView
     *
     * @param view
     */
    private void onAttached(View view) {
        mPickerOptions.decorView.addView(view);
        if (isAnim) {
            contentContainer.startAnimation(inAnim);
        }
    }

    public boolean isShowing() {
        if (isDialog()) {
            return false;
        }
        // True while rootView has a parent or the flag is still set.
        return rootView.getParent() != null || isShowing;
    }

    public void dismiss() {
        if (isDialog()) {
            dismissDialog();
        }else{
            if (dismissing) {
                return;
            }
            // The listener is replaced on every dismiss, and removal waits until the out animation
            // ends.
            if (isAnim) {
                outAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        dismissImmediately();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                contentContainer.startAnimation(outAnim);
            }else{
                dismissImmediately();
            }
            // Setting this after the call still holds for the immediate path, because
            // dismissImmediately only posts its work, so the reset there runs later.
            dismissing = true;
        }
    }

    public void dismissImmediately() {
        // Posted to the decor view's queue, so the removal, the flag resets and the dismiss
        // callback run on a later UI-thread pass rather than inside the caller.
        mPickerOptions.decorView.post(new Runnable() {
            @Override
            public void run() {
                mPickerOptions.decorView.removeView(rootView);
                isShowing = false;
                dismissing = false;
                if (onDismissListener != null) {
                    onDismissListener.onDismiss(TMUIBasePickerView.this);
                }
            }
        });
    }

    private Animation getInAnimation() {
        int res = PickerViewAnimateUtil.getAnimationResource(mPickerOptions.animGravity, true);
        return AnimationUtils.loadAnimation(context, res);
    }

    private Animation getOutAnimation() {
        int res = PickerViewAnimateUtil.getAnimationResource(mPickerOptions.animGravity, false);
        return AnimationUtils.loadAnimation(context, res);
    }

    public TMUIBasePickerView setOnDismissListener(OnDismissListener listener) {
        this.onDismissListener = listener;
        return this;
    }

    private View.OnKeyListener onKeyBackListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Acts only on ACTION_DOWN, so one press dismisses once, and only while showing; the
            // event is then consumed.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && isShowing()) {
                if (mPickerOptions!=null&&mPickerOptions.bgcCancelListener!=null){
                    mPickerOptions.bgcCancelListener.onClick(v);
                }
                dismiss();
                return true;
            }
            return false;
        }
    };

    public void setKeyBackCancelable(boolean isCancelable) {
        // Dialog mode uses dialogView and overlay mode uses rootView; the view must be focusable
        // to receive key events at all.
        ViewGroup view = isDialog() ? dialogView : rootView;
        view.setFocusable(isCancelable);
        view.setFocusableInTouchMode(isCancelable);
        if (isCancelable) {
            view.setOnKeyListener(onKeyBackListener);
        } else {
            view.setOnKeyListener(null);
        }
    }

    private final View.OnTouchListener onCancelableTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (mPickerOptions!=null&&mPickerOptions.bgcCancelListener!=null){
                    mPickerOptions.bgcCancelListener.onClick(v);
                }
                dismiss();
            }
            // The touch is not consumed, so it can still reach other handlers after dismiss
            // starts.
            return false;
        }
    };

    protected TMUIBasePickerView setOutSideCancelable(boolean cancelable) {
        // Applies only in overlay mode; rootView stays null in dialog mode.
        if (rootView != null) {
            View view = rootView.findViewById(R.id.outmost_container);
            if (cancelable) {
                view.setOnTouchListener(onCancelableTouchListener);
            } else {
                view.setOnTouchListener(null);
            }
        }
        return this;
    }

    public void setDialogOutSideCancelable(){
        if (mDialog!=null){
            // Reapplies the cancelable option to an existing Dialog, for when it changed after
            // creation.
            mDialog.setCancelable(mPickerOptions.cancelable);
        }
    }

    public View findViewById(int id) {
        return contentContainer.findViewById(id);
    }

    public boolean isDialog() {
        return false;
    }

    public void createDialog() {
        // dialogView exists only in dialog mode, so overlay pickers get no Dialog.
        if (dialogView != null) {
            mDialog = new Dialog(context, R.style.picker_view_dialog);
            mDialog.setCancelable(mPickerOptions.cancelable);
            mDialog.setContentView(dialogView);
            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                // A center animGravity uses the scale animation and any other value the bottom
                // style; bottom placement also stretches the window to full width.
                dialogWindow.setWindowAnimations(mPickerOptions.animGravity==Gravity.CENTER?R.style.picker_view_scale_anim: R.style.TMUIBottomDialog_AnimationStyle);
                dialogWindow.setGravity(mPickerOptions.showAtBottom?Gravity.BOTTOM:Gravity.CENTER);
                if (mPickerOptions.showAtBottom){
                    ViewGroup.LayoutParams layoutParams= dialogWindow.getAttributes();
                    layoutParams.width=ViewGroup.LayoutParams.MATCH_PARENT;
                    dialogWindow.setAttributes((WindowManager.LayoutParams)layoutParams);
                }
            }
            // Forwards each Dialog dismissal, however it was triggered, to this picker's
            // OnDismissListener.
            mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (onDismissListener != null) {
                        onDismissListener.onDismiss(TMUIBasePickerView.this);
                    }
                }
            });
        }
    }

    private void showDialog() {
        if (mDialog != null) {
            mDialog.show();
        }
    }

    private void dismissDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    public ViewGroup getDialogContainerLayout() {
        return contentContainer;
    }

    public Dialog getDialog() {
        return mDialog;
    }

}
