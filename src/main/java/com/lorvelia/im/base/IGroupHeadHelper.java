package com.lorvelia.im.base;

import android.text.TextUtils;

import com.lorvelia.contact.common.TConstact;
import com.lorvelia.im.TSDKIMKit;
import com.lorvelia.im.custom.message.TCommonMsgOne;
import com.lorvelia.im.repository.entity.TGroup;
import com.lorvelia.im.repository.impl.TGroupRepository;
import com.lorvelia.im.utils.TGroupHelper;

import io.rong.imlib.model.Message;

/**
 * What kind of group a chat is (TIMConstant.GroupType), and the group's names for its
 * notifications, read from the local group store.
 */
public class IGroupHeadHelper {

    /**
     * Shared static state: the last getGroupNickNameSync call sets it for every caller, and
     * clearReport resets it to null.
     */
    private static String groupTitle;

    /**
     * The design-case family: the case group and its consultant, calc, PK, super PK and service
     * variants (14 to 19).
     */
    public static boolean isDesignerCase(TGroup group) {
        return group != null && group.getGroupType() >= TIMConstant.GroupType.TYPE_DESIGN_CASE
                && group.getGroupType() <= TIMConstant.GroupType.TYPE_SERVER_IM;
    }

    public static boolean isDesignerCase(int groupType) {
        // Same 14 to 19 range as the TGroup overload, for a type already read; the -1 from
        // getGroupType falls outside it.
        return groupType >= TIMConstant.GroupType.TYPE_DESIGN_CASE && groupType <= TIMConstant.GroupType.TYPE_SERVER_IM;
    }

    public static boolean isDesignerCaseNoConsultant(TGroup group) {
        // Only the plain case group, not its consultant or other variants.
        return group != null && group.getGroupType() == TIMConstant.GroupType.TYPE_DESIGN_CASE;
    }

    public static boolean isDesignerCaseConsultant(TGroup group) {
        return group != null && group.getGroupType() == TIMConstant.GroupType.TYPE_DESIGN_CASE_CONSULTANT;
    }

    public static boolean isDesignerCalc(TGroup group) {
        return group != null && group.getGroupType() == TIMConstant.GroupType.TYPE_DESIGN_CASE_CALC;
    }

    public static boolean isCompanyPK(TGroup group) {
        return group != null && group.getGroupType() == TIMConstant.GroupType.TYPE_COMPANY_PK;
    }

    public static boolean isCompanySuperPK(TGroup group) {
        return group != null && group.getGroupType() == TIMConstant.GroupType.TYPE_COMPANY_SUPER_PK;
    }

    public static boolean isServerIM(TGroup group) {
        return group != null && group.getGroupType() == TIMConstant.GroupType.TYPE_SERVER_IM;
    }

    public static boolean isGroupDesignCase(String groupId) {
        // An unknown group or an empty id gives false.
        return isDesignerCase(getGroup(groupId));
    }

    /**
     * The group's type, or -1 when the group is not stored.
     */
    public static int getGroupType(String groupId) {
        TGroup group = getGroup(groupId);
        return group == null ? -1 : group.getGroupType();
    }

    /**
     * The stored group's name (empty when unknown); its kind is kept as the title for
     * getGroupTitleSync.
     */
    public static String getGroupNickNameSync(String groupId) {
        TGroup group = getGroup(groupId);
        // Set before the null check, so the title is replaced even when the group is not stored.
        groupTitle = TGroupHelper.getGroupTypeName(group);
        return group == null || TextUtils.isEmpty(group.getName()) ? "" : group.getName();
    }

    public static String getGroupTitleSync() {
        return groupTitle;
    }

    public static void clearReport() {
        groupTitle = null;
    }

    /**
     * An OA app's card message, whose time is the one its bizObj carries.
     */
    public static boolean isOAHandleMsg(Message message) {
        // True only in the OA app and only for TCommonMsgOne content that has a bizObj.
        return TSDKIMKit.appInfo == TConstact.TAppInfo.OA && message != null
                && message.getContent() instanceof TCommonMsgOne
                && ((TCommonMsgOne) message.getContent()).bizObj != null;
    }

    private static TGroup getGroup(String groupId) {
        // Null or empty ids never reach the repository; callers then get null, -1, "" or false.
        if (TextUtils.isEmpty(groupId)) {
            return null;
        }
        return TGroupRepository.getInstance().getGroupSync(groupId, false);
    }
}
