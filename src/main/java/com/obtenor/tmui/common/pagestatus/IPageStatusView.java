/*
 * Lookups into the view shown for a page status; the three defaults fetch the standard title,
 * subtitle and image children of a status layout by fixed ids.
 */
package com.obtenor.tmui.common.pagestatus;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtenor.tmui.common.R;

public interface IPageStatusView {

    /**
     * 查找页面状态视图中指定id的子view
     *
     * @param status     页面状态
     * @param layoutResID 子view的资源id
     * @return 子view实例
     */
    View findViewByStatusAndId(int status, int layoutResID);

    /**
     * 获取页面状态视图中的返回button
     */
    View getBackView();

    /**
     * 获取页面显示状态的视图
     *
     * @param pageStatus 当前状态
     * @return 返回视图
     */
    View getStatusView(int pageStatus);

    default TextView getTitleViewByStatus(int status) {
        // A null lookup casts to null, but a view of another type under this id throws
        // ClassCastException.
        return (TextView) findViewByStatusAndId(status, R.id.tv_tip);
    }

    default TextView getSubTitleViewByStatus(int status) {
        return (TextView) findViewByStatusAndId(status, R.id.tv_sub_tip);
    }

    default ImageView getImageViewByStatus(int status) {
        return (ImageView) findViewByStatusAndId(status, R.id.iv_tip);
    }
}
