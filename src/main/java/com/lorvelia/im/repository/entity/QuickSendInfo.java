package com.lorvelia.im.repository.entity;

import java.util.List;

/**
 * A quick-send button of the chat: its text, what a tap does (sendType), the answers it carries and
 * its child buttons.
 */
public class QuickSendInfo {

    private int sendType;
    private String content;
    private List<String> contentAnswers;
    /**
     * Child buttons are this same type, so the buttons form a tree of any depth.
     */
    private List<QuickSendInfo> quickSendVOList;

    /**
     * Leaves contentAnswers and quickSendVOList null; readers of their getters must handle null.
     */
    public QuickSendInfo(int sendType, String content) {
        this.sendType = sendType;
        this.content = content;
    }

    public int getSendType() {
        return sendType;
    }

    public String getContent() {
        return content;
    }

    public List<String> getContentAnswers() {
        return contentAnswers;
    }

    public List<QuickSendInfo> getQuickSendVOList() {
        return quickSendVOList;
    }
}
