/*
 * Renders a message that shows a title above a numbered list of question links. newView inflates
 * the layout and caches the title and body views in a ViewHolder stored as the view's tag.
 * bindView reads that holder back and rebuilds the list from the message on each bind. Tapping a
 * row sends that question as a reply to the chat's target through TImDesignApi.
 */
package com.lorvelia.im.custom.provider.design;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvelia.im.R;
import com.lorvelia.im.custom.message.design.QuestionBean;
import com.lorvelia.im.custom.message.design.TTextLinkMsg;
import com.lorvelia.im.repository.api.TImDesignApi;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

import java.util.List;

@ProviderTag(messageContent = TTextLinkMsg.class)
public class TTextLinkMsgProvider extends IContainerItemProvider.MessageProvider<TTextLinkMsg> {
    /**
     * The ViewHolder is kept in the view tag so bindView can reach the child views without looking
     * them up again for each message.
     */
    @Override
    public View newView(Context context, ViewGroup group) {
        View view = LayoutInflater.from(context).inflate(R.layout.im_view_text_link_info, null);
        ViewHolder holder = new ViewHolder();
        holder.tvTitle = view.findViewById(R.id.tv_title);
        holder.llBody = view.findViewById(R.id.ll_body);
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View view, int i, TTextLinkMsg content, UIMessage message) {
        ViewHolder holder = (ViewHolder) view.getTag();
        holder.tvTitle.setText(content.getTitle());

        // Rows are rebuilt from scratch because a recycled view still holds the rows of the
        // message it showed before.
        holder.llBody.removeAllViews();
        // Any exception in building the rows, such as a null link list, is caught and printed. The
        // rows added before it stay in the body.
        try {
            List<QuestionBean> linkText = content.getLinkText();
            // Row labels are counted from 1, so three questions are labelled "1. ", "2. " and "3.
            // ".
            int count = 1;
            for (QuestionBean item : linkText) {
                View childView = View.inflate(view.getContext(), R.layout.qa_text_view, null);
                TextView tvIndex = childView.findViewById(R.id.tv_index);
                TextView tvTitle = childView.findViewById(R.id.tv_title);
                tvIndex.setText(count + ". ");
                tvTitle.setText(item.content);
                // The listener captures this row's question and this message's target id, so each
                // row replies with its own question id.
                childView.setOnClickListener(v -> {
                    TImDesignApi.smartChatReply(message.getTargetId(), item.content, item.questionId, 0);
                });
                holder.llBody.addView(childView);
                count++;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Spannable getContentSummary(TTextLinkMsg data) {
        // The summary is the message's trip text. A null message gives a null summary.
        return data != null ? new SpannableString(data.getTrip()) : null;
    }

    @Override
    public void onItemClick(View view, int i, TTextLinkMsg content, UIMessage message) {

    }

    private static class ViewHolder {
        TextView tvTitle;
        LinearLayout llBody;
    }
}
