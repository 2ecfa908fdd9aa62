/*
 * Checks group logic against the local gateway that IMTestBase starts. TRoleHelper.hasPermission
 * answers from the role config given to TGroupHelper.updateGroupRole and from the stored
 * ACCOUNT_ID, which must match a member of the group, so both are set before any check.
 * TGroupRepository.getGroup loads a group from the gateway and writes it to the Room store, where
 * a second load finds it without another request.
 */
package com.lorvelia.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lorvelia.im.db.TImDatabase;
import com.lorvelia.im.repository.entity.TGroup;
import com.lorvelia.im.repository.entity.TGroupMember;
import com.lorvelia.im.repository.impl.TCacheDataSource;
import com.lorvelia.im.repository.impl.TCommonRepository;
import com.lorvelia.im.repository.impl.TGroupRepository;
import com.lorvelia.im.repository.remote.TSubscriber;
import com.lorvelia.im.utils.TGroupHelper;
import com.lorvelia.im.utils.TRoleHelper;
import com.lorvelia.supreme.sdk.utils.TSDKResourceUtils;
import com.lorvelia.supreme.sdk.utils.TSDKSPUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Group rules: role permissions from the role config, and groups kept in the Room store. */
public class IMGroupTest extends IMTestBase {

    /** The operation list of the member's role code (none: "0") grants first, then the list of the group role. */
    @Test
    public void permissionsComeFromTheRoleCodeThenTheGroupRole() {
        TGroupHelper.updateGroupRole(TSDKResourceUtils.readAssets2String("IM_Roles_142.json"));
        // group() gives its only member account id 7, so the stored account id is set to match;
        // otherwise no member would be "me".
        TCommonRepository.getInstance().putSPData(TCacheDataSource.TSharedPreType.ACCOUNT_ID, "7");
        TGroup member = group(0, 0);
        TGroup admin = group(0, 2);
        // Type 11 with role 1: the config grants this combination nothing, as the last assertion
        // shows.
        TGroup unknownType = group(11, 1);

        assertTrue(TRoleHelper.hasPermission(member, TRoleHelper.IMLimit.TLimitNoDisturb));
        assertFalse(TRoleHelper.hasPermission(member, TRoleHelper.IMLimit.TLimitSetSilent));
        assertTrue(TRoleHelper.hasPermission(admin, TRoleHelper.IMLimit.TLimitSetSilent));
        assertFalse(TRoleHelper.hasPermission(admin, TRoleHelper.IMLimit.TLimitDissolveGroup));
        assertFalse(TRoleHelper.hasPermission(unknownType, TRoleHelper.IMLimit.TLimitNoDisturb));
    }

    /** A group loaded from the gateway is stored; within two hours a remote-only load reads the store. */
    @Test
    public void aLoadedGroupIsStoredAndServedLocallyForTwoHours() throws Exception {
        server.replies.put("imd/query/group/data/by/group/id", "{\"status\":200,\"result\":{\"groupId\":\"g42\",\"gName\":\"Site A\",\"groupType\":2}}");
        List<TGroup> got = new ArrayList<>();
        TGroupRepository.getInstance().getGroup("g42", false, 2).subscribe(collect(got));
        IMTestServer.await(() -> got.size() == 1);
        // The loaded group is read straight from the Room DAO, proving the write happened and not
        // just the callback.
        assertEquals("Site A", TImDatabase.getDatabase(RuntimeEnvironment.getApplication()).groupDao().findByid("g42").getName());

        TGroupRepository.getInstance().getGroup("g42", false, 2).subscribe(collect(got));
        IMTestServer.await(() -> got.size() == 2);
        assertEquals("Site A", got.get(1).getName());
        // One request in all: the second load was answered from the store.
        assertEquals(1, server.count("imd/query/group/data/by/group/id"));
    }

    /** A role config that lacks a section is neither applied nor kept for the next start. */
    @Test
    public void roleConfigLackingASectionKeepsTheStoredOne() {
        String roles = TSDKResourceUtils.readAssets2String("IM_Roles_142.json");
        TGroupHelper.updateGroupRole(roles);
        // This config has only groupShowLimit; the other sections are missing, so it is ignored as
        // a whole.
        TGroupHelper.updateGroupRole("{\"groupShowLimit\":{}}");
        // The stored config is still the full asset text, byte for byte.
        assertEquals(roles, TSDKSPUtils.getInstance().getString("IM_PERMISSION_CONFIG"));
        TCommonRepository.getInstance().putSPData(TCacheDataSource.TSharedPreType.ACCOUNT_ID, "7");
        // Role 2 keeps the silence permission, showing the earlier config is still the one in
        // effect.
        assertTrue(TRoleHelper.hasPermission(group(0, 2), TRoleHelper.IMLimit.TLimitSetSilent));
    }

    /**
     * Only successes are collected; a test waiting on the list times out if the load fails.
     */
    private static TSubscriber<TGroup> collect(List<TGroup> into) {
        return new TSubscriber<TGroup>() {
            @Override
            public void onSuccess(TGroup group) {
                into.add(group);
            }
        };
    }

    /**
     * Group id is "g" plus type and role, for example group(0, 2) gives "g02"; its single member
     * is account 7 with the given role.
     */
    private static TGroup group(int type, int myRole) {
        TGroup g = new TGroup();
        g.setGroupId("g" + type + myRole);
        g.setGroupType(type);
        TGroupMember me = new TGroupMember();
        me.setAccountId(7);
        me.setGroupRole(myRole);
        g.setMembers(Collections.singletonList(me));
        return g;
    }
}
