/*
 * Base activity that feeds either the saved state or the launch extras to initParam, and records
 * whether it is paused. It sets the status-bar text colour and builds a TMUIActionBar on request.
 * As the IPageStatusX implementer, it keeps the lazily created page status manager and shows or
 * hides the bar's views after each status change. It also holds one reusable loading TipDialog. On
 * destroy, it passes the content view through ActivityLeakFixer before the superclass teardown.
 */
package com.obtenor.tmui.common.base;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.obtenor.tmui.common.R;
import com.obtenor.tmui.common.actionbar.TMUIActionBar;
import com.obtenor.tmui.common.pagestatus.TMUIPageStatusManager;
import com.mirovo.tmui.widget.dialog.TMUITipDialog;
import com.lorvelia.supreme.sdk.utils.helper.TSDKStatusBarHelper;

public class TMUIBaseActivity extends AppCompatActivity implements IPageStatusX {

    /**
     * Set only by setDefaultActionBar.
     */
    protected ActionBar mSystemActionBar;
    /**
     * Null until initNavBar creates it or setBaseActionBar assigns it; changeNavBar and
     * afterShowStatusView do nothing while it is null.
     */
    protected TMUIActionBar mBaseActionBar;
    protected TMUIPageStatusManager mPageStatusManager;
    protected TMUITipDialog mTipDialog;
    protected TMUIBaseActivity mActivity;
    /**
     * Starts false, so the activity reads as not paused before its first onPause.
     */
    protected boolean isPause;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the saved bundle is used and the intent extras are not read; with neither
        // present, initParam is not called.
        if (savedInstanceState != null){
            initParam(savedInstanceState);
        }else {
            if (getIntent() != null && getIntent().getExtras() != null){
                initParam(getIntent().getExtras());
            }
        }
        
