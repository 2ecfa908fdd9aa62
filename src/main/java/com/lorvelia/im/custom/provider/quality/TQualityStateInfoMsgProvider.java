/*
 * Renders TQualityStateInfoMsg messages as a centered row of text in the conversation, with no
 * portrait, progress or warning icon, as the ProviderTag sets. newView inflates the item layout
 * and keeps its TextView in a ViewHolder on the view's tag. bindView reads that tag back, so it
 * only works on views made by newView, and shows the message's content field. The list summary
 * uses the trip field instead. Taps and long presses do nothing.
 */
package com.lorvelia.im.custom.provider.quality;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvelia.im.R;
import com.lorvelia.im.custom.message.TQualityStateInfoMsg;
import com.lorvelia.supreme.sdk.utils.TSDKStringUtils;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

@ProviderTag(messageContent = TQualityStateInfoMsg.class ,showProgress = false,showWarning = false,showSummaryWithName = false,showPortrait = false, centerInHorizontal = true)
public class TQualityStateInfoMsgProvider extends IContainerItemProvider.MessageProvider<TQualityStateInfoMsg> {

    static class ViewHolder {
        TextView content;
    }

    @Override
    public View newView(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.rc_item_local_quality_state_message,null);
        ViewHolder holder = new ViewHolder();
        holder.content = view.findViewById(R.id.rc_content);
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View v, int position, TQualityStateInfoMsg data, UIMessage message) {
        ViewHolder holder = (ViewHolder) v.getTag();
        holder.content.setText(data.getQualityStateInfo().content);
    }

    @Override
    public Spannable getContentSummary(TQualityStateInfoMsg data) {
        // The summary comes from trip, not content, and goes through getNotNullString before being
        // wrapped as a SpannableString.
        return new SpannableString(TSDKStringUtils.getNotNullString(data.getQualityStateInfo().trip));
    }

    @Override
    public void onItemClick(View view, int position, TQualityStateInfoMsg content, UIMessage message) {

    }

    @Override
    public void onItemLongClick(View view, int position, TQualityStateInfoMsg content, UIMessage message) {

    }
}
