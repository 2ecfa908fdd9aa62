package com.lorvelia.im.ui.conversation;

import androidx.fragment.app.Fragment;

/**
 * The IM conversation list page; its class name marks messages sent from the list.
 */
public class TConversationListFragment extends Fragment {
}
