// Stand-in for the RongCloud IM kit: a provider makes and binds the view of one item (a message bubble or
// a conversation row). Message providers are registered per content type (RongIM.registerMessageTemplate,
// with their @ProviderTag); conversation providers per conversation type.
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.net.Uri;
import android.text.Spannable;
import android.view.View;
import android.view.ViewGroup;

import io.rong.imkit.model.UIConversation;
import io.rong.imkit.model.UIMessage;
import io.rong.imlib.model.MessageContent;

public interface IContainerItemProvider<T> {
    View newView(Context context, ViewGroup group);

    void bindView(View v, int position, T data);

    abstract class MessageProvider<K extends MessageContent> implements IContainerItemProvider<UIMessage>, Cloneable {
        @Override
        @SuppressWarnings("unchecked")
        public final void bindView(View v, int position, UIMessage data) {
            bindView(v, position, (K) data.getContent(), data);
        }

        public abstract void bindView(View v, int position, K content, UIMessage message);

        public abstract Spannable getContentSummary(K data);

        public Spannable getContentSummary(Context context, K data) {
            return getContentSummary(data);
        }

        public abstract void onItemClick(View view, int position, K content, UIMessage message);

        public void onItemLongClick(View view, int position, K content, UIMessage message) {
        }

        /** The kit's own long-press handling, after the app's actions declined. */
        public void onItemLongClickAction(View view, int position, UIMessage message) {
        }

        public String getPushContent(Context context, UIMessage message) {
            Spannable summary = getContentSummary(context, (K) message.getContent());
            return summary == null ? "" : summary.toString();
        }

        @Override
        public Object clone() throws CloneNotSupportedException {
            return super.clone();
        }
    }

    interface ConversationProvider<T extends UIConversation> extends IContainerItemProvider<T> {
        Spannable getSummary(T data);

        String getTitle(String id);

        Uri getPortraitUri(String id);
    }
}
