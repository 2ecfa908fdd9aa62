/*
 * Orders group members by role, with role 0 placed after all other roles. Members with the same
 * role are ordered by nickname in descending order.
 */
package com.lorvelia.im.ui.all;

import com.lorvelia.im.repository.entity.TGroupMember;
import com.lorvelia.supreme.sdk.utils.TSDKStringUtils;

import java.util.Comparator;

public class TRoleComparable implements Comparator<TGroupMember> {

    @Override
    public int compare(TGroupMember bean1, TGroupMember bean2) {
        if (bean1.getGroupRole() == bean2.getGroupRole()) {
            // Both nicknames are null-guarded before comparing.
            return -TSDKStringUtils.getNotNullString(bean1.getNickNameAccount()).compareTo(TSDKStringUtils.getNotNullString(bean2.getNickNameAccount()));
        } else {
            // Role 0 sorts last, and the other roles ascend. For example, roles 2 and 1 give 2 - 1
            // = 1, so role 1 comes first.
            if (bean1.getGroupRole() == 0) {
                return 1;
            } else if (bean2.getGroupRole() == 0) {
                return -1;
            } else {
                return bean1.getGroupRole() - bean2.getGroupRole();
            }
        }
    }
}
