// Stand-in for the RongCloud IM kit: the chat list's adapter. Each row has the time, the portraits
// (left for received, right for sent), the sender's name and label, the provider's bubble in a
// ProviderContainerView, the send progress / failure mark and the read-receipt text; the bubble's
// layout follows the provider's @ProviderTag, its taps go to the provider.
package io.rong.imkit.widget.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import io.rong.imkit.R;
import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imkit.utils.RongDateUtils;
import io.rong.imkit.widget.AsyncImageView;
import io.rong.imkit.widget.ProviderContainerView;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class MessageListAdapter extends BaseAdapter {
    /** Rows closer in time than this share the time line of the row before. */
    private static final long TIME_GAP = 3 * 60 * 1000;

    public static class ViewHolder {
        public LinearLayout layout;
        public TextView time;
        public AsyncImageView leftIconView;
        public AsyncImageView rightIconView;
        public AsyncImageView leftFlagView;
        public AsyncImageView rightFlagView;
        public TextView nameView;
        public TextView labelView;
        public TextView tagView;
        public ProviderContainerView contentView;
        public ProgressBar progressBar;
        public ImageView warning;
        public TextView readReceipt;
    }

    public interface OnItemHandlerListener {
        void onWarningViewClick(int position, Message data, View v);

        void onReadReceiptStateClick(Message message);
    }

    private final Context context;
    private final List<UIMessage> items = new ArrayList<>();
    private OnItemHandlerListener handlerListener;

    public MessageListAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemHandlerListener(OnItemHandlerListener listener) {
        this.handlerListener = listener;
    }

    // ---- data

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public UIMessage getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        UIMessage m = getItem(position);
        return m == null ? -1 : m.getMessageId();
    }

    public void add(UIMessage message) {
        items.add(message);
    }

    public void add(UIMessage message, int position) {
        items.add(position, message);
    }

    public void addCollection(Collection<UIMessage> collection) {
        items.addAll(collection);
    }

    public void addCollection(UIMessage... collection) {
        for (UIMessage m : collection) items.add(m);
    }

    public void remove(int position) {
        items.remove(position);
    }

    public void removeAll() {
        items.clear();
    }

    public int findPosition(UIMessage message) {
        return message == null ? -1 : items.indexOf(message);
    }

    public int findPosition(long messageId) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getMessageId() == messageId) return i;
        }
        return -1;
    }

    // ---- views

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null || !(view.getTag() instanceof ViewHolder)) view = newView(context, position, parent);
        bindView(view, position, getItem(position));
        return view;
    }

    /**
     * Builds the row in code, where the kit's adapter inflates its rc_item_message layout, so only
     * rc_online_state carries a layout id here; a lookup of any other id of that layout finds
     * nothing.
     */
    protected View newView(Context context, int position, ViewGroup group) {
        float d = context.getResources().getDisplayMetrics().density;
        ViewHolder h = new ViewHolder();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(0, (int) (6 * d), 0, (int) (6 * d));
        h.time = new TextView(context);
        h.time.setGravity(Gravity.CENTER);
        h.time.setTextColor(Color.GRAY);
        root.addView(h.time, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        h.layout = new LinearLayout(context);
        h.layout.setOrientation(LinearLayout.HORIZONTAL);
        h.layout.setPadding((int) (10 * d), 0, (int) (10 * d), 0);
        root.addView(h.layout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        h.leftIconView = new AsyncImageView(context);
        h.layout.addView(h.leftIconView, new LinearLayout.LayoutParams((int) (40 * d), (int) (40 * d)));
        h.leftFlagView = new AsyncImageView(context);
        h.leftFlagView.setVisibility(View.GONE);
        h.layout.addView(h.leftFlagView, new LinearLayout.LayoutParams((int) (16 * d), (int) (16 * d)));
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setPadding((int) (8 * d), 0, (int) (8 * d), 0);
        h.layout.addView(column, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        LinearLayout nameRow = new LinearLayout(context);
        column.addView(nameRow);
        h.nameView = new TextView(context);
        h.nameView.setTextColor(Color.GRAY);
        nameRow.addView(h.nameView);
        h.labelView = new TextView(context);
        h.labelView.setVisibility(View.GONE);
        nameRow.addView(h.labelView);
        h.tagView = new TextView(context);
        h.tagView.setVisibility(View.GONE);
        nameRow.addView(h.tagView);
        // The fork's row also carries the sender's online state, which the app's expresses set.
        TextView online = new TextView(context);
        online.setId(R.id.rc_online_state);
        online.setVisibility(View.GONE);
        nameRow.addView(online);
        LinearLayout bubbleRow = new LinearLayout(context);
        bubbleRow.setGravity(Gravity.CENTER_VERTICAL);
        column.addView(bubbleRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        h.progressBar = new ProgressBar(context);
        h.progressBar.setVisibility(View.GONE);
        bubbleRow.addView(h.progressBar, new LinearLayout.LayoutParams((int) (20 * d), (int) (20 * d)));
        h.warning = new ImageView(context);
        h.warning.setImageResource(android.R.drawable.stat_notify_error);
        h.warning.setVisibility(View.GONE);
        bubbleRow.addView(h.warning);
        h.readReceipt = new TextView(context);
        h.readReceipt.setVisibility(View.GONE);
        bubbleRow.addView(h.readReceipt);
        h.contentView = new ProviderContainerView(context);
        bubbleRow.addView(h.contentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        h.rightFlagView = new AsyncImageView(context);
        h.rightFlagView.setVisibility(View.GONE);
        h.layout.addView(h.rightFlagView, new LinearLayout.LayoutParams((int) (16 * d), (int) (16 * d)));
        h.rightIconView = new AsyncImageView(context);
        h.layout.addView(h.rightIconView, new LinearLayout.LayoutParams((int) (40 * d), (int) (40 * d)));
        root.setTag(h);
        return root;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    protected void bindView(View v, final int position, final UIMessage data) {
        final ViewHolder h = (ViewHolder) v.getTag();
        if (data == null) return;
        final Message message = data.getMessage();
        RongContext rc = RongContext.getInstance();
        Class<?> type = data.getContent() == null ? null : data.getContent().getClass();
        final IContainerItemProvider.MessageProvider provider = type == null ? null : rc.getMessageTemplate((Class) type);
        ProviderTag tag = type == null ? null : rc.getMessageProviderTag((Class) type);
        if (provider == null || tag == null || tag.hide()) {
            h.time.setVisibility(View.GONE);
            h.layout.setVisibility(View.GONE);
            return;
        }
        h.layout.setVisibility(View.VISIBLE);
        boolean send = data.getMessageDirection() == Message.MessageDirection.SEND;

        long time = data.getSentTime();
        UIMessage before = getItem(position - 1);
        boolean showTime = before == null || time - before.getSentTime() > TIME_GAP;
        h.time.setText(RongDateUtils.getConversationFormatDate(time, v.getContext()));
        h.time.setVisibility(showTime ? View.VISIBLE : View.GONE);

        h.leftFlagView.setVisibility(View.GONE);
        h.rightFlagView.setVisibility(View.GONE);
        h.labelView.setVisibility(View.GONE);
        h.tagView.setVisibility(View.GONE);
        if (tag.centerInHorizontal()) {
            h.layout.setGravity(Gravity.CENTER_HORIZONTAL);
            h.leftIconView.setVisibility(View.GONE);
            h.rightIconView.setVisibility(View.GONE);
            h.nameView.setVisibility(View.GONE);
        } else {
            h.layout.setGravity(send ? Gravity.END : Gravity.START);
            UserInfo user = data.getUserInfo() != null ? data.getUserInfo()
                    : data.getContent().getUserInfo() != null ? data.getContent().getUserInfo()
                    : RongUserInfoManager.getInstance().getUserInfo(data.getSenderUserId());
            AsyncImageView portrait = send ? h.rightIconView : h.leftIconView;
            h.leftIconView.setVisibility(!send && tag.showPortrait() ? View.VISIBLE : View.GONE);
            h.rightIconView.setVisibility(send && tag.showPortrait() ? View.VISIBLE : View.GONE);
            portrait.setResource(user == null ? null : user.getPortraitUri(), R.drawable.rc_default_portrait);
            portrait.setOnClickListener(p -> RongIM.getInstance().onPortraitClick(p.getContext(), data, user));
            String name = user == null ? data.getSenderUserId() : user.getName();
            if (data.getConversationType() == Conversation.ConversationType.GROUP) {
                String nick = RongUserInfoManager.getInstance().getGroupNickname(data.getTargetId(), data.getSenderUserId());
                if (nick != null) name = nick;
            }
            h.nameView.setText(name);
            h.nameView.setVisibility(!send && tag.showPortrait() && data.getConversationType() == Conversation.ConversationType.GROUP ? View.VISIBLE : View.GONE);
        }

        Message.SentStatus status = data.getSentStatus();
        h.progressBar.setVisibility(send && tag.showProgress() && status == Message.SentStatus.SENDING ? View.VISIBLE : View.GONE);
        h.warning.setVisibility(send && tag.showWarning() && status == Message.SentStatus.FAILED ? View.VISIBLE : View.GONE);
        h.warning.setOnClickListener(w -> {
            if (handlerListener != null) handlerListener.onWarningViewClick(position, message, w);
        });
        h.readReceipt.setVisibility(View.GONE);
        if (send && tag.showReadState()) {
            bindReadRepeciptView(h.readReceipt, message);
            h.readReceipt.setOnClickListener(r -> {
                if (handlerListener != null) handlerListener.onReadReceiptStateClick(message);
            });
        }

        final View content = h.contentView.inflate(provider);
        provider.bindView(content, position, data);
        content.setOnClickListener(c -> {
            if (!RongIM.getInstance().onMessageClick(c.getContext(), c, message)) {
                provider.onItemClick(c, position, data.getContent(), data);
            }
        });
        content.setOnLongClickListener(c -> {
            if (!RongIM.getInstance().onMessageLongClick(c.getContext(), c, message)) {
                provider.onItemLongClick(c, position, data.getContent(), data);
            }
            return true;
        });
    }

    /** Read state of a sent message: shown once the other side has read it (private chats). */
    protected void bindReadRepeciptView(TextView bindView, Message data) {
        if (!allowShowCheckButton(data)) return;
        if (data.getConversationType() == Conversation.ConversationType.PRIVATE && data.getSentStatus() == Message.SentStatus.READ) {
            bindView.setText("已读");
            bindView.setVisibility(View.VISIBLE);
        }
    }

    /** Read state is shown only for sent messages that reached the server. */
    protected boolean allowShowCheckButton(Message message) {
        return message != null && message.getMessageDirection() == Message.MessageDirection.SEND
                && message.getSentStatus() != Message.SentStatus.SENDING && message.getSentStatus() != Message.SentStatus.FAILED;
    }

    /** A read receipt may be asked for a sent message of a read-receipt conversation type. */
    protected boolean allowReadReceiptRequest(Message message) {
        return message != null && message.getMessageDirection() == Message.MessageDirection.SEND
                && RongContext.getInstance().isReadReceiptConversationType(message.getConversationType());
    }
}
