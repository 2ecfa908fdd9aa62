/*
 * Declares group member storage: batch insert returning a Long array, deletes by entity list or id
 * array, lookups by group, rongCloudId or accountId, several updates, and a per-group last time.
 */
package com.lorvelia.im.db.dao;

import com.lorvelia.im.repository.entity.TGroupMember;

import java.util.List;

public interface TGroupMemberDao {


    Long[] insert(List<TGroupMember> list);

    void update(TGroupMember tGroup);

    int delete(List<TGroupMember> memberList);

    void deleteByRongId(String groupId, String[] rongCloudIdList);

    List<TGroupMember> findByGroupId(String groupId);

    TGroupMember findByRongId(String groupId, String rongCloudId);

    TGroupMember findByAccountId(String groupId, long accountId, String chat_groupId);

    void update(String groupId, String rongCloudId, String img_url);

    int update(String groupId, String rongCloudId, int status);

    long findLastTimeByGroupId(String groupId);
}
