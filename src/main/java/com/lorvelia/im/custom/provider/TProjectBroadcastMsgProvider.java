/*
 * Shows project broadcast messages with the same shared card view as other report messages, built
 * and bound by TCustomProviderHelper, with the summary taken from customInfo. A tap passes the
 * message JSON to IMRouter with the value 1.
 */
package com.lorvelia.im.custom.provider;

import android.content.Context;
import android.text.Spannable;
import android.view.View;
import android.view.ViewGroup;

import com.lorvelia.im.custom.message.TProjectBroadcastMsg;
import com.lorvelia.im.ui.IMRouter;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

/**
 * 项目播报消息
 */
@ProviderTag(messageContent = TProjectBroadcastMsg.class, showReadState = true)
public class TProjectBroadcastMsgProvider extends IContainerItemProvider.MessageProvider<TProjectBroadcastMsg> {
    @Override
    public void bindView(View view, int i, TProjectBroadcastMsg msg, UIMessage uiMessage) {
        TCustomProviderHelper.bindCustomView(view, msg, uiMessage);
    }

    @Override
    public Spannable getContentSummary(TProjectBroadcastMsg msg) {
        return TCustomProviderHelper.getContentSummary(msg.customInfo);
    }

    @Override
    public void onItemClick(View view, int i, TProjectBroadcastMsg msg, UIMessage uiMessage) {
        // The message is serialised with toJson and passed with 1; TMeasuringReportMsgProvider
        // passes 3 in the same place.
        IMRouter.start(view.getContext(), 1, msg.toJson());
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        return TCustomProviderHelper.createCustomView(context);
    }
}
