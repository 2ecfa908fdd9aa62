/*
 * Adds default status-page handling to IPageStatus. When offline, empty and error requests are
 * rerouted to the no-network view; when online they map to statuses 3 and 5 and go to
 * showCustomStatusView. That method creates a TMUIPageStatusManager lazily and hands it to
 * onPageStatusManagerCreated, which the implementer must store so that getTMUIPageStatusManager
 * returns it on later calls. The before/after hooks wrap every setStatus, and
 * isHideActionBarStatus tells implementers whether a status should hide the top bar.
 */
package com.obtenor.tmui.common.base;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obtenor.tmui.common.pagestatus.IPageStatus;
import com.obtenor.tmui.common.pagestatus.TMUIPageStatusManager;
import com.lorvelia.supreme.sdk.utils.TSDKNetworkUtils;

public interface IPageStatusX extends IPageStatus {
    
    default Context getPageStatusContext(){
        // Activities return themselves; a fragment gets null unless it overrides this, which rules
        // out the adapter branch below.
        if (this instanceof Context){
            return (Context) this;
        }
        return null;
    }
    
    default BaseQuickAdapter getPageStatusBaseQuickAdapter(){
        return  null;
    }
    
    default void beforeShowStatusView(int status){
        
    }
    
    default void afterShowStatusView(int status){
        
    }
    
    /**
     * 是否需要隐藏掉右上角导航栏 除状态 6 外默认都隐藏
     * @param status
     * @return
     */
    default boolean isHideActionBarStatus(int status){
        if (status == 6){
            return false;
        }
        return true;
    }

    @Override
    default void showEmptyView() {
        // The connectivity check comes first, so while offline neither the empty status 3 nor the
        // error status 5 is ever shown.
        if (TSDKNetworkUtils.isConnected() == false) {
            showNoNetErrorView();
        } else {
            showCustomStatusView(3);
        }
    }

    @Override
    default void showNetErrorView() {
        if (TSDKNetworkUtils.isConnected() == false) {
            showNoNetErrorView();
        } else {
            showCustomStatusView(5);
        }


    }
    
    /**
     * 默认直接返回自身（fragment、activity）作为状态页目标
     * @return
     */
    default Object getPageStatusTarget(){
        return this;
    }

    @Override
    default void showCustomStatusView(int status) {
        TMUIPageStatusManager pageStatusManager = getTMUIPageStatusManager();
        // If onPageStatusManagerCreated does not keep the manager, a fresh one is built on every
        // call.
        if (pageStatusManager == null) {
            BaseQuickAdapter recyclerAdapter = getPageStatusBaseQuickAdapter();
            Context context = getPageStatusContext();
            if (recyclerAdapter != null && context != null) {
                // A blank View becomes both the adapter's empty view and the manager's target, so
                // status pages render inside the list area.
                View emptyView = new View(context);
                recyclerAdapter.setEmptyView(emptyView);
                pageStatusManager = TMUIPageStatusManager.createPageStatusManager(this, emptyView);
            } else {
                pageStatusManager = TMUIPageStatusManager.createPageStatusManager(this, getPageStatusTarget());
            }
            onPageStatusManagerCreated(pageStatusManager);
        }
        if (pageStatusManager != null) {
            // Hooks run strictly around setStatus, and a null manager skips all three.
            beforeShowStatusView(status);
            pageStatusManager.setStatus(status);
            afterShowStatusView(status);
        }

    }

    void onPageStatusManagerCreated(TMUIPageStatusManager manager);

}
