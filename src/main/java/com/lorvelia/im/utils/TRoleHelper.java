/*
 * Decides whether the current user may do or see a group action by matching an IMLimit code
 * against comma-separated permission strings. TGroupHelper returns these strings for the group's
 * type and the member's role. The user's member record comes either from findMyself, which
 * compares account ids with the one kept in shared preferences, or from
 * TGroupHelper.getCurrMemberInfo. Each check answers false when no matching member is found or no
 * permission string applies.
 */
package com.lorvelia.im.utils;

import android.text.TextUtils;
import android.util.Log;

import com.lorvelia.im.repository.entity.TGroup;
import com.lorvelia.im.repository.entity.TGroupMember;
import com.lorvelia.im.repository.impl.TCacheDataSource;
import com.lorvelia.im.repository.impl.TCommonRepository;
import com.lorvelia.im.repository.impl.TGroupRepository;

import java.util.Arrays;
import java.util.List;

public class TRoleHelper {

    /**
     *   具体IM限制类型
     */
    public enum IMLimit {
        TLimitDefault(0), //默认
        TLimitCreateGroup(1001),//建群
        TLimitAddPerson(1002),//添加成员
        TLimitRemovePerson(1003),//踢人
        TLimitExitGroup(1004),//退出群
        TLimitModifyGroupHeadIcon(1005),//更换群头像
        TLimitGroupNotice(1006),//添加群公告
        TLimitModifyGroup(1007),//修改群信息
        TLimitSetGroupManager(1008),//群成员权限设置
        TLimitSetSilent(1009),//禁言设置
        TLimitDissolveGroup(1011),//解散群聊
        TLimitPrivateChatOwner(1012),//私聊群主
        TLimitInviteGroup(1013),//邀请成员入群
        TLimitNoDisturb(1014),//消息免打扰
        TLimitShowGroupRole(1015),//显示群角色
        TLimitGroupTop(1016),//群置顶
        TLimitDecorationCompany(1017),//装修公司群标签标注
        TLimitProject(1018),//项目群标签标注
        TLimitNickName(1020),//群内昵称
        TLimitModifyCity(1021),//修改城市
        TLimitShowGroupMember(1022),//显示群成员
        TLimitShowGroupType(1023),//显示群类型
        TLimitShowGroupTheme(1024),//显示群主题
        TLimitShowGroupChangeCreator(1025),//转让群主
        TLimitShowGroupSetlabel(1026),//设置标签
        TLimitShowQuickSend(1027);//快速发文

        public int value;

        IMLimit(int code){
            this.value = code;
        }

    }

    /**
     * Checks the operation permissions for roleCode first and falls back to the role permissions
     * for roleMemberId only when that fails. With an operation string "1001,1002" and
     * TLimitInviteGroup, "1013" is absent, so the role string decides the result.
     */
    private static boolean hasPermission(String roleCode,int roleMemberId,int groupType, IMLimit iMLimitType) {
        boolean result = false;
        // An empty or null role code is looked up as role "0".
        if (TextUtils.isEmpty(roleCode)){
            roleCode = "0";
        }

        String gr = TGroupHelper.getOperationPerm(groupType,roleCode);
        if (!TextUtils.isEmpty(gr)){
            // Entries are split on commas without trimming, so an entry with surrounding spaces
            // never matches.
            String[] rs = gr.split(",");
            List<String> imRolePermList = Arrays.asList(rs);
            if (imRolePermList != null && imRolePermList.size() > 0) {
                result = imRolePermList.contains(iMLimitType.value+"");
            }
        }
        if (!result){
            gr = TGroupHelper.getRolePerm(groupType,String.valueOf(roleMemberId));
            if (!TextUtils.isEmpty(gr)){
                String[] rs = gr.split(",");
                List<String> imRolePermList = Arrays.asList(rs);
                if (imRolePermList != null && imRolePermList.size() > 0) {
                    result = imRolePermList.contains(iMLimitType.value+"");
                }
            }
        }
        return result;
    }

