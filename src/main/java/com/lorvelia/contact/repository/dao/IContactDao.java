/*
 * Declares the Room queries over contact rows in TContact. Several of them use a subquery that
 * matches orgId against TOrganization rows, so contacts can be filtered by their place in the
 * organization tree. Writes replace a row on key conflict. Most list reads filter by validCategory
 * and sort by edit_time and then name, both descending.
 */
package com.lorvelia.contact.repository.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.lorvelia.contact.repository.table.TContact;

import java.util.List;

@Dao
public interface IContactDao {

    /**
     * Counts contacts whose validCategory equals the given id; count(id) skips rows whose id is
     * null.
     */
    @Query("select count(id) from TContact where validCategory = :categoryId")
    int selectContactTotal(int categoryId);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(TContact contact);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<TContact> contacts);

    @Delete
    int delete(TContact... contacts);

    @Query("select max(updateTime) from TContact")
    int selectLatestUpdateTime();

    @Update
    void update(TContact contact);

    @Query("select * from TContact")
    List<TContact> selectAll();

    @Query("select * from TContact where id = :id")
    TContact selectById(int id);

    @Query("select * from TContact where id in(:idList)")
    List<TContact> selectById(List<Integer> idList);

    @Query("select * from TContact where sid = :sid")
    TContact selectBySid(String sid);

    /**
     * Returns contacts whose organization is a direct child of the given organization id; contacts
     * attached to that organization itself are not included.
     */
    @Query("select * from TContact where orgId in (select id from TOrganization where parentId in(:companyId))")
    List<TContact> selectByCompany(int companyId);

    /**
     * The keyword must equal id or phoneMd5 exactly but only needs to occur inside name, enPinyin
     * or jobTitle; the parentheses make the category filter apply to every kind of match.
     */
    @Query("select * from TContact where (id = :keyword or name like '%' || :keyword || '%' or phoneMd5 = :keyword or enPinyin like '%' || :keyword || '%' or jobTitle like '%' || :keyword || '%') and validCategory = :categoryId order by name desc")
    List<TContact> searchByContact(String keyword,int categoryId);

    @Query("select * from TContact where validCategory = :categoryId order by edit_time desc,name desc")
    List<TContact> selectByCategoryAll(int categoryId);

    @Query("select * from TContact where orgId = :id order by edit_time desc,name desc")
    List<TContact> selectByOrgId(int id,Integer... orgIds);

    /**
     * A child organization contributes its contacts only if it also has categoryId 1 and isDel 0.
     */
    @Query("select * from TContact where validCategory = :categoryId and orgId in (select id from TOrganization where parentId in (:orgIds) and categoryId = 1 and isDel = 0) order by edit_time desc,name desc")
    List<TContact> selectByCategory(int categoryId,int orgIds);

    /**
     * Root organizations are those with parentId 0 and categoryId 1; the isDel argument filters
     * the contacts themselves, not the organizations.
     */
    @Query("select * from TContact where validCategory = :categoryId and orgId in (select id from TOrganization where parentId = 0 and categoryId = 1) and isDel = :isDel order by edit_time desc,name desc")
    List<TContact> selectByRoot(int categoryId,int isDel);

    @Query("select * from TContact where name like '%' || :keyword || '%' or enPinyin like '%' || :keyword || '%' or mobile like '%' || :keyword || '%' or phoneMd5 = :keyword and validCategory = :category order by name desc")
    List<TContact> searchByCompanyContact(String keyword,int category);

    @Query("select * from TContact where orgId in (select id from TOrganization where name like '%' || :keyword || '%') and validCategory = :categoryId order by name desc")
    List<TContact> searchByCompany(String keyword,int categoryId);
}
