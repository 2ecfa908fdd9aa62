/*
 * Supplies the group, user and group-member info that RongIM displays, answering from local
 * storage when it can. On a local miss, each method starts a remote fetch and returns null at
 * once. For contacts, the fetched result is pushed into RongIM's user cache when it arrives. The
 * static id lists are shared across all calls and are checked before a fetch starts.
 */
package com.lorvelia.im.utils;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.lorvelia.contact.repository.TContactHelper;
import com.lorvelia.contact.repository.table.TContact;
import com.lorvelia.im.repository.entity.TGroup;
import com.lorvelia.im.repository.entity.TGroupMember;
import com.lorvelia.im.repository.impl.TGroupRepository;
import com.lorvelia.im.repository.remote.TSubscriber;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.GroupUserInfo;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class TChatInfoHelper {
    static List<String> contactIds = new ArrayList<>();
    /**
     * Holds the ids of groups whose remote fetch is in flight. An id is added before the request
     * and removed on success or failure, so repeated lookups of a missing group start one request
     * at a time.
     */
    static List<String> groupIds = new ArrayList<>();

    public static Group getGroupInfo(final String groupId) {
        TGroup data = TGroupRepository.getInstance().getGroupSync(groupId);
        if (data != null) {
            // A group without head image has no portrait uri, as the contact logo below.
            return new Group(groupId, data.getName(), TextUtils.isEmpty(data.getHeadImgUrl()) ? null : Uri.parse(data.getHeadImgUrl()));
        }
        if (!groupIds.contains(groupId)) {
            groupIds.add(groupId);
            // The fetched group is not handed to the caller; a later call finds it only if the
            // fetch stored it locally.
            TGroupRepository.getInstance().getGroup(groupId, false, 2).subscribe(new TSubscriber<TGroup>() {
                @Override
                public void onSuccess(TGroup data) {
                    groupIds.remove(groupId);
                }

                @Override
                public void onFail(String error) {
                    groupIds.remove(groupId);
                }
            });
        }
        return null;
    }

    public static UserInfo getContactInfo(final String contactId) {
        Log.e("contact_", "contactId->" + contactId);
        TContact data = TContactHelper.getContactRepository().getCntBySuidSync(contactId);
        Uri headUri = null;
        Log.e("contact_", "contactId--->" + contactId);
        if (data != null) {
            if (!TextUtils.isEmpty(data.getLogo())) {
                headUri = Uri.parse(data.getLogo());
            }
            UserInfo userInfo = new UserInfo(contactId, data.getShowName(), headUri);
            // A local hit is also pushed into RongIM's user cache, so RongIM's copy matches local
            // data.
            RongIM.getInstance().refreshUserInfoCache(userInfo);
            return userInfo;
        }

        if (!contactIds.contains(contactId)) {

            // On success, the contact is built the same way as a local hit, with a null portrait
            // when the logo is empty. It is pushed into RongIM's cache because this call has
            // already returned null.
            TContactHelper.getContactRepository().getCntBySuid(contactId, 2)
                    .subscribe(new TSubscriber<TContact>() {
                        @Override
                        public void onSuccess(TContact data) {
                            Uri headUri = null;
                            if (!TextUtils.isEmpty(data.getLogo())) {
                                headUri = Uri.parse(data.getLogo());
                            }
                            UserInfo userInfo = new UserInfo(contactId, data.getShowName(), headUri);
                            RongIM.getInstance().refreshUserInfoCache(userInfo);
                            contactIds.remove(contactId);
                        }
                    });
        }
        return null;
    }

    /**
     * Uses the member's account name as the group nickname. On a local miss, it starts a fetch
     * whose result goes to a default subscriber rather than to the caller, and returns null.
     */
    public static GroupUserInfo getGroupMember(final String userId, final String groupId) {

        TGroupMember memberSync = TGroupRepository.getInstance().getGroupMemberSync(groupId, userId);
        if (memberSync != null) {
            return new GroupUserInfo(groupId, userId, memberSync.getAccountName());
        }

        TGroupRepository.getInstance().getByRongIdMember(groupId, userId)
                .subscribe(TSubscriber.<TGroupMember>creator());
        return null;
    }
}
