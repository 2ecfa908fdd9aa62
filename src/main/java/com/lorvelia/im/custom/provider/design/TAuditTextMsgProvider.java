/*
 * Renders TAuditTextTipMsg messages as a single text line in the chat list, with no portrait,
 * progress, warning or sender name in the summary. newView inflates the layout once and caches its
 * TextView in a ViewHolder tag. bindView reuses that holder to show the message content, and
 * getContentSummary supplies the getTrip text for list previews.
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

import com.lorvelia.im.R;
import com.lorvelia.im.custom.message.design.TAuditTextTipMsg;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

@ProviderTag(
        messageContent = TAuditTextTipMsg.class,
        showPortrait = false,
        showProgress = false,
        showSummaryWithName = false,
        showWarning = false
)
public class TAuditTextMsgProvider extends IContainerItemProvider.MessageProvider<TAuditTextTipMsg> {
    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        View view = LayoutInflater.from(context).inflate(R.layout.im_audit_text,null);
        ViewHolder holder = new ViewHolder();
        holder.contentTextView = view.findViewById(R.id.tv_audit_state);
        // Lets clickable spans inside the content respond to taps; without it, links would render
        // but not react.
        holder.contentTextView.setMovementMethod(LinkMovementMethod.getInstance());
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View view, int i, TAuditTextTipMsg textTipMsg, UIMessage uiMessage) {
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        // When the message is null or its content is empty, the method returns before touching the
        // view, so the TextView keeps its current text.
        if (textTipMsg == null || TextUtils.isEmpty(textTipMsg.getContent()))
            return;
        viewHolder.contentTextView.setText(textTipMsg.getContent());
    }

    @Override
    public Spannable getContentSummary(TAuditTextTipMsg textTipMsg) {
        return textTipMsg == null ? null : new SpannableString(textTipMsg.getTrip());
    }

    @Override
    public void onItemClick(View view, int i, TAuditTextTipMsg textTipMsg, UIMessage uiMessage) {

    }


    private static class ViewHolder {
        TextView contentTextView;
    }
}
