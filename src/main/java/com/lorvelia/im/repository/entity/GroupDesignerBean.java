/*
 * A group's id, name and avatar, kept in public fields.
 */
package com.lorvelia.im.repository.entity;

public class GroupDesignerBean {

    public String groupId;
    public String groupName;
    public String groupAvatar;
}
