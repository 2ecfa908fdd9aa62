/*
 * Renders recall notifications as a centred text line in the chat and builds their summary for the
 * conversation list. Both paths say "you recalled" when the operator is the current user.
 * Otherwise they use the operator's cached display name, or the raw operator id when no name is
 * cached. Only the chat line also hides the operator on the owner-client side in private groups.
 * Clicks and long clicks do nothing.
 */
package com.lorvelia.im.custom.provider;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvelia.im.repository.entity.TGroup;
import com.lorvelia.im.repository.impl.TGroupRepository;
import com.lorvelia.im.utils.TGroupHelper;

import io.rong.imkit.R;
import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.UserInfo;
import io.rong.message.RecallNotificationMessage;

/**
 * No portrait, warning or progress is shown, the item is centred, and the list summary is not
 * prefixed with a sender name.
 */
@ProviderTag(messageContent = RecallNotificationMessage.class, showPortrait = false, centerInHorizontal = true, showWarning = false, showProgress = false, showSummaryWithName = false)
public class MyRecallMessageItemProvider extends IContainerItemProvider.MessageProvider<RecallNotificationMessage> {

    private static class ViewHolder {
        TextView contentTextView;
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        View view = LayoutInflater.from(context).inflate(R.layout.rc_item_information_notification_message, (ViewGroup) null);
        ViewHolder holder = new ViewHolder();
        holder.contentTextView = view.findViewById(R.id.rc_msg);
        // Set once when the view is created, so links in the text respond to taps.
        holder.contentTextView.setMovementMethod(LinkMovementMethod.getInstance());
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View v, int position, RecallNotificationMessage content, UIMessage message) {
        MyRecallMessageItemProvider.ViewHolder holder = (ViewHolder) v.getTag();
        // If content or message is null, the text is not touched and a recycled view keeps its
        // previous text.
        if (content != null && message != null) {
            // The group is looked up even when the operator is the current user, but it is used
            // only in the else branch.
            TGroup group = TGroupRepository.getInstance().getGroupSync(message.getTargetId());
            if (content.getOperatorId().equals(RongIM.getInstance().getCurrentUserId())) {
                holder.contentTextView.setText(RongContext.getInstance().getString(R.string.rc_you_recalled_a_message));
            } else {
                UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(content.getOperatorId());
                // In a private group, the owner-client side sees a neutral line without the
                // operator's name.
                if (TGroupHelper.isOwnerClient() && TGroupHelper.isPrivateGroup(group)) {
                    holder.contentTextView.setText("对方撤回了一条消息");
                } else if (userInfo != null && userInfo.getName() != null) {
                    holder.contentTextView.setText(userInfo.getName() + RongContext.getInstance().getString(R.string.rc_recalled_a_message));
                } else {
                    // Without a cached name, the raw operator id is shown before the recalled
                    // suffix.
                    holder.contentTextView.setText(content.getOperatorId() + RongContext.getInstance().getString(R.string.rc_recalled_a_message));
                }
            }
        }
    }

    @Override
    public Spannable getContentSummary(RecallNotificationMessage content) {
        // The context-free overload returns null. The context overload below builds the summary.
        return null;
    }

    @Override
    public Spannable getContentSummary(Context context, RecallNotificationMessage content) {
        // Null content or an empty operator id gives a null summary. Unlike bindView, there is no
        // group check here, so the summary names the operator even where the chat line hides them.
        if (content != null && !TextUtils.isEmpty(content.getOperatorId())) {
            String summary;
            if (content.getOperatorId().equals(RongIM.getInstance().getCurrentUserId())) {
                summary = context.getString(R.string.rc_you_recalled_a_message);
            } else {
                UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(content.getOperatorId());
                if (userInfo != null && userInfo.getName() != null) {
                    summary = userInfo.getName() + context.getString(R.string.rc_recalled_a_message);
                } else {
                    summary = content.getOperatorId() + context.getString(R.string.rc_recalled_a_message);
                }
            }
            return new SpannableString(summary);
        } else {
            return null;
        }
    }

    @Override
    public void onItemClick(View view, int position, RecallNotificationMessage content, UIMessage message) {
    }

    @Override
    public void onItemLongClick(View view, int position, RecallNotificationMessage content, UIMessage message) {
    }
}
