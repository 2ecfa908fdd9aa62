package com.lorvelia.im.repository.entity;

import com.lorvelia.im.ui.chat.TConversationFragment;

/**
 * A quality question of the chat: its hint and the chat fragment that asks it (not sent as JSON).
 */
public class IMQualityInfo extends IMParameterInfo {

    public String hint;
    /**
     * transient keeps the fragment out of Gson JSON and Java serialization.
     */
    public transient TConversationFragment fragment;
}
