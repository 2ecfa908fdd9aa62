/*
 * Adds up to two views on top of root: a text button on the left and a 56dp-wide image on the
 * right, both centred vertically. Each view is created the first time it is needed and reused on
 * later calls. setData shows or hides the submit button from the config, and a tap sends the order
 * request and calls the RefreshDataListener when the request succeeds. floatShow remembers the
 * requested visibility, so a float view created later still follows it.
 */
package com.lorvelia.im.ui.chat;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvelia.im.repository.api.TImDesignApi;
import com.lorvelia.im.repository.entity.CalcConfig;
import com.lorvelia.im.repository.entity.TGroup;
import com.lorvelia.im.repository.provider.TIMProvider;
import com.lorvelia.im.utils.TRouterHelper;
import com.lorvelia.supreme.sdk.imageloader.TSDKImageLoader;
import com.lorvelia.supreme.sdk.net.Error;
import com.lorvelia.supreme.sdk.net.callback.ReqCallback;
import com.lorvelia.supreme.sdk.utils.TSDKToastUtils;

/**
 * The quotation views over the message list: the calculator's submit button (sends the price
 * calculator card into the group, then asks for the config again) and the suspension button (its
 * picture opens its route), which hides while the add-WeChat float is off.
 */
public class TQuotationViewBinder {
    private final View root;
    private RefreshDataListener listener;
    private TextView submitView;
    private ImageView floatView;
    /**
     * Starts as true, so the float shows until setAddWechatFloatViewShow(false) is called.
     */
    private boolean floatShow = true;

    public TQuotationViewBinder(View root) {
        this.root = root;
    }

    public void setListener(RefreshDataListener listener) {
        this.listener = listener;
    }

    public void setData(CalcConfig calcConfig, TIMProvider provider, TGroup group, String targetId) {
        CalcConfig.SubmitButton button = calcConfig.submitButton;
        // If the button is missing or switched off, or there is no group, any existing view is
        // hidden and no new one is created.
        if (button == null || !button.showButton || group == null) {
            if (submitView != null) submitView.setVisibility(View.GONE);
            return;
        }
        if (submitView == null) {
            submitView = new TextView(root.getContext());
            // These padding values are raw pixels, not dp.
            submitView.setPadding(24, 12, 24, 12);
            addOver(submitView, RelativeLayout.ALIGN_PARENT_LEFT);
        }
        submitView.setText(button.text);
        submitView.setVisibility(View.VISIBLE);
        // The group id is captured when setData runs; a later setData call replaces the click
        // listener with one for the new group.
        String groupId = group.getGroupId();
        submitView.setOnClickListener(v -> TImDesignApi.sendCalcPriceOrderApp(groupId, new ReqCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean sent) {
                // The returned Boolean is not inspected; any successful response triggers the
                // refresh.
                if (listener != null) listener.onRefreshData();
            }

            @Override
            public void onError(Error error) {
                TSDKToastUtils.show(error.getErrorMsg());
            }
        }));
    }

    public void initFloatView(String imgUrl, String routeUrl) {
        // With no image URL nothing is created or changed, so an existing float keeps its old
        // picture and route.
        if (TextUtils.isEmpty(imgUrl)) return;
        if (floatView == null) {
            floatView = new ImageView(root.getContext());
            addOver(floatView, RelativeLayout.ALIGN_PARENT_RIGHT);
        }
        TSDKImageLoader.with(floatView).load(imgUrl).into(floatView);
        floatView.setOnClickListener(v -> TRouterHelper.go(IChatProvider.getIChat(), routeUrl));
        floatView.setVisibility(floatShow ? View.VISIBLE : View.GONE);
    }

    public void setAddWechatFloatViewShow(boolean show) {
        floatShow = show;
        if (floatView != null) floatView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void addOver(View view, int side) {
        // If root is not a ViewGroup, the view is still created and configured but never attached.
        if (!(root instanceof ViewGroup)) return;
        // 56dp in pixels, for example 56 × 3.0 = 168 px on a density-3 screen. Only the right-side
        // view uses it as width; the left one wraps its content.
        int size = (int) (56 * root.getResources().getDisplayMetrics().density);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(side == RelativeLayout.ALIGN_PARENT_RIGHT ? size : ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(side);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        ((ViewGroup) root).addView(view, lp);
    }

    public interface RefreshDataListener {
        void onRefreshData();
    }
}
