/*
 * Declares the Room data-access contract for category rows in TCategory: inserts that replace an
 * existing row on key conflict, and reads of every row or of the rows whose id is in a given set.
 */
package com.lorvelia.contact.repository.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.lorvelia.contact.repository.table.TCategory;

import java.util.List;

@Dao
public interface ICategoryDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(TCategory category);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<TCategory> categorys);

    @Query("select * from TCategory")
    List<TCategory> selectAll();

    @Query("select * from TCategory where id in (:id)")
    List<TCategory> selectByIds(int[] id);
}
