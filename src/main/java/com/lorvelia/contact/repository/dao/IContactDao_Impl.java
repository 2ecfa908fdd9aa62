/*
 * Maps TContact objects to rows of the tcontact table and back, running every statement through
 * one Room database handle. The constructor builds three adapters, each pairing a fixed SQL
 * statement with a binder that writes a contact's sixteen fields to numbered parameters. The
 * insert, delete and update methods hand contacts to these adapters inside a transaction that
 * commits only when the adapter call returns. Each read method acquires a pooled query, binds its
 * arguments and copies each cursor row into a new TContact by column name. It then closes the
 * cursor and releases the query in a finally block. List reads keep only rows whose deleted flag
 * is 0, while the two single-row lookups also accept 2.
 */
package com.lorvelia.contact.repository.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lorvelia.contact.repository.table.TContact;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps nothing between calls except the fields set in the constructor. Each public method opens
 * and finishes its own transaction or query, so callers need no particular call order.
 */
public final class IContactDao_Impl implements IContactDao {
  /**
   * Database handle shared by the three adapters and every read method; all transactions begin and
   * end on it and every cursor comes from it.
   */
  private final RoomDatabase __db;

  /**
   * Writes whole contacts with INSERT OR REPLACE, binding each contact through the bind method
   * defined in the constructor.
   */
  private final EntityInsertionAdapter __insertionAdapterOfTContact;

