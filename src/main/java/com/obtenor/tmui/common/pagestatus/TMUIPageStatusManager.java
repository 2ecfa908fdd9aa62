/*
 * Puts a TMUIPageStatusLayout in place of a page's root view in its parent and drives status
 * switches on it. addPage merges a passed config over a copy of the global one from
 * PageStatusInit. It then swaps the target view out for a new layout at the same index with the
 * same params, and records layout and config per page object. The first page added becomes the
 * main page, which the object-less methods use. The setStatus overloads merge optional config
 * updates, push them into a layout and call changeStatus, with unknown objects falling back to the
 * main page. createPageStatusManager builds a manager from an IPageStatus and installs a click
 * listener that routes status-view taps through a fixed chain of handlers.
 */
package com.obtenor.tmui.common.pagestatus;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.util.HashMap;

/**
 * 页面状态管理类
 */
public class TMUIPageStatusManager implements IPageStatusView {

    private static final String TAG = "TPageStatusManager";
    /**
     * 主页面的布局
     */
    private TMUIPageStatusLayout mMainStatusLayout;
    /**
     * 页面布局和其页面对象的Map集合
     */
    private HashMap<Object, TMUIPageStatusLayout> mStatusLayoutMap;
    /**
     * 主页面的参数
     */
    private PageStatusConfig mMainStatusConfig;
    /**
     * 页面参数和其页面对象的Map集合
     */
    private HashMap<Object, PageStatusConfig> mStatusConfigMap;
    /**
     * 当前页面状态
     */
    private int currentStatus;

    /**
     * 构建 {@link TMUIPageStatusManager}，支持传入类型：Fragment或Activity或View
     */
    public static TMUIPageStatusManager build(Object object) {
        return build(object, null);
    }

    /**
     * 构建 {@link TMUIPageStatusManager}，支持传入类型：Fragment或Activity或View
     */
    public static TMUIPageStatusManager build(Object object, PageStatusConfig config) {
        // A manager is returned even when addPage found nothing to wrap. Such a manager has no
        // main layout, so its setters change nothing on screen and its getters return null.
        TMUIPageStatusManager TPageStatusManager = new TMUIPageStatusManager();
        TPageStatusManager.addPage(object, config);
        return TPageStatusManager;
    }

    /**
     * 添加页面状态管理页面
     */
    public void addPage(Object object, PageStatusConfig config) {
        //拷贝全局配置信息
        PageStatusConfig statusConfig = new PageStatusConfig(PageStatusInit.getGlobalPageStatusConfig());
        //把传入的配置信息也拷贝过来,传入的配置信息非空字段会替换全局的配置信息
        statusConfig.merge(config);

        // For an Activity, the parent is the content frame and its first child is wrapped. A
        // Fragment or View is wrapped where it sits among its parent's children. Any other type, a
        // Fragment without a view, or a view with no parent leaves the page unmanaged.
        ViewGroup parent = null;
        Context mContext = null;
        if (object instanceof Activity) {
            Activity activity = (Activity) object;
            mContext = activity;
            parent = activity.findViewById(android.R.id.content);
        } else if (object instanceof Fragment) {
            Fragment fragment = (Fragment) object;
            mContext = fragment.getActivity();
            parent = (ViewGroup) (fragment.getView() != null ? fragment.getView().getParent() : null);
        } else if (object instanceof View) {
            View view = (View) object;
            mContext = view.getContext();
            parent = (ViewGroup) view.getParent();
        } else {
            Log.e(TAG, "the argument's type must be Fragment or Activity or View");
        }

        if (parent == null || mContext == null) {
            return;
        }
        //获取当前parent中有多少个子View
        int childCount = parent.getChildCount();
        //获取当前ViewGroup的索引位置
        int index = 0;
        View parentView;
        if (object instanceof View || object instanceof Fragment) {
            // A fragment's own view is wrapped, wherever it sits in a shared container.
            parentView = object instanceof View ? (View) object : ((Fragment) object).getView();
            for (int i = 0; i < childCount; i++) {
                if (parent.getChildAt(i) == parentView) {
                    index = i;
                    break;
                }
            }
        } else {
            // If the content frame has no children, parentView is null and nothing is wrapped.
            parentView = parent.getChildAt(0);
        }

        if (parentView == null) {
            return;
        }

        //了解一下要替换的View最初的布局参数
        ViewGroup.LayoutParams params = parentView.getLayoutParams();
        //把自己从树中移除
        parent.removeView(parentView);

        TMUIPageStatusLayout statusLayout = new TMUIPageStatusLayout(mContext);
        // Inserting at the old index with the old params keeps the page's position and size. The
        // content keeps those params too, and setContentView copies them with the top margin
        // cleared.
        parent.addView(statusLayout, index, params);
        //设置配置参数
        statusLayout.setPageStatusConfig(statusConfig);
        //设置初始内容页
        statusLayout.setContentView(parentView);
        //初始化单页面和配置成员变量
        if (mMainStatusLayout == null) {
            // Only the first page added becomes main. Later pages are reachable only through the
            // overloads that take the page object.
            mMainStatusLayout = statusLayout;
        }
        if (mStatusLayoutMap == null) {
            mStatusLayoutMap = new HashMap<>();
        }

        if (mMainStatusConfig == null) {
            mMainStatusConfig = statusConfig;
        }
        if (mStatusConfigMap == null) {
            mStatusConfigMap = new HashMap<>();
        }
        //将页面布局和配置添加到集合中
        mStatusLayoutMap.put(object, statusLayout);
        // Keys are the page objects as passed, so later lookups must pass the same object.
        mStatusConfigMap.put(object, statusConfig);
    }

