/*
 * Request parameters for a batch account lookup. Id and type pairs are collected one by one before
 * sending, and the result is a list of TIMIdInfo.
 */
package com.lorvelia.contact.net;

import com.google.gson.reflect.TypeToken;
import com.lorvelia.contact.entity.TBaseContactInfo;
import com.lorvelia.contact.entity.TIMIdInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 获取IM用户信息
 */
public class GetRongIdsParam extends TReqParams {
    private List<TBaseContactInfo> accountDTOs = new ArrayList<>();
    public GetRongIdsParam(){

    }
    public GetRongIdsParam(long accountId , String accountType){
        // The long id is narrowed to int, so values outside the int range do not survive.
        accountDTOs.add(new TBaseContactInfo((int) accountId,accountType));
    }
    /**
     * Appends without clearing or checking for duplicates, unlike addFriend in the friend
     * parameters.
     */
    public void add(long accountId , String accountType){
        accountDTOs.add(new TBaseContactInfo((int) accountId,accountType));
    }

    /**
     * Lets a caller skip sending when nothing has been added.
     */
    public boolean isEmpty(){
        return accountDTOs.isEmpty();
    }
    @Override
    public Type getBackType() {
        return new TypeToken<List<TIMIdInfo>>(){}.getType();
    }

    @Override
    public String getPath() {
        return "/imd/accounts/info/get/to8to";
    }
}
