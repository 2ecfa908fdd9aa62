/*
 * Maps TGroupMember objects to rows of the gmember SQLite table through Room: members are written
 * with insert-or-replace, deleted and updated by their accountId and groupId pair, changed one
 * column at a time, and read back by group, account or rongId. The constructor prepares the
 * insert, delete and update adapters and two shared update statements once, all against the one
 * RoomDatabase. Each write method then runs one of these, or a statement it compiles itself,
 * inside a transaction that commits only when setTransactionSuccessful is reached. Each read
 * method builds a pooled query, binds its parameters by position and turns cursor rows into
 * entities with the same column-to-setter mapping.
 */
package com.lorvelia.im.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lorvelia.im.repository.entity.TGroupMember;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class TGroupMemberDao_Impl implements TGroupMemberDao {
  // All transactions, adapters, shared statements and queries in this class begin, run and end on
  // this database.
  private final RoomDatabase __db;

  // Writes all 17 columns with INSERT OR REPLACE, so a new row that collides on a unique
  // constraint replaces the stored row instead of failing.
  private final EntityInsertionAdapter __insertionAdapterOfTGroupMember;

  // Deletes by the accountId and groupId pair read from the given member; every other field of
  // that member is ignored.
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfTGroupMember;

  // Overwrites all 17 columns of the row matched by accountId and groupId, using UPDATE OR ABORT
  // so a constraint violation fails the statement.
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfTGroupMember;

  // Reusable compiled statement that sets only nickName; each use must acquire it and later
  // release it, or it is not returned for reuse.
  private final SharedSQLiteStatement __preparedStmtOfUpdate;

  // Reusable compiled statement that sets only groupRole, under the same acquire-and-release rule.
  private final SharedSQLiteStatement __preparedStmtOfUpdate_1;

  // Only configures the adapters and statements; no SQL runs until a DAO method uses one of them.
  public TGroupMemberDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTGroupMember = new EntityInsertionAdapter<TGroupMember>(__db) {
      @Override
      public String createQuery() {
        // The column list and the bind indexes below must stay in the same order: position 1 is
        // updateTime, 4 is groupId, 14 is groupRole and 17 is labelCodeUrl.
        return "INSERT OR REPLACE INTO `gmember`(`updateTime`,`accountId`,`type`,`groupId`,`accountName`,`nickName`,`roleCodeName`,`accountUrl`,`accountType`,`rongId`,`deleted`,`isStick`,`roleCode`,`groupRole`,`labelCode`,`labelCodeName`,`labelCodeUrl`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TGroupMember value) {
        // updateTime, accountId, type and groupRole are bound without a null check; every other
        // column checks for null first so a missing value is stored as SQL NULL.
        stmt.bindLong(1, value.getUpdateTime());
        stmt.bindLong(2, value.getAccountId());
        stmt.bindLong(3, value.getType());
        if (value.getGroupId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getGroupId());
        }
        if (value.getAccountName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAccountName());
        }
        if (value.getNickName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getNickName());
        }
        if (value.getRoleCodeName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getRoleCodeName());
        }
        if (value.getAccountUrl() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getAccountUrl());
        }
        if (value.getAccountType() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getAccountType());
        }
        if (value.getRongId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getRongId());
        }
        // deleted and isStick are numeric but nullable, so null stays NULL instead of becoming 0,
        // which matters for the deleted=0 filters in the queries below.
        if (value.getDeleted() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getDeleted());
        }
        if (value.getIsStick() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getIsStick());
        }
        if (value.getRoleCode() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getRoleCode());
        }
        stmt.bindLong(14, value.getGroupRole());
        if (value.getLabelCode() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getLabelCode());
        }
        if (value.getLabelCodeName() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getLabelCodeName());
        }
        if (value.getLabelCodeUrl() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getLabelCodeUrl());
        }
      }
    };
    this.__deletionAdapterOfTGroupMember = new EntityDeletionOrUpdateAdapter<TGroupMember>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `gmember` WHERE `accountId` = ? AND `groupId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TGroupMember value) {
        // If groupId is null, NULL is bound and groupId = NULL is never true in SQL, so no row is
        // deleted for that member.
        stmt.bindLong(1, value.getAccountId());
        if (value.getGroupId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getGroupId());
        }
      }
    };
    this.__updateAdapterOfTGroupMember = new EntityDeletionOrUpdateAdapter<TGroupMember>(__db) {
      @Override
      public String createQuery() {
        // accountId and groupId appear in both SET and WHERE; the row is found by the member's key
        // values and those same values are written back, so the key does not change.
        return "UPDATE OR ABORT `gmember` SET `updateTime` = ?,`accountId` = ?,`type` = ?,`groupId` = ?,`accountName` = ?,`nickName` = ?,`roleCodeName` = ?,`accountUrl` = ?,`accountType` = ?,`rongId` = ?,`deleted` = ?,`isStick` = ?,`roleCode` = ?,`groupRole` = ?,`labelCode` = ?,`labelCodeName` = ?,`labelCodeUrl` = ? WHERE `accountId` = ? AND `groupId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TGroupMember value) {
        stmt.bindLong(1, value.getUpdateTime());
        stmt.bindLong(2, value.getAccountId());
        stmt.bindLong(3, value.getType());
        if (value.getGroupId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getGroupId());
        }
        if (value.getAccountName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAccountName());
        }
        if (value.getNickName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getNickName());
        }
        if (value.getRoleCodeName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getRoleCodeName());
        }
        if (value.getAccountUrl() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getAccountUrl());
        }
        if (value.getAccountType() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getAccountType());
        }
        if (value.getRongId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getRongId());
        }
        if (value.getDeleted() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getDeleted());
        }
        if (value.getIsStick() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getIsStick());
        }
        if (value.getRoleCode() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getRoleCode());
        }
        stmt.bindLong(14, value.getGroupRole());
        if (value.getLabelCode() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getLabelCode());
        }
        if (value.getLabelCodeName() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getLabelCodeName());
        }
        if (value.getLabelCodeUrl() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getLabelCodeUrl());
        }
        // Parameters 18 and 19 fill the WHERE clause; as in the delete adapter, a null groupId
        // matches no row, so nothing is updated.
        stmt.bindLong(18, value.getAccountId());
        if (value.getGroupId() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getGroupId());
        }
      }
    };
    // Both shared statements take the new value at index 1, groupId at 2 and accountId at 3,
    // matching the bind order in the methods that use them.
    this.__preparedStmtOfUpdate = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "update gmember set nickName = ? where groupId = ? and accountId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdate_1 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "update gmember set groupRole = ? where groupId = ? and accountId = ?";
        return _query;
      }
    };
  }

  @Override
  public Long[] insert(List<TGroupMember> member) {
    // One transaction covers the whole batch: if any row fails, endTransaction runs without
    // setTransactionSuccessful and every row of this call is rolled back.
    __db.beginTransaction();
    try {
      // Returns one row id per list element, in list order; an empty list gives an empty array and
      // writes nothing.
      Long[] _result = __insertionAdapterOfTGroupMember.insertAndReturnIdsArrayBox(member);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(List<TGroupMember> member) {
    __db.beginTransaction();
    try {
      int _total = 0;
      // handleMultiple adds up the rows changed for each member, so members without a matching row
      // add 0; for three members of which two exist, the result is 2.
      _total += __deletionAdapterOfTGroupMember.handleMultiple(member);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(TGroupMember member) {
    __db.beginTransaction();
    try {
      // The changed-row count from handle is dropped here, so callers cannot tell whether any row
      // matched.
      __updateAdapterOfTGroupMember.handle(member);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(String groupId, String accountId, String nickName) {
    // The statement is acquired before the transaction begins and released in finally after
    // endTransaction, so it goes back for reuse even when binding or execution throws.
    SupportSQLiteStatement _stmt = __preparedStmtOfUpdate.acquire();
    __db.beginTransaction();
    try {
      // Placeholder order follows the SQL, not the parameter list: nickName is bound at 1, groupId
      // at 2 and accountId at 3.
      int _argIndex = 1;
      if (nickName == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, nickName);
      }
      _argIndex = 2;
      if (groupId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, groupId);
      }
      _argIndex = 3;
      if (accountId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, accountId);
      }
      // The affected-row count is discarded; a groupId and accountId pair that matches nothing
      // updates no row and raises no error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdate.release(_stmt);
    }
  }

  @Override
  public int update(String groupId, String accountId, int roleCode) {
    SupportSQLiteStatement _stmt = __preparedStmtOfUpdate_1.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // The roleCode argument is written to the groupRole column at index 1; the roleCode column
      // is left unchanged.
      _stmt.bindLong(_argIndex, roleCode);
      _argIndex = 2;
      if (groupId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, groupId);
      }
      _argIndex = 3;
      if (accountId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, accountId);
      }
      // Returns the number of rows changed, which is 0 when no member matches.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdate_1.release(_stmt);
    }
  }

  @Override
  public TGroupMember findByAccountId(String groupId, long accountId, String accountType) {
    // The deleted=0 condition excludes rows with a non-zero deleted value and also rows whose
    // deleted is NULL, because NULL = 0 is not true in SQL.
    final String _sql = "select * from gmember where groupId=? and accountId=? and accountType=? and deleted=0";
    // The second argument to acquire is the placeholder count and must equal the three question
    // marks in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (groupId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, groupId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, accountId);
    _argIndex = 3;
    if (accountType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, accountType);
    }
    // Runs outside any explicit transaction; the cursor and the pooled statement are both freed in
    // finally, even when reading a row throws.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indexes are looked up by name once, before any row is read; a missing column throws
      // IllegalArgumentException instead of filling the wrong field.
      final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("updateTime");
      final int _cursorIndexOfAccountId = _cursor.getColumnIndexOrThrow("accountId");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfGroupId = _cursor.getColumnIndexOrThrow("groupId");
      final int _cursorIndexOfAccountName = _cursor.getColumnIndexOrThrow("accountName");
      final int _cursorIndexOfNickName = _cursor.getColumnIndexOrThrow("nickName");
      final int _cursorIndexOfRoleCodeName = _cursor.getColumnIndexOrThrow("roleCodeName");
      final int _cursorIndexOfAccountUrl = _cursor.getColumnIndexOrThrow("accountUrl");
      final int _cursorIndexOfAccountType = _cursor.getColumnIndexOrThrow("accountType");
      final int _cursorIndexOfRongId = _cursor.getColumnIndexOrThrow("rongId");
      final int _cursorIndexOfDeleted = _cursor.getColumnIndexOrThrow("deleted");
      final int _cursorIndexOfIsStick = _cursor.getColumnIndexOrThrow("isStick");
      final int _cursorIndexOfRoleCode = _cursor.getColumnIndexOrThrow("roleCode");
      final int _cursorIndexOfGroupRole = _cursor.getColumnIndexOrThrow("groupRole");
      final int _cursorIndexOfLabelCode = _cursor.getColumnIndexOrThrow("labelCode");
      final int _cursorIndexOfLabelCodeName = _cursor.getColumnIndexOrThrow("labelCodeName");
      final int _cursorIndexOfLabelCodeUrl = _cursor.getColumnIndexOrThrow("labelCodeUrl");
      final TGroupMember _result;
      // Only the first matching row is converted and any further rows are ignored; when no row
      // matches, the method returns null.
      if(_cursor.moveToFirst()) {
        _result = new TGroupMember();
        _result.setUpdateTime(_cursor.getLong(_cursorIndexOfUpdateTime));
        _result.setAccountId(_cursor.getLong(_cursorIndexOfAccountId));
        _result.setType(_cursor.getInt(_cursorIndexOfType));
        // getString gives null for SQL NULL, so the entity's nullable text fields come back
        // exactly as they were stored.
        _result.setGroupId(_cursor.getString(_cursorIndexOfGroupId));
        _result.setAccountName(_cursor.getString(_cursorIndexOfAccountName));
        _result.setNickName(_cursor.getString(_cursorIndexOfNickName));
        _result.setRoleCodeName(_cursor.getString(_cursorIndexOfRoleCodeName));
        _result.setAccountUrl(_cursor.getString(_cursorIndexOfAccountUrl));
        _result.setAccountType(_cursor.getString(_cursorIndexOfAccountType));
        _result.setRongId(_cursor.getString(_cursorIndexOfRongId));
        // deleted and isStick are tested with isNull before getInt, because getInt alone cannot
        // express NULL and the entity keeps null for these two fields.
        final Integer _tmpDeleted;
        if (_cursor.isNull(_cursorIndexOfDeleted)) {
          _tmpDeleted = null;
        } else {
          _tmpDeleted = _cursor.getInt(_cursorIndexOfDeleted);
        }
        _result.setDeleted(_tmpDeleted);
        final Integer _tmpIsStick;
        if (_cursor.isNull(_cursorIndexOfIsStick)) {
          _tmpIsStick = null;
        } else {
          _tmpIsStick = _cursor.getInt(_cursorIndexOfIsStick);
        }
        _result.setIsStick(_tmpIsStick);
        _result.setRoleCode(_cursor.getString(_cursorIndexOfRoleCode));
        _result.setGroupRole(_cursor.getInt(_cursorIndexOfGroupRole));
        _result.setLabelCode(_cursor.getString(_cursorIndexOfLabelCode));
        _result.setLabelCodeName(_cursor.getString(_cursorIndexOfLabelCodeName));
        _result.setLabelCodeUrl(_cursor.getString(_cursorIndexOfLabelCodeUrl));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public TGroupMember findByRongId(String groupId, String rongId) {
    // Unlike findByAccountId, this query has no deleted=0 condition, so a member marked as deleted
    // can still be returned.
    final String _sql = "select * from gmember where groupId=? and rongId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (groupId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, groupId);
    }
    _argIndex = 2;
    if (rongId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, rongId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("updateTime");
      final int _cursorIndexOfAccountId = _cursor.getColumnIndexOrThrow("accountId");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfGroupId = _cursor.getColumnIndexOrThrow("groupId");
      final int _cursorIndexOfAccountName = _cursor.getColumnIndexOrThrow("accountName");
      final int _cursorIndexOfNickName = _cursor.getColumnIndexOrThrow("nickName");
      final int _cursorIndexOfRoleCodeName = _cursor.getColumnIndexOrThrow("roleCodeName");
      final int _cursorIndexOfAccountUrl = _cursor.getColumnIndexOrThrow("accountUrl");
      final int _cursorIndexOfAccountType = _cursor.getColumnIndexOrThrow("accountType");
      final int _cursorIndexOfRongId = _cursor.getColumnIndexOrThrow("rongId");
      final int _cursorIndexOfDeleted = _cursor.getColumnIndexOrThrow("deleted");
      final int _cursorIndexOfIsStick = _cursor.getColumnIndexOrThrow("isStick");
      final int _cursorIndexOfRoleCode = _cursor.getColumnIndexOrThrow("roleCode");
      final int _cursorIndexOfGroupRole = _cursor.getColumnIndexOrThrow("groupRole");
      final int _cursorIndexOfLabelCode = _cursor.getColumnIndexOrThrow("labelCode");
      final int _cursorIndexOfLabelCodeName = _cursor.getColumnIndexOrThrow("labelCodeName");
      final int _cursorIndexOfLabelCodeUrl = _cursor.getColumnIndexOrThrow("labelCodeUrl");
      final TGroupMember _result;
      // Uses the same first-row conversion as findByAccountId and returns null when nothing
      // matches.
      if(_cursor.moveToFirst()) {
        _result = new TGroupMember();
        _result.setUpdateTime(_cursor.getLong(_cursorIndexOfUpdateTime));
        _result.setAccountId(_cursor.getLong(_cursorIndexOfAccountId));
        _result.setType(_cursor.getInt(_cursorIndexOfType));
        _result.setGroupId(_cursor.getString(_cursorIndexOfGroupId));
        _result.setAccountName(_cursor.getString(_cursorIndexOfAccountName));
        _result.setNickName(_cursor.getString(_cursorIndexOfNickName));
        _result.setRoleCodeName(_cursor.getString(_cursorIndexOfRoleCodeName));
        _result.setAccountUrl(_cursor.getString(_cursorIndexOfAccountUrl));
        _result.setAccountType(_cursor.getString(_cursorIndexOfAccountType));
        _result.setRongId(_cursor.getString(_cursorIndexOfRongId));
        final Integer _tmpDeleted;
        if (_cursor.isNull(_cursorIndexOfDeleted)) {
          _tmpDeleted = null;
        } else {
          _tmpDeleted = _cursor.getInt(_cursorIndexOfDeleted);
        }
        _result.setDeleted(_tmpDeleted);
        final Integer _tmpIsStick;
        if (_cursor.isNull(_cursorIndexOfIsStick)) {
          _tmpIsStick = null;
        } else {
          _tmpIsStick = _cursor.getInt(_cursorIndexOfIsStick);
        }
        _result.setIsStick(_tmpIsStick);
        _result.setRoleCode(_cursor.getString(_cursorIndexOfRoleCode));
        _result.setGroupRole(_cursor.getInt(_cursorIndexOfGroupRole));
        _result.setLabelCode(_cursor.getString(_cursorIndexOfLabelCode));
        _result.setLabelCodeName(_cursor.getString(_cursorIndexOfLabelCodeName));
        _result.setLabelCodeUrl(_cursor.getString(_cursorIndexOfLabelCodeUrl));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<TGroupMember> findByGroupId(String groupId) {
    // Excludes rows whose deleted value is non-zero or NULL, as in findByAccountId.
    final String _sql = "select * from gmember where groupId=? and deleted=0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (groupId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, groupId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("updateTime");
      final int _cursorIndexOfAccountId = _cursor.getColumnIndexOrThrow("accountId");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfGroupId = _cursor.getColumnIndexOrThrow("groupId");
      final int _cursorIndexOfAccountName = _cursor.getColumnIndexOrThrow("accountName");
      final int _cursorIndexOfNickName = _cursor.getColumnIndexOrThrow("nickName");
      final int _cursorIndexOfRoleCodeName = _cursor.getColumnIndexOrThrow("roleCodeName");
      final int _cursorIndexOfAccountUrl = _cursor.getColumnIndexOrThrow("accountUrl");
      final int _cursorIndexOfAccountType = _cursor.getColumnIndexOrThrow("accountType");
      final int _cursorIndexOfRongId = _cursor.getColumnIndexOrThrow("rongId");
      final int _cursorIndexOfDeleted = _cursor.getColumnIndexOrThrow("deleted");
      final int _cursorIndexOfIsStick = _cursor.getColumnIndexOrThrow("isStick");
      final int _cursorIndexOfRoleCode = _cursor.getColumnIndexOrThrow("roleCode");
      final int _cursorIndexOfGroupRole = _cursor.getColumnIndexOrThrow("groupRole");
      final int _cursorIndexOfLabelCode = _cursor.getColumnIndexOrThrow("labelCode");
      final int _cursorIndexOfLabelCodeName = _cursor.getColumnIndexOrThrow("labelCodeName");
      final int _cursorIndexOfLabelCodeUrl = _cursor.getColumnIndexOrThrow("labelCodeUrl");
      // Capacity comes from getCount, so the list is sized once; a group with no matching rows
      // gives an empty list, never null.
      final List<TGroupMember> _result = new ArrayList<TGroupMember>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits every row exactly once, in
      // cursor order.
      while(_cursor.moveToNext()) {
        final TGroupMember _item;
        _item = new TGroupMember();
        _item.setUpdateTime(_cursor.getLong(_cursorIndexOfUpdateTime));
        _item.setAccountId(_cursor.getLong(_cursorIndexOfAccountId));
        _item.setType(_cursor.getInt(_cursorIndexOfType));
        _item.setGroupId(_cursor.getString(_cursorIndexOfGroupId));
        _item.setAccountName(_cursor.getString(_cursorIndexOfAccountName));
        _item.setNickName(_cursor.getString(_cursorIndexOfNickName));
        _item.setRoleCodeName(_cursor.getString(_cursorIndexOfRoleCodeName));
        _item.setAccountUrl(_cursor.getString(_cursorIndexOfAccountUrl));
        _item.setAccountType(_cursor.getString(_cursorIndexOfAccountType));
        _item.setRongId(_cursor.getString(_cursorIndexOfRongId));
        final Integer _tmpDeleted;
        if (_cursor.isNull(_cursorIndexOfDeleted)) {
          _tmpDeleted = null;
        } else {
          _tmpDeleted = _cursor.getInt(_cursorIndexOfDeleted);
        }
        _item.setDeleted(_tmpDeleted);
        final Integer _tmpIsStick;
        if (_cursor.isNull(_cursorIndexOfIsStick)) {
          _tmpIsStick = null;
        } else {
          _tmpIsStick = _cursor.getInt(_cursorIndexOfIsStick);
        }
        _item.setIsStick(_tmpIsStick);
        _item.setRoleCode(_cursor.getString(_cursorIndexOfRoleCode));
        _item.setGroupRole(_cursor.getInt(_cursorIndexOfGroupRole));
        _item.setLabelCode(_cursor.getString(_cursorIndexOfLabelCode));
        _item.setLabelCodeName(_cursor.getString(_cursorIndexOfLabelCodeName));
        _item.setLabelCodeUrl(_cursor.getString(_cursorIndexOfLabelCodeUrl));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public long findLastTimeByGroupId(String groupId) {
    // An aggregate with no GROUP BY always yields one row, even when the group has no members;
    // deleted is not filtered here, so rows marked as deleted still count toward the maximum.
    final String _sql = "select max(updateTime) from gmember where groupId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (groupId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, groupId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final long _result;
      if(_cursor.moveToFirst()) {
        // Column 0 is the single max(updateTime) result column, which is read by position because
        // it has no plain column name.
        _result = _cursor.getLong(0);
      } else {
        // Reached only if the cursor holds no row at all.
        _result = 0L;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteByRongId(String groupId, String[] rongIds) {
    // The SQL is built on each call because the IN list needs one placeholder per rongId; for
    // three ids the text ends in rongId in(?,?,?).
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("delete  from gmember where groupId=");
    _stringBuilder.append("?");
    _stringBuilder.append(" and rongId in(");
    // rongIds must not be null: reading length on a null array throws NullPointerException before
    // any SQL is built.
    final int _inputSize = rongIds.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    if (groupId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, groupId);
    }
    // groupId takes index 1, so the ids fill indexes 2 through length+1; with three ids they are
    // bound at 2, 3 and 4, in array order.
    _argIndex = 2;
    for (String _item : rongIds) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // Compiling and binding happen before the transaction begins; only execution runs inside it,
    // and its row count is discarded.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
