// Stand-in for the RongCloud IM kit: user, group and group-nickname info, cached; a miss asks the app's
// provider (RongIM.setUserInfoProvider and the like) and caches its answer when caching was asked for.
package io.rong.imkit.userInfoCache;

import io.rong.imkit.model.GroupUserInfo;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

public class RongUserInfoManager {
    public interface UserInfoSource {
        UserInfo getUserInfo(String userId);
    }

    public interface GroupInfoSource {
        Group getGroupInfo(String groupId);
    }

    public interface GroupUserInfoSource {
        GroupUserInfo getGroupUserInfo(String groupId, String userId);
    }

    private static final RongUserInfoManager INSTANCE = new RongUserInfoManager();
    private final Map<String, UserInfo> users = new HashMap<>();
    private final Map<String, Group> groups = new HashMap<>();
    private final Map<String, GroupUserInfo> groupUsers = new HashMap<>();
    private UserInfoSource userSource;
    private GroupInfoSource groupSource;
    private GroupUserInfoSource groupUserSource;
    private boolean cacheUsers;
    private boolean cacheGroups;
    private boolean cacheGroupUsers;

    public static RongUserInfoManager getInstance() {
        return INSTANCE;
    }

    public void setUserInfoSource(UserInfoSource source, boolean cache) {
        userSource = source;
        cacheUsers = cache;
    }

    public void setGroupInfoSource(GroupInfoSource source, boolean cache) {
        groupSource = source;
        cacheGroups = cache;
    }

    public void setGroupUserInfoSource(GroupUserInfoSource source, boolean cache) {
        groupUserSource = source;
        cacheGroupUsers = cache;
    }

    public UserInfo getUserInfo(String userId) {
        if (userId == null) return null;
        synchronized (users) {
            UserInfo u = users.get(userId);
            if (u != null) return u;
        }
        // On a cache miss this stub calls the provider synchronously on the caller's thread. The
        // RongCloud kit instead fetches on a worker thread, returns null at once and notifies
        // listeners once the info arrives.
        UserInfo u = userSource == null ? null : userSource.getUserInfo(userId);
        if (u != null && cacheUsers) setUserInfo(u);
        return u;
    }

    public Group getGroupInfo(String groupId) {
        if (groupId == null) return null;
        synchronized (groups) {
            Group g = groups.get(groupId);
            if (g != null) return g;
        }
        Group g = groupSource == null ? null : groupSource.getGroupInfo(groupId);
        if (g != null && cacheGroups) setGroupInfo(g);
        return g;
    }

    public GroupUserInfo getGroupUserInfo(String groupId, String userId) {
        if (groupId == null || userId == null) return null;
        String key = groupId + "/" + userId;
        synchronized (groupUsers) {
            GroupUserInfo g = groupUsers.get(key);
            if (g != null) return g;
        }
        GroupUserInfo g = groupUserSource == null ? null : groupUserSource.getGroupUserInfo(groupId, userId);
        if (g != null && cacheGroupUsers) setGroupUserInfo(g);
        return g;
    }

    /** The member's nickname in the group, or null. */
    public String getGroupNickname(String groupId, String userId) {
        GroupUserInfo g = getGroupUserInfo(groupId, userId);
        return g == null || g.getNickname() == null || g.getNickname().isEmpty() ? null : g.getNickname();
    }

    /** Forgets every cached user, group and nickname. */
    public void clear() {
        synchronized (users) {
            users.clear();
        }
        synchronized (groups) {
            groups.clear();
        }
        synchronized (groupUsers) {
            groupUsers.clear();
        }
    }

    public void setUserInfo(UserInfo info) {
        if (info == null || info.getUserId() == null) return;
        synchronized (users) {
            users.put(info.getUserId(), info);
        }
    }

    public void setGroupInfo(Group group) {
        if (group == null || group.getId() == null) return;
        synchronized (groups) {
            groups.put(group.getId(), group);
        }
    }

    public void setGroupUserInfo(GroupUserInfo info) {
        if (info == null) return;
        synchronized (groupUsers) {
            groupUsers.put(info.getGroupId() + "/" + info.getUserId(), info);
        }
    }
}
