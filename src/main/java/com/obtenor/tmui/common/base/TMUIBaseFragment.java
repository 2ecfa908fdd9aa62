/*
 * Base fragment that puts its content inside an outer FrameLayout and either inflates that content
 * at once or waits until the page is first shown, as getFragmentType chooses. onCreateView always
 * builds the outer frame. NORMAL inflates into it right away, NORMAL_LAZY waits for onViewCreated
 * or a true setUserVisibleHint, and ANDROID_X_LAZY waits for the first onResume. The flags isInit,
 * isStart and isViewCreated gate the empty lazy hooks, so no hook runs before content exists and
 * each start is matched by a stop. Visibility events are forwarded to FragmentUserVisibleHelper,
 * and the IPageStatusX methods give a TMUIPageStatusManager the content root, the attach context
 * and the action bar.
 */
package com.obtenor.tmui.common.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.obtenor.tmui.common.actionbar.TMUIActionBar;
import com.obtenor.tmui.common.pagestatus.TMUIPageStatusManager;
import com.lorvelia.supreme.sdk.utils.helper.TSDKStatusBarHelper;

public abstract class TMUIBaseFragment extends Fragment implements FragmentUserVisibleHelper.UserVisibleCallback, IPageStatusX {
    /**
     * Built in the constructor with this fragment as both host and callback; onCreate, onResume,
     * onPause and hint changes are forwarded to it.
     */
    private final @NonNull
    FragmentUserVisibleHelper userVisibleController;

    /**
     * Read again and again through getFragmentType, so an override must return the same value for
     * the fragment's whole life.
     */
    public enum FragmentType {
        /**
         * 正常创建Fragment，执行FragmentTranslation并且所有生命周期都会调用
         */
        NORMAL,
        // 懒加载模式1
        NORMAL_LAZY,
        // 懒加载模式2
        ANDROID_X_LAZY
    }

    /**
     * True once lazy content exists, or for NORMAL once a true hint arrives after view creation;
     * cleared in onDestroyView, so a new view is built lazily again.
     */
    protected boolean isInit = false;
    /**
     * True while onFragmentStartLazy has run without a matching onFragmentStopLazy, so onStart and
     * onStop do not repeat either hook.
     */
    protected boolean isStart = false;
    /**
     * Kept from onViewCreated so a later onCreateLazyView call from onResume or setUserVisibleHint
     * gets the same bundle.
     */
    protected Bundle savedInstanceState;
    protected View mBaseRootView;
    protected Activity mActivity;
    protected TMUIActionBar mBaseActionBar;
    protected LayoutInflater mLayoutInflater;
    protected boolean isViewCreated;

    public TMUIBaseFragment() {
        userVisibleController = new FragmentUserVisibleHelper(this, this);
    }

    /**
     * Returning -1 means nothing is inflated and the outer frame stays empty.
     */
    public @LayoutRes
    abstract int getContentLayoutId();

    protected FragmentType getFragmentType() {
        return FragmentType.NORMAL;
    }

    /**
     * Returned by onCreateView; content is added inside it, so lazy modes can swap content in
     * later without replacing the fragment's view. Null if getContext() was null at view creation.
     */
    protected FrameLayout mFirstOuterLayout;

    /**
     * Sets the status bar font colour and, on request, adds an action bar whose back button
     * finishes the host activity. Does nothing while no activity is available.
     */
    protected void initBaseUi(boolean showActionBar, boolean statusBarBlackFont) {
        if (mActivity == null) {
            mActivity = getActivity();
        }
        if (mActivity != null) {
            TSDKStatusBarHelper.setLightStatusBar(mActivity, statusBarBlackFont);
            // The returned action bar is stored, so a later call adds no second bar.
            if (showActionBar && mBaseActionBar == null) {
                TMUIBaseUIHelper.ActionBarClickListener listener = () -> {
                    if (mActivity != null) {
                        mActivity.finish();
                    }
                };
                mBaseActionBar = TMUIBaseUIHelper.createActionBar(mActivity, listener);
            }
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mLayoutInflater = inflater;
        if (getContext() != null) {
            mFirstOuterLayout = new FrameLayout(getContext());
            // -1 is MATCH_PARENT for both width and height.
            mFirstOuterLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        }
        if (getFragmentType() == FragmentType.NORMAL) {
            // Inflated against the container but not attached, so the root's layout_ attributes
            // apply before it is added to the outer frame.
            if (getContentLayoutId() != -1) {
                mBaseRootView = inflater.inflate(getContentLayoutId(), container, false);
            }
            if (mBaseRootView != null && mFirstOuterLayout != null) {
                mFirstOuterLayout.addView(mBaseRootView);
            }
        }
        return mFirstOuterLayout;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.savedInstanceState = savedInstanceState;
        this.isViewCreated = true;
        // A NORMAL_LAZY page that is already visible when its view is created builds content here;
        // otherwise setUserVisibleHint does it when the page is shown.
        if (getFragmentType() == FragmentType.NORMAL_LAZY && getUserVisibleHint() && !isInit) {
            onCreateLazyView(savedInstanceState);
            isInit = true;
        }
    }

    /**
     * Inflates content only for the two lazy modes; the type check makes it a no-op for NORMAL,
     * whose content was added in onCreateView. removeAllViews clears earlier content, so repeated
     * calls never stack two roots. Inflating with a null parent leaves the root's own layout_
     * attributes unapplied.
     */
    @CallSuper
    protected void onCreateLazyView(@Nullable Bundle savedInstanceState) {
        if (getFragmentType() != FragmentType.NORMAL && null != mFirstOuterLayout) {
            if (getContentLayoutId() != -1) {
                if (mLayoutInflater == null) {
                    mLayoutInflater = LayoutInflater.from(getContext());
                }
                mBaseRootView = mLayoutInflater.inflate(getContentLayoutId(), null);
            }
            mFirstOuterLayout.removeAllViews();
            if (mBaseRootView != null) {
                mFirstOuterLayout.addView(mBaseRootView);
            }
        }
    }

    @CallSuper
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userVisibleController.activityCreated();
    }

