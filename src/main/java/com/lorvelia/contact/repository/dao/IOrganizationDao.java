/*
 * Declares the Room contract for organization rows in TOrganization. The rows form a tree through
 * parentId, with 0 marking a root, and isDel flags rows that reads leave out.
 */
package com.lorvelia.contact.repository.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.lorvelia.contact.repository.table.TOrganization;

import java.util.List;

@Dao
public interface IOrganizationDao {

    /**
     * Returns the SQLite row id of the written row; the list form returns one id per element.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(TOrganization org);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    List<Long> insert(List<TOrganization> org);

    @Delete
    void delete(List<TOrganization> org);

    @Query("SELECT max(updateTime) from TOrganization")
    int selectLatestUpdateTime();

    @Query("SELECT * FROM TOrganization WHERE isDel = 0 order by id asc")
    List<TOrganization> selectByNotRoot();

    @Query("SELECT * FROM TOrganization WHERE parentId = 0 and categoryId = :categoryId and isDel = 0")
    List<TOrganization> selectByRoot(int categoryId);

    /**
     * Takes several parent ids at once so one query can fetch a whole level of the tree.
     */
    @Query("SELECT * FROM TOrganization WHERE parentId in (:id) and categoryId = :categoryId and isDel = 0 order by parentId desc")
    List<TOrganization> selectByParentId(int categoryId,int... id);
}
