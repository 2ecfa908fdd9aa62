/*
 * Request parameters for creating a named friend group on top of the friend-adding parameters. The
 * result is read as an Integer.
 */
package com.lorvelia.contact.net;

import java.lang.reflect.Type;

public class CreateFriendsGroupParams extends AddFriendsParams {
    private String fname;
    /**
     * The parent constructor runs first, so the static user and app info must already be set.
     */
    public CreateFriendsGroupParams(String groupName){
        fname = groupName;
    }
    public void setFname(String groupName){
        fname = groupName;
    }
    @Override
    public Type getBackType() {
        return Integer.class;
    }

    @Override
    public String getPath() {
        return "/imd/create/friendship/group";
    }
}
