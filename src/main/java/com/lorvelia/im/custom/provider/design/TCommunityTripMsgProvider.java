/*
 * Draws the community trip message in the chat. newView inflates the shared location-trip layout
 * and caches its text view in the view's tag, and bindView refills that view from the message on
 * every reuse. The conversation-list summary comes from the message's trip text, not from the
 * content shown in the bubble.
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
import com.lorvelia.im.custom.message.design.TCommunityTripMsg;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

/**
 * Community trip tip: its text; the address choice it asks for is opened by the chat on receipt.
 */
@ProviderTag(messageContent = TCommunityTripMsg.class)
public class TCommunityTripMsgProvider extends IContainerItemProvider.MessageProvider<TCommunityTripMsg> {
    private static class ViewHolder {
        TextView content;
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        View view = LayoutInflater.from(context).inflate(R.layout.im_view_location_trip_info, null);
        ViewHolder vh = new ViewHolder();
        vh.content = view.findViewById(R.id.location_trip);
        // The layout's second line is hidden because this message fills only one.
        view.findViewById(R.id.location_question).setVisibility(View.GONE);
        view.setTag(vh);
        return view;
    }

    @Override
    public void bindView(View view, int i, TCommunityTripMsg content, UIMessage message) {
        ViewHolder vh = (ViewHolder) view.getTag();
        // Relies on the holder that newView put in the tag; any other view would fail this cast.
        vh.content.setText(content.getContent());
    }

    @Override
    public Spannable getContentSummary(TCommunityTripMsg data) {
        // A null message gives a null summary instead of throwing.
        return data == null ? null : new SpannableString(data.getTrip());
    }

    @Override
    public void onItemClick(View view, int i, TCommunityTripMsg content, UIMessage message) {
    }
}
