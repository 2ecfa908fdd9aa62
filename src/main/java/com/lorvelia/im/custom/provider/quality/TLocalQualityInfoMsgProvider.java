/*
 * Renders a locally created quality message with text, up to a grid of pictures, and send, failure
 * and audit state. bindView first resets the progress, warning and audit views, then shows each
 * one as the message's state for this message id requires. A failed message gets a warning that
 * resends it through the TIMProvider, with the current conversation fragment. Each picture
 * forwards a "quality_card_click" operation that carries the whole picture list and the index of
 * the tapped picture.
 */
package com.lorvelia.im.custom.provider.quality;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvelia.im.R;
import com.lorvelia.im.custom.message.TLocalQualityInfoMsg;
import com.lorvelia.im.repository.entity.IMParameterInfo;
import com.lorvelia.im.repository.entity.IMQualityInfo;
import com.lorvelia.im.repository.entity.QualityInfo;
import com.lorvelia.im.repository.provider.TIMProvider;
import com.lorvelia.im.ui.chat.IChat;
import com.lorvelia.im.ui.chat.IChatProvider;
import com.lorvelia.im.ui.chat.TConversationFragment;
import com.lorvelia.im.utils.TGsonHelper;
import com.lorvelia.supreme.sdk.utils.TSDKCollectionUtils;
import com.lorvelia.supreme.sdk.utils.TSDKStringUtils;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.AsyncImageView;
import io.rong.imkit.widget.provider.IContainerItemProvider;

@ProviderTag(messageContent = TLocalQualityInfoMsg.class, showPortrait = false, showProgress = false, showWarning = false, showSummaryWithName = false)
public class TLocalQualityInfoMsgProvider extends IContainerItemProvider.MessageProvider<TLocalQualityInfoMsg> {
    @Override
    public View newView(Context context, ViewGroup group) {
        View view = LayoutInflater.from(context).inflate(R.layout.rc_item_local_quality_message, null);
        ViewHolder holder = new ViewHolder();
        holder.content = (TextView) view.findViewById(R.id.rc_content);
        holder.img = (RelativeLayout) view.findViewById(R.id.rc_img);
        holder.progress = view.findViewById(R.id.rc_progress);
        holder.warning = view.findViewById(R.id.rc_warning);
        holder.auditView = view.findViewById(R.id.layout_audit_state);
        holder.auditTv = view.findViewById(R.id.tv_audit_state);
        view.setTag(holder);
        return view;
    }

    @Override
    public Spannable getContentSummary(TLocalQualityInfoMsg data) {
        // getNotNullString is applied to the quality info's content text, so the summary is built
        // from a non-null string.
        return new SpannableString(TSDKStringUtils.getNotNullString(data.getQualityInfo().content));
    }

    @Override
    public void onItemClick(View view, int i, TLocalQualityInfoMsg content, UIMessage message) {

    }

    @Override
    public void onItemLongClick(View view, int i, TLocalQualityInfoMsg content, UIMessage message) {

    }

