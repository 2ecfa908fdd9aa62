/*
 * Request parameters for removing friends in a batch. The current user is the sender, and the list
 * of contacts is replaceable.
 */
package com.lorvelia.contact.net;

import com.lorvelia.contact.entity.TBaseContactInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 移除好友
 */
public class DelFriendsParams extends TReqParams {
    /**
     * Filled from TReqParams' static uid and app info, so setToken must run before construction.
     */
    private TBaseContactInfo accountA = new TBaseContactInfo();
    private List<TBaseContactInfo> friends;
    public DelFriendsParams(){
        accountA.setAccountId((int) getUid());
        friends = new ArrayList<>();
        accountA.setAccountType(getTAppInfo().accountType());
    }


    /**
     * Only a single-contact form exists. Each call clears the list, so a request removes exactly
     * the last contact given.
     */
    public void addFriend(TBaseContactInfo contactInfo){
        friends.clear();
        friends.add(contactInfo);
    }

    public List<TBaseContactInfo> getFriends(){
        return friends;
    }
    @Override
    public Type getBackType() {
        return String.class;
    }

    @Override
    public String getPath() {
        return "/imd/friendship/del/batch";
    }
}
