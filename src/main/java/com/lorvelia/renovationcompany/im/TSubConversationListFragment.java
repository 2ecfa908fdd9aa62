package com.lorvelia.renovationcompany.im;

import com.lorvelia.im.ui.conversation.TConversationListFragment;

/**
 * The IM conversation list as the app shows it: in MainActivity's IM tab and in
 * TConversationListActivity.
 */
public class TSubConversationListFragment extends TConversationListFragment {

    public static TSubConversationListFragment createInstance() {
        return new TSubConversationListFragment();
    }
}
