/*
 * Carries one group's contacts and organizations as two lists. When a list was never set, its
 * getter returns a fresh empty ArrayList, so callers can iterate without null checks.
 */
package com.lorvelia.contact.entity;

import com.lorvelia.contact.repository.table.TContact;
import com.lorvelia.contact.repository.table.TOrganization;

import java.util.ArrayList;
import java.util.List;

/**
 * <b>Package:</b> com.lorvelia.contact.entity <br>
 * <b>ClassName:</b> TContactDataVo <br>
 * <b>Description:</b> 联系人分组数据 <br>
 */
public class TContactDataVo {



    private List<TContact> contacts;
    private List<TOrganization> organizations;

    public List<TContact> getContacts() {
        // The empty list is made on each call and not stored in the field, so changes to it do not
        // reach this object.
        return contacts == null? new ArrayList<TContact>() : contacts;
    }

    public void setContacts(List<TContact> contacts) {
        this.contacts = contacts;
    }


    public List<TOrganization> getOrganizations() {
        return organizations == null? new ArrayList<TOrganization>() : organizations;
    }

    public void setOrganizations(List<TOrganization> organizations) {
        this.organizations = organizations;
    }
}
