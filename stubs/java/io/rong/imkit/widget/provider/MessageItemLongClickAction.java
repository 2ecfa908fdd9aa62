// Stand-in for the RongCloud IM kit: one entry of a message's long-press menu.
package io.rong.imkit.widget.provider;

import android.content.Context;

import io.rong.imkit.model.UIMessage;

public class MessageItemLongClickAction {
    public interface MessageItemLongClickListener {
        boolean onMessageItemLongClick(Context context, UIMessage message);
    }

    public interface Filter {
        boolean filter(UIMessage message);
    }

    private final String title;
    public MessageItemLongClickListener listener;
    private final Filter filter;
    public final int priority;

    private MessageItemLongClickAction(String title, MessageItemLongClickListener listener, Filter filter, int priority) {
        this.title = title;
        this.listener = listener;
        this.filter = filter;
        this.priority = priority;
    }

    public String getTitle(Context context) {
        return title;
    }

    public boolean filter(UIMessage message) {
        return filter == null || filter.filter(message);
    }

    public int getPriority() {
        return priority;
    }

    public static class Builder {
        private String title;
        private MessageItemLongClickListener listener;
        private Filter filter;
        private int priority;

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder actionListener(MessageItemLongClickListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder showFilter(Filter filter) {
            this.filter = filter;
            return this;
        }

        public Builder priority(int priority) {
            this.priority = priority;
            return this;
        }

        public MessageItemLongClickAction build() {
            return new MessageItemLongClickAction(title, listener, filter, priority);
        }
    }
}