    @CallSuper
    @Override
    public void onStart() {
        super.onStart();
        // Restarts a page that was stopped while visible, such as on return from the background;
        // hidden pages stay stopped until setUserVisibleHint(true).
        if (isInit && !isStart) {
            if (getUserVisibleHint()) {
                isStart = true;
                onFragmentStartLazy();
            }
        }
    }

    @CallSuper
    @Override
    public void onResume() {
        super.onResume();
        userVisibleController.onResume();
        // ANDROID_X_LAZY uses resume alone as the visibility signal: the first resume builds and
        // starts content, and every resume calls onResumeLazy. Other modes forward resume only
        // once content exists.
        if (getFragmentType() == FragmentType.ANDROID_X_LAZY) {
            if (!isInit) {
                isInit = true;
                onCreateLazyView(savedInstanceState);
            }
            if (!isStart) {
                isStart = true;
                onFragmentStartLazy();
            }
            onResumeLazy();
        } else {
            if (isInit) {
                onResumeLazy();
            }
        }
    }

    @CallSuper
    @Override
    public void onPause() {
        super.onPause();
        userVisibleController.onPause();
        if (isInit) {
            onPauseLazy();
        }
    }

    @CallSuper
    @Override
    public void onStop() {
        super.onStop();
        // Only a started page with a visible hint is stopped here, which keeps onFragmentStopLazy
        // paired with the earlier onFragmentStartLazy.
        if (isInit && isStart) {
            if (getUserVisibleHint()) {
                isStart = false;
                onFragmentStopLazy();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing isInit and isViewCreated sends a recreated view through lazy creation again;
        // isStart is not touched here.
        if (isInit) {
            onDestroyViewLazy();
        }
        isInit = false;
        isViewCreated = false;
    }

    protected Context mAttachContext;
    private TMUIPageStatusManager mPageStatusManager;

    @Override
    @CallSuper
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Kept for getPageStatusContext and cleared in onDetach, so page status code gets null
        // after detach.
        mAttachContext = context;
        // Drops any manager from an earlier attachment; a new one arrives through
        // onPageStatusManagerCreated.
        setPageStatusManager(null);
    }

    @CallSuper
    @Override
    public void onDetach() {
        super.onDetach();
        mAttachContext = null;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisibleController.setUserVisibleHint(isVisibleToUser);
        // Trace for a NORMAL_LAZY page created while hidden: onViewCreated skips creation; then
        // setUserVisibleHint(true) builds content, sets isInit and calls onResumeLazy, and the
        // block below sets isStart and calls onFragmentStartLazy. The type is not checked here, so
        // a NORMAL fragment also gets isInit and its lazy hooks once a true hint arrives after
        // view creation.
        if (isVisibleToUser && !isInit && isViewCreated) {
            onCreateLazyView(savedInstanceState);
            isInit = true;
            onResumeLazy();
        }
        // Each hint change on an initialised page with content calls the start or stop hook
        // directly, without checking isStart.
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
     * Empty hook for visibility changes passed in through the UserVisibleCallback; subclasses
     * override it.
     */
    @Override
    public void onVisibleToUserChanged(boolean isVisibleToUser, boolean invokeInResumeOrPauseMethod) {

    }

    /**
     * Lets the helper set the framework hint without re-entering the override above and its lazy
     * logic.
     */
    @Override
    public void callSuperSetUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Lazy hooks are empty by default and run only once isInit is true; subclasses put their work
     * in them.
     */
    protected void onFragmentStartLazy() {
    }

    ;

    protected void onPauseLazy() {
    }

    ;

    protected void onResumeLazy() {
    }

    ;

    protected void onFragmentStopLazy() {
    }

    ;

    protected void onDestroyViewLazy() {
    }

    ;

    public void setPageStatusManager(TMUIPageStatusManager tmuiPageStatusManager) {
        mPageStatusManager = tmuiPageStatusManager;
    }

    @Override
    public void onPageStatusManagerCreated(TMUIPageStatusManager tmuiPageStatusManager) {
        mPageStatusManager = tmuiPageStatusManager;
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
    public void afterShowStatusView(int newState) {
        // isHideActionBarStatus decides, for each status value, whether the bar keeps only its
        // back control or shows everything; nothing happens when no bar was created.
        boolean isHideActionBar = isHideActionBarStatus(newState);
        if (mBaseActionBar != null) {
            if (isHideActionBar) {
                mBaseActionBar.hideViewExceptBack();
            } else {
                mBaseActionBar.showAllView();
            }
        }
    }

    @Override
    public boolean pageStatusEnable() {
        // Status views can be shown only between onViewCreated and onDestroyView.
        return isViewCreated;
    }

    @Override
    public Object getPageStatusTarget() {
        // Status views cover the content root, which stays null in lazy modes until
        // onCreateLazyView runs.
        return mBaseRootView;
    }

    /**
     * Searches only the content root, not the outer frame, and returns null before content is
     * inflated; the result is cast unchecked to T.
     */
    protected <T extends View> T findViewById(@IdRes int resId) {
        if (mBaseRootView != null) {
            return mBaseRootView.findViewById(resId);
        }
        return null;
    }
}
