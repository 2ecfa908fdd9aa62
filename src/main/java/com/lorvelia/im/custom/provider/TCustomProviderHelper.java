/*
 * Shared view helpers for TCommonMsgOne card messages. createCustomView inflates the card layout
 * and stores a ViewHolder as its tag; both bind methods must receive a view made by it.
 * bindCustomView hides each optional part (title, cover block, cover caption, source) when its
 * text is empty, and renders source and content as HTML. bindCustomViewStyleOne always sets title
 * and cover and uses plain text. Both pick the right or left file bubble from the message
 * direction.
 */
package com.lorvelia.im.custom.provider;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lorvelia.im.R;
import com.lorvelia.im.custom.message.TCommonMsgOne;

import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.AsyncImageView;
import io.rong.imlib.model.Message;

public class TCustomProviderHelper {
    public static View createCustomView(Context context) {

        // Inflated with a null root, so the view is not attached to any parent here.
        View v = LayoutInflater.from(context).inflate(R.layout.rc_item_custom_message, null);
        ViewHolder holder = new ViewHolder();

        holder.mTitle = v.findViewById(R.id.im_custom_title);
        holder.mCover = v.findViewById(R.id.im_custom_cover);
        holder.mCoverTitle = v.findViewById(R.id.im_custom_cover_title);
        holder.mCustomContent = v.findViewById(R.id.im_custom_content);
        holder.mSource = v.findViewById(R.id.im_custom_source);
        holder.mRlCover = v.findViewById(R.id.rl_cover);
        v.setTag(holder);

        return v;
    }

    public static void bindCustomView(View bindView, TCommonMsgOne data, UIMessage uiMessage) {

        ViewHolder holder = (ViewHolder) bindView.getTag();
        // Sent messages get the right-hand bubble and received ones the left-hand bubble; both
        // branches are set because views are recycled across messages.
        if (uiMessage.getMessageDirection() == Message.MessageDirection.SEND) {
            bindView.setBackgroundResource(io.rong.imkit.R.drawable.rc_ic_bubble_right_file);
        } else {
            bindView.setBackgroundResource(io.rong.imkit.R.drawable.rc_ic_bubble_left_file);
        }

        // Visibility is set in both branches so a recycled view does not keep the previous
        // message's state.
        if (!TextUtils.isEmpty(data.title)) {
            holder.mTitle.setText(data.title);
            holder.mTitle.setVisibility(View.VISIBLE);
        } else {
            holder.mTitle.setVisibility(View.GONE);
        }

        // An empty URL hides the whole cover container, not only the image.
        if (!TextUtils.isEmpty(data.coverUrl)) {
            holder.mCover.setAvatar(data.coverUrl, R.drawable.im_custom_msg_default_cover);
            holder.mRlCover.setVisibility(View.VISIBLE);
        } else {
            holder.mRlCover.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(data.converInfo)) {
            holder.mCoverTitle.setText(data.converInfo);
            holder.mCoverTitle.setVisibility(View.VISIBLE);
        } else {
            // The text is cleared as well as hidden, so stale text cannot reappear if the view is
            // later made visible.
            holder.mCoverTitle.setText("");
            holder.mCoverTitle.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(data.source)) {
            // Source is parsed as HTML, so tags in it become styled spans.
            holder.mSource.setText(Html.fromHtml(data.source));
            holder.mSource.setVisibility(View.VISIBLE);
        } else {
            holder.mSource.setText("");
            holder.mSource.setVisibility(View.GONE);
        }

        // Content is set with no emptiness check and is always parsed as HTML.
        holder.mCustomContent.setText(Html.fromHtml(data.customInfo));
    }

    public static void bindCustomViewStyleOne(View bindView, TCommonMsgOne data, UIMessage uiMessage) {
        ViewHolder holder = (ViewHolder) bindView.getTag();
        if (uiMessage.getMessageDirection() == Message.MessageDirection.SEND) {
            bindView.setBackgroundResource(io.rong.imkit.R.drawable.rc_ic_bubble_right_file);
        } else {
            bindView.setBackgroundResource(io.rong.imkit.R.drawable.rc_ic_bubble_left_file);
        }
        // Title and cover are set without touching visibility, so they keep whatever visibility
        // the view already has.
        holder.mTitle.setText(data.title);
        holder.mCover.setAvatar(data.coverUrl, R.drawable.im_custom_msg_default_cover);

        if (!TextUtils.isEmpty(data.converInfo)) {
            holder.mCoverTitle.setText(data.converInfo);
            holder.mCoverTitle.setVisibility(View.VISIBLE);
        } else {
            holder.mCoverTitle.setText("");
            holder.mCoverTitle.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(data.source)) {
            // Plain text here, so HTML tags in source show literally, unlike in bindCustomView.
            holder.mSource.setText(data.source);
            holder.mSource.setVisibility(View.VISIBLE);
        } else {
            holder.mSource.setText("");
            holder.mSource.setVisibility(View.GONE);
        }

        holder.mCustomContent.setText(data.customInfo);
    }

    /**
     * Wraps the given text unchanged, with no null handling of its own.
     */
    public static Spannable getContentSummary(String value) {
        return new SpannableString(value);
    }

    /**
     * 子布局容纳类
     */
    public static class ViewHolder {
        TextView mTitle;
        AsyncImageView mCover;
        View mRlCover;
        TextView mCustomContent;
        TextView mCoverTitle;
        TextView mSource;
    }
}
