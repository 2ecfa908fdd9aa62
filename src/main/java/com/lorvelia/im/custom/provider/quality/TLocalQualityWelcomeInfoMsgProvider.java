/*
 * Renders the quality welcome message: a name, a text and an avatar. Tapping the avatar opens its
 * route through the TIMProvider and reports the tap. The avatar exposure is reported through
 * TIMUpdateReportEvent on the first bind of this provider instance and never on later binds.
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
import com.lorvelia.im.custom.message.TLocalQualityWelcomeInfoMsg;
import com.lorvelia.im.event.TIMUpdateReportEvent;
import com.lorvelia.im.repository.provider.TIMProvider;
import com.lorvelia.im.ui.chat.IChat;
import com.lorvelia.im.ui.chat.IChatProvider;
import com.lorvelia.supreme.sdk.utils.TSDKStringUtils;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.AsyncImageView;
import io.rong.imkit.widget.provider.IContainerItemProvider;

@ProviderTag(messageContent = TLocalQualityWelcomeInfoMsg.class, showPortrait = false, showProgress = false, showWarning = false, showSummaryWithName = false)
public class TLocalQualityWelcomeInfoMsgProvider extends IContainerItemProvider.MessageProvider<TLocalQualityWelcomeInfoMsg> {
    /**
     * isReport belongs to the provider instance, not to a message or view. Once set to false it
     * stays false, so the exposure report fires at most once for each instance.
     */
    private boolean isReport = true;

    @Override
    public View newView(Context context, ViewGroup group) {
        View view = LayoutInflater.from(context).inflate(R.layout.rc_item_local_quality_welcome_message, null);
        ViewHolder holder = new ViewHolder();
        holder.title = (TextView) view.findViewById(R.id.rc_title);
        holder.left = (AsyncImageView) view.findViewById(R.id.rc_left);
        holder.content = (TextView) view.findViewById(R.id.rc_content);
        view.setTag(holder);
        return view;
    }

    @Override
    public Spannable getContentSummary(TLocalQualityWelcomeInfoMsg data) {
        // The summary is the welcome content, made non-null by getNotNullString.
        return new SpannableString(TSDKStringUtils.getNotNullString(data.getQualityWelcomeInfo().content));
    }

    @Override
    public void onItemClick(View view, int i, TLocalQualityWelcomeInfoMsg content, UIMessage message) {

    }

    @Override
    public void onItemLongClick(View view, int i, TLocalQualityWelcomeInfoMsg content, UIMessage message) {

    }

    @Override
    public void bindView(View v, int i, TLocalQualityWelcomeInfoMsg content, UIMessage message) {

        ViewHolder holder = (ViewHolder) v.getTag();
        holder.title.setText(content.getQualityWelcomeInfo().name);
        holder.content.setText(content.getQualityWelcomeInfo().content);
        // When no picture URL loads, the avatar falls back to the group quality icon.
        holder.left.setAvatar(content.getQualityWelcomeInfo().picUrl, R.drawable.im_ic_group_quality);


        // The click report is sent even when no TIMProvider is available. Only the route opening
        // depends on it.
        holder.left.setOnClickListener(v12 -> {
            IChat iChat = IChatProvider.getIChat();
            TIMProvider timProvider = iChat.getTIMProvider();
            if (timProvider != null) {
                timProvider.clickQualityHead(content.getQualityWelcomeInfo().picRouter);
            }
            TIMUpdateReportEvent.reportQualityHeadClick();
        });

        // 头像曝光只上报一次
        if (isReport) {
            isReport = false;
            TIMUpdateReportEvent.reportQualityHeadShow();
        }


    }

    static class ViewHolder {
        TextView title;
        AsyncImageView left;
        TextView content;
    }
}
