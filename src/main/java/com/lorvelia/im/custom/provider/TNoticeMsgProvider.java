/*
 * Shows group notice messages as a chat bubble. Sent messages get the right-hand bubble and all
 * others the left one. A fixed "# 群公告 #" title sits above the notice text, and the conversation
 * summary is always "[ 群公告 ]".
 */
package com.lorvelia.im.custom.provider;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvelia.im.custom.message.TGroupNoticeMsg;

import io.rong.imkit.R;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

/**
 * 群公告消息提供者
 */
@ProviderTag(messageContent = TGroupNoticeMsg.class, showReadState = true)
public class TNoticeMsgProvider extends IContainerItemProvider.MessageProvider<TGroupNoticeMsg> {

    @Override
    public void bindView(View view, int i, TGroupNoticeMsg tGroupNotice, UIMessage uiMessage) {
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        // Any direction other than SEND, such as RECEIVE, falls to the left bubble.
        if (uiMessage.getMessageDirection() == Message.MessageDirection.SEND) {
            view.setBackgroundResource(io.rong.imkit.R.drawable.rc_ic_bubble_right);
        } else {
            view.setBackgroundResource(R.drawable.rc_ic_bubble_left);
        }
        // Both texts are set on every bind, so a recycled view never shows an older notice.
        viewHolder.mCustomContent.setText(tGroupNotice.notice);
        viewHolder.mTitle.setText("# 群公告 #");
    }

    @Override
    public Spannable getContentSummary(TGroupNoticeMsg tGroupNotice) {
        return new SpannableString("[ 群公告 ]");
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        // The imported R is the IM kit's, so this app's layout and ids are named by full package.
        View view = LayoutInflater.from(context).inflate(com.lorvelia.im.R.layout.rc_item_group_noticemessage, null);
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.mTitle = view.findViewById(com.lorvelia.im.R.id.im_custom_title);
        viewHolder.mCustomContent = view.findViewById(com.lorvelia.im.R.id.im_custom_content);
        view.setTag(viewHolder);
        return view;
    }

    /**
     * Taps on a notice do nothing.
     */
    @Override
    public void onItemClick(View view, int i, TGroupNoticeMsg tGroupNotice, UIMessage uiMessage) {

    }

    public static class ViewHolder {
        TextView mTitle;
        TextView mCustomContent;
    }
}
