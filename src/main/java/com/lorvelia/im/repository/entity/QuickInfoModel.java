package com.lorvelia.im.repository.entity;

import android.text.TextUtils;

import com.lorvelia.im.ui.chat.TConversationFragment;

/**
 * A quick menu entry of a company as the server lists it; the chat shows it as a quick-send button.
 */
public class QuickInfoModel {

    private int sendType;
    private String content;

    /**
     * The button of this entry, or null when it has no text to show.
     */
    public QuickSendInfo convertBean(TConversationFragment fragment, String companyId) {
        // Null and empty content both count as nothing to show.
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        // The new button has no answers and no child buttons; both lists stay null.
        return new QuickSendInfo(sendType, content);
    }
}