  /**
   * Deletes by id alone; none of the other fields of the passed contact are read.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfTContact;

  /**
   * Rewrites all sixteen columns of the row whose id matches the contact's id.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfTContact;

  /**
   * Builds the three write adapters once from the given database, so each SQL string stays fixed
   * for the instance's life and only the bound parameters change per call.
   */
  public IContactDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTContact = new EntityInsertionAdapter<TContact>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the parameter numbers used in bind: parameter 1 is id, 2 is
        // supplierUserId, and so on up to 16 for extras. OR REPLACE means that a row clashing with
        // the new one on a unique constraint is removed and the new row written in its place,
        // instead of the insert failing.
        return "INSERT OR REPLACE INTO `tcontact`(`id`,`supplierUserId`,`accountType`,`organizationId`,`logo`,`userName`,`sex`,`companyId`,`companyName`,`companyLogo`,`phone`,`updateTime`,`companyShortName`,`categoryId`,`deleted`,`extras`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Fills parameters 1 to 16 in the INSERT's column order. String fields pass through a null
      // check so that a null field is stored as SQL NULL. The int and long fields are bound
      // directly with bindLong, widened to long.
      @Override
      public void bind(SupportSQLiteStatement stmt, TContact value) {
        stmt.bindLong(1, value.getId());
        // Every nullable text column follows this pattern: bindNull when the getter returns null,
        // bindString otherwise. Moving a column in the query means renumbering both branches here.
        if (value.getSupplierUserId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSupplierUserId());
        }
        if (value.getAccountType() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAccountType());
        }
        // organizationId, sex, companyId, categoryId and deleted are bound from primitive getters,
        // so they can never be stored as NULL through this adapter.
        stmt.bindLong(4, value.getOrganizationId());
        if (value.getLogo() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLogo());
        }
        if (value.getUserName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getUserName());
        }
        stmt.bindLong(7, value.getSex());
        stmt.bindLong(8, value.getCompanyId());
        if (value.getCompanyName() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getCompanyName());
        }
        if (value.getCompanyLogo() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getCompanyLogo());
        }
        if (value.getPhone() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getPhone());
        }
        // updateTime is bound as a long. The read methods fetch it with getLong, unlike the other
        // numeric columns, which they read with getInt.
        stmt.bindLong(12, value.getUpdateTime());
        if (value.getCompanyShortName() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getCompanyShortName());
        }
        stmt.bindLong(14, value.getCategoryId());
        stmt.bindLong(15, value.getDeleted());
        if (value.getExtras() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getExtras());
        }
      }
    };
    this.__deletionAdapterOfTContact = new EntityDeletionOrUpdateAdapter<TContact>(__db) {
      @Override
      public String createQuery() {
        // A contact whose id has no row deletes nothing and adds 0 to the count that
        // handleMultiple returns.
        return "DELETE FROM `tcontact` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TContact value) {
        // The id is the only parameter, so two different objects with the same id target the same
        // row.
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfTContact = new EntityDeletionOrUpdateAdapter<TContact>(__db) {
      @Override
      public String createQuery() {
        // Parameters 1 to 16 set every column and parameter 17 selects the row by id; both come
        // from getId, so this statement never changes a row's id. OR ABORT makes a constraint
        // violation stop the statement with an exception. The surrounding transaction is then
        // never marked successful and is rolled back.
        return "UPDATE OR ABORT `tcontact` SET `id` = ?,`supplierUserId` = ?,`accountType` = ?,`organizationId` = ?,`logo` = ?,`userName` = ?,`sex` = ?,`companyId` = ?,`companyName` = ?,`companyLogo` = ?,`phone` = ?,`updateTime` = ?,`companyShortName` = ?,`categoryId` = ?,`deleted` = ?,`extras` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TContact value) {
        // Uses the same numbering as the insert binder for parameters 1 to 16, so a column added
        // to one binder has to be added to the other as well.
        stmt.bindLong(1, value.getId());
        if (value.getSupplierUserId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSupplierUserId());
        }
        if (value.getAccountType() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAccountType());
        }
        stmt.bindLong(4, value.getOrganizationId());
        if (value.getLogo() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLogo());
        }
        if (value.getUserName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getUserName());
        }
        stmt.bindLong(7, value.getSex());
        stmt.bindLong(8, value.getCompanyId());
        if (value.getCompanyName() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getCompanyName());
        }
        if (value.getCompanyLogo() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getCompanyLogo());
        }
        if (value.getPhone() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getPhone());
        }
        stmt.bindLong(12, value.getUpdateTime());
        if (value.getCompanyShortName() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getCompanyShortName());
        }
        stmt.bindLong(14, value.getCategoryId());
        stmt.bindLong(15, value.getDeleted());
        if (value.getExtras() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getExtras());
        }
        // Parameter 17 fills the WHERE clause and repeats the value bound at parameter 1. If no
        // row has that id, nothing is updated and no error is raised.
        stmt.bindLong(17, value.getId());
      }
    };
  }

  /**
   * Writes the whole list in one transaction. If any insert throws, setTransactionSuccessful is
   * skipped and endTransaction in finally rolls back, so no contact from that list remains
   * written. An empty list commits an empty transaction.
   */
  @Override
  public void insert(List<TContact> list) {
    // beginTransaction sits before try, so endTransaction in finally runs only for a transaction
    // that was actually opened.
    __db.beginTransaction();
    try {
      __insertionAdapterOfTContact.insert(list);
      // Marking success is the last step inside try; any exception before it makes endTransaction
      // roll back instead of commit.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Inserts a single contact with the same commit-or-roll-back pattern. Under OR REPLACE, an
   * existing row clashing on a unique column is overwritten rather than causing a failure.
   */
  @Override
  public void insert(TContact tContact) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfTContact.insert(tContact);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes each passed contact by id in one transaction and returns the total number of rows
   * removed. Example: contacts with ids 3, 3 and 8, where rows 3 and 8 exist, return 2, because
   * the second delete of id 3 finds no row. Calling it with no arguments returns 0.
   */
  @Override
  public int delete(TContact... tContact) {
    __db.beginTransaction();
    try {
      int _total = 0;
      // handleMultiple runs the delete once per contact and sums the changed-row counts. The value
      // is returned only after the success mark, so a failing delete throws instead of returning
      // and the whole batch is rolled back.
      _total += __deletionAdapterOfTContact.handleMultiple(tContact);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Rewrites the stored row whose id equals contact.getId(). The changed-row count from handle is
   * discarded, so the caller cannot tell an updated row from an id that had no row.
   */
  @Override
  public void update(TContact contact) {
    __db.beginTransaction();
    try {
      // handle binds all seventeen parameters and runs the UPDATE once; a constraint violation
      // throws here, before the success mark.
      __updateAdapterOfTContact.handle(contact);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns the largest updateTime over every row of TContact, deleted rows included, since the
   * query has no deleted filter. Example: rows with updateTime 100 and 250 give 250. On an empty
   * table, max still yields one row holding SQL NULL, which getInt reads as 0.
   */
  @Override
  public int selectLatestUpdateTime() {
    final String _sql = "SELECT max(updateTime) from TContact";
    // acquire takes a pooled statement sized for zero arguments. release in finally hands it back
    // to the pool, so the statement must not be used after that.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The cursor is created before try, so the finally block only ever closes a cursor that
    // exists.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // The else branch covers a cursor with no rows and also yields 0.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      // The cursor is closed before the statement is released, and both happen in finally, so an
      // exception while reading still frees them.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every row with deleted = 0 as a new list, in whatever order SQLite yields since the
   * query has no ORDER BY. An empty table gives an empty list, never null.
   */
  @Override
  public List<TContact> selectAll() {
    final String _sql = "SELECT * FROM TCONTACT WHERE deleted = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once, before the loop. getColumnIndexOrThrow throws
      // IllegalArgumentException if any of the sixteen columns is missing, before any row is read.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfSupplierUserId = _cursor.getColumnIndexOrThrow("supplierUserId");
      final int _cursorIndexOfAccountType = _cursor.getColumnIndexOrThrow("accountType");
      final int _cursorIndexOfOrganizationId = _cursor.getColumnIndexOrThrow("organizationId");
      final int _cursorIndexOfLogo = _cursor.getColumnIndexOrThrow("logo");
      final int _cursorIndexOfUserName = _cursor.getColumnIndexOrThrow("userName");
      final int _cursorIndexOfSex = _cursor.getColumnIndexOrThrow("sex");
      final int _cursorIndexOfCompanyId = _cursor.getColumnIndexOrThrow("companyId");
      final int _cursorIndexOfCompanyName = _cursor.getColumnIndexOrThrow("companyName");
      final int _cursorIndexOfCompanyLogo = _cursor.getColumnIndexOrThrow("companyLogo");
      final int _cursorIndexOfPhone = _cursor.getColumnIndexOrThrow("phone");
      final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("updateTime");
      final int _cursorIndexOfCompanyShortName = _cursor.getColumnIndexOrThrow("companyShortName");
      final int _cursorIndexOfCategoryId = _cursor.getColumnIndexOrThrow("categoryId");
      final int _cursorIndexOfDeleted = _cursor.getColumnIndexOrThrow("deleted");
      final int _cursorIndexOfExtras = _cursor.getColumnIndexOrThrow("extras");
      // Sizing the list to the cursor's row count lets it hold every row without growing.
      final List<TContact> _result = new ArrayList<TContact>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext both advances it and ends the loop
      // after the last row.
      while(_cursor.moveToNext()) {
        final TContact _item;
        _item = new TContact();
        // Numeric columns are read with getInt, which gives 0 for SQL NULL. Text columns use
        // getString, which gives null, so a null string field stored by insert comes back as null.
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        final String _tmpSupplierUserId;
        _tmpSupplierUserId = _cursor.getString(_cursorIndexOfSupplierUserId);
        _item.setSupplierUserId(_tmpSupplierUserId);
        final String _tmpAccountType;
        _tmpAccountType = _cursor.getString(_cursorIndexOfAccountType);
        _item.setAccountType(_tmpAccountType);
        _item.setOrganizationId(_cursor.getInt(_cursorIndexOfOrganizationId));
        final String _tmpLogo;
        _tmpLogo = _cursor.getString(_cursorIndexOfLogo);
        _item.setLogo(_tmpLogo);
        final String _tmpUserName;
        _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
        _item.setUserName(_tmpUserName);
        _item.setSex(_cursor.getInt(_cursorIndexOfSex));
        _item.setCompanyId(_cursor.getInt(_cursorIndexOfCompanyId));
        final String _tmpCompanyName;
        _tmpCompanyName = _cursor.getString(_cursorIndexOfCompanyName);
        _item.setCompanyName(_tmpCompanyName);
        final String _tmpCompanyLogo;
        _tmpCompanyLogo = _cursor.getString(_cursorIndexOfCompanyLogo);
        _item.setCompanyLogo(_tmpCompanyLogo);
        final String _tmpPhone;
        _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
        _item.setPhone(_tmpPhone);
        _item.setUpdateTime(_cursor.getLong(_cursorIndexOfUpdateTime));
        final String _tmpCompanyShortName;
        _tmpCompanyShortName = _cursor.getString(_cursorIndexOfCompanyShortName);
        _item.setCompanyShortName(_tmpCompanyShortName);
        _item.setCategoryId(_cursor.getInt(_cursorIndexOfCategoryId));
        _item.setDeleted(_cursor.getInt(_cursorIndexOfDeleted));
        final String _tmpExtras;
        _tmpExtras = _cursor.getString(_cursorIndexOfExtras);
        _item.setExtras(_tmpExtras);
        _result.add(_item);
      }
      // The return happens inside try, so finally still closes the cursor and releases the
      // statement once the list is built.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns one contact per companyId among the rows in category type. It excludes the contact
   * with id notId, rows whose companyId is 0 or less, and deleted rows. With GROUP BY and SELECT
   * *, SQLite takes the other columns from one row of each group, so which contact stands for a
   * company is not fixed. Example: ids 1 and 2 in company 7 and id 3 in company 9, with notId 3,
   * give a single row for company 7.
   */
  @Override
  public List<TContact> selectByCategory(int type, int notId) {
    // companyId >0 drops contacts without a positive company value before grouping, so they never
    // form a group of their own.
    final String _sql = "SELECT * FROM TContact WHERE categoryId = ? and id != ? and companyId >0 and deleted = 0 GROUP BY companyId";
    // Takes two arguments: categoryId is parameter 1 and the excluded id is parameter 2. The binds
    // below must follow the order of the ? marks in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, type);
    _argIndex = 2;
    _statement.bindLong(_argIndex, notId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfSupplierUserId = _cursor.getColumnIndexOrThrow("supplierUserId");
      final int _cursorIndexOfAccountType = _cursor.getColumnIndexOrThrow("accountType");
      final int _cursorIndexOfOrganizationId = _cursor.getColumnIndexOrThrow("organizationId");
      final int _cursorIndexOfLogo = _cursor.getColumnIndexOrThrow("logo");
      final int _cursorIndexOfUserName = _cursor.getColumnIndexOrThrow("userName");
      final int _cursorIndexOfSex = _cursor.getColumnIndexOrThrow("sex");
      final int _cursorIndexOfCompanyId = _cursor.getColumnIndexOrThrow("companyId");
      final int _cursorIndexOfCompanyName = _cursor.getColumnIndexOrThrow("companyName");
      final int _cursorIndexOfCompanyLogo = _cursor.getColumnIndexOrThrow("companyLogo");
      final int _cursorIndexOfPhone = _cursor.getColumnIndexOrThrow("phone");
      final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("updateTime");
      final int _cursorIndexOfCompanyShortName = _cursor.getColumnIndexOrThrow("companyShortName");
      final int _cursorIndexOfCategoryId = _cursor.getColumnIndexOrThrow("categoryId");
      final int _cursorIndexOfDeleted = _cursor.getColumnIndexOrThrow("deleted");
      final int _cursorIndexOfExtras = _cursor.getColumnIndexOrThrow("extras");
      // Because of GROUP BY, the row count equals the number of distinct companyId values that
      // passed the filters.
      final List<TContact> _result = new ArrayList<TContact>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TContact _item;
        _item = new TContact();
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        final String _tmpSupplierUserId;
        _tmpSupplierUserId = _cursor.getString(_cursorIndexOfSupplierUserId);
        _item.setSupplierUserId(_tmpSupplierUserId);
        final String _tmpAccountType;
        _tmpAccountType = _cursor.getString(_cursorIndexOfAccountType);
        _item.setAccountType(_tmpAccountType);
        _item.setOrganizationId(_cursor.getInt(_cursorIndexOfOrganizationId));
        final String _tmpLogo;
        _tmpLogo = _cursor.getString(_cursorIndexOfLogo);
        _item.setLogo(_tmpLogo);
        final String _tmpUserName;
        _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
        _item.setUserName(_tmpUserName);
        _item.setSex(_cursor.getInt(_cursorIndexOfSex));
        _item.setCompanyId(_cursor.getInt(_cursorIndexOfCompanyId));
        final String _tmpCompanyName;
        _tmpCompanyName = _cursor.getString(_cursorIndexOfCompanyName);
        _item.setCompanyName(_tmpCompanyName);
        final String _tmpCompanyLogo;
        _tmpCompanyLogo = _cursor.getString(_cursorIndexOfCompanyLogo);
        _item.setCompanyLogo(_tmpCompanyLogo);
        final String _tmpPhone;
        _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
        _item.setPhone(_tmpPhone);
        _item.setUpdateTime(_cursor.getLong(_cursorIndexOfUpdateTime));
        final String _tmpCompanyShortName;
        _tmpCompanyShortName = _cursor.getString(_cursorIndexOfCompanyShortName);
        _item.setCompanyShortName(_tmpCompanyShortName);
        _item.setCategoryId(_cursor.getInt(_cursorIndexOfCategoryId));
        _item.setDeleted(_cursor.getInt(_cursorIndexOfDeleted));
        final String _tmpExtras;
        _tmpExtras = _cursor.getString(_cursorIndexOfExtras);
        _item.setExtras(_tmpExtras);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every non-deleted contact whose categoryId equals type, with no grouping, so one
   * company can appear several times. No match gives an empty list.
   */
  @Override
  public List<TContact> selectByCategoryAll(int type) {
    final String _sql = "SELECT * FROM TContact WHERE categoryId = ? and deleted = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // type is widened from int to long for bindLong and fills the query's only placeholder.
    _statement.bindLong(_argIndex, type);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfSupplierUserId = _cursor.getColumnIndexOrThrow("supplierUserId");
      final int _cursorIndexOfAccountType = _cursor.getColumnIndexOrThrow("accountType");
      final int _cursorIndexOfOrganizationId = _cursor.getColumnIndexOrThrow("organizationId");
      final int _cursorIndexOfLogo = _cursor.getColumnIndexOrThrow("logo");
      final int _cursorIndexOfUserName = _cursor.getColumnIndexOrThrow("userName");
      final int _cursorIndexOfSex = _cursor.getColumnIndexOrThrow("sex");
      final int _cursorIndexOfCompanyId = _cursor.getColumnIndexOrThrow("companyId");
      final int _cursorIndexOfCompanyName = _cursor.getColumnIndexOrThrow("companyName");
      final int _cursorIndexOfCompanyLogo = _cursor.getColumnIndexOrThrow("companyLogo");
      final int _cursorIndexOfPhone = _cursor.getColumnIndexOrThrow("phone");
      final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("updateTime");
      final int _cursorIndexOfCompanyShortName = _cursor.getColumnIndexOrThrow("companyShortName");
      final int _cursorIndexOfCategoryId = _cursor.getColumnIndexOrThrow("categoryId");
      final int _cursorIndexOfDeleted = _cursor.getColumnIndexOrThrow("deleted");
      final int _cursorIndexOfExtras = _cursor.getColumnIndexOrThrow("extras");
      final List<TContact> _result = new ArrayList<TContact>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TContact _item;
        _item = new TContact();
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        final String _tmpSupplierUserId;
        _tmpSupplierUserId = _cursor.getString(_cursorIndexOfSupplierUserId);
        _item.setSupplierUserId(_tmpSupplierUserId);
        final String _tmpAccountType;
        _tmpAccountType = _cursor.getString(_cursorIndexOfAccountType);
        _item.setAccountType(_tmpAccountType);
        _item.setOrganizationId(_cursor.getInt(_cursorIndexOfOrganizationId));
        final String _tmpLogo;
        _tmpLogo = _cursor.getString(_cursorIndexOfLogo);
        _item.setLogo(_tmpLogo);
        final String _tmpUserName;
        _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
        _item.setUserName(_tmpUserName);
        _item.setSex(_cursor.getInt(_cursorIndexOfSex));
        _item.setCompanyId(_cursor.getInt(_cursorIndexOfCompanyId));
        final String _tmpCompanyName;
        _tmpCompanyName = _cursor.getString(_cursorIndexOfCompanyName);
        _item.setCompanyName(_tmpCompanyName);
        final String _tmpCompanyLogo;
        _tmpCompanyLogo = _cursor.getString(_cursorIndexOfCompanyLogo);
        _item.setCompanyLogo(_tmpCompanyLogo);
        final String _tmpPhone;
        _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
        _item.setPhone(_tmpPhone);
        _item.setUpdateTime(_cursor.getLong(_cursorIndexOfUpdateTime));
        final String _tmpCompanyShortName;
        _tmpCompanyShortName = _cursor.getString(_cursorIndexOfCompanyShortName);
        _item.setCompanyShortName(_tmpCompanyShortName);
        _item.setCategoryId(_cursor.getInt(_cursorIndexOfCategoryId));
        _item.setDeleted(_cursor.getInt(_cursorIndexOfDeleted));
        final String _tmpExtras;
        _tmpExtras = _cursor.getString(_cursorIndexOfExtras);
        _item.setExtras(_tmpExtras);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns all non-deleted contacts of one company, in any category. companyId 0 is not excluded
   * here, unlike in selectByCategory, so passing 0 returns the contacts whose companyId is 0.
   */
  @Override
  public List<TContact> selectByCompany(int companyId) {
    final String _sql = "SELECT * FROM TContact WHERE companyId = ? and deleted = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // companyId fills the single placeholder; the acquire count of 1 must match the number of ?
    // marks.
    _statement.bindLong(_argIndex, companyId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfSupplierUserId = _cursor.getColumnIndexOrThrow("supplierUserId");
      final int _cursorIndexOfAccountType = _cursor.getColumnIndexOrThrow("accountType");
      final int _cursorIndexOfOrganizationId = _cursor.getColumnIndexOrThrow("organizationId");
      final int _cursorIndexOfLogo = _cursor.getColumnIndexOrThrow("logo");
      final int _cursorIndexOfUserName = _cursor.getColumnIndexOrThrow("userName");
      final int _cursorIndexOfSex = _cursor.getColumnIndexOrThrow("sex");
      final int _cursorIndexOfCompanyId = _cursor.getColumnIndexOrThrow("companyId");
      final int _cursorIndexOfCompanyName = _cursor.getColumnIndexOrThrow("companyName");
      final int _cursorIndexOfCompanyLogo = _cursor.getColumnIndexOrThrow("companyLogo");
      final int _cursorIndexOfPhone = _cursor.getColumnIndexOrThrow("phone");
      final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("updateTime");
      final int _cursorIndexOfCompanyShortName = _cursor.getColumnIndexOrThrow("companyShortName");
      final int _cursorIndexOfCategoryId = _cursor.getColumnIndexOrThrow("categoryId");
      final int _cursorIndexOfDeleted = _cursor.getColumnIndexOrThrow("deleted");
      final int _cursorIndexOfExtras = _cursor.getColumnIndexOrThrow("extras");
      final List<TContact> _result = new ArrayList<TContact>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TContact _item;
        _item = new TContact();
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        final String _tmpSupplierUserId;
        _tmpSupplierUserId = _cursor.getString(_cursorIndexOfSupplierUserId);
        _item.setSupplierUserId(_tmpSupplierUserId);
        final String _tmpAccountType;
        _tmpAccountType = _cursor.getString(_cursorIndexOfAccountType);
        _item.setAccountType(_tmpAccountType);
        _item.setOrganizationId(_cursor.getInt(_cursorIndexOfOrganizationId));
        final String _tmpLogo;
        _tmpLogo = _cursor.getString(_cursorIndexOfLogo);
        _item.setLogo(_tmpLogo);
        final String _tmpUserName;
        _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
        _item.setUserName(_tmpUserName);
        _item.setSex(_cursor.getInt(_cursorIndexOfSex));
        _item.setCompanyId(_cursor.getInt(_cursorIndexOfCompanyId));
        final String _tmpCompanyName;
        _tmpCompanyName = _cursor.getString(_cursorIndexOfCompanyName);
        _item.setCompanyName(_tmpCompanyName);
        final String _tmpCompanyLogo;
        _tmpCompanyLogo = _cursor.getString(_cursorIndexOfCompanyLogo);
        _item.setCompanyLogo(_tmpCompanyLogo);
        final String _tmpPhone;
        _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
        _item.setPhone(_tmpPhone);
        _item.setUpdateTime(_cursor.getLong(_cursorIndexOfUpdateTime));
        final String _tmpCompanyShortName;
        _tmpCompanyShortName = _cursor.getString(_cursorIndexOfCompanyShortName);
        _item.setCompanyShortName(_tmpCompanyShortName);
        _item.setCategoryId(_cursor.getInt(_cursorIndexOfCategoryId));
        _item.setDeleted(_cursor.getInt(_cursorIndexOfDeleted));
        final String _tmpExtras;
        _tmpExtras = _cursor.getString(_cursorIndexOfExtras);
        _item.setExtras(_tmpExtras);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns non-deleted contacts in category type whose organizationId is 0, skipping the one with
   * id notId. Example: type 2 and notId 5 return every organizationId-0 contact of category 2
   * except id 5. If id 5 is not in that set, nothing is skipped.
   */
  @Override
  public List<TContact> selectByRoot(int type, int notId) {
    // organizationId = 0 is written into the SQL rather than bound, so only type and notId vary. A
    // NULL organizationId does not equal 0 and is left out.
    final String _sql = "SELECT * FROM TContact WHERE organizationId = 0 and categoryId = ? and id != ? and deleted = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, type);
    _argIndex = 2;
    _statement.bindLong(_argIndex, notId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfSupplierUserId = _cursor.getColumnIndexOrThrow("supplierUserId");
      final int _cursorIndexOfAccountType = _cursor.getColumnIndexOrThrow("accountType");
      final int _cursorIndexOfOrganizationId = _cursor.getColumnIndexOrThrow("organizationId");
      final int _cursorIndexOfLogo = _cursor.getColumnIndexOrThrow("logo");
      final int _cursorIndexOfUserName = _cursor.getColumnIndexOrThrow("userName");
      final int _cursorIndexOfSex = _cursor.getColumnIndexOrThrow("sex");
      final int _cursorIndexOfCompanyId = _cursor.getColumnIndexOrThrow("companyId");
      final int _cursorIndexOfCompanyName = _cursor.getColumnIndexOrThrow("companyName");
      final int _cursorIndexOfCompanyLogo = _cursor.getColumnIndexOrThrow("companyLogo");
      final int _cursorIndexOfPhone = _cursor.getColumnIndexOrThrow("phone");
      final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("updateTime");
      final int _cursorIndexOfCompanyShortName = _cursor.getColumnIndexOrThrow("companyShortName");
      final int _cursorIndexOfCategoryId = _cursor.getColumnIndexOrThrow("categoryId");
      final int _cursorIndexOfDeleted = _cursor.getColumnIndexOrThrow("deleted");
      final int _cursorIndexOfExtras = _cursor.getColumnIndexOrThrow("extras");
      final List<TContact> _result = new ArrayList<TContact>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TContact _item;
        _item = new TContact();
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        final String _tmpSupplierUserId;
        _tmpSupplierUserId = _cursor.getString(_cursorIndexOfSupplierUserId);
        _item.setSupplierUserId(_tmpSupplierUserId);
        final String _tmpAccountType;
        _tmpAccountType = _cursor.getString(_cursorIndexOfAccountType);
        _item.setAccountType(_tmpAccountType);
        _item.setOrganizationId(_cursor.getInt(_cursorIndexOfOrganizationId));
        final String _tmpLogo;
        _tmpLogo = _cursor.getString(_cursorIndexOfLogo);
        _item.setLogo(_tmpLogo);
        final String _tmpUserName;
        _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
        _item.setUserName(_tmpUserName);
        _item.setSex(_cursor.getInt(_cursorIndexOfSex));
        _item.setCompanyId(_cursor.getInt(_cursorIndexOfCompanyId));
        final String _tmpCompanyName;
        _tmpCompanyName = _cursor.getString(_cursorIndexOfCompanyName);
        _item.setCompanyName(_tmpCompanyName);
        final String _tmpCompanyLogo;
        _tmpCompanyLogo = _cursor.getString(_cursorIndexOfCompanyLogo);
        _item.setCompanyLogo(_tmpCompanyLogo);
        final String _tmpPhone;
        _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
        _item.setPhone(_tmpPhone);
        _item.setUpdateTime(_cursor.getLong(_cursorIndexOfUpdateTime));
        final String _tmpCompanyShortName;
        _tmpCompanyShortName = _cursor.getString(_cursorIndexOfCompanyShortName);
        _item.setCompanyShortName(_tmpCompanyShortName);
        _item.setCategoryId(_cursor.getInt(_cursorIndexOfCategoryId));
        _item.setDeleted(_cursor.getInt(_cursorIndexOfDeleted));
        final String _tmpExtras;
        _tmpExtras = _cursor.getString(_cursorIndexOfExtras);
        _item.setExtras(_tmpExtras);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns non-deleted contacts of category type whose organizationId is one of orgIds. The SQL
   * text is built on every call because the IN list needs one placeholder per id.
   */
  @Override
  public List<TContact> selectByOrgId(int type, Integer... orgIds) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The statement text is assembled piece by piece. For orgIds {4, 9} the result is SELECT *
    // FROM TContact WHERE organizationId in (?,?) and categoryId = ? and deleted = 0.
    _stringBuilder.append("SELECT * FROM TContact WHERE organizationId in (");
    final int _inputSize = orgIds.length;
    // appendPlaceholders writes _inputSize question marks separated by commas. An empty orgIds
    // leaves the list empty, which SQLite accepts as an IN that matches nothing, so the result is
    // an empty list.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") and categoryId = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" and deleted = 0");
    final String _sql = _stringBuilder.toString();
    // One parameter per org id plus one for type; two ids give 3.
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Org ids take parameters 1 to n in array order. A null element is bound as NULL, and
    // organizationId IN (NULL) matches no row, so that element adds nothing.
    for (Integer _item : orgIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    // type goes last, at n + 1, matching the categoryId placeholder appended after the IN list;
    // for {4, 9} this is parameter 3.
    _argIndex = 1 + _inputSize;
    _statement.bindLong(_argIndex, type);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfSupplierUserId = _cursor.getColumnIndexOrThrow("supplierUserId");
      final int _cursorIndexOfAccountType = _cursor.getColumnIndexOrThrow("accountType");
      final int _cursorIndexOfOrganizationId = _cursor.getColumnIndexOrThrow("organizationId");
      final int _cursorIndexOfLogo = _cursor.getColumnIndexOrThrow("logo");
      final int _cursorIndexOfUserName = _cursor.getColumnIndexOrThrow("userName");
      final int _cursorIndexOfSex = _cursor.getColumnIndexOrThrow("sex");
      final int _cursorIndexOfCompanyId = _cursor.getColumnIndexOrThrow("companyId");
      final int _cursorIndexOfCompanyName = _cursor.getColumnIndexOrThrow("companyName");
      final int _cursorIndexOfCompanyLogo = _cursor.getColumnIndexOrThrow("companyLogo");
      final int _cursorIndexOfPhone = _cursor.getColumnIndexOrThrow("phone");
      final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("updateTime");
      final int _cursorIndexOfCompanyShortName = _cursor.getColumnIndexOrThrow("companyShortName");
      final int _cursorIndexOfCategoryId = _cursor.getColumnIndexOrThrow("categoryId");
      final int _cursorIndexOfDeleted = _cursor.getColumnIndexOrThrow("deleted");
      final int _cursorIndexOfExtras = _cursor.getColumnIndexOrThrow("extras");
      final List<TContact> _result = new ArrayList<TContact>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TContact _item;
        _item = new TContact();
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        final String _tmpSupplierUserId;
        _tmpSupplierUserId = _cursor.getString(_cursorIndexOfSupplierUserId);
        _item.setSupplierUserId(_tmpSupplierUserId);
        final String _tmpAccountType;
        _tmpAccountType = _cursor.getString(_cursorIndexOfAccountType);
        _item.setAccountType(_tmpAccountType);
        _item.setOrganizationId(_cursor.getInt(_cursorIndexOfOrganizationId));
        final String _tmpLogo;
        _tmpLogo = _cursor.getString(_cursorIndexOfLogo);
        _item.setLogo(_tmpLogo);
        final String _tmpUserName;
        _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
        _item.setUserName(_tmpUserName);
        _item.setSex(_cursor.getInt(_cursorIndexOfSex));
        _item.setCompanyId(_cursor.getInt(_cursorIndexOfCompanyId));
        final String _tmpCompanyName;
        _tmpCompanyName = _cursor.getString(_cursorIndexOfCompanyName);
        _item.setCompanyName(_tmpCompanyName);
        final String _tmpCompanyLogo;
        _tmpCompanyLogo = _cursor.getString(_cursorIndexOfCompanyLogo);
        _item.setCompanyLogo(_tmpCompanyLogo);
        final String _tmpPhone;
        _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
        _item.setPhone(_tmpPhone);
        _item.setUpdateTime(_cursor.getLong(_cursorIndexOfUpdateTime));
        final String _tmpCompanyShortName;
        _tmpCompanyShortName = _cursor.getString(_cursorIndexOfCompanyShortName);
        _item.setCompanyShortName(_tmpCompanyShortName);
        _item.setCategoryId(_cursor.getInt(_cursorIndexOfCategoryId));
        _item.setDeleted(_cursor.getInt(_cursorIndexOfDeleted));
        final String _tmpExtras;
        _tmpExtras = _cursor.getString(_cursorIndexOfExtras);
        _item.setExtras(_tmpExtras);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the first contact whose supplierUserId equals sid and whose deleted flag is 0 or 2, or
   * null if there is none. The SQL does not fix which row comes first when several share the id. A
   * null sid is bound as NULL, and supplierUserId = NULL is never true, so the method then returns
   * null.
   */
  @Override
  public TContact selectBySid(String sid) {
    final String _sql = "SELECT * FROM TContact WHERE supplierUserId = ? and (deleted = 0 or deleted = 2)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // bindNull is used here instead of bindString because the argument may be null.
    if (sid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sid);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfSupplierUserId = _cursor.getColumnIndexOrThrow("supplierUserId");
      final int _cursorIndexOfAccountType = _cursor.getColumnIndexOrThrow("accountType");
      final int _cursorIndexOfOrganizationId = _cursor.getColumnIndexOrThrow("organizationId");
      final int _cursorIndexOfLogo = _cursor.getColumnIndexOrThrow("logo");
      final int _cursorIndexOfUserName = _cursor.getColumnIndexOrThrow("userName");
      final int _cursorIndexOfSex = _cursor.getColumnIndexOrThrow("sex");
      final int _cursorIndexOfCompanyId = _cursor.getColumnIndexOrThrow("companyId");
      final int _cursorIndexOfCompanyName = _cursor.getColumnIndexOrThrow("companyName");
      final int _cursorIndexOfCompanyLogo = _cursor.getColumnIndexOrThrow("companyLogo");
      final int _cursorIndexOfPhone = _cursor.getColumnIndexOrThrow("phone");
      final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("updateTime");
      final int _cursorIndexOfCompanyShortName = _cursor.getColumnIndexOrThrow("companyShortName");
      final int _cursorIndexOfCategoryId = _cursor.getColumnIndexOrThrow("categoryId");
      final int _cursorIndexOfDeleted = _cursor.getColumnIndexOrThrow("deleted");
      final int _cursorIndexOfExtras = _cursor.getColumnIndexOrThrow("extras");
      final TContact _result;
      // Only the first row is read and any further matches are ignored. moveToFirst returns false
      // on an empty cursor, which leads to the null result.
      if(_cursor.moveToFirst()) {
        _result = new TContact();
        _result.setId(_cursor.getInt(_cursorIndexOfId));
        final String _tmpSupplierUserId;
        _tmpSupplierUserId = _cursor.getString(_cursorIndexOfSupplierUserId);
        _result.setSupplierUserId(_tmpSupplierUserId);
        final String _tmpAccountType;
        _tmpAccountType = _cursor.getString(_cursorIndexOfAccountType);
        _result.setAccountType(_tmpAccountType);
        _result.setOrganizationId(_cursor.getInt(_cursorIndexOfOrganizationId));
        final String _tmpLogo;
        _tmpLogo = _cursor.getString(_cursorIndexOfLogo);
        _result.setLogo(_tmpLogo);
        final String _tmpUserName;
        _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
        _result.setUserName(_tmpUserName);
        _result.setSex(_cursor.getInt(_cursorIndexOfSex));
        _result.setCompanyId(_cursor.getInt(_cursorIndexOfCompanyId));
        final String _tmpCompanyName;
        _tmpCompanyName = _cursor.getString(_cursorIndexOfCompanyName);
        _result.setCompanyName(_tmpCompanyName);
        final String _tmpCompanyLogo;
        _tmpCompanyLogo = _cursor.getString(_cursorIndexOfCompanyLogo);
        _result.setCompanyLogo(_tmpCompanyLogo);
        final String _tmpPhone;
        _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
        _result.setPhone(_tmpPhone);
        _result.setUpdateTime(_cursor.getLong(_cursorIndexOfUpdateTime));
        final String _tmpCompanyShortName;
        _tmpCompanyShortName = _cursor.getString(_cursorIndexOfCompanyShortName);
        _result.setCompanyShortName(_tmpCompanyShortName);
        _result.setCategoryId(_cursor.getInt(_cursorIndexOfCategoryId));
        _result.setDeleted(_cursor.getInt(_cursorIndexOfDeleted));
        final String _tmpExtras;
        _tmpExtras = _cursor.getString(_cursorIndexOfExtras);
        _result.setExtras(_tmpExtras);
      } else {
        // null is the not-found signal, so callers must check for it before using the result.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Looks up a contact by id in the same way: returns the row with that id when its deleted flag
   * is 0 or 2, otherwise null. A row with any other deleted value is treated as absent.
   */
  @Override
  public TContact selectById(int id) {
    // This deleted filter admits 2, while selectAll and the other list queries admit only 0. A
    // contact found here may therefore be missing from those lists.
    final String _sql = "SELECT * FROM TContact WHERE id = ? and (deleted = 0 or deleted = 2)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfSupplierUserId = _cursor.getColumnIndexOrThrow("supplierUserId");
      final int _cursorIndexOfAccountType = _cursor.getColumnIndexOrThrow("accountType");
      final int _cursorIndexOfOrganizationId = _cursor.getColumnIndexOrThrow("organizationId");
      final int _cursorIndexOfLogo = _cursor.getColumnIndexOrThrow("logo");
      final int _cursorIndexOfUserName = _cursor.getColumnIndexOrThrow("userName");
      final int _cursorIndexOfSex = _cursor.getColumnIndexOrThrow("sex");
      final int _cursorIndexOfCompanyId = _cursor.getColumnIndexOrThrow("companyId");
      final int _cursorIndexOfCompanyName = _cursor.getColumnIndexOrThrow("companyName");
      final int _cursorIndexOfCompanyLogo = _cursor.getColumnIndexOrThrow("companyLogo");
      final int _cursorIndexOfPhone = _cursor.getColumnIndexOrThrow("phone");
      final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("updateTime");
      final int _cursorIndexOfCompanyShortName = _cursor.getColumnIndexOrThrow("companyShortName");
      final int _cursorIndexOfCategoryId = _cursor.getColumnIndexOrThrow("categoryId");
      final int _cursorIndexOfDeleted = _cursor.getColumnIndexOrThrow("deleted");
      final int _cursorIndexOfExtras = _cursor.getColumnIndexOrThrow("extras");
      final TContact _result;
      if(_cursor.moveToFirst()) {
        _result = new TContact();
        _result.setId(_cursor.getInt(_cursorIndexOfId));
        final String _tmpSupplierUserId;
        _tmpSupplierUserId = _cursor.getString(_cursorIndexOfSupplierUserId);
        _result.setSupplierUserId(_tmpSupplierUserId);
        final String _tmpAccountType;
        _tmpAccountType = _cursor.getString(_cursorIndexOfAccountType);
        _result.setAccountType(_tmpAccountType);
        _result.setOrganizationId(_cursor.getInt(_cursorIndexOfOrganizationId));
        final String _tmpLogo;
        _tmpLogo = _cursor.getString(_cursorIndexOfLogo);
        _result.setLogo(_tmpLogo);
        final String _tmpUserName;
        _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
        _result.setUserName(_tmpUserName);
        _result.setSex(_cursor.getInt(_cursorIndexOfSex));
        _result.setCompanyId(_cursor.getInt(_cursorIndexOfCompanyId));
        final String _tmpCompanyName;
        _tmpCompanyName = _cursor.getString(_cursorIndexOfCompanyName);
        _result.setCompanyName(_tmpCompanyName);
        final String _tmpCompanyLogo;
        _tmpCompanyLogo = _cursor.getString(_cursorIndexOfCompanyLogo);
        _result.setCompanyLogo(_tmpCompanyLogo);
        final String _tmpPhone;
        _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
        _result.setPhone(_tmpPhone);
        _result.setUpdateTime(_cursor.getLong(_cursorIndexOfUpdateTime));
        final String _tmpCompanyShortName;
        _tmpCompanyShortName = _cursor.getString(_cursorIndexOfCompanyShortName);
        _result.setCompanyShortName(_tmpCompanyShortName);
        _result.setCategoryId(_cursor.getInt(_cursorIndexOfCategoryId));
        _result.setDeleted(_cursor.getInt(_cursorIndexOfDeleted));
        final String _tmpExtras;
        _tmpExtras = _cursor.getString(_cursorIndexOfExtras);
        _result.setExtras(_tmpExtras);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the non-deleted contacts whose id is in ids. Only deleted = 0 is accepted here, unlike
   * the single-id overload, which also accepts 2. Ids with no row are skipped, and a repeated id
   * still yields its row once, because IN tests each row a single time. The order follows SQLite,
   * not the order of ids.
   */
  @Override
  public List<TContact> selectById(List<Integer> ids) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM TContact WHERE deleted = 0 and id in (");
    // ids.size() is called, so ids must not be null. An empty list builds id in () and returns an
    // empty list.
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Unlike selectByOrgId there is no extra fixed argument, so the count is the list size alone.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Ids fill parameters 1 to n in list order; null entries bind NULL and match no row.
    for (Integer _item : ids) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfSupplierUserId = _cursor.getColumnIndexOrThrow("supplierUserId");
      final int _cursorIndexOfAccountType = _cursor.getColumnIndexOrThrow("accountType");
      final int _cursorIndexOfOrganizationId = _cursor.getColumnIndexOrThrow("organizationId");
      final int _cursorIndexOfLogo = _cursor.getColumnIndexOrThrow("logo");
      final int _cursorIndexOfUserName = _cursor.getColumnIndexOrThrow("userName");
      final int _cursorIndexOfSex = _cursor.getColumnIndexOrThrow("sex");
      final int _cursorIndexOfCompanyId = _cursor.getColumnIndexOrThrow("companyId");
      final int _cursorIndexOfCompanyName = _cursor.getColumnIndexOrThrow("companyName");
      final int _cursorIndexOfCompanyLogo = _cursor.getColumnIndexOrThrow("companyLogo");
      final int _cursorIndexOfPhone = _cursor.getColumnIndexOrThrow("phone");
      final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("updateTime");
      final int _cursorIndexOfCompanyShortName = _cursor.getColumnIndexOrThrow("companyShortName");
      final int _cursorIndexOfCategoryId = _cursor.getColumnIndexOrThrow("categoryId");
      final int _cursorIndexOfDeleted = _cursor.getColumnIndexOrThrow("deleted");
      final int _cursorIndexOfExtras = _cursor.getColumnIndexOrThrow("extras");
      final List<TContact> _result = new ArrayList<TContact>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TContact _item_1;
        _item_1 = new TContact();
        _item_1.setId(_cursor.getInt(_cursorIndexOfId));
        final String _tmpSupplierUserId;
        _tmpSupplierUserId = _cursor.getString(_cursorIndexOfSupplierUserId);
        _item_1.setSupplierUserId(_tmpSupplierUserId);
        final String _tmpAccountType;
        _tmpAccountType = _cursor.getString(_cursorIndexOfAccountType);
        _item_1.setAccountType(_tmpAccountType);
        _item_1.setOrganizationId(_cursor.getInt(_cursorIndexOfOrganizationId));
        final String _tmpLogo;
        _tmpLogo = _cursor.getString(_cursorIndexOfLogo);
        _item_1.setLogo(_tmpLogo);
        final String _tmpUserName;
        _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
        _item_1.setUserName(_tmpUserName);
        _item_1.setSex(_cursor.getInt(_cursorIndexOfSex));
        _item_1.setCompanyId(_cursor.getInt(_cursorIndexOfCompanyId));
        final String _tmpCompanyName;
        _tmpCompanyName = _cursor.getString(_cursorIndexOfCompanyName);
        _item_1.setCompanyName(_tmpCompanyName);
        final String _tmpCompanyLogo;
        _tmpCompanyLogo = _cursor.getString(_cursorIndexOfCompanyLogo);
        _item_1.setCompanyLogo(_tmpCompanyLogo);
        final String _tmpPhone;
        _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
        _item_1.setPhone(_tmpPhone);
        _item_1.setUpdateTime(_cursor.getLong(_cursorIndexOfUpdateTime));
        final String _tmpCompanyShortName;
        _tmpCompanyShortName = _cursor.getString(_cursorIndexOfCompanyShortName);
        _item_1.setCompanyShortName(_tmpCompanyShortName);
        _item_1.setCategoryId(_cursor.getInt(_cursorIndexOfCategoryId));
        _item_1.setDeleted(_cursor.getInt(_cursorIndexOfDeleted));
        final String _tmpExtras;
        _tmpExtras = _cursor.getString(_cursorIndexOfExtras);
        _item_1.setExtras(_tmpExtras);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Counts non-deleted contacts of category type. count(id) returns exactly one row, holding 0
   * when nothing matches, and skips rows whose id is NULL. Example: three category-1 rows, one of
   * them with deleted = 1, give 2 for type 1.
   */
  @Override
  public int selectContactTotal(int type) {
    final String _sql = "SELECT count(id) FROM TContact WHERE categoryId = ? and deleted = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, type);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns non-deleted contacts in category type whose userName matches key under SQL LIKE. key
   * is used exactly as given and no % is added. So "an" matches only a userName equal to "an",
   * ignoring the case of ASCII letters, while "%an%" also matches "Dana". A null key makes the
   * test LIKE NULL, which matches no row.
   */
  @Override
  public List<TContact> searchByCompanyContact(String key, int type) {
    // Runs the same SQL with the same bindings as searchByContact.
    final String _sql = "SELECT * FROM TContact WHERE userName LIKE ? and categoryId = ? and deleted = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (key == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, key);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, type);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfSupplierUserId = _cursor.getColumnIndexOrThrow("supplierUserId");
      final int _cursorIndexOfAccountType = _cursor.getColumnIndexOrThrow("accountType");
      final int _cursorIndexOfOrganizationId = _cursor.getColumnIndexOrThrow("organizationId");
      final int _cursorIndexOfLogo = _cursor.getColumnIndexOrThrow("logo");
      final int _cursorIndexOfUserName = _cursor.getColumnIndexOrThrow("userName");
      final int _cursorIndexOfSex = _cursor.getColumnIndexOrThrow("sex");
      final int _cursorIndexOfCompanyId = _cursor.getColumnIndexOrThrow("companyId");
      final int _cursorIndexOfCompanyName = _cursor.getColumnIndexOrThrow("companyName");
      final int _cursorIndexOfCompanyLogo = _cursor.getColumnIndexOrThrow("companyLogo");
      final int _cursorIndexOfPhone = _cursor.getColumnIndexOrThrow("phone");
      final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("updateTime");
      final int _cursorIndexOfCompanyShortName = _cursor.getColumnIndexOrThrow("companyShortName");
      final int _cursorIndexOfCategoryId = _cursor.getColumnIndexOrThrow("categoryId");
      final int _cursorIndexOfDeleted = _cursor.getColumnIndexOrThrow("deleted");
      final int _cursorIndexOfExtras = _cursor.getColumnIndexOrThrow("extras");
      final List<TContact> _result = new ArrayList<TContact>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TContact _item;
        _item = new TContact();
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        final String _tmpSupplierUserId;
        _tmpSupplierUserId = _cursor.getString(_cursorIndexOfSupplierUserId);
        _item.setSupplierUserId(_tmpSupplierUserId);
        final String _tmpAccountType;
        _tmpAccountType = _cursor.getString(_cursorIndexOfAccountType);
        _item.setAccountType(_tmpAccountType);
        _item.setOrganizationId(_cursor.getInt(_cursorIndexOfOrganizationId));
        final String _tmpLogo;
        _tmpLogo = _cursor.getString(_cursorIndexOfLogo);
        _item.setLogo(_tmpLogo);
        final String _tmpUserName;
        _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
        _item.setUserName(_tmpUserName);
        _item.setSex(_cursor.getInt(_cursorIndexOfSex));
        _item.setCompanyId(_cursor.getInt(_cursorIndexOfCompanyId));
        final String _tmpCompanyName;
        _tmpCompanyName = _cursor.getString(_cursorIndexOfCompanyName);
        _item.setCompanyName(_tmpCompanyName);
        final String _tmpCompanyLogo;
        _tmpCompanyLogo = _cursor.getString(_cursorIndexOfCompanyLogo);
        _item.setCompanyLogo(_tmpCompanyLogo);
        final String _tmpPhone;
        _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
        _item.setPhone(_tmpPhone);
        _item.setUpdateTime(_cursor.getLong(_cursorIndexOfUpdateTime));
        final String _tmpCompanyShortName;
        _tmpCompanyShortName = _cursor.getString(_cursorIndexOfCompanyShortName);
        _item.setCompanyShortName(_tmpCompanyShortName);
        _item.setCategoryId(_cursor.getInt(_cursorIndexOfCategoryId));
        _item.setDeleted(_cursor.getInt(_cursorIndexOfDeleted));
        final String _tmpExtras;
        _tmpExtras = _cursor.getString(_cursorIndexOfExtras);
        _item.setExtras(_tmpExtras);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns one non-deleted contact per companyId in category type where key matches either
   * companyName or companyId under LIKE. companyId holds integers, so LIKE compares their text
   * form: key "12%" matches companyId 12 and 1205. As in selectByCategory, SQLite decides which
   * row represents each company.
   */
  @Override
  public List<TContact> searchByCompany(String key, int type) {
    // The parentheses keep the OR on its own, so the category and deleted filters apply to both
    // alternatives. Without them, a companyName match would bypass those filters.
    final String _sql = "SELECT * FROM TContact WHERE (companyName LIKE ? or companyId like ? ) and categoryId = ? and deleted = 0 GROUP BY companyId";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    // The one key fills two placeholders: parameter 1 for companyName and parameter 2 for
    // companyId. type then takes parameter 3, and the acquire count of 3 must match.
    int _argIndex = 1;
    if (key == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, key);
    }
    _argIndex = 2;
    if (key == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, key);
    }
    _argIndex = 3;
    _statement.bindLong(_argIndex, type);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfSupplierUserId = _cursor.getColumnIndexOrThrow("supplierUserId");
      final int _cursorIndexOfAccountType = _cursor.getColumnIndexOrThrow("accountType");
      final int _cursorIndexOfOrganizationId = _cursor.getColumnIndexOrThrow("organizationId");
      final int _cursorIndexOfLogo = _cursor.getColumnIndexOrThrow("logo");
      final int _cursorIndexOfUserName = _cursor.getColumnIndexOrThrow("userName");
      final int _cursorIndexOfSex = _cursor.getColumnIndexOrThrow("sex");
      final int _cursorIndexOfCompanyId = _cursor.getColumnIndexOrThrow("companyId");
      final int _cursorIndexOfCompanyName = _cursor.getColumnIndexOrThrow("companyName");
      final int _cursorIndexOfCompanyLogo = _cursor.getColumnIndexOrThrow("companyLogo");
      final int _cursorIndexOfPhone = _cursor.getColumnIndexOrThrow("phone");
      final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("updateTime");
      final int _cursorIndexOfCompanyShortName = _cursor.getColumnIndexOrThrow("companyShortName");
      final int _cursorIndexOfCategoryId = _cursor.getColumnIndexOrThrow("categoryId");
      final int _cursorIndexOfDeleted = _cursor.getColumnIndexOrThrow("deleted");
      final int _cursorIndexOfExtras = _cursor.getColumnIndexOrThrow("extras");
      final List<TContact> _result = new ArrayList<TContact>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TContact _item;
        _item = new TContact();
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        final String _tmpSupplierUserId;
        _tmpSupplierUserId = _cursor.getString(_cursorIndexOfSupplierUserId);
        _item.setSupplierUserId(_tmpSupplierUserId);
        final String _tmpAccountType;
        _tmpAccountType = _cursor.getString(_cursorIndexOfAccountType);
        _item.setAccountType(_tmpAccountType);
        _item.setOrganizationId(_cursor.getInt(_cursorIndexOfOrganizationId));
        final String _tmpLogo;
        _tmpLogo = _cursor.getString(_cursorIndexOfLogo);
        _item.setLogo(_tmpLogo);
        final String _tmpUserName;
        _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
        _item.setUserName(_tmpUserName);
        _item.setSex(_cursor.getInt(_cursorIndexOfSex));
        _item.setCompanyId(_cursor.getInt(_cursorIndexOfCompanyId));
        final String _tmpCompanyName;
        _tmpCompanyName = _cursor.getString(_cursorIndexOfCompanyName);
        _item.setCompanyName(_tmpCompanyName);
        final String _tmpCompanyLogo;
        _tmpCompanyLogo = _cursor.getString(_cursorIndexOfCompanyLogo);
        _item.setCompanyLogo(_tmpCompanyLogo);
        final String _tmpPhone;
        _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
        _item.setPhone(_tmpPhone);
        _item.setUpdateTime(_cursor.getLong(_cursorIndexOfUpdateTime));
        final String _tmpCompanyShortName;
        _tmpCompanyShortName = _cursor.getString(_cursorIndexOfCompanyShortName);
        _item.setCompanyShortName(_tmpCompanyShortName);
        _item.setCategoryId(_cursor.getInt(_cursorIndexOfCategoryId));
        _item.setDeleted(_cursor.getInt(_cursorIndexOfDeleted));
        final String _tmpExtras;
        _tmpExtras = _cursor.getString(_cursorIndexOfExtras);
        _item.setExtras(_tmpExtras);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Matches userName against key with LIKE, within category type and among non-deleted rows. It
   * uses the same statement as searchByCompanyContact, so both run identical queries for the same
   * arguments.
   */
  @Override
  public List<TContact> searchByContact(String key, int type) {
    final String _sql = "SELECT * FROM TContact WHERE userName LIKE ? and categoryId = ? and deleted = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // As in the other searches, a null key binds NULL and yields an empty list rather than every
    // row.
    if (key == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, key);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, type);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfSupplierUserId = _cursor.getColumnIndexOrThrow("supplierUserId");
      final int _cursorIndexOfAccountType = _cursor.getColumnIndexOrThrow("accountType");
      final int _cursorIndexOfOrganizationId = _cursor.getColumnIndexOrThrow("organizationId");
      final int _cursorIndexOfLogo = _cursor.getColumnIndexOrThrow("logo");
      final int _cursorIndexOfUserName = _cursor.getColumnIndexOrThrow("userName");
      final int _cursorIndexOfSex = _cursor.getColumnIndexOrThrow("sex");
      final int _cursorIndexOfCompanyId = _cursor.getColumnIndexOrThrow("companyId");
      final int _cursorIndexOfCompanyName = _cursor.getColumnIndexOrThrow("companyName");
      final int _cursorIndexOfCompanyLogo = _cursor.getColumnIndexOrThrow("companyLogo");
      final int _cursorIndexOfPhone = _cursor.getColumnIndexOrThrow("phone");
      final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("updateTime");
      final int _cursorIndexOfCompanyShortName = _cursor.getColumnIndexOrThrow("companyShortName");
      final int _cursorIndexOfCategoryId = _cursor.getColumnIndexOrThrow("categoryId");
      final int _cursorIndexOfDeleted = _cursor.getColumnIndexOrThrow("deleted");
      final int _cursorIndexOfExtras = _cursor.getColumnIndexOrThrow("extras");
      final List<TContact> _result = new ArrayList<TContact>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TContact _item;
        _item = new TContact();
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        final String _tmpSupplierUserId;
        _tmpSupplierUserId = _cursor.getString(_cursorIndexOfSupplierUserId);
        _item.setSupplierUserId(_tmpSupplierUserId);
        final String _tmpAccountType;
        _tmpAccountType = _cursor.getString(_cursorIndexOfAccountType);
        _item.setAccountType(_tmpAccountType);
        _item.setOrganizationId(_cursor.getInt(_cursorIndexOfOrganizationId));
        final String _tmpLogo;
        _tmpLogo = _cursor.getString(_cursorIndexOfLogo);
        _item.setLogo(_tmpLogo);
        final String _tmpUserName;
        _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
        _item.setUserName(_tmpUserName);
        _item.setSex(_cursor.getInt(_cursorIndexOfSex));
        _item.setCompanyId(_cursor.getInt(_cursorIndexOfCompanyId));
        final String _tmpCompanyName;
        _tmpCompanyName = _cursor.getString(_cursorIndexOfCompanyName);
        _item.setCompanyName(_tmpCompanyName);
        final String _tmpCompanyLogo;
        _tmpCompanyLogo = _cursor.getString(_cursorIndexOfCompanyLogo);
        _item.setCompanyLogo(_tmpCompanyLogo);
        final String _tmpPhone;
        _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
        _item.setPhone(_tmpPhone);
        _item.setUpdateTime(_cursor.getLong(_cursorIndexOfUpdateTime));
        final String _tmpCompanyShortName;
        _tmpCompanyShortName = _cursor.getString(_cursorIndexOfCompanyShortName);
        _item.setCompanyShortName(_tmpCompanyShortName);
        _item.setCategoryId(_cursor.getInt(_cursorIndexOfCategoryId));
        _item.setDeleted(_cursor.getInt(_cursorIndexOfDeleted));
        final String _tmpExtras;
        _tmpExtras = _cursor.getString(_cursorIndexOfExtras);
        _item.setExtras(_tmpExtras);
        _result.add(_item);
      }
      // Rows come back in SQLite's order, so callers that need sorted results must sort the list
      // themselves.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
