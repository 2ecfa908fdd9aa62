/*
 * Base fragment that wraps its content in an outer FrameLayout and builds that content in one of
 * three modes. NORMAL inflates getContentLayoutId() in onCreateView. NORMAL_LAZY waits until the
 * view exists and the fragment is visible, through onViewCreated or setUserVisibleHint.
 * ANDROID_X_LAZY builds the content on the first onResume. The flags isViewCreated, isInit and
 * isStart gate the lazy hooks so the content is built once per view, and onDestroyView clears
 * them; visibility changes also go to FragmentUserVisibleHelper, and the content root is the page
 * status target.
 */
package com.lorvelia.supreme.sdk.designonline;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obtenor.tmui.common.actionbar.TMUIActionBar;
import com.obtenor.tmui.common.base.FragmentUserVisibleHelper;
import com.obtenor.tmui.common.base.IPageStatusX;
import com.obtenor.tmui.common.base.TMUIBaseUIHelper;
import com.obtenor.tmui.common.pagestatus.TMUIPageStatusManager;
import com.lorvelia.supreme.sdk.utils.helper.TSDKStatusBarHelper;
import com.lorvelia.tianeye.fragment.TianEyeFragment;

/**
 * @Description fragment lifecycle 基类
 */
public abstract class TDOSMUIFragment extends TianEyeFragment implements FragmentUserVisibleHelper.UserVisibleCallback, IPageStatusX {

    public enum FragmentType {
        NORMAL, NORMAL_LAZY, ANDROID_X_LAZY
    }

    /**
     * Read in several lifecycle methods, so it should return the same value for the fragment's
     * whole life.
     */
    protected FragmentType getFragmentType() {
        return FragmentType.NORMAL;
    }

    protected TMUIActionBar mBaseActionBar;

    protected View mBaseRootView;

    protected FrameLayout mFirstOuterLayout;

    protected Bundle savedInstanceState;

    protected LayoutInflater mLayoutInflater;

    protected boolean isViewCreated;

    protected Context mAttachContext;

    protected Activity mActivity;

    /**
     * fragment是否已经初始化好
     */
    protected boolean isInit = false;

    /**
     * Caches the host activity on first use and does nothing if there is none. An action bar is
     * created only when asked for and none is held, and its back action finishes the activity.
     */
    protected void initBaseUi(boolean showActionBar,boolean isLightStatusBar){
        if (mActivity==null){
            mActivity=getActivity();
        }
        if (mActivity!=null) {

            //状态栏文字颜色
            TSDKStatusBarHelper.setLightStatusBar(mActivity,isLightStatusBar);

            if (showActionBar&&mBaseActionBar==null){
                TMUIBaseUIHelper.createActionBar(mActivity,() -> {
                    if (mActivity!=null) mActivity.finish();
                });
            }
        }
    }

    /**
     * controller
     */
    private final FragmentUserVisibleHelper userVisibleController = new FragmentUserVisibleHelper(this, this);
    /**
     * fragment 开始 lazy
     */
    protected boolean isStart = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mLayoutInflater = inflater;

        if (getContext()!=null) {
            mFirstOuterLayout = new FrameLayout(getContext());
            mFirstOuterLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        // Only NORMAL inflates here, with attachToRoot false so the frame adds the view itself.
        // Lazy modes return the empty frame and fill it later. If getContext() is null, the
        // returned view is null.
        if (getFragmentType() == FragmentType.NORMAL) {
            if (getContentLayoutId() != -1) {
                mBaseRootView = inflater.inflate(getContentLayoutId(), container, false);
            }

            if (mBaseRootView!=null&&mFirstOuterLayout!=null)  mFirstOuterLayout.addView(mBaseRootView);

        }
        return mFirstOuterLayout;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.savedInstanceState = savedInstanceState;
        isViewCreated = true;
        //当fragment采用viewPager+Fragment方式被管理时，由于执行setUserVisibleHint执行时isAdd == false,从而不会触发onCreateLazyView()
        //所以在这里设置一下默认显示的情况
        if (getFragmentType() == FragmentType.NORMAL_LAZY && getUserVisibleHint() && !isInit) {
            onCreateLazyView(savedInstanceState);
            isInit = true;
        }
    }

    /**
     * Does nothing for NORMAL. For lazy modes it inflates the content and replaces all of the
     * frame's children with it; a layout id of -1 keeps the current root instead.
     */
    protected void onCreateLazyView(@Nullable Bundle savedInstanceState) {//仅初始化UI
        if (getFragmentType() != FragmentType.NORMAL) {
            if (mFirstOuterLayout != null) {
                if (getContentLayoutId() != -1) {
                    if (mLayoutInflater == null) mLayoutInflater = LayoutInflater.from(getContext());
                    mBaseRootView = mLayoutInflater.inflate(getContentLayoutId(), null);
                }
                mFirstOuterLayout.removeAllViews();
                mFirstOuterLayout.addView(mBaseRootView);
            }
        }
    }

