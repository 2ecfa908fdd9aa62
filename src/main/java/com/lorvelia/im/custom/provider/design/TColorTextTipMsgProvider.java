/*
 * Renders a centered tip message whose trailing characters form a colored clickable link, and
 * reports show and click analytics for it. newView inflates the layout and caches the TextView in
 * a ViewHolder on the view's tag, and bindView reads that tag, so the view it binds must come from
 * newView. Each bind creates a MyClickSpan that holds the row view and the message. On tap, the
 * span asks the current chat's conversation fragment to show its dialog and then reports the
 * click.
 */
package com.lorvelia.im.custom.provider.design;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvelia.im.R;
import com.lorvelia.im.custom.message.design.TColorTextTipMsg;
import com.lorvelia.im.ui.chat.IChat;
import com.lorvelia.im.ui.chat.IChatProvider;
import com.lorvelia.tianeye.event.AppWidgetClickEvent;
import com.lorvelia.tianeye.event.AppWidgetShowEvent;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

@ProviderTag(messageContent = TColorTextTipMsg.class, showSummaryWithName = false, showProgress = false, showWarning = false, showPortrait = false, centerInHorizontal = true)
public class TColorTextTipMsgProvider extends IContainerItemProvider.MessageProvider<TColorTextTipMsg> {
    private int designerId;

    /**
     * Cached on the row view's tag so bindView can reach the TextView without another lookup when
     * rows are reused.
     */
    public static class ViewHolder {
        TextView text;
    }


    @Override
    public View newView(Context context, ViewGroup group) {
        View view = LayoutInflater.from(context).inflate(R.layout.im_color_text_tip, null);
        ViewHolder vh = new ViewHolder();
        vh.text = (TextView) view.findViewById(R.id.text);
        view.setTag(vh);
        return view;
    }

    @Override
    public void bindView(View v, int i, TColorTextTipMsg content, UIMessage uiMessage) {
        ViewHolder vh = (ViewHolder) v.getTag();

        String text = content.getContent();
        String hightTxt = content.getHighTxt();
        // Without LinkMovementMethod the TextView does not pass touches to the ClickableSpan, so
        // the link would never fire.
        vh.text.setMovementMethod(LinkMovementMethod.getInstance());
        final SpannableString ssb = new SpannableString(text);
        final MyClickSpan myClickSpan = new MyClickSpan(v, content);
        // The span covers the last highTxt.length() characters: a 10-character text with a
        // 4-character highlight spans indexes 6 to 10. A highlight longer than the text gives a
        // negative start, which setSpan rejects with an exception.
        ssb.setSpan(myClickSpan, text.length() - hightTxt.length(), text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        vh.text.setText(ssb);

        // hasShow is kept on the message content, so rebinding the same message while scrolling
        // reports the show event only once for that content object.
        if (!content.hasShow) {
            AppWidgetShowEvent.build().setWidgetUid("turnon_message_btn")
                    .setWidgetTitle("开启消息提醒")
                    .putInt("designer_id", content.getDesignerId())
                    .report();

            content.hasShow = true;
        }
    }

    @Override
    public Spannable getContentSummary(TColorTextTipMsg data) {
        return data == null ? null : new SpannableString(data.getTrip());
    }

    @Override
    public void onItemClick(View view, int i, TColorTextTipMsg content, UIMessage message) {

    }

    public static class MyClickSpan extends ClickableSpan {
        private final View v;

        private final TColorTextTipMsg content;

        public MyClickSpan(View v, TColorTextTipMsg content) {
            this.v = v;
            this.content = content;

        }

        @Override
        public void onClick(View view) {
            // The fragment calls are skipped when no conversation fragment is attached, but the
            // click is still reported.
            if (v.getContext() != null) {
                IChat iChat = IChatProvider.getIChat();
                if (iChat.getTConversationFragment() != null) {
                    iChat.getTConversationFragment().setHasClickFormMsg(true);
                    iChat.getTConversationFragment().showWechatDialog();
                }

                AppWidgetClickEvent.build().setWidgetUid("turnon_message_btn")
                        .setWidgetTitle("开启消息提醒")
                        .putInt("designer_id", content.getDesignerId())
                        .report();
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Overrides the default link styling without calling super, so the text is only
            // recolored and not underlined.
            ds.setColor(Color.parseColor("#22C787"));
        }
    }
}
