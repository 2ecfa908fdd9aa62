package com.lorvelia.im.base;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorvelia.im.custom.message.TLocalQualityWelcomeInfoMsg;
import com.lorvelia.im.ui.all.TBasicMapActivity;
import com.lorvelia.im.ui.chat.IChatProvider;
import com.lorvelia.im.utils.TRouterHelper;

import io.rong.imkit.RongIM;
import io.rong.imkit.utils.IMCoordinateTransformUtil;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.LocationMessage;

/**
 * Chat clicks: the portrait of the chat's designer (or robot designer) opens the designer's home
 * page, a quality welcome card opens its picture route, and a location opens the map screen at its
 * point (turned back to BD-09) with its address. The targets are set by the chat screens.
 */
public class TConversationClickListener implements RongIM.ConversationClickListener {

    /**
     * Static and shared by every chat: whatever the chat screens last set applies to all clicks.
     */
    public static String targetUrl;
    public static String homepageRouter;
    public static long designerId;
    public static String homepageRobotRouter;
    public static long designerRobotId;

    @Override
    public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo, String targetId) {
        if (userInfo == null) {
            return false;
        }
        String url = null;
        // Id 0 means unset; the long id is compared as text because the kit's user ids are
        // strings.
        if (designerId != 0 && String.valueOf(designerId).equals(userInfo.getUserId())) {
            url = homepageRouter;
        } else if (designerRobotId != 0 && String.valueOf(designerRobotId).equals(userInfo.getUserId())) {
            url = homepageRobotRouter;
        }
        // With no matching portrait or an empty route this returns false, and the kit handles the
        // click itself.
        return go(url);
    }

    @Override
    public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo, String targetId) {
        return false;
    }

    @Override
    public boolean onMessageClick(Context context, View view, Message message) {
        if (message != null && message.getContent() instanceof TLocalQualityWelcomeInfoMsg) {
            return go(targetUrl);
        }
        if (message != null && message.getContent() instanceof LocationMessage) {
            LocationMessage location = (LocationMessage) message.getContent();
            // The message carries GCJ-02; the map screen reads BD-09. The sender's address is in the extra.
            double[] bd = IMCoordinateTransformUtil.getInstance().gcj02tobd09(location.getLng(), location.getLat());
            // A missing extra leaves the snippet null.
            JSONObject extra = JSON.parseObject(location.getExtra());
            // gcj02tobd09 takes longitude first and returns it first, so bd[0] is longitude and
            // bd[1] latitude.
            context.startActivity(new Intent(context, TBasicMapActivity.class).putExtra("Latitude", bd[1])
                    .putExtra("Longitude", bd[0]).putExtra("title", location.getPoi())
                    .putExtra("snippet", extra == null ? null : extra.getString("address")));
            return true;
        }
        return false;
    }

    @Override
    public boolean onMessageLinkClick(Context context, String link, Message message) {
        return false;
    }

    @Override
    public boolean onMessageLongClick(Context context, View view, Message message) {
        return false;
    }

    private boolean go(String url) {
        // Routing needs the chat host; without it, or without a url, the click is left to the kit.
        if (TextUtils.isEmpty(url) || IChatProvider.getIChat() == null) {
            return false;
        }
        TRouterHelper.go(IChatProvider.getIChat(), url);
        return true;
    }
}
