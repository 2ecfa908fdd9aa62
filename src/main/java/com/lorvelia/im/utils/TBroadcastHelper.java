/*
 * Publishes IM state changes. Group, member and quick-send changes are posted on the default
 * EventBus, where subscribers match by event class. Login expiry and unread-count changes go out
 * as system broadcasts through TSDKIMKit.context, which must be set before those two calls.
 */
package com.lorvelia.im.utils;

import android.content.Intent;

import com.lorvelia.im.R;
import com.lorvelia.im.TSDKIMKit;
import com.lorvelia.im.base.TIMConstant;
import com.lorvelia.im.repository.entity.TGroup;
import com.lorvelia.im.repository.entity.TGroupMember;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;

/**
 * <p> 广播事件帮助类
 *
 */
public class TBroadcastHelper {

    public static final String DATA = "data";

    /**
     * Posts the TGroup itself rather than a wrapper, so subscribers receive it by the TGroup type.
     */
    public static void sendGroupUpdateEvent(TGroup group) {
        EventBus.getDefault().post(group);
    }

    public static void sendGroupExitEvent(String gid) {
        EventBus.getDefault().post(new GroupExitEvent(gid));
    }

    public static void sendGroupDisbandEvent(String gid) {
        EventBus.getDefault().post(new GroupDisbandEvent(gid));
    }

    /**
     * Receivers must filter on the literal action "relogin" and read the kicked-out text from the
     * "msg" extra.
     */
    public static void sendLoginExpired() {
        Intent intent = new Intent();
        intent.setAction("relogin");
        intent.putExtra("msg", TSDKIMKit.context.getString(R.string.im_hint_login_kicked_out));
        TSDKIMKit.context.sendBroadcast(intent);
    }

    /**
     * The count travels in the int extra "unReadNumber", under the action constant from
     * TIMConstant.
     */
    public static void sendMessageUnReadNumberChange(int unReadNumber) {
        Intent intent = new Intent(TIMConstant.Message.ACTION_MESSAGE_UNREAD_NUM);
        intent.putExtra("unReadNumber", unReadNumber);
        TSDKIMKit.context.sendBroadcast(intent);
    }

    public static void sendGroupMemberUpdate(TGroupMember member) {
        EventBus.getDefault().post(new GroupMemberUpdateEvent(member));
    }

    /**
     * The list is posted as given, so subscribers share the same list object with the caller.
     */
    public static void sendGroupMemberRemove(ArrayList<TGroupMember> members) {
        EventBus.getDefault().post(new GroupMemberRemoveEvent(members));
    }

    public static void sendQuickSendUpdate() {
        EventBus.getDefault().post(new QuickSendUpdateEvent());
    }

    /**
     * Carries no data; the event type alone is the signal.
     */
    public static class QuickSendUpdateEvent {

    }

    public static class GroupMemberRemoveEvent {
        public ArrayList<TGroupMember> members;

        /**
         * The event constructors are package-private, so code outside this package gets these
         * events only through the send methods.
         */
        GroupMemberRemoveEvent(ArrayList<TGroupMember> members) {
            this.members = members;
        }
    }

    public static class GroupMemberUpdateEvent {
        public TGroupMember member;

        GroupMemberUpdateEvent(TGroupMember member) {
            this.member = member;
        }
    }

    public static class GroupDisbandEvent {
        public String gid;

        GroupDisbandEvent(String gid) {
            this.gid = gid;
        }
    }

    public static class GroupExitEvent {
        public String gid;

        GroupExitEvent(String gid) {
            this.gid = gid;
        }
    }

}
