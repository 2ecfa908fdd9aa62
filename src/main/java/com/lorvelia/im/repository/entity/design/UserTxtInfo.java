package com.lorvelia.im.repository.entity.design;

/**
 * An unread text of a conversation: its text, the sender's portrait and the conversation.
 */
public class UserTxtInfo {

    public String content;
    public String icon;
    public String targetId;

    public UserTxtInfo(String content, String icon, String targetId) {
        this.content = content;
        this.icon = icon;
        this.targetId = targetId;
    }

    @Override
    public String toString() {
        // Joins content, icon and targetId in that order, e.g. UserTxtInfo{hi, a.png, 42}.
        return "UserTxtInfo{" + content + ", " + icon + ", " + targetId + "}";
    }
}