    /**
     * 改变页面状态，用于主页面
     */
    public void setStatus(int status) {
        setStatus(status, null);
    }

    /**
     * 改变页面状态，用于主页面，并传入新的配置文件参数
     */
    public void setStatus(int status, PageStatusConfig config) {
        // Repeating the current code is ignored even when a new config is passed, so a config
        // change alone needs a different code. currentStatus starts at 0, so setStatus(0) before
        // any other switch does nothing.
        if (status == currentStatus) {
            return;
        }
        this.currentStatus = status;
        if (mMainStatusLayout != null) {
            //更新配置
            if (config != null) {
                if (mMainStatusConfig == null) {
                    mMainStatusConfig = new PageStatusConfig(PageStatusInit.getGlobalPageStatusConfig());
                }
                //合并新的数据，并替换主页面的配置信息
                mMainStatusConfig = mMainStatusConfig.merge(config);
                // The merged result becomes the main config, and the main layout reads it for this
                // switch and later ones. No second back button is added if one already exists.
                mMainStatusLayout.setPageStatusConfig(mMainStatusConfig);
            }
            mMainStatusLayout.changeStatus(status);
        }
    }

    /**
     * 改变页面状态
     */
    public void setStatus(Object object, int status) {
        setStatus(object, status, null);
    }

    /**
     * 改变页面状态，并传入新的配置文件参数
     */
    public void setStatus(Object object, int status, PageStatusConfig config) {
        // getPage and getConfig fall back to the main layout and config for objects that were
        // never added.
        TMUIPageStatusLayout TPageStatusLayout = getPage(object);
        PageStatusConfig TPageStatusConfig = getConfig(object);

        if (TPageStatusLayout != null) {
            if (config != null) {
                //更新配置
                if (TPageStatusConfig == null) {
                    TPageStatusConfig = new PageStatusConfig(PageStatusInit.getGlobalPageStatusConfig());
                }
                TPageStatusConfig.merge(config);

                TPageStatusLayout.setPageStatusConfig(TPageStatusConfig);
                //替换Map中的配置信息
                mStatusConfigMap.put(object, TPageStatusConfig);
            }
            //更新页面状态
            TPageStatusLayout.changeStatus(status);
            // Only a switch of the main layout updates currentStatus, which keeps the duplicate
            // check in the object-less setStatus in step with the main page.
            if (TPageStatusLayout == mMainStatusLayout) {
                this.currentStatus = status;
            }
        }
    }

    /**
     * 获取主页面指定状态下指定id的View
     */
    @Override
    public View findViewByStatusAndId(int status, int resId) {
        if (mMainStatusLayout != null) {
            return mMainStatusLayout.findViewByStatusAndId(status, resId);
        }
        return null;
    }

    /**
     * 获取主页面的回退按钮
     */
    @Override
    public View getBackView() {
        if (mMainStatusLayout != null) {
            return mMainStatusLayout.getBackView();
        }
        return null;
    }

    /**
     * 获取主页面的指定状态的View
     */
    @Override
    public View getStatusView(int status) {
        if (mMainStatusLayout != null) {
            return mMainStatusLayout.getStatusView(status);
        }
        return null;
    }

