/*
 * Shows a centered picture card with a cover image, title, cover text and source. It shows no
 * portrait, warning or progress, and the summary omits the sender name. newView caches the four
 * views in a ViewHolder tag. Taps go to IMRouter with the message type and JSON, and long taps do
 * nothing.
 */
package com.lorvelia.im.custom.provider;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvelia.im.R;
import com.lorvelia.im.custom.message.TCommonMsgThird;
import com.lorvelia.im.ui.IMRouter;
import com.lorvelia.supreme.sdk.utils.TSDKStringUtils;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.AsyncImageView;
import io.rong.imkit.widget.provider.IContainerItemProvider;

@ProviderTag(messageContent = TCommonMsgThird.class,
             centerInHorizontal = true,
             showPortrait = false,
             showWarning = false,
             showSummaryWithName = false,
             showProgress = false)
public class TCommonMsgThirdProvider extends IContainerItemProvider.MessageProvider<TCommonMsgThird> {
    @Override
    public Spannable getContentSummary(TCommonMsgThird data) {
        // The summary is only the title, passed through TSDKStringUtils.getNotNullString.
        return new SpannableString(TSDKStringUtils.getNotNullString(data.title));
    }

    @Override
    public void onItemClick(View view, int position, TCommonMsgThird data, UIMessage message) {
        IMRouter.start(view.getContext(), data.msgType, data.toJson());
    }

    @Override
    public void onItemLongClick(View view, int position, TCommonMsgThird data, UIMessage message) {

    }

    @Override
    public View newView(Context context, ViewGroup group) {
        View view = LayoutInflater.from(context).inflate(R.layout.rc_item_pic_message, null);
        ViewHolder holder = new ViewHolder();
        holder.ivHeader = view.findViewById(R.id.iv_header);
        holder.tvTitle = view.findViewById(R.id.tv_title);
        holder.tvDesc = view.findViewById(R.id.tv_desc);
        holder.tvRemark = view.findViewById(R.id.tv_remark);
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View v, int position, TCommonMsgThird data, UIMessage message) {
        ViewHolder holder = (ViewHolder) v.getTag();
        // The header image is loaded from coverUrl.
        holder.ivHeader.setAvatar(data.coverUrl, 0);
        // Title and description come from the getters, while the remark reads the source field
        // directly.
        holder.tvTitle.setText(data.getTitle());
        holder.tvDesc.setText(data.getCoverInfo());
        holder.tvRemark.setText(data.source);
    }

    /**
     * Views cached by newView; bindView casts the tag back to this type.
     */
    static class ViewHolder {
        AsyncImageView ivHeader;
        TextView tvTitle, tvDesc, tvRemark;
    }
}
