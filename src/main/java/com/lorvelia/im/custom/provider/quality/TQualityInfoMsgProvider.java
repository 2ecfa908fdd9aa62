/*
 * Renders a received quality message as text plus a picture grid. It uses the same layout and grid
 * rules as the local quality provider, but it has no send, failure or audit states. Progress and
 * warning are always hidden here, and the read state is shown through the ProviderTag. Each
 * picture forwards a "quality_card_click" operation with the whole picture list and the tapped
 * index.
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
import com.lorvelia.im.custom.message.TQualityInfoMsg;
import com.lorvelia.im.repository.entity.IMParameterInfo;
import com.lorvelia.im.repository.entity.QualityInfo;
import com.lorvelia.im.repository.provider.TIMProvider;
import com.lorvelia.im.ui.chat.IChat;
import com.lorvelia.im.ui.chat.IChatProvider;
import com.lorvelia.im.utils.TGsonHelper;
import com.lorvelia.supreme.sdk.utils.TSDKCollectionUtils;
import com.lorvelia.supreme.sdk.utils.TSDKStringUtils;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.AsyncImageView;
import io.rong.imkit.widget.provider.IContainerItemProvider;

@ProviderTag(messageContent = TQualityInfoMsg.class, showPortrait = false, showProgress = false, showWarning = false, showSummaryWithName = false, showReadState = true)
public class TQualityInfoMsgProvider extends IContainerItemProvider.MessageProvider<TQualityInfoMsg> {
    @Override
    public View newView(Context context, ViewGroup group) {
        View view = LayoutInflater.from(context).inflate(R.layout.rc_item_local_quality_message, null);
        ViewHolder holder = new ViewHolder();
        holder.content = (TextView) view.findViewById(R.id.rc_content);
        holder.img = (RelativeLayout) view.findViewById(R.id.rc_img);
        holder.progress = view.findViewById(R.id.rc_progress);
        holder.warning = view.findViewById(R.id.rc_warning);
        view.setTag(holder);
        return view;
    }

    @Override
    public Spannable getContentSummary(TQualityInfoMsg data) {
        // The summary is the quality info's content text, made non-null by getNotNullString.
        return new SpannableString(TSDKStringUtils.getNotNullString(data.getQualityInfo().content));
    }

    @Override
    public void onItemClick(View view, int i, TQualityInfoMsg content, UIMessage message) {

    }

    @Override
    public void onItemLongClick(View view, int i, TQualityInfoMsg content, UIMessage message) {

    }

    @Override
    public void bindView(View v, int i, TQualityInfoMsg content, UIMessage message) {

        ViewHolder holder = (ViewHolder) v.getTag();
        // Progress and warning are always hidden, because this message type has no send state of
        // its own.
        holder.progress.setVisibility(View.GONE);
        holder.warning.setVisibility(View.GONE);

        holder.content.setText(content.getQualityInfo().content);
        // The grid starts hidden and is shown only when there is at least one picture. This also
        // clears a grid left visible by a recycled view.
        holder.img.setVisibility(View.GONE);
        QualityInfo qualityInfo = content.getQualityInfo();
        if (qualityInfo == null) return;
        if (!TSDKCollectionUtils.isEmpty(qualityInfo.picPath)) {
            // With exactly four pictures, children 0 and 1 show pictures 0 and 1, child 2 stays
            // hidden, and children 3 and 4 show pictures 2 and 3.
            if (qualityInfo.picPath.size() == 4) {
                for (int j = 0; j < holder.img.getChildCount(); j++) {
                    AsyncImageView imageView = (AsyncImageView) holder.img.getChildAt(j);
                    imageView.setVisibility(View.GONE);
                    // Each child's listener is cleared before it may be set again, so a hidden
                    // child never keeps the tap of another message's picture.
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
                // For other counts, child j shows picture j while j is below the list size, and
                // the rest stay hidden.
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
     * Sends the tapped picture's list index, as a string boundId, together with the full picture
     * list as JSON. The result is ignored, and nothing happens without a TIMProvider.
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
    }
}