    @Override
    public void bindView(View v, int i, TLocalQualityInfoMsg content, UIMessage message) {

        ViewHolder holder = (ViewHolder) v.getTag();
        // Progress, warning, audit view and warning click are all reset first, because a recycled
        // view may still show another message's state.
        holder.progress.setVisibility(View.GONE);
        holder.warning.setVisibility(View.GONE);
        holder.auditView.setVisibility(View.GONE);
        holder.warning.setOnClickListener(null);
        // The sending, failed and audit states are looked up by message id, so two messages bound
        // to one view never share state.
        if (content.isSendIng(message.getMessageId())) {
            holder.progress.setVisibility(View.VISIBLE);
        }
        if (content.isFail(message.getMessageId())) {
            holder.warning.setVisibility(View.VISIBLE);
            holder.warning.setOnClickListener(v1 -> {
                IChat iChat = IChatProvider.getIChat();
                TIMProvider timProvider = iChat.getTIMProvider();
                TConversationFragment tConversationFragment = iChat.getTConversationFragment();
                // The resend runs only when both the provider and the conversation fragment are
                // available. Otherwise the tap does nothing.
                if (timProvider != null && tConversationFragment != null) {
                    IMQualityInfo IMQualityInfo = new IMQualityInfo();
                    IMQualityInfo.fragment = tConversationFragment;
                    IMQualityInfo.companyImId = message.getTargetId(); //公司imid
                    IMQualityInfo.userImId = message.getSenderUserId();
                    timProvider.reSendAskQuality(IMQualityInfo, message);
                }
            });
        }


        // When the audit succeeded, the audit message for this message id is shown.
        if (content.isAuditSuccess(message.getMessageId())) {
            holder.auditView.setVisibility(View.VISIBLE);
            String auditMsg = content.getAuditMsg(message.getMessageId());
            holder.auditTv.setText(auditMsg);
        }

        holder.content.setText(content.getQualityInfo().content);
        // The picture grid starts hidden and is shown only when the picture list is non-empty.
        holder.img.setVisibility(View.GONE);
        QualityInfo qualityInfo = content.getQualityInfo();
        if (qualityInfo == null) return;
        if (!TSDKCollectionUtils.isEmpty(qualityInfo.picPath)) {
            // With exactly four pictures the grid uses children 0, 1, 3 and 4 and leaves child 2
            // hidden. Child j above 2 shows picture j - 1. For example, child 3 shows picture 2
            // and child 4 shows picture 3, so the four pictures fall into two rows of two.
            if (qualityInfo.picPath.size() == 4) {
                for (int j = 0; j < holder.img.getChildCount(); j++) {
                    AsyncImageView imageView = (AsyncImageView) holder.img.getChildAt(j);
                    imageView.setVisibility(View.GONE);
                    imageView.setOnClickListener(null);
                    if (j < 2) {
                        imageView.setVisibility(View.VISIBLE);
                        imageView.setAvatar(qualityInfo.picPath.get(j), 0);
                        handleClick(imageView, qualityInfo, j);
                    }
                    if (j > 2 && j < 5) {
                        imageView.setVisibility(View.VISIBLE);
                        imageView.setAvatar(qualityInfo.picPath.get(j - 1), 0);
                        handleClick(imageView, qualityInfo, j - 1);
                    }
                }
            } else {
                // For any other count, child j shows picture j while j is below the list size.
                // Pictures beyond the number of children are not shown.
                for (int j = 0; j < holder.img.getChildCount(); j++) {
                    AsyncImageView imageView = (AsyncImageView) holder.img.getChildAt(j);
                    imageView.setVisibility(View.GONE);
                    imageView.setOnClickListener(null);
                    if (j < qualityInfo.picPath.size()) {
                        imageView.setVisibility(View.VISIBLE);
                        imageView.setAvatar(qualityInfo.picPath.get(j), 0);
                        handleClick(imageView, qualityInfo, j);
                    }
                }
            }
            holder.img.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Binds a tap on one picture to a "quality" operation. The JSON holds the full picture list as
     * data and the picture's list index, as a string, as boundId. The operation's result callback
     * does nothing. Nothing is sent when the TIMProvider is null.
     */
    private void handleClick(AsyncImageView imageView, QualityInfo qualityInfo, int j) {
        imageView.setOnClickListener(v -> {
            IChat iChat = IChatProvider.getIChat();
            TIMProvider timProvider = iChat.getTIMProvider();
            if (timProvider != null) {
                IMParameterInfo parameterInfo = new IMParameterInfo();
                parameterInfo.data = qualityInfo.picPath;
                parameterInfo.boundId = j + "";
                String json = TGsonHelper.toJson(parameterInfo);
                timProvider.operation("quality", "quality_card_click", json, result -> {
                });
            }
        });

    }

    static class ViewHolder {
        TextView content;
        RelativeLayout img;
        View progress;
        View warning;
        View auditView;
        TextView auditTv;
    }
}
