/*
 * Request parameters for adding friends in a batch. They hold the current user as the sender and a
 * replaceable list of target contacts, post to their path and expect a string result.
 */
package com.lorvelia.contact.net;

import com.lorvelia.contact.entity.TBaseContactInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 添加好友
 */
public class AddFriendsParams extends TReqParams {
    /**
     * The sender is the logged-in user taken from TReqParams' static state, so setToken must run
     * before construction.
     */
    private TBaseContactInfo accountA = new TBaseContactInfo();
    private List<TBaseContactInfo> friends;
    public AddFriendsParams(){
       accountA.setAccountId((int) getUid());
       friends = new ArrayList<>();
       accountA.setAccountType(getTAppInfo().accountType());
    }


    /**
     * Replaces rather than appends. The list keeps the caller's own objects.
     */
    public void addFriend(List<TBaseContactInfo> list){
        friends.clear();
        friends.addAll(list);
    }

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
        return "/imd/friendship/add/batch";
    }
}
