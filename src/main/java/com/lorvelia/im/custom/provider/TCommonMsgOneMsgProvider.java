/*
 * Shows the first common custom message type in TCustomProviderHelper's style-one layout. Taps go
 * through IMRouter with the message type and the message's JSON form.
 */
package com.lorvelia.im.custom.provider;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;

import com.lorvelia.im.custom.message.TCommonMsgOne;
import com.lorvelia.im.ui.IMRouter;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

@ProviderTag(messageContent = TCommonMsgOne.class, showReadState = true)
public class TCommonMsgOneMsgProvider extends IContainerItemProvider.MessageProvider<TCommonMsgOne> {
    @Override
    public void bindView(View v, int position, TCommonMsgOne data, UIMessage message) {
        TCustomProviderHelper.bindCustomViewStyleOne(v, data, message);
    }

    @Override
    public Spannable getContentSummary(TCommonMsgOne data) {
        // msgType 0x05 gets the fixed case label; other types use the helper's summary of
        // customInfo.
        if (data.msgType != 0x05) {
            return TCustomProviderHelper.getContentSummary(data.customInfo);
        } else {
            return new SpannableString("[装修案例]");
        }
    }

    @Override
    public void onItemClick(View view, int position, TCommonMsgOne data, UIMessage message) {
        IMRouter.start(view.getContext(), data.msgType, data.toJson());
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        // The view also comes from the helper, so it matches what bindView's style-one helper call
        // expects to fill.
        return TCustomProviderHelper.createCustomView(context);
    }
}
