package com.lorvelia.im.ui.chat;

/**
 * Holds the chat screen that is currently shown (the conversation activity or the embedded
 * container fragment), so message bubbles, plugins and dialogs can reach it.
 */
public class IChatProvider {
    private static IChat sIChat;

    public static IChat getIChat() {
        return sIChat;
    }

    /**
     * Only one chat is held; each call replaces it, and getIChat returns null until one is set.
     */
    public static void setIChat(IChat iChat) {
        sIChat = iChat;
    }
}
