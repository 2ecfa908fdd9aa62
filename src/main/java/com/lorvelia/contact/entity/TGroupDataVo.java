/*
 * Describes one contact group by id, name and type, and exposes its members through the wrapped
 * TContactDataVo. When that wrapper is absent, both list getters return new empty lists, so a
 * group with no data reads as an empty group.
 */
package com.lorvelia.contact.entity;

import com.lorvelia.contact.repository.table.TContact;
import com.lorvelia.contact.repository.table.TOrganization;

import java.util.ArrayList;
import java.util.List;

/**
 * <b>Package:</b> com.lorvelia.contact.entity <br>
 * <b>ClassName:</b> TGroupDataVo <br>
 * <b>Description:</b> 分组下的联系人信息 <br>
 */
public class TGroupDataVo {

    private int groupId;
    private String groupName;
    private int groupType;
    private TContactDataVo groupVO;

    public String getGroupName() {
        return groupName;
    }

    public int getGroupId() {
        return groupId;
    }

    public int getGroupType() {
        return groupType;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    public List<TContact> getContacts() {
        // A missing wrapper and a missing inner list both end as an empty list.
        return groupVO == null? new ArrayList<TContact>() : groupVO.getContacts();
    }

    public List<TOrganization> getOrganizations() {
        return groupVO == null ? new ArrayList<TOrganization>() : groupVO.getOrganizations();
    }

}