    /**
     * 提供内容布局文件
     *
     * @return 布局文件id
     */
    public abstract int getContentLayoutId();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userVisibleController.activityCreated();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Restarts the lazy start hook after a stop, only for an initialised page the user can
        // see. isStart prevents a second call when setUserVisibleHint has already started the
        // page.
        if (isInit && !isStart && getUserVisibleHint()) {
            isStart = true;
            onFragmentStartLazy();
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        userVisibleController.onResume();

        // ANDROID_X_LAZY treats every resume as visible: the first resume builds the content, and
        // each resume calls onResumeLazy. Other modes resume lazily only after initialisation.
        if (getFragmentType() == FragmentType.ANDROID_X_LAZY) {
            isStart = true;
            if (!isInit) {
                isInit = true;
                onCreateLazyView(savedInstanceState);
            }
            onResumeLazy();
        } else if (isInit) {
            onResumeLazy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        userVisibleController.onPause();

        if (isInit) onPauseLazy();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (isInit && isStart && getUserVisibleHint()) {
            isStart = false;
            onFragmentStopLazy();
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // isInit is cleared so a recreated view goes through lazy initialisation again.
        if (isInit) onDestroyViewLazy();
        isInit = false;
        isViewCreated = false;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mAttachContext = context;
        // Drops any manager from a previous attachment; onPageStatusManagerCreated supplies the
        // new one.
        setPageStatusManager(null);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mAttachContext = null;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisibleController.setUserVisibleHint(isVisibleToUser);
        // If the page becomes visible while its view exists but has no content, the content is
        // built, marked initialised and resumed. After that, every hint change on an initialised
        // page with content starts or stops it. Example: a NORMAL_LAZY page off-screen in a
        // ViewPager gets nothing in onViewCreated; swiping to it runs onCreateLazyView,
        // onResumeLazy and onFragmentStartLazy in that order.
        if (isVisibleToUser && !isInit && isViewCreated) {
            onCreateLazyView(savedInstanceState);
            isInit = true;
            onResumeLazy();
        }
        if (isInit && mBaseRootView != null) {
            if (isVisibleToUser) {
                isStart = true;
                onFragmentStartLazy();
            } else {
                isStart = false;
                onFragmentStopLazy();
            }
        }
    }

    @Override
    public void onVisibleToUserChanged(boolean isVisibleToUser, boolean invokeInResumeOrPause) {
    }

    @Override
    public void setWaitingShowToUser(boolean waitingShowToUser) {
        userVisibleController.setWaitingShowToUser(waitingShowToUser);
    }

    @Override
    public boolean isWaitingShowToUser() {
        return userVisibleController.isWaitingShowToUser();
    }

    @Override
    public boolean isVisibleToUser() {
        return userVisibleController.isVisibleToUser();
    }

    /**
     * 直接调用父类的setUserVisibleHint
     *
     * @param isVisibleToUser 是否显示出来
     */
    @Override
    public void callSuperSetUserVisibleHint(boolean isVisibleToUser) {
        // Sets only the framework hint and skips the helper and the lazy hooks.
        super.setUserVisibleHint(isVisibleToUser);
    }

    protected void onFragmentStartLazy() {
    }

    protected void onFragmentStopLazy() {
    }

    protected void onDestroyViewLazy() {
    }

    protected void onResumeLazy() {
    }

    protected void onPauseLazy(){}

    /************************ ----------------- findViewById ----------------- *********************************************************/

    protected <T extends View> T findViewById(int id) {
        // Searches only the content root, so it returns null while a lazy page has no content yet.
        if (mBaseRootView != null) {
            return mBaseRootView.findViewById(id);
        }
        return null;
    }

    /**
     * 空白、网络错误、加载中布局，用来获取唯一一个manager
     */
    private TMUIPageStatusManager mPageStatusManager;

    public void setPageStatusManager(TMUIPageStatusManager pageStatusManager){
        this.mPageStatusManager=pageStatusManager;
    }

    @Override
    public void onPageStatusManagerCreated(TMUIPageStatusManager pageStatusManager) {
      this.mPageStatusManager=pageStatusManager;
    }

    @Override
    public TMUIPageStatusManager getTMUIPageStatusManager() {
        return mPageStatusManager;
    }

    @Override
    public Context getPageStatusContext() {
        return mAttachContext;
    }

    @Override
    public void afterShowStatusView(int status) {
        // For statuses where isHideActionBarStatus is true, the action bar keeps only its back
        // view; for others it shows everything.
        boolean enable = isHideActionBarStatus(status);
        if (mBaseActionBar!=null){
            if (enable){
                mBaseActionBar.hideViewExceptBack();
            }else{
                mBaseActionBar.showAllView();
            }
        }
    }


    @Override
    public boolean pageStatusEnable() {
        // Status views are allowed only between onViewCreated and onDestroyView.
        return isViewCreated;
    }

    @Override
    public Object getPageStatusTarget() {
        return mBaseRootView;
    }
}
