package com.lorvelia.im.repository.entity;

/**
 * A group member's avatar and role label, as the topic group history shows them.
 */
public class TAvatarAndLabel {
    private String avatar;
    private String label;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
