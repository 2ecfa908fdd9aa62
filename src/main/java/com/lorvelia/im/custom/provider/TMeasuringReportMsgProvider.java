/*
 * Shows measuring-report messages with the shared card view from TCustomProviderHelper, which
 * creates the view, binds it and builds the summary from customInfo. A tap passes the message JSON
 * to IMRouter with the value 3.
 */
package com.lorvelia.im.custom.provider;

import android.content.Context;
import android.text.Spannable;
import android.view.View;
import android.view.ViewGroup;

import com.lorvelia.im.custom.message.TMeasuringReportMsg;
import com.lorvelia.im.ui.IMRouter;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

@ProviderTag(messageContent = TMeasuringReportMsg.class, showReadState = true)
public class TMeasuringReportMsgProvider extends IContainerItemProvider.MessageProvider<TMeasuringReportMsg> {
    @Override
    public void bindView(View view, int i, TMeasuringReportMsg msg, UIMessage uiMessage) {
        TCustomProviderHelper.bindCustomView(view, msg, uiMessage);
    }

    @Override
    public Spannable getContentSummary(TMeasuringReportMsg msg) {
        return TCustomProviderHelper.getContentSummary(msg.customInfo);
    }

    @Override
    public void onItemClick(View view, int i, TMeasuringReportMsg msg, UIMessage uiMessage) {
        // The message is serialised with toJson and passed with 3; TProjectBroadcastMsgProvider
        // passes 1 in the same place.
        IMRouter.start(view.getContext(), 3, msg.toJson());
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        return TCustomProviderHelper.createCustomView(context);
    }
}
