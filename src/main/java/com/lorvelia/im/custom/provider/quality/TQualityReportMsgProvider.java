/*
 * Renders a quality report message with the shared custom-message view. TCustomProviderHelper
 * creates the view, binds it and builds the summary from the message's customInfo. Tapping the
 * item hands the message's JSON to IMRouter.start.
 */
package com.lorvelia.im.custom.provider.quality;

import android.content.Context;
import android.text.Spannable;
import android.view.View;
import android.view.ViewGroup;

import com.lorvelia.im.custom.message.TQualityReportMsg;
import com.lorvelia.im.custom.provider.TCustomProviderHelper;
import com.lorvelia.im.ui.IMRouter;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

@ProviderTag(messageContent = TQualityReportMsg.class, showReadState = true)
public class TQualityReportMsgProvider extends IContainerItemProvider.MessageProvider<TQualityReportMsg> {
    @Override
    public void bindView(View v, int position, TQualityReportMsg data, UIMessage message) {
        TCustomProviderHelper.bindCustomView(v, data, message);
    }

    @Override
    public Spannable getContentSummary(TQualityReportMsg data) {
        return TCustomProviderHelper.getContentSummary(data.customInfo);
    }

    @Override
    public void onItemClick(View view, int position, TQualityReportMsg content, UIMessage message) {
        // The whole message, serialised by toJson, is passed to the router along with the fixed
        // argument 2.
        IMRouter.start(view.getContext(), 2, content.toJson());
    }

    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        return TCustomProviderHelper.createCustomView(context);
    }
}
