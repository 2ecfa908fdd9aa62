package com.lorvelia.im.repository.entity.dto;

import java.util.List;

/**
 * A new group as the server takes it under "group": name, master, creator, members and kind.
 */
public class TCreateGroupDTO {

    public String name;
    public String masterId;
    /**
     * masterType is an int code while type is a String.
     */
    public int masterType;
    public String createUser;
    public List<TAccountDTO> accountIds;
    public String type;
}
