/*
 * Bundles the page-status config, behaviour, click and view interfaces into one contract whose
 * only abstract method is getTMUIPageStatusManager. Status changes and view lookups from the
 * parent interfaces are all forwarded to that manager.
 */
package com.obtenor.tmui.common.pagestatus;

import android.view.View;

public interface IPageStatus extends IPageStatusConfig, IPageStatusBehavior, IPageStatusClick, IPageStatusView {

    /**
     * A null result is tolerated: showCustomStatusView then does nothing and the three view
     * lookups below return null.
     */
    TMUIPageStatusManager getTMUIPageStatusManager();

    @Override
    default void showCustomStatusView(int pageStatus) {
        TMUIPageStatusManager manager = getTMUIPageStatusManager();
        if (manager != null) {
            manager.setStatus(pageStatus);
        }
    }

    @Override
    default View getBackView() {
        TMUIPageStatusManager manager = getTMUIPageStatusManager();
        if (manager != null) {
            return manager.getBackView();
        }
        return null;
    }

    @Override
    default View getStatusView(int status) {
        TMUIPageStatusManager manager = getTMUIPageStatusManager();
        if (manager != null) {
            return manager.getStatusView(status);
        }
        return null;
    }

    @Override
    default View findViewByStatusAndId(int status, int id) {
        TMUIPageStatusManager manager = getTMUIPageStatusManager();
        if (manager != null) {
            return manager.findViewByStatusAndId(status, id);
        }
        return null;
    }
}
