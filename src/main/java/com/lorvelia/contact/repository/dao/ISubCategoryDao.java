/*
 * Declares a Room DAO contract that has no queries or writes.
 */
package com.lorvelia.contact.repository.dao;

import androidx.room.Dao;

@Dao
public interface ISubCategoryDao {

}
