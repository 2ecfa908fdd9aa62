/*
 * Turns each UIConversation into a TContactTmp row whose values are read once, at construction.
 * Later changes to the conversation do not appear in an existing row.
 */
package com.lorvelia.im.ui.conversation;

import io.rong.imkit.model.UIConversation;

/**
 * Rows of a shared conversation list.
 */
public class TSharedConversationAdapter {

    /**
     * One conversation as a searchable row: its target, title, last message, time, unread count
     * and avatar.
     */
    public static class TContactTmp {
        private final String id;
        private final String showName;
        private final String msg;
        private final long time;
        private final int unread;
        private final String img;
        private final int type;

        public TContactTmp(UIConversation conversation) {
            id = conversation.getConversationTargetId();
            showName = conversation.getUIConversationTitle();
            // A null content becomes an empty string, but a null icon stays null. So getMsg never
            // returns null, while getImg may.
            msg = conversation.getConversationContent() == null ? "" : conversation.getConversationContent().toString();
            time = conversation.getUIConversationTime();
            unread = conversation.getUnReadMessageCount();
            img = conversation.getIconUrl() == null ? null : conversation.getIconUrl().toString();
            // Stores the conversation type's int value. A null conversation type would throw here.
            type = conversation.getConversationType().getValue();
        }

        public String getId() {
            return id;
        }

        public String getShowName() {
            return showName;
        }

        public String getMsg() {
            return msg;
        }

        public long getTime() {
            return time;
        }

        public int getUnread() {
            return unread;
        }

        public String getImg() {
            return img;
        }

        /** The default avatar: none of its own. */
        public int getCategoryId() {
            // Returns 0 for every row, whatever the conversation.
            return 0;
        }

        public int getType() {
            return type;
        }
    }
}
