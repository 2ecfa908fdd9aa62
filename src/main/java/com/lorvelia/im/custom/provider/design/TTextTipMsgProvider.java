/*
 * Renders a centred notification line with no portrait, progress or warning, using the chat kit's
 * own information-notification layout. newView stores the text view in a ViewHolder tag, and
 * bindView fills it with the message content.
 */
package com.lorvelia.im.custom.provider.design;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvelia.im.custom.message.design.TTextTipMsg;

import io.rong.imkit.R;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

@ProviderTag(messageContent = TTextTipMsg.class, showProgress = false, showPortrait = false, centerInHorizontal = true, showSummaryWithName = false, showWarning = false)
public class TTextTipMsgProvider extends IContainerItemProvider.MessageProvider<TTextTipMsg> {
    @Override
    public void bindView(View v, int position, TTextTipMsg data, UIMessage message) {
        ViewHolder holder = (ViewHolder) v.getTag();
        // When the message is null or its content is empty, bindView returns at once and does not
        // touch the TextView.
        if (data == null || TextUtils.isEmpty(data.getContent()))
            return;
        holder.contentTextView.setText(data.getContent());
    }

    @Override
    public Spannable getContentSummary(TTextTipMsg data) {
        // This overload always returns null. The summary comes only from the overload that takes a
        // Context.
        return null;
    }

    @Override
    public Spannable getContentSummary(Context context, TTextTipMsg data) {
        // The trip text is used only when it is non-empty. Otherwise the summary is null.
        if (data != null && !TextUtils.isEmpty(data.getTrip())) {
            return new SpannableString(data.getTrip());
        }
        return null;
    }

    @Override
    public void onItemClick(View view, int position, TTextTipMsg content, UIMessage message) {

    }

    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        View view = LayoutInflater.from(context).inflate(R.layout.rc_item_information_notification_message, null);
        ViewHolder holder = new ViewHolder();
        holder.contentTextView = view.findViewById(R.id.rc_msg);
        // LinkMovementMethod makes any link spans in the content respond to taps.
        holder.contentTextView.setMovementMethod(LinkMovementMethod.getInstance());
        view.setTag(holder);
        return view;
    }

    @Override
    public void onItemLongClick(View view, int position, TTextTipMsg content, UIMessage message) {

    }

    private static class ViewHolder {
        TextView contentTextView;
    }
}