    /**
     * 获取其他页面的指定状态的View
     */
    public View getStatusView(Object object, int status) {
        // An unknown object falls back to the main page's view.
        TMUIPageStatusLayout TPageStatusLayout = getPage(object);
        if (TPageStatusLayout != null) {
            return TPageStatusLayout.getStatusView(status);
        }
        return null;
    }

    /**
     * 获取非主页面的TPageStatusLayout对象
     */
    private TMUIPageStatusLayout getPage(Object object) {
        TMUIPageStatusLayout sl = null;
        if (mStatusLayoutMap != null) {
            //从Map中获取页面布局
            sl = mStatusLayoutMap.get(object);
        }
        // 如果为空则默认为主页面的布局
        if (sl == null) {
            // Because of this fallback, the result is null only when no page has been added.
            sl = mMainStatusLayout;
        }
        return sl;
    }

    /**
     * 获取非主页面的TPageStatusConfig
     */
    private PageStatusConfig getConfig(Object object) {
        PageStatusConfig config = null;
        if (mStatusConfigMap != null) {
            //从Map中获取页面配置
            config = mStatusConfigMap.get(object);
        }
        // 如果为空则默认为主页面的配置
        if (config == null) {
            // As with getPage, a miss yields the main page's config.
            config = mMainStatusConfig;
        }
        return config;
    }

    /**
     * 创建 {@link TMUIPageStatusManager}，若 {@link IPageStatus#pageStatusEnable()} 返回false，则表示不使用页面状态管理，返回null
     */
    public static TMUIPageStatusManager createPageStatusManager(IPageStatus iPageStatus, Object parent) {
        // Returns null when the page opts out of status handling.
        if (iPageStatus == null || !iPageStatus.pageStatusEnable()) {
            return null;
        }
        // Target priority: the page's own root view first, then parent if it is a View, otherwise
        // parent as given. Example: a null root view with a Fragment parent wraps that Fragment's
        // view.
        View rootView = iPageStatus.getPageStatusRootView();//第一优先级
        if (rootView == null && parent == null) {
            //第二、三优先级都为空，不绑定
            return null;
        }
        if (rootView == null && parent instanceof View) {
            rootView = (View) parent; //rootView 为第二优先级
        }
        Object context = rootView != null ? rootView : parent;
        PageStatusConfig config = iPageStatus.onCreatePageStatusConfig();
        TMUIPageStatusManager manager = TMUIPageStatusManager.build(context, config);
        // 解析点击事件
        PageStatusConfig mainConfig = manager.mMainStatusConfig;
        // The listener goes onto the same config object the main layout already holds, so clicks
        // reach it without applying the config again. With clicks disabled, whatever listener the
        // merged config carries stays in place.
        if (mainConfig != null && iPageStatus.pageStatusClickEnable()) {
            mainConfig.setOnPageClickListener((status, v) -> {
                // 在PageStatusInit.setGlobalPageClickListener中拦截或分发点击事件
                if (PageStatusInit.getGlobalPageClickListener() != null) {
                    // The global listener always hears the click first, and the chain stops here
                    // only when its onIntercept returns true.
                    PageStatusInit.getGlobalPageClickListener().onPageClick(status, v);
                    if (PageStatusInit.getGlobalPageClickListener().onIntercept(status, v)) {
                        return;
                    }
                }
                // 在onStatusPageClick中拦截或分发点击事件
                if (iPageStatus.onStatusPageClick(status, v)) {
                    // Next, the page's onStatusPageClick may consume the click, then
                    // onRetryStatusClick for retry codes. Only if neither returns true do codes 5,
                    // 4 and 3 reach their own callbacks, and every other code reaches
                    // onCustomStatusViewClick.
                    return;
                }
                // 调用默认的重试按钮点击事件
                if (iPageStatus.isRetryStatus(status) && iPageStatus.onRetryStatusClick(status)) {
                    return;
                }

                // Example: a tap on the network-error view (5), with no global intercept,
                // onStatusPageClick false and isRetryStatus(5) false, ends in onNetErrorViewClick.
                if (status == 5) { // 重试按钮(error)被点击
                    iPageStatus.onNetErrorViewClick();
                } else if (status == 4) { // 无网络按钮被点击
                    iPageStatus.onNoNetErrorViewClick();
                } else if (status == 3) { // 重试按钮(empty)被点击
                    iPageStatus.onEmptyViewClick();
                } else {
                    iPageStatus.onCustomStatusViewClick(status);
                }
            });
        }
        return manager;
    }

}
