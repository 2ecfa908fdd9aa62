/*
 * Request parameters for adding contacts to the friend group numbered fid. They reuse the parent's
 * sender and friend list, post to their own path and expect a string back.
 */
package com.lorvelia.contact.net;

import com.lorvelia.contact.entity.TBaseContactInfo;

import java.lang.reflect.Type;
import java.util.List;

public class AddFriendsGroupParams extends AddFriendsParams {
    private Integer fid;
    /**
     * Only a positive fid is kept, and zero or below leaves it null. The argument must be non-null
     * because the comparison unboxes it.
     */
    public AddFriendsGroupParams(Integer fid){
        if (fid > 0){
            this.fid = fid;
        }
    }
    /**
     * Unlike the constructor, this stores any value, including zero or null.
     */
    public void setFId(Integer fid){
        this.fid = fid;
    }
    public Integer getFid(){return fid;}
    @Override
    public Type getBackType() {
        return String.class;
    }

    @Override
    public void addFriend(List<TBaseContactInfo> list) {
        getFriends().clear();
        // Each entry is rebuilt from only its account id and type, so the list shares no objects
        // with the caller.
        for (TBaseContactInfo tBaseContactInfo : list){
            getFriends().add(new TBaseContactInfo(tBaseContactInfo.getAccountId(),tBaseContactInfo.getAccountType()));
        }
    }

    @Override
    public void addFriend(TBaseContactInfo contactInfo) {
        getFriends().clear();
        getFriends().add(new TBaseContactInfo(contactInfo.getAccountId(),contactInfo.getAccountType()));
    }


    @Override
    public String getPath() {
        return "/imd/friendship/group/add";
    }
}
