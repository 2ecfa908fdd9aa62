/*
 * Shows the second common custom message type in TCustomProviderHelper's shared layout. Tapping it
 * opens the message's URL in the IM kit's web view activity through an implicit intent.
 */
package com.lorvelia.im.custom.provider;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.view.View;
import android.view.ViewGroup;

import com.lorvelia.im.custom.message.TCommonMsgTwo;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

@ProviderTag(messageContent = TCommonMsgTwo.class, showReadState = true)
public class TCommonMsgTwoProvider extends IContainerItemProvider.MessageProvider<TCommonMsgTwo> {
    @Override
    public void bindView(View v, int position, TCommonMsgTwo data, UIMessage message) {
        TCustomProviderHelper.bindCustomView(v, data, message);
    }

    @Override
    public Spannable getContentSummary(TCommonMsgTwo data) {
        return TCustomProviderHelper.getContentSummary(data.customInfo);
    }

    @Override
    public void onItemClick(View view, int position, TCommonMsgTwo data, UIMessage message) {
        // FLAG_ACTIVITY_NEW_TASK lets the start succeed even when the view's context is not an
        // Activity.
        Intent intent = new Intent("io.rong.imkit.intent.action.webview").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("url", data.getUrl());
        // Limits the implicit intent to activities in this app's own package.
        intent.setPackage(view.getContext().getPackageName());
        view.getContext().startActivity(intent);
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        return TCustomProviderHelper.createCustomView(context);
    }
}
