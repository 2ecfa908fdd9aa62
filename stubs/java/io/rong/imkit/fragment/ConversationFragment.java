// Stand-in for the RongCloud IM kit (forked): the chat screen of one conversation (from a
// rong://<app>/conversation/<type>?targetId=... uri): the message list, loaded from history and kept in
// step with sent, received, inserted and deleted messages through the kit's EventBus, and the input
// (RongExtension) that sends text, pictures and plugin results.
package io.rong.imkit.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import io.rong.eventbus.EventBus;
import io.rong.imkit.IExtensionClickListener;
import io.rong.imkit.R;
import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.actions.IClickActions;
import io.rong.imkit.mention.RongMentionManager;
import io.rong.imkit.model.Event;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.widget.AutoRefreshListView;
import io.rong.imkit.widget.adapter.MessageListAdapter;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ConversationFragment extends Fragment implements IExtensionClickListener, AbsListView.OnScrollListener {
    /** Messages loaded per page of history. */
    private static final int PAGE = 20;

    public interface OnReceiveMessagesListener {
        /** Messages that arrived while the screen is open. */
        void onReceiveRemoteMessages(List<Message> messages);

        /** Messages loaded from the local history. */
        void onReceiveLocalMessages(List<Message> messages);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Uri uri;
    private String targetId;
    private Conversation.ConversationType conversationType;
    private View rootView;
    private View messageRootView;
    private AutoRefreshListView listView;
    private MessageListAdapter adapter;
    private RongExtension extension;
    private OnReceiveMessagesListener receiveMessagesListener;
    private boolean isOriginImage;
    private boolean loadingHistory;
    private boolean historyEnd;
    private int lastFirstVisible;
    private int scrollState = SCROLL_STATE_IDLE;

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    public String getTargetId() {
        return targetId;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    /** The conversation this screen shows (known once the uri has been read). */
    public Conversation getConversation() {
        if (conversationType == null) return null;
        Conversation c = RongIMClient.getInstance().getConversation(conversationType, targetId);
        return c != null ? c : Conversation.obtain(conversationType, targetId, null);
    }

    public Handler getHandler() {
        return handler;
    }

    public View getMessageRootView() {
        return messageRootView;
    }

    public void setOnReceiveMessagesListener(OnReceiveMessagesListener listener) {
        this.receiveMessagesListener = listener;
    }

    public MessageListAdapter onResolveAdapter(Context context) {
        return new MessageListAdapter(context);
    }

    // ---- lifecycle

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (uri == null && getActivity() != null && getActivity().getIntent() != null) {
            uri = getActivity().getIntent().getData();
        }
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.rc_fr_conversation, container, false);
        messageRootView = rootView.findViewById(R.id.rc_layout_msg_list);
        listView = rootView.findViewById(R.id.rc_list);
        extension = rootView.findViewById(R.id.rc_extension);
        adapter = onResolveAdapter(getContext());
        adapter.setOnItemHandlerListener(new MessageListAdapter.OnItemHandlerListener() {
            @Override
            public void onWarningViewClick(int position, Message data, View v) {
                onResendItemClick(data);
            }

            @Override
            public void onReadReceiptStateClick(Message message) {
                ConversationFragment.this.onReadReceiptStateClick(message);
            }
        });
        listView.setAdapter(adapter);
        listView.addOnScrollListener(this);
        extension.setFragment(this);
        extension.setExtensionClickListener(this);
        if (uri != null) initFragment(uri);
        return rootView;
    }

    /** Reads the conversation from the uri and loads its latest page of history. */
    protected void initFragment(Uri uri) {
        this.uri = uri;
        targetId = uri.getQueryParameter("targetId");
        String type = uri.getLastPathSegment();
        conversationType = type == null ? null : Conversation.ConversationType.valueOf(type.toUpperCase(Locale.US));
        if (extension != null) extension.setConversation(conversationType, targetId);
        loadHistory(-1);
        RongIM.getInstance().clearMessagesUnreadStatus(conversationType, targetId, null);
    }

    private void loadHistory(int oldestMessageId) {
        if (loadingHistory || historyEnd || conversationType == null) return;
        loadingHistory = true;
        RongIM.getInstance().getHistoryMessages(conversationType, targetId, null, oldestMessageId, PAGE, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                loadingHistory = false;
                if (adapter == null) return;
                if (messages.size() < PAGE) historyEnd = true;
                List<Message> oldestFirst = new ArrayList<>();
                for (Message m : messages) {
                    // A message that arrived while the page was loading already has its row.
                    if (adapter.findPosition(m.getMessageId()) < 0) oldestFirst.add(0, m);
                }
                for (int i = 0; i < oldestFirst.size(); i++) {
                    adapter.add(UIMessage.obtain(oldestFirst.get(i)), i);
                }
                adapter.notifyDataSetChanged();
                if (oldestMessageId < 0) listView.setSelection(adapter.getCount());
                else listView.setSelection(oldestFirst.size());
                if (receiveMessagesListener != null) receiveMessagesListener.onReceiveLocalMessages(oldestFirst);
                listView.onRefreshComplete(oldestFirst.size(), oldestFirst.size());
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                loadingHistory = false;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (conversationType != null) RongIM.getInstance().clearMessagesUnreadStatus(conversationType, targetId, null);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /** Back closes an open plugin board first; true when it did. */
    public boolean onBackPressed() {
        if (extension != null && extension.isExtensionExpanded()) {
            extension.collapseExtension();
            return true;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (extension != null) extension.onActivityPluginResult(requestCode, resultCode, data);
    }

    // ---- list

    private boolean mine(Message message) {
        return message != null && message.getConversationType() == conversationType
                && targetId != null && targetId.equals(message.getTargetId());
    }

    /** Whether the first (oldest) row of the list is on screen. */
    public boolean isFirstShowItem() {
        return listView == null || listView.getFirstVisiblePosition() <= listView.getHeaderViewsCount();
    }

    /** Scrolls the list to its last row. */
    public void setSelection() {
        if (listView != null && adapter != null) listView.setSelection(adapter.getCount());
    }

    /** Adds a row to the end of the list (or updates the row of a stored message) and scrolls to it. */
    public void addLocalMessage(UIMessage message) {
        if (adapter == null || message == null) return;
        int position = message.getMessageId() > 0 ? adapter.findPosition(message.getMessageId()) : -1;
        if (position >= 0) {
            adapter.getItem(position).setMessage(message.getMessage());
            adapter.notifyDataSetChanged();
            return;
        }
        adapter.add(message);
        adapter.notifyDataSetChanged();
        listView.setSelection(adapter.getCount());
    }

    /** A sent, inserted or changed message: its row is updated, or added when it has none. */
    public void onEventMainThread(Message message) {
        if (!mine(message) || adapter == null) return;
        int position = adapter.findPosition(message.getMessageId());
        if (position >= 0) {
            adapter.getItem(position).setMessage(message);
            adapter.notifyDataSetChanged();
        } else {
            addLocalMessage(UIMessage.obtain(message));
        }
    }

    public void onEventMainThread(Event.OnReceiveMessageEvent event) {
        Message message = event.getMessage();
        if (!mine(message) || adapter == null) return;
        int position = adapter.findPosition(message.getMessageId());
        if (position >= 0) {
            adapter.getItem(position).setMessage(message);
            adapter.notifyDataSetChanged();
        } else {
            UIMessage ui = UIMessage.obtain(message);
            ui.setIsHistoryMessage(false);
            addLocalMessage(ui);
        }
        if (receiveMessagesListener != null) {
            List<Message> list = new ArrayList<>();
            list.add(message);
            receiveMessagesListener.onReceiveRemoteMessages(list);
        }
        if (isResumed() && message.getMessageDirection() == Message.MessageDirection.RECEIVE) {
            RongIM.getInstance().clearMessagesUnreadStatus(conversationType, targetId, null);
        }
    }

    public void onEventMainThread(Event.MessageSentStatusUpdateEvent event) {
        onEventMainThread(event.getMessage());
    }

    public void onEventMainThread(Event.MessageDeleteEvent event) {
        if (adapter == null) return;
        boolean changed = false;
        for (int id : event.getMessageIds()) {
            int position = adapter.findPosition(id);
            if (position >= 0) {
                adapter.remove(position);
                changed = true;
            }
        }
        if (changed) adapter.notifyDataSetChanged();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;
        if (scrollState == SCROLL_STATE_IDLE && view.getFirstVisiblePosition() == 0 && adapter != null && adapter.getCount() > 0) {
            loadHistory(adapter.getItem(0).getMessageId());
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Only the user's scrolling moves the list; jumps made by the screen itself are not told.
        if (firstVisibleItem != lastFirstVisible && scrollState != SCROLL_STATE_IDLE) {
            EventBus.getDefault().post(new Event.ListViewMoveEvent(firstVisibleItem < lastFirstVisible));
        }
        lastFirstVisible = firstVisibleItem;
    }

    /**
     * Does nothing in this stub, while the kit's own fragment opens the list of who has read the
     * message.
     */
    public void onReadReceiptStateClick(Message message) {
    }

    /** A failed message is removed and sent again. */
    public void onResendItemClick(Message message) {
        RongIM.getInstance().deleteMessages(new int[]{message.getMessageId()}, null);
        RongIM.getInstance().sendMessage(Message.obtain(message.getTargetId(), message.getConversationType(), message.getContent()), null, null, null);
    }

    /**
     * Empty in this stub, while the kit's own fragment offers forwarding and deleting of the
     * selected messages in its multi-select bar.
     */
    public List<IClickActions> getMoreClickActions() {
        return new ArrayList<>();
    }

    /** Leaves the multi-select mode of the list. */
    public void resetMoreActionState() {
        if (adapter == null) return;
        for (int i = 0; i < adapter.getCount(); i++) adapter.getItem(i).setChecked(false);
        adapter.notifyDataSetChanged();
    }

    // ---- input

    /** The app may take over a text before it is sent: true when it did (the kit then sends nothing). */
    public boolean checkText(String text) {
        return false;
    }

    @Override
    public void onSendToggleClick(View v, String text) {
        if (checkText(text)) return;
        TextMessage content = TextMessage.obtain(text);
        content.setMentionedInfo(RongMentionManager.getInstance().takeMentionedInfo(text));
        RongIM.getInstance().sendMessage(Message.obtain(targetId, conversationType, content), null, null, null);
        EventBus.getDefault().post(new Event.hideBottomWarnFlagEvent());
    }

    @Override
    public void onSwitchToggleClick(View v, ViewGroup inputBoard) {
    }

    @Override
    public void onEmoticonToggleClick(View v, ViewGroup inputBoard) {
    }

    @Override
    public void onPluginToggleClick(View v, ViewGroup inputBoard) {
    }

    @Override
    public void onEditTextClick(EditText editText) {
    }

    @Override
    public void onPluginClicked(IPluginModule pluginModule, int position) {
    }

    /** Pictures picked (uri to media type): each is sent. */
    public void onImageResult(LinkedHashMap<String, Integer> selectedPhotoList, boolean isOriginPhoto) {
        isOriginImage = isOriginPhoto;
        if (selectedPhotoList == null) return;
        for (Map.Entry<String, Integer> e : selectedPhotoList.entrySet()) {
            onUploadImageResult(e.getKey(), true);
        }
    }

    /** One picture to send: an ImageMessage of the local file (or remote url). */
    public void onUploadImageResult(String mediaUri, boolean localPath) {
        Uri u = Uri.parse(mediaUri);
        if (u.getScheme() == null) u = Uri.fromFile(new java.io.File(mediaUri));
        ImageMessage image = ImageMessage.obtain(u, u, isOriginImage);
        if (!localPath) image.setRemoteUri(u);
        RongIM.getInstance().sendMessage(Message.obtain(targetId, conversationType, image), null, null, null);
    }
}
