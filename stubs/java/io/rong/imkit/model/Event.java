// Stand-in for the RongCloud IM kit (forked): the events the kit posts on its EventBus.
package io.rong.imkit.model;

import io.rong.imlib.model.Message;

public class Event {
    /** A message arrived (not a status message); left: how many of the same batch follow. */
    public static class OnReceiveMessageEvent {
        private final Message message;
        private final int left;

        public OnReceiveMessageEvent(Message message, int left) {
            this.message = message;
            this.left = left;
        }

        public Message getMessage() {
            return message;
        }

        public int getLeft() {
            return left;
        }
    }

    /** A status message arrived (MessageTag.STATUS): shown nowhere, stored nowhere. */
    public static class OReceiveStatusMessageEvent {
        private final Message message;

        public OReceiveStatusMessageEvent(Message message) {
            this.message = message;
        }

        public Message getMessage() {
            return message;
        }
    }

    public static class MessageSentStatusUpdateEvent {
        private final Message message;
        private final Message.SentStatus sentStatus;

        public MessageSentStatusUpdateEvent(Message message, Message.SentStatus sentStatus) {
            this.message = message;
            this.sentStatus = sentStatus;
        }

        public Message getMessage() {
            return message;
        }

        public Message.SentStatus getSentStatus() {
            return sentStatus;
        }
    }

    /** Messages were deleted from the store. */
    public static class MessageDeleteEvent {
        private final int[] messageIds;

        public MessageDeleteEvent(int... messageIds) {
            this.messageIds = messageIds;
        }

        public int[] getMessageIds() {
            return messageIds;
        }
    }

    /** The chat list was scrolled: up (towards older messages) or down. */
    public static class ListViewMoveEvent {
        private final boolean moveUp;

        public ListViewMoveEvent(boolean moveUp) {
            this.moveUp = moveUp;
        }

        public boolean isMoveUp() {
            return moveUp;
        }
    }

    /** The user sent a message from the chat screen. */
    public static class hideBottomWarnFlagEvent {
    }

    public static class ShowBottomInputEvent {
        private final boolean showBottomInput;

        public ShowBottomInputEvent(boolean showBottomInput) {
            this.showBottomInput = showBottomInput;
        }

        public boolean isShowBottomInput() {
            return showBottomInput;
        }
    }
}
