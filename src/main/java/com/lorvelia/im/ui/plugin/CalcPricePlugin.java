/*
 * A chat extension button that, on tap, calls the server with the conversation's target id. The
 * server sends the calculator card, so success needs no local step and only an error is shown, as
 * a toast.
 */
package com.lorvelia.im.ui.plugin;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import androidx.fragment.app.Fragment;

import com.lorvelia.im.R;
import com.lorvelia.im.repository.api.TImDesignApi;
import com.lorvelia.supreme.sdk.net.Error;
import com.lorvelia.supreme.sdk.net.callback.ReqCallback;
import com.lorvelia.supreme.sdk.utils.TSDKToastUtils;

import io.rong.imkit.RongExtension;
import io.rong.imkit.plugin.IPluginModule;

/**
 * 计算报价插件: asks the server to send the price calculator card into this group.
 */
public class CalcPricePlugin implements IPluginModule {

    @Override
    public Drawable obtainDrawable(Context context) {
        return context.getResources().getDrawable(R.drawable.im_plugin_calc);
    }

    @Override
    public String obtainTitle(Context context) {
        return "计算报价";
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        TImDesignApi.sendCalcPriceOrderApp(extension.getTargetId(), new ReqCallback<Boolean>() {
            // Nothing to do on success: the card reaches the conversation through the server.
            @Override
            public void onSuccess(Boolean sent) {
            }

            @Override
            public void onError(Error error) {
                TSDKToastUtils.show(error.getErrorMsg());
            }
        });
    }

    /**
     * Empty because onClick starts no screen for a result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
