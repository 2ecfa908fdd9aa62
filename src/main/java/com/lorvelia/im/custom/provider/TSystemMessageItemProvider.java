/*
 * Renders system notification messages as centered cards with an optional cover image, a title
 * with an urgency icon, an HTML body, an optional HTML remark and a detail link. newView inflates
 * the card and keeps its views in a ViewHolder tag. bindView fills the views from the message
 * content, or blanks them when the content is null. Tapping the detail link opens a report detail
 * screen for page type 29 and hands the serialized content to IMRouter for other types.
 */
package com.lorvelia.im.custom.provider;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.lorvelia.im.R;
import com.lorvelia.im.custom.message.TSystemMsg;
import com.lorvelia.im.ui.IMRouter;
import com.lorvelia.supreme.sdk.utils.TSDKStringUtils;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.AsyncImageView;
import io.rong.imkit.widget.provider.IContainerItemProvider;

@ProviderTag(messageContent = TSystemMsg.class,
        centerInHorizontal = true,
        showWarning = false,
        showProgress = false,
        showSummaryWithName = false,
        showPortrait = false)
public class TSystemMessageItemProvider extends IContainerItemProvider.MessageProvider<TSystemMsg> {

    /**
     * Used as the summary when the content is null or its description is empty.
     */
    private final String PROMPT_MESSAGE_EMPTY = "你好，你有一条通知消息";

    @Override
    public void bindView(View view, int position, TSystemMsg data, UIMessage message) {
        // The holder was attached in newView.
        ViewHolder holder = (ViewHolder) view.getTag();

        final TSystemMsg.MessageContent messageContent = data.getMessageContent();
        if (messageContent != null) {
            if (TextUtils.isEmpty(messageContent.getCoverImg())) {
                holder.ivNotify.setVisibility(View.GONE);
            } else {
                // The gray placeholder is set first, and setAvatar then loads the cover with the
                // same image as its default.
                holder.ivNotify.setImageResource(R.drawable.im_gray);
                holder.ivNotify.setAvatar(messageContent.getCoverImg(), R.drawable.im_gray);
                holder.ivNotify.setVisibility(View.VISIBLE);
            }
            holder.tvTitle.setText(TSDKStringUtils.getNotNullString(messageContent.getSubject()));

            // Urgency "1" puts the icon at the title's end; any other value, null included, clears
            // it, because equals is called on the literal.
            holder.tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, "1".equals(messageContent.getUrgency()) ? R.drawable.icon_urgency : 0, 0);

            // A null description becomes an empty string before HTML parsing.
            holder.tvBody.setText(Html.fromHtml(TSDKStringUtils.getNotNullString(messageContent.getDes())));
            if (TextUtils.isEmpty(messageContent.getContent())) {
                holder.tvDesc.setVisibility(View.GONE);
            } else {
                holder.tvDesc.setVisibility(View.VISIBLE);
                holder.tvDesc.setText(Html.fromHtml(messageContent.getContent()));
            }
            // The link shows for page types above 4 except 36, so 29 shows it while 3 and 36 hide
            // it, and the divider follows the link.
            holder.tvDetail.setVisibility(messageContent.getPageType() > 4 && messageContent.getPageType() != 36 ? View.VISIBLE : View.GONE);
            holder.vLine.setVisibility(holder.tvDetail.getVisibility());

            // The listener is replaced on every bind and captures this bind's content.
            holder.tvDetail.setOnClickListener(v -> {
                // Type 29 opens only the report detail; other types use the
                // generic IMRouter start below.
                if (messageContent.getPageType() == 29) {
                    // The id comes from the content's data map, and a missing id is treated as
                    // "0".
                    Object id = messageContent.getData().get("id");
                    // The int cast below truncates the parsed value, so 12.7 becomes "12".
                    float reportId = TSDKStringUtils.parseFloat(id == null ? "0" : id.toString());
                    // 报价消息跳转详情
                    ARouter.getInstance()
                            .build("/report/detail")
                            .withString("reportId", String.valueOf((int) reportId))
                            .navigation(v.getContext());
                    // Returning here skips the generic IMRouter start.
                    return;
                }
                // Other page types pass code 101 with the whole content serialized by Gson.
                IMRouter.start(v.getContext(), 101, new Gson().toJson(messageContent));

            });
        } else {
            // With no content, every field is blanked so a recycled card shows nothing from an
            // earlier bind; tvDesc keeps its previous visibility.
            holder.ivNotify.setVisibility(View.GONE);
            holder.tvTitle.setText("");
            holder.tvBody.setText("");
            holder.tvDesc.setText("");
            holder.vLine.setVisibility(View.GONE);
            holder.tvDetail.setVisibility(View.GONE);
        }
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        View view = View.inflate(context, R.layout.rc_item_sys_msg, null);
        ViewHolder holder = new ViewHolder();
        holder.ivNotify = view.findViewById(R.id.iv_nofity);
        holder.tvTitle = view.findViewById(R.id.tv_title);
        holder.tvBody = view.findViewById(R.id.tv_body);
        holder.tvDesc = view.findViewById(R.id.tv_desc);
        holder.tvDetail = view.findViewById(R.id.tv_detail_more);
        holder.vLine = view.findViewById(R.id.v_line);
        view.setTag(holder);

        return view;
    }

    @Override
    public Spannable getContentSummary(TSystemMsg data) {

        TSystemMsg.MessageContent content = data.getMessageContent();
        if (content != null && !TextUtils.isEmpty(content.getDes())) {
            // The HTML description is rendered to styled text for the summary.
            return new SpannableString(Html.fromHtml(content.getDes()));
        } else {
            return new SpannableString(PROMPT_MESSAGE_EMPTY);
        }
    }

    @Override
    public void onItemClick(View view, int position, TSystemMsg data, UIMessage message) {

    }

    @Override
    public void onItemLongClick(View view, int position, TSystemMsg data, UIMessage message) {

    }

    /**
     * Holds the card's views as looked up in newView.
     */
    protected class ViewHolder {
        // 通知的封面
        private AsyncImageView ivNotify;

        // 通知的標題
        private TextView tvTitle;

        // 通知内容
        private TextView tvBody;

        // 通知備注
        private TextView tvDesc;

        // 本通知的詳情
        private TextView tvDetail;

        private View vLine;
    }
}
