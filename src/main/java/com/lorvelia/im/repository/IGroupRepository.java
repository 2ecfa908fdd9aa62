/*
 * Declares group data operations for the IM layer: reading groups and members, changing
 * membership, roles, nicknames and bans, creating, leaving and dissolving groups, paging group
 * history and pinning conversations. Most operations return RxJava Flowable streams, while
 * getGroupSync, getGroupMemberSync and isEnableGroup return values directly for callers that
 * cannot subscribe. Two removeGroupMember overloads coexist: one takes TGroupMember objects in an
 * ArrayList and emits an Integer, the other takes plain account strings and emits a Boolean.
 * Members are identified either by account or by Rong id, as getByRongIdMember and
 * updateMemberNicknameByRongId show.
 */
package com.lorvelia.im.repository;

import com.lorvelia.im.repository.entity.TForbidSpeakInfo;
import com.lorvelia.im.repository.entity.TGroup;
import com.lorvelia.im.repository.entity.TGroupMember;
import com.lorvelia.im.repository.entity.dto.TAccountDTO;
import com.lorvelia.im.repository.entity.dto.TCreateGroupDTO;
import com.lorvelia.im.repository.entity.event.TGroupShowHistory;
import com.lorvelia.im.repository.provider.TIMProvider;

import io.reactivex.Flowable;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * getGroups takes a list of ids and emits a map, so callers look results up by group id rather
 * than by list position.
 */
public interface IGroupRepository {
  /**
   * 更新群组信息接口
   *
     */
  Flowable<TGroup> updateGroup(TGroup group, boolean refresh);
  /**
   * Overload that also takes a TIMProvider and a separate groupId argument alongside the TGroup
   * object.
   */
  Flowable<TGroup> updateGroup(TGroup group, boolean refresh, TIMProvider provider, String groupId);

  /**
   * 获取群组信息接口
   *
   */
  Flowable<TGroup> getGroup(String groupId, boolean refresh, int map);

  /**
   * 获取群组信息接口
   *
   */
  TGroup getGroupSync(String groupId, boolean refresh);

  /**
   * 获取群组信息接口
   *
   */
  TGroup getGroupSync(String groupId);

  /**
   * 获取多个群信息
   *
   */
  Flowable<Map<String, TGroup>> getGroups(List<String> groupIds);

  /**
   * 获取群组成员信息
   *
   */
  Flowable<TGroupMember> getGroupMember(String groupId, String account);

  /**
   * 获取群组成员信息
   *
   */
  TGroupMember getGroupMemberSync(String groupId, String account);
  /**
   * 获取群组成员列表信息
   *
   */
  Flowable<List<TGroupMember>> getGroupMemberList(String groupId);

  /**
   * 添加群组禁言
   *
   */
  Flowable<String> addGroupBan(String groupId, String account, int type);

  /**
   * 获取群组成员禁言信息
   *
   */
  Flowable<TForbidSpeakInfo> getGroupBan(String groupId, String account);


  /**
   * 移除群组 禁言
   *
   */
  Flowable<String> removeGroupBan(String groupId, String account);




  /**
   * 创建群组
   *
   */
  Flowable<String> createGroup(TCreateGroupDTO group, int imType);

  /**
   * 获取群组历史记录
   */

  Flowable<TGroupShowHistory.ResultBean> getHistoryByGroupId(String groupId, int pageNo, int pageSize, int[] operation);

  /**
   * 获取(本地群组)
   */
  boolean isEnableGroup(String groupId);

  /**
   * 加入群组
   */
  Flowable<String> joinGroup(String groupId);

  /**
   * 离开群组
   */
  Flowable<Integer> leaveGroup(String groupId, boolean dismiss);

  /**
   * 解散群组
   */
  Flowable<Integer> disbandGroup(String groupId);
/**
 * 设置群组成员标识
 */
  Flowable<Integer> setGroupMemberFlag(String groupId, String account, String roleId, String name, long endTime, String msg);
  /**
   * 踢人离群
   */
  Flowable<Integer> removeGroupMember(String groupId, ArrayList<TGroupMember> list);

  /**
   * 获取IM群成员
   */
  Flowable<List<TGroupMember>> loadGroupMemberList(String groupId);

  /**
   * 踢人离群
   */
  Flowable<Boolean> removeGroupMember(String groupId, String[] members);


  /**
   * 置顶会话（群会话）
   */
  Flowable<Integer> stickConversation(String groupId, boolean isBackTop, Conversation.ConversationType conversationType);

  /**
   * 获取所有群置顶会话（群会话）
   */
  Flowable<Boolean> loadAllGroupStick();

  /**
   * groupId 群id  rongId 融云id
   * 根据融云id获取群用户
   */
  Flowable<TGroupMember> getByRongIdMember(String groupId, String rongId);

  /**
   * groupId 群id  userNickame 用户昵称
   * 修改群用户昵称
   */
  Flowable<Boolean> updateMemberNickname(String groupId, String userNickame);

  /**
   * groupId 群id  rongId 融云id  userNickame 用户昵称
   * 修改群用户昵称
   */
  Flowable<Boolean> updateMemberNicknameByRongId(String groupId, String rongId, String userNickame);

  /**
   * groupId 群id
   * 添加群成员
   */
  Flowable<Integer> inviteMembers(String groupId, List<TAccountDTO> inviteAccounts);

  /**
   * groupId 群id
   * 变更群主
   */
  Flowable<Integer> changeGroupCreator(String groupId, TAccountDTO byAccount);

  /**
   * groupId 群id  加群成员是否设置为群管理
   */
  Flowable<Integer> setGroupAdmin(boolean isAdmin, String groupId, TAccountDTO byAccount);

  /**
   * Unlike setGroupMemberFlag, which targets one account with an end time and message and emits an
   * Integer, this update carries role id, role name and core role id with no account argument and
   * emits a Boolean.
   */
  Flowable<Boolean> updateMemberFlag(String groupId, String name, String roleId, String roleName, String coreRoleId);
}
