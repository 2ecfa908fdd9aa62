/*
 * Draws the quick question card on the same layout as the community trip tip but keeps both lines:
 * the label goes into the view with id location_trip and the question title into
 * location_question. newView caches both views in the tag, bindView refills them on each reuse,
 * and the list summary uses the message's trip text.
 */
package com.lorvelia.im.custom.provider.design;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvelia.im.R;
import com.lorvelia.im.custom.message.design.TQuickTextMsg;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

/**
 * Quick question card: its question and label; the answers are offered by the chat's quick panel.
 */
@ProviderTag(messageContent = TQuickTextMsg.class)
public class TQuickTextMsgProvider extends IContainerItemProvider.MessageProvider<TQuickTextMsg> {
    private static class ViewHolder {
        TextView label;
        TextView question;
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        // Inflated with no parent, so the layout parameters of the file's root element are not
        // applied.
        View view = LayoutInflater.from(context).inflate(R.layout.im_view_location_trip_info, null);
        ViewHolder vh = new ViewHolder();
        vh.label = view.findViewById(R.id.location_trip);
        vh.question = view.findViewById(R.id.location_question);
        view.setTag(vh);
        return view;
    }

    @Override
    public void bindView(View view, int i, TQuickTextMsg content, UIMessage message) {
        ViewHolder vh = (ViewHolder) view.getTag();
        vh.label.setText(content.getLabel());
        vh.question.setText(content.getTitle());
    }

    @Override
    public Spannable getContentSummary(TQuickTextMsg data) {
        // A null message yields a null summary.
        return data == null ? null : new SpannableString(data.getTrip());
    }

    @Override
    public void onItemClick(View view, int i, TQuickTextMsg content, UIMessage message) {
    }
}