        // Assigned after initParam, so code in initParam sees mActivity as null on first creation.
        mActivity = this;
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        isPause = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPause = true;
    }

    /**
     * 是否处于 pause 状态
     * @return
     */
    public boolean isPause() {
        return isPause;
    }

    /**
     * 初始化参数
     * @param extras
     */
    protected void  initParam(Bundle extras){
    }

    /**
     * 重写ContentView 设置标题栏与状态栏文字颜色
     *
     * @param layoutResID
     * @param isShowActionBarLayout
     * @param isBlack
     */
    public void setContentView(int layoutResID, boolean isShowActionBarLayout, boolean isBlack) {
        super.setContentView(layoutResID);
        // mActivity is set here as well, because initNavBar checks it before building the bar.
        mActivity = this;
        initStatusBar(isBlack);
        initNavBar(isShowActionBarLayout);
    }

    /**
     * 默认黑色状态栏文字
     *
     * @param layoutResID
     * @param isShowActionBarLayout
     */
    public void setContentView(int layoutResID, boolean isShowActionBarLayout) {
        // These overloads default to dark status-bar text (isBlack true).
        setContentView(layoutResID, isShowActionBarLayout, true);
    }


    public void setContentView(View view, boolean isShowActionBarLayout, boolean isBlack) {
        super.setContentView(view);
        mActivity = this;
        initStatusBar(isBlack);
        initNavBar(isShowActionBarLayout);
    }


    public void setContentView(View view, boolean isShowActionBarLayout) {
        setContentView(view, isShowActionBarLayout, true);
    }

    public IntentCompat getIntentCompat(){
        return new IntentCompat(getIntent());
    }

    /**
     * 设置全透明
     */
    protected void translucentStatus() {
        TSDKStatusBarHelper.translucentStatus(this);
    }

    /**
     * 设置状态栏文字颜色
     *
     * @param isBlack 黑色字体
     */
    public void initStatusBar(boolean isBlack) {
        TSDKStatusBarHelper.setLightStatusBar(this, isBlack);
    }

    /**
     * 初始化标题栏
     */
    public void initNavBar(boolean isShowActionBarLayout) {
        // The bar is built at most once: later calls with true reuse it, and false does not remove
        // an existing bar, which is left to changeNavBar. A back press runs onNavigationClick and
        // then finish.
        if (mActivity != null && isShowActionBarLayout && mBaseActionBar == null) {
            //显示标题
            mBaseActionBar = TMUIBaseUIHelper.createActionBar(mActivity, () -> {
                onNavigationClick();
                finish();
            });
        }
    }


    /**
     * 显示或隐藏标题栏
     *
     * @param showActionBarLayout
     */
    public void changeNavBar(boolean showActionBarLayout) {
        if (mBaseActionBar == null) {
            return;
        }
        if (showActionBarLayout) {
            //显示标题
            TMUIBaseUIHelper.showActionBar(mActivity, mBaseActionBar);
        } else {
            //隐藏标题
            TMUIBaseUIHelper.hideActionBar(mActivity, mBaseActionBar);
        }
    }

    /**
     * tmuiActionBar
     *
     * @return
     */
    public TMUIActionBar getBaseActionBar() {
        return mBaseActionBar;
    }

    /**
     * 标题栏返回按钮点击回调，之后会关闭页面
     */
    protected void onNavigationClick() {
        
    }

    /**
     * 设置系统默认ActionBar
     */
    protected void setDefaultActionBar() {
        try {
            // With a theme that has no system action bar this is null and nothing below is styled;
            // a thrown IllegalStateException is printed and leaves the field unchanged.
            mSystemActionBar = getSupportActionBar();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        if (mSystemActionBar != null) {
            mSystemActionBar.setDisplayHomeAsUpEnabled(true);
            mSystemActionBar.setDisplayShowHomeEnabled(true);
            mSystemActionBar.setDisplayUseLogoEnabled(true);
            mSystemActionBar.setBackgroundDrawable(getResources().getDrawable(R.color.tmui_config_color_white));
            mSystemActionBar.setElevation(0);
            mSystemActionBar.setHomeAsUpIndicator(R.drawable.tmui_ic_base_back_black);
        }
    }

    /**
     * 获取状态栏高度
     *
     * @return
     */
    protected int getStatusBarHeight() {
        return TSDKStatusBarHelper.getStatusbarHeight(this);
    }

    /**
     * 设置actionbar
     *
     * @param mBaseActionBar
     */
    public void setBaseActionBar(TMUIActionBar mBaseActionBar) {
        this.mBaseActionBar = mBaseActionBar;
    }

    @Override
    public TMUIPageStatusManager getTMUIPageStatusManager() {
        return mPageStatusManager;
    }

    @Override
    public void onPageStatusManagerCreated(TMUIPageStatusManager pageStatusManager) {
        // Storing the manager here is what lets IPageStatusX reuse it instead of creating a new
        // one on each status change.
        mPageStatusManager = pageStatusManager;
    }
  
    @Override
    public void afterShowStatusView(int status) {
        // Example: status 6 makes isHideActionBarStatus false, so every bar view is shown; any
        // other status leaves only the back button.
        boolean isHideActionBar = isHideActionBarStatus(status);
        if (mBaseActionBar != null){
            if (isHideActionBar){
                mBaseActionBar.hideViewExceptBack();
            }else {
                mBaseActionBar.showAllView();
            }
        }
    }

    public void showTipDialog(){
        showTipDialog("加载中");
    }

    public void showTipDialog(String message){
        if (mActivity != null && !mActivity.isFinishing()){
            // The dialog is built once with the first message; a later showTipDialog("B") after
            // showTipDialog("A") still shows "A".
            if (mTipDialog == null){
                mTipDialog = new TMUITipDialog.Builder(mActivity).setIconType(1).setTipWord(message).create();
            }
            // A failure to show is logged and not rethrown.
            try {
                mTipDialog.show();
            } catch (Exception e) {
                Log.e("showDialog error: ",e.getMessage());
            }
        }
    }

    public void dismissTipDialog(){
        // Only a dialog that exists and is showing is dismissed.
        if (mTipDialog != null && mTipDialog.isShowing()){
            try {
                mTipDialog.dismiss();
            } catch (Exception e) {
                Log.e("showDialog error: ",e.getMessage());
            }
        }
    }

    @Override
    protected void onDestroy() {
        try {
            System.currentTimeMillis();
            // Recycling runs before super.onDestroy, and any Throwable is caught so that the
            // teardown still completes.
            ActivityLeakFixer.recyclerAllView((ViewGroup) findViewById(android.R.id.content));

        } catch (Throwable e) {
            Log.e("doGcTraverse 崩溃 :" , e.getMessage());
            e.printStackTrace();
        }
        
        super.onDestroy();
    }
}
