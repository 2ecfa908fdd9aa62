// Stand-in for the RongCloud IM kit: the conversation-list row of a group (the private row's layout and
// holder, title and portrait from the group info provider).
package io.rong.imkit.widget.provider;

import android.net.Uri;

import io.rong.imkit.model.ConversationProviderTag;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.model.Group;

@ConversationProviderTag(conversationType = "group", portraitPosition = true)
public class GroupConversationProvider extends PrivateConversationProvider {
    @Override
    public String getTitle(String groupId) {
        Group group = RongUserInfoManager.getInstance().getGroupInfo(groupId);
        return group == null ? groupId : group.getName();
    }

    @Override
    public Uri getPortraitUri(String groupId) {
        Group group = RongUserInfoManager.getInstance().getGroupInfo(groupId);
        return group == null ? null : group.getPortraitUri();
    }
}