    /**
     * Returns false when the current user is not among the group's members. Otherwise the member's
     * role code and group role drive the two-step check.
     */
    public static boolean hasPermission(TGroup tGroupInfo, IMLimit iMLimitType) {
        TGroupMember groupMember = findMyself(tGroupInfo);
        if (groupMember == null) {
            return false;
        }

        return hasPermission(groupMember.getRoleCode(),groupMember.getGroupRole(),tGroupInfo.getGroupType(),iMLimitType);
    }

    /**
     * Fetches the group through TGroupRepository.getGroupSync and checks it with no StringBuilder.
     * A null group yields false.
     */
    public static boolean hasShowPermission(String groupId,IMLimit iMLimitType) {
        TGroup tGroupInfo = TGroupRepository.getInstance().getGroupSync(groupId,true);
        return hasShowPermission(tGroupInfo, iMLimitType, null);
    }
    public static boolean hasShowPermission(TGroup tGroupInfo, IMLimit iMLimitType, StringBuilder sb) {
        boolean result = false;
        if (tGroupInfo != null) {
            StringBuilder it = new StringBuilder();
            Log.e("to8to_im","groupType："+tGroupInfo.getGroupType());
            TGroupMember tGroupMember = TGroupHelper.getCurrMemberInfo(tGroupInfo);
            if (tGroupMember != null) {
                // Display permissions are keyed by group type, the member's group role as a
                // string, and the member's account type.
                String gr = TGroupHelper.getShowPerm(tGroupInfo.getGroupType(),String.valueOf(tGroupMember.getGroupRole()),tGroupMember.getAccountType());
                if (!TextUtils.isEmpty(gr)){
                    String[] rs = gr.split(",");
                    List<String> imRolePermList = Arrays.asList(rs);
                    if (imRolePermList != null && imRolePermList.size() > 0) {
                        result = imRolePermList.contains(iMLimitType.value+"");
                    }
                }
                it.append("显示权限  " +iMLimitType.value+"   "+result+"  "+  "群角色  "+ tGroupMember.getGroupRole()+"\n");
            }

            Log.e("to8to_im", "grouprole：" + it);
        }
        return result;
    }

    /**
     * Unlike the private hasPermission, this checks only the role permissions keyed by the
     * member's group role and skips the operation-permission step.
     */
    public static boolean hasGroupPermission(TGroup tGroupInfo, IMLimit iMLimitType) {

            Log.e("to8to_im","groupType："+tGroupInfo.getGroupType());
            TGroupMember tGroupMember = TGroupHelper.getCurrMemberInfo(tGroupInfo);
            if (tGroupMember != null) {
                String gr = TGroupHelper.getRolePerm(tGroupInfo.getGroupType(),String.valueOf(tGroupMember.getGroupRole()));
                if (!TextUtils.isEmpty(gr)){
                    String[] rs = gr.split(",");
                    List<String> imRolePermList = Arrays.asList(rs);
                    if (imRolePermList != null && imRolePermList.size() > 0) {
                        return imRolePermList.contains(iMLimitType.value+"");
                    }
                }

        }
        return false;
    }

    /**
     * Returns the first non-null member whose account id equals the stored ACCOUNT_ID. It returns
     * null when the list is null, empty or has no match. The stored id is parsed with
     * Long.parseLong, so it must be numeric or NumberFormatException is thrown.
     */
    public static TGroupMember findMyself(TGroup tGroupInfo) {
        List<TGroupMember> tGroupMemberList = tGroupInfo.getMembers();
        TGroupMember member = null;
        if (tGroupMemberList == null || tGroupMemberList.size() == 0) {
            return member;
        }

        for (TGroupMember m : tGroupMemberList) {
            if (m==null){
                continue;
            }
            String myuserId = TCommonRepository.getInstance().getSPData(TCacheDataSource.TSharedPreType.ACCOUNT_ID);
            if (m.getAccountId() == Long.parseLong(myuserId)) {
                member = m;
                break;
            }
        }
        return member;
    }

}
