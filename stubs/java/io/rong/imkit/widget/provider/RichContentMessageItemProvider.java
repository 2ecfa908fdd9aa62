// Stand-in for the RongCloud IM kit: the kit's own bubble of a link card (title and text); a tap opens
// the link in the kit's web screen.
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.message.RichContentMessage;

@ProviderTag(messageContent = RichContentMessage.class, showReadState = true)
public class RichContentMessageItemProvider extends IContainerItemProvider.MessageProvider<RichContentMessage> {
    @Override
    public View newView(Context context, ViewGroup group) {
        TextView text = new TextView(context);
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        return text;
    }

    @Override
    public void bindView(View v, int position, RichContentMessage content, UIMessage message) {
        ((TextView) v).setText(content.getTitle() + "\n" + content.getContent());
    }

    @Override
    public Spannable getContentSummary(RichContentMessage data) {
        return new SpannableString("[图文] " + (data.getTitle() == null ? "" : data.getTitle()));
    }

    @Override
    public void onItemClick(View view, int position, RichContentMessage content, UIMessage message) {
        if (content.getUrl() == null) return;
        Intent intent = new Intent("io.rong.imkit.intent.action.webview").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setPackage(view.getContext().getPackageName());
        intent.putExtra("url", content.getUrl());
        view.getContext().startActivity(intent);
    }
}
