/*
 * Declares the Room database over the contact, organization and category entity tables at schema
 * version 2, with one abstract accessor per DAO that TContactDatabase_Impl implements.
 */
package com.lorvelia.contact.repository;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.lorvelia.contact.repository.dao.ICategoryDao;
import com.lorvelia.contact.repository.dao.IContactDao;
import com.lorvelia.contact.repository.dao.IOrganizationDao;
import com.lorvelia.contact.repository.table.TCategory;
import com.lorvelia.contact.repository.table.TContact;
import com.lorvelia.contact.repository.table.TOrganization;

@Database(entities = {TContact.class, TOrganization.class, TCategory.class}, version = 2)
public abstract class TContactDatabase extends RoomDatabase {

    public abstract IContactDao contactDao();

    public abstract IOrganizationDao organizationDao();

    public abstract ICategoryDao categoryDao();
}
