package com.lorvelia.renovationcompany.im;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.lorvelia.im.ui.conversation.TConversationListFragment;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

/**
 * The IM conversation list as the app shows it (MainActivity's IM tab, TConversationListActivity):
 * the group, private and system conversations, each row made by the conversation template the IM
 * code registered for its type; a tap opens the conversation. The list is read again whenever the
 * page shows or an unread count changes.
 */
public class TSubConversationListFragment extends TConversationListFragment {

    /**
     * The same three types are used both to read the list and to watch unread counts, so a type
     * added here is both shown and observed.
     */
    private static final Conversation.ConversationType[] TYPES = {
            Conversation.ConversationType.GROUP, Conversation.ConversationType.PRIVATE, Conversation.ConversationType.SYSTEM};

    /**
     * Backs the adapter. Only refresh fills it, clearing it and rebuilding it each time.
     */
    private final List<UIConversation> conversations = new ArrayList<>();
    /**
     * Ignores the count it is given and reloads the whole list.
     */
    private final RongIM.IUnReadMessageObserver unreadObserver = count -> refresh();
    /**
     * Stays null until onCreateView runs, and refresh checks for that.
     */
    private BaseAdapter adapter;

    public static TSubConversationListFragment createInstance() {
        return new TSubConversationListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(inflater.getContext());
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return conversations.size();
            }

            @Override
            public Object getItem(int position) {
                return conversations.get(position);
            }

            @Override
            public long getItemId(int position) {
                // Row ids are just positions, so they change whenever the list is reloaded.
                return position;
            }

            @Override
            @SuppressWarnings("unchecked")
            public View getView(int position, View convertView, ViewGroup parent) {
                UIConversation item = conversations.get(position);
                // Each row is drawn by the template registered for its type name. refresh kept
                // only conversations that have a template, so provider is not null here. A new
                // view is made on every call, and convertView is not reused.
                IContainerItemProvider<UIConversation> provider = (IContainerItemProvider<UIConversation>)
                        RongContext.getInstance().getConversationTemplate(item.getConversationType().getName());
                View view = provider.newView(parent.getContext(), parent);
                provider.bindView(view, position, item);
                return view;
            }
        };
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            UIConversation item = conversations.get(position);
            Uri uri = Uri.parse("rong://" + view.getContext().getApplicationInfo().packageName).buildUpon()
                    .appendPath("conversation")
                    .appendPath(item.getConversationType().getName())
                    .appendQueryParameter("targetId", item.getConversationTargetId())
                    .appendQueryParameter("title", item.getUIConversationTitle())
                    .build();
            // setPackage keeps the intent inside this app, so another app cannot answer it.
            startActivity(new Intent(Intent.ACTION_VIEW, uri).setPackage(view.getContext().getPackageName()));
        });
        // Added each time the view is created and removed in onDestroyView, so observers do not
        // pile up across view rebuilds.
        RongIM.getInstance().addUnReadMessageCountChangedObserver(unreadObserver, TYPES);
        return list;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every return to the page, because nothing else refreshes the list while it is
        // hidden.
        refresh();
    }

    @Override
    public void onDestroyView() {
        RongIM.getInstance().removeUnReadMessageCountChangedObserver(unreadObserver);
        super.onDestroyView();
    }

    private void refresh() {
        // The observer can fire before the view exists or after the fragment has left its context.
        // Both cases are skipped.
        if (adapter == null || getContext() == null) {
            return;
        }
        conversations.clear();
        List<Conversation> list = RongIM.getInstance().getConversationList(TYPES);
        if (list != null) {
            for (Conversation conversation : list) {
                if (RongContext.getInstance().getConversationTemplate(conversation.getConversationType().getName()) != null) {
                    // A conversation whose type has no template is left out.
                    conversations.add(UIConversation.obtain(getContext(), conversation, false));
                }
            }
        }
        adapter.notifyDataSetChanged();
    }
}
