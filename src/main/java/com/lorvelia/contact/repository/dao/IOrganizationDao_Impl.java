/*
 * Implements the organization DAO on one RoomDatabase, with two adapters built once in the
 * constructor: one runs INSERT OR REPLACE and one deletes by key. Each write runs inside its own
 * transaction, so a batch either commits whole or rolls back. Each row read acquires a pooled
 * statement, binds its arguments, maps every cursor row into a new TOrganization, then closes the
 * cursor and releases the statement in a finally block. selectLatestUpdateTime instead reads a
 * single aggregate value.
 */
package com.lorvelia.contact.repository.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lorvelia.contact.repository.table.TOrganization;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class IOrganizationDao_Impl implements IOrganizationDao {
  private final RoomDatabase __db;

  /**
   * Shared by both insert overloads; its bind order must match the six placeholders of its query.
   */
  private final EntityInsertionAdapter<TOrganization> __insertionAdapterOfTOrganization;

  /**
   * Used only by delete. It matches rows on id together with categoryId, so an object whose
   * categoryId differs from the stored row deletes nothing.
   */
  private final EntityDeletionOrUpdateAdapter<TOrganization> __deletionAdapterOfTOrganization;

  public IOrganizationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTOrganization = new EntityInsertionAdapter<TOrganization>(__db) {
      @Override
      public String createQuery() {
        // The column order is id, parentId, name, updateTime, categoryId, isDel, and bind fills
        // slots 1 to 6 in that order.
        return "INSERT OR REPLACE INTO `torganization`(`id`,`parentId`,`name`,`updateTime`,`categoryId`,`isDel`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TOrganization value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getParentId());
        // Only name can be null; the other five fields are primitives bound as longs.
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        stmt.bindLong(4, value.getUpdateTime());
        stmt.bindLong(5, value.getCategoryId());
        stmt.bindLong(6, value.getIsDel());
      }
    };
    this.__deletionAdapterOfTOrganization = new EntityDeletionOrUpdateAdapter<TOrganization>(__db) {
      @Override
      public String createQuery() {
        // Both key columns appear in the WHERE clause, matching the two slots bound below.
        return "DELETE FROM `torganization` WHERE `id` = ? AND `categoryId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TOrganization value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getCategoryId());
      }
    };
  }

  @Override
  public long insert(TOrganization org) {
    __db.beginTransaction();
    try {
      // The row id is held while the transaction is marked successful; endTransaction in the
      // finally block still commits before the value reaches the caller.
      long _result = __insertionAdapterOfTOrganization.insertAndReturnId(org);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insert(List<TOrganization> org) {
    __db.beginTransaction();
    try {
      // Returns one id per input element in list order; if any row throws, the success mark is
      // skipped and every row rolls back.
      List<Long> _result = __insertionAdapterOfTOrganization.insertAndReturnIdsList(org);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(List<TOrganization> org) {
    __db.beginTransaction();
    try {
      // Runs the DELETE once per element inside this same transaction, so a failure part way
      // undoes the earlier deletions.
      __deletionAdapterOfTOrganization.handleMultiple(org);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<TOrganization> selectByNotRoot() {
    // Returns every row with isDel 0, whatever its parentId, sorted by ascending id.
    final String _sql = "SELECT * FROM TOrganization WHERE isDel = 0 order by id asc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Each column index is resolved once by name; a missing column throws before any row is
      // read.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfParentId = _cursor.getColumnIndexOrThrow("parentId");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("updateTime");
      final int _cursorIndexOfCategoryId = _cursor.getColumnIndexOrThrow("categoryId");
      final int _cursorIndexOfIsDel = _cursor.getColumnIndexOrThrow("isDel");
      // Presized to the row count; no matching rows yields an empty list.
      final List<TOrganization> _result = new ArrayList<TOrganization>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TOrganization _item;
        _item = new TOrganization();
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _item.setParentId(_cursor.getInt(_cursorIndexOfParentId));
        _item.setName(_cursor.getString(_cursorIndexOfName));
        _item.setUpdateTime(_cursor.getInt(_cursorIndexOfUpdateTime));
        _item.setCategoryId(_cursor.getInt(_cursorIndexOfCategoryId));
        _item.setIsDel(_cursor.getInt(_cursorIndexOfIsDel));
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs on every exit path, so an exception during mapping still frees the cursor and returns
      // the statement to the pool.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<TOrganization> selectByRoot(int categoryId) {
    final String _sql = "SELECT * FROM TOrganization WHERE parentId = 0 and categoryId = ? and isDel = 0";
    // One slot, for categoryId; the root condition parentId = 0 and the isDel filter are written
    // into the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, categoryId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfParentId = _cursor.getColumnIndexOrThrow("parentId");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("updateTime");
      final int _cursorIndexOfCategoryId = _cursor.getColumnIndexOrThrow("categoryId");
      final int _cursorIndexOfIsDel = _cursor.getColumnIndexOrThrow("isDel");
      final List<TOrganization> _result = new ArrayList<TOrganization>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TOrganization _item;
        _item = new TOrganization();
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _item.setParentId(_cursor.getInt(_cursorIndexOfParentId));
        _item.setName(_cursor.getString(_cursorIndexOfName));
        _item.setUpdateTime(_cursor.getInt(_cursorIndexOfUpdateTime));
        _item.setCategoryId(_cursor.getInt(_cursorIndexOfCategoryId));
        _item.setIsDel(_cursor.getInt(_cursorIndexOfIsDel));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<TOrganization> selectByParentId(int categoryId, int... id) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM TOrganization WHERE parentId in (");
    final int _inputSize = id.length;
    // The placeholders for the id list come before the categoryId slot. For ids {4, 9} the SQL
    // reads parentId in (?,?) and categoryId = ?, so categoryId must be bound at index 3.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") and categoryId = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" and isDel = 0 order by parentId desc");
    final String _sql = _stringBuilder.toString();
    // One slot per parent id plus one for categoryId.
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int _item : id) {
      _statement.bindLong(_argIndex, _item);
      _argIndex++;
    }
    // Set to the slot right after the last id; with two ids this is 3, matching the categoryId
    // placeholder.
    _argIndex = 1 + _inputSize;
    _statement.bindLong(_argIndex, categoryId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfParentId = _cursor.getColumnIndexOrThrow("parentId");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("updateTime");
      final int _cursorIndexOfCategoryId = _cursor.getColumnIndexOrThrow("categoryId");
      final int _cursorIndexOfIsDel = _cursor.getColumnIndexOrThrow("isDel");
      final List<TOrganization> _result = new ArrayList<TOrganization>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TOrganization _item_1;
        _item_1 = new TOrganization();
        _item_1.setId(_cursor.getInt(_cursorIndexOfId));
        _item_1.setParentId(_cursor.getInt(_cursorIndexOfParentId));
        _item_1.setName(_cursor.getString(_cursorIndexOfName));
        _item_1.setUpdateTime(_cursor.getInt(_cursorIndexOfUpdateTime));
        _item_1.setCategoryId(_cursor.getInt(_cursorIndexOfCategoryId));
        _item_1.setIsDel(_cursor.getInt(_cursorIndexOfIsDel));
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int selectLatestUpdateTime() {
    final String _sql = "SELECT max(updateTime) from TOrganization";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // An aggregate query without GROUP BY yields one row, so the else branch is only a fallback.
      // The value is read by position 0 because max(updateTime) has no named column.
      if(_cursor.moveToFirst()) {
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
}
