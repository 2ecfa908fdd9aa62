/*
 * Stores and reads TGroup entities in the mgroup table of a Room database. Writes go through two
 * statement adapters built once in the constructor, which bind the entity's eighteen fields by
 * position. Each of the three write methods wraps its adapter call in its own transaction. The
 * four read methods acquire a pooled RoomSQLiteQuery, bind any ids, run it, and copy rows from the
 * cursor. They close the cursor and release the statement in a finally block. The only state kept
 * between calls is the database handle and the two adapters, all final and set in the constructor.
 */
package com.lorvelia.im.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lorvelia.im.repository.entity.TGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Every TGroupDao method is backed with SQL against the mgroup table. The warning suppression
 * covers the raw adapter field types declared below, which are used with TGroup values.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class TGroupDao_Impl implements TGroupDao {
  // Database handle shared by both adapters and all seven methods. The writes open transactions on
  // it and the reads run queries through it.
  private final RoomDatabase __db;

  // Insert adapter whose statement uses INSERT OR REPLACE. A stored group that conflicts with an
  // existing row on a unique or primary key overwrites that row instead of raising an error.
  private final EntityInsertionAdapter __insertionAdapterOfTGroup;

  // Update adapter whose statement matches the row by groupId and rewrites all eighteen columns. A
  // partially filled TGroup therefore overwrites the missing string fields with NULL rather than
  // leaving them unchanged.
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfTGroup;

  // Builds both adapters once against the given database, so the SQL text and binding logic are
  // reused by every later write instead of being rebuilt per call.
  public TGroupDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTGroup = new EntityInsertionAdapter<TGroup>(__db) {
      @Override
      public String createQuery() {
        // The column list and the eighteen placeholders must stay in the same order as the bind
        // positions below. Adding a column means adding a placeholder and a bind call at the
        // matching index.
        return "INSERT OR REPLACE INTO `mgroup`(`groupId`,`groupType`,`name`,`status`,`headImgUrl`,`notice`,`noticeTime`,`noticeUserUrl`,`noticeUserName`,`noticeUser`,`projectId`,`corpId`,`corpName`,`memberNum`,`maxMemberNum`,`cityId`,`extra`,`t8tStandardCityId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Fills positions 1 to 18 in column order. Each string field is checked first and bound as
      // SQL NULL when null, because Android's bindString throws on a null value.
      @Override
      public void bind(SupportSQLiteStatement stmt, TGroup value) {
        if (value.getGroupId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getGroupId());
        }
        // groupType, status, noticeTime, memberNum and maxMemberNum have no null branch and are
        // always bound as integer values.
        stmt.bindLong(2, value.getGroupType());
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        stmt.bindLong(4, value.getStatus());
        if (value.getHeadImgUrl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getHeadImgUrl());
        }
        if (value.getNotice() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getNotice());
        }
        stmt.bindLong(7, value.getNoticeTime());
        if (value.getNoticeUserUrl() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getNoticeUserUrl());
        }
        if (value.getNoticeUserName() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getNoticeUserName());
        }
        if (value.getNoticeUser() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getNoticeUser());
        }
        if (value.getProjectId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getProjectId());
        }
        if (value.getCorpId() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getCorpId());
        }
        if (value.getCorpName() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getCorpName());
        }
        stmt.bindLong(14, value.getMemberNum());
        stmt.bindLong(15, value.getMaxMemberNum());
        if (value.getCityId() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getCityId());
        }
        if (value.getExtra() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getExtra());
        }
        if (value.getT8tStandardCityId() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getT8tStandardCityId());
        }
      }
    };
    this.__updateAdapterOfTGroup = new EntityDeletionOrUpdateAdapter<TGroup>(__db) {
      @Override
      public String createQuery() {
        // Placeholder 19 in the WHERE clause is bound to the same groupId used in SET, so this
        // statement can only rewrite a row under its unchanged id. If no row has that id nothing
        // changes and no error is raised. OR ABORT makes a constraint violation throw, which rolls
        // back the transaction opened in update.
        return "UPDATE OR ABORT `mgroup` SET `groupId` = ?,`groupType` = ?,`name` = ?,`status` = ?,`headImgUrl` = ?,`notice` = ?,`noticeTime` = ?,`noticeUserUrl` = ?,`noticeUserName` = ?,`noticeUser` = ?,`projectId` = ?,`corpId` = ?,`corpName` = ?,`memberNum` = ?,`maxMemberNum` = ?,`cityId` = ?,`extra` = ?,`t8tStandardCityId` = ? WHERE `groupId` = ?";
      }

      // Binds positions 1 to 18 exactly as the insert adapter does, then binds the id again at
      // position 19 for the WHERE clause.
      @Override
      public void bind(SupportSQLiteStatement stmt, TGroup value) {
        if (value.getGroupId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getGroupId());
        }
        stmt.bindLong(2, value.getGroupType());
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        stmt.bindLong(4, value.getStatus());
        if (value.getHeadImgUrl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getHeadImgUrl());
        }
        if (value.getNotice() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getNotice());
        }
        stmt.bindLong(7, value.getNoticeTime());
        if (value.getNoticeUserUrl() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getNoticeUserUrl());
        }
        if (value.getNoticeUserName() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getNoticeUserName());
        }
        if (value.getNoticeUser() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getNoticeUser());
        }
        if (value.getProjectId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getProjectId());
        }
        if (value.getCorpId() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getCorpId());
        }
        if (value.getCorpName() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getCorpName());
        }
        stmt.bindLong(14, value.getMemberNum());
        stmt.bindLong(15, value.getMaxMemberNum());
        if (value.getCityId() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getCityId());
        }
        if (value.getExtra() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getExtra());
        }
        if (value.getT8tStandardCityId() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getT8tStandardCityId());
        }
        // A null groupId binds NULL here, and groupId = NULL matches no row in SQL, so updating a
        // group without an id changes nothing.
        if (value.getGroupId() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getGroupId());
        }
      }
    };
  }

  @Override
  public void insert(final TGroup tGroup) {
    // setTransactionSuccessful is reached only if the insert returns normally, and endTransaction
    // in finally then commits. If the insert throws, the mark is skipped and endTransaction rolls
    // the write back before the exception propagates.
    __db.beginTransaction();
    try {
      __insertionAdapterOfTGroup.insert(tGroup);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // All rows of the list are inserted in one transaction, so either every row is stored or, if any
  // insert throws, none are. An empty list commits no changes. Entries are written in list order,
  // so under OR REPLACE a later entry that conflicts with an earlier one replaces it.
  @Override
  public void insert(final List<TGroup> tGroup) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfTGroup.insert(tGroup);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final TGroup tGroup) {
    __db.beginTransaction();
    try {
      // handle runs the UPDATE for this one entity and returns the number of rows changed. That
      // count is discarded here, so a caller cannot tell a missing row from a successful update.
      __updateAdapterOfTGroup.handle(tGroup);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns the first row whose groupId equals the argument, or null when none matches. A null
  // argument is bound as NULL, which never equals anything in SQL, so findByid(null) always
  // returns null.
  @Override
  public TGroup findByid(final String groupId) {
    final String _sql = "select * from mgroup where groupId=?";
    // acquire takes a pooled statement sized for one argument. The finally block gives it back
    // with release after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (groupId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, groupId);
    }
    // The cursor must be closed on every path, hence the try/finally that immediately follows.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once, before any row is read. getColumnIndexOrThrow
      // throws IllegalArgumentException if the result lacks a named column, so these names must
      // track the table's columns.
      final int _cursorIndexOfGroupId = _cursor.getColumnIndexOrThrow("groupId");
      final int _cursorIndexOfGroupType = _cursor.getColumnIndexOrThrow("groupType");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfHeadImgUrl = _cursor.getColumnIndexOrThrow("headImgUrl");
      final int _cursorIndexOfNotice = _cursor.getColumnIndexOrThrow("notice");
      final int _cursorIndexOfNoticeTime = _cursor.getColumnIndexOrThrow("noticeTime");
      final int _cursorIndexOfNoticeUserUrl = _cursor.getColumnIndexOrThrow("noticeUserUrl");
      final int _cursorIndexOfNoticeUserName = _cursor.getColumnIndexOrThrow("noticeUserName");
      final int _cursorIndexOfNoticeUser = _cursor.getColumnIndexOrThrow("noticeUser");
      final int _cursorIndexOfProjectId = _cursor.getColumnIndexOrThrow("projectId");
      final int _cursorIndexOfCorpId = _cursor.getColumnIndexOrThrow("corpId");
      final int _cursorIndexOfCorpName = _cursor.getColumnIndexOrThrow("corpName");
      final int _cursorIndexOfMemberNum = _cursor.getColumnIndexOrThrow("memberNum");
      final int _cursorIndexOfMaxMemberNum = _cursor.getColumnIndexOrThrow("maxMemberNum");
      final int _cursorIndexOfCityId = _cursor.getColumnIndexOrThrow("cityId");
      final int _cursorIndexOfExtra = _cursor.getColumnIndexOrThrow("extra");
      final int _cursorIndexOfT8tStandardCityId = _cursor.getColumnIndexOrThrow("t8tStandardCityId");
      final TGroup _result;
      // moveToFirst is false on an empty result, which gives null. If several rows matched, only
      // the first is copied and the rest are ignored.
      if(_cursor.moveToFirst()) {
        _result = new TGroup();
        _result.setGroupId(_cursor.getString(_cursorIndexOfGroupId));
        _result.setGroupType(_cursor.getInt(_cursorIndexOfGroupType));
        _result.setName(_cursor.getString(_cursorIndexOfName));
        _result.setStatus(_cursor.getInt(_cursorIndexOfStatus));
        _result.setHeadImgUrl(_cursor.getString(_cursorIndexOfHeadImgUrl));
        _result.setNotice(_cursor.getString(_cursorIndexOfNotice));
        // noticeTime is the only column read with getLong; the other four numeric columns use
        // getInt.
        _result.setNoticeTime(_cursor.getLong(_cursorIndexOfNoticeTime));
        _result.setNoticeUserUrl(_cursor.getString(_cursorIndexOfNoticeUserUrl));
        _result.setNoticeUserName(_cursor.getString(_cursorIndexOfNoticeUserName));
        _result.setNoticeUser(_cursor.getString(_cursorIndexOfNoticeUser));
        _result.setProjectId(_cursor.getString(_cursorIndexOfProjectId));
        _result.setCorpId(_cursor.getString(_cursorIndexOfCorpId));
        _result.setCorpName(_cursor.getString(_cursorIndexOfCorpName));
        _result.setMemberNum(_cursor.getInt(_cursorIndexOfMemberNum));
        _result.setMaxMemberNum(_cursor.getInt(_cursorIndexOfMaxMemberNum));
        _result.setCityId(_cursor.getString(_cursorIndexOfCityId));
        _result.setExtra(_cursor.getString(_cursorIndexOfExtra));
        _result.setT8tStandardCityId(_cursor.getString(_cursorIndexOfT8tStandardCityId));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the statement is released to the pool, and both happen even
      // when mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Runs the same query and row mapping as findByid, so both return equal results for the same id,
  // including null for a missing or null id.
  @Override
  public TGroup findMByid(final String groupId) {
    final String _sql = "select * from mgroup where groupId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (groupId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, groupId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfGroupId = _cursor.getColumnIndexOrThrow("groupId");
      final int _cursorIndexOfGroupType = _cursor.getColumnIndexOrThrow("groupType");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfHeadImgUrl = _cursor.getColumnIndexOrThrow("headImgUrl");
      final int _cursorIndexOfNotice = _cursor.getColumnIndexOrThrow("notice");
      final int _cursorIndexOfNoticeTime = _cursor.getColumnIndexOrThrow("noticeTime");
      final int _cursorIndexOfNoticeUserUrl = _cursor.getColumnIndexOrThrow("noticeUserUrl");
      final int _cursorIndexOfNoticeUserName = _cursor.getColumnIndexOrThrow("noticeUserName");
      final int _cursorIndexOfNoticeUser = _cursor.getColumnIndexOrThrow("noticeUser");
      final int _cursorIndexOfProjectId = _cursor.getColumnIndexOrThrow("projectId");
      final int _cursorIndexOfCorpId = _cursor.getColumnIndexOrThrow("corpId");
      final int _cursorIndexOfCorpName = _cursor.getColumnIndexOrThrow("corpName");
      final int _cursorIndexOfMemberNum = _cursor.getColumnIndexOrThrow("memberNum");
      final int _cursorIndexOfMaxMemberNum = _cursor.getColumnIndexOrThrow("maxMemberNum");
      final int _cursorIndexOfCityId = _cursor.getColumnIndexOrThrow("cityId");
      final int _cursorIndexOfExtra = _cursor.getColumnIndexOrThrow("extra");
      final int _cursorIndexOfT8tStandardCityId = _cursor.getColumnIndexOrThrow("t8tStandardCityId");
      final TGroup _result;
      if(_cursor.moveToFirst()) {
        _result = new TGroup();
        _result.setGroupId(_cursor.getString(_cursorIndexOfGroupId));
        _result.setGroupType(_cursor.getInt(_cursorIndexOfGroupType));
        _result.setName(_cursor.getString(_cursorIndexOfName));
        _result.setStatus(_cursor.getInt(_cursorIndexOfStatus));
        _result.setHeadImgUrl(_cursor.getString(_cursorIndexOfHeadImgUrl));
        _result.setNotice(_cursor.getString(_cursorIndexOfNotice));
        _result.setNoticeTime(_cursor.getLong(_cursorIndexOfNoticeTime));
        _result.setNoticeUserUrl(_cursor.getString(_cursorIndexOfNoticeUserUrl));
        _result.setNoticeUserName(_cursor.getString(_cursorIndexOfNoticeUserName));
        _result.setNoticeUser(_cursor.getString(_cursorIndexOfNoticeUser));
        _result.setProjectId(_cursor.getString(_cursorIndexOfProjectId));
        _result.setCorpId(_cursor.getString(_cursorIndexOfCorpId));
        _result.setCorpName(_cursor.getString(_cursorIndexOfCorpName));
        _result.setMemberNum(_cursor.getInt(_cursorIndexOfMemberNum));
        _result.setMaxMemberNum(_cursor.getInt(_cursorIndexOfMaxMemberNum));
        _result.setCityId(_cursor.getString(_cursorIndexOfCityId));
        _result.setExtra(_cursor.getString(_cursorIndexOfExtra));
        _result.setT8tStandardCityId(_cursor.getString(_cursorIndexOfT8tStandardCityId));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns every row whose groupId appears in the list. The SQL text is built per call because
  // the placeholder count depends on the list size. For ids [a, b, c] it becomes select * from
  // mgroup where groupId in(?,?,?) with a, b and c bound at positions 1, 2 and 3.
  @Override
  public List<TGroup> findMByids(final List<String> groupIds) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("select * from mgroup where groupId in(");
    // A null list throws NullPointerException here, before any statement is acquired.
    final int _inputSize = groupIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The argument count equals the placeholder count. The statement must be acquired with this
    // size so every position bound in the loop exists.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Ids are bound in list order, and a null entry binds NULL and so matches no row. Duplicate
    // ids do not duplicate rows in the result, since IN tests each row once. With no ORDER BY, the
    // result order is not tied to the input order.
    for (String _item : groupIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      // _argIndex advances for null entries too, which keeps each later id on its own placeholder.
      _argIndex ++;
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfGroupId = _cursor.getColumnIndexOrThrow("groupId");
      final int _cursorIndexOfGroupType = _cursor.getColumnIndexOrThrow("groupType");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfHeadImgUrl = _cursor.getColumnIndexOrThrow("headImgUrl");
      final int _cursorIndexOfNotice = _cursor.getColumnIndexOrThrow("notice");
      final int _cursorIndexOfNoticeTime = _cursor.getColumnIndexOrThrow("noticeTime");
      final int _cursorIndexOfNoticeUserUrl = _cursor.getColumnIndexOrThrow("noticeUserUrl");
      final int _cursorIndexOfNoticeUserName = _cursor.getColumnIndexOrThrow("noticeUserName");
      final int _cursorIndexOfNoticeUser = _cursor.getColumnIndexOrThrow("noticeUser");
      final int _cursorIndexOfProjectId = _cursor.getColumnIndexOrThrow("projectId");
      final int _cursorIndexOfCorpId = _cursor.getColumnIndexOrThrow("corpId");
      final int _cursorIndexOfCorpName = _cursor.getColumnIndexOrThrow("corpName");
      final int _cursorIndexOfMemberNum = _cursor.getColumnIndexOrThrow("memberNum");
      final int _cursorIndexOfMaxMemberNum = _cursor.getColumnIndexOrThrow("maxMemberNum");
      final int _cursorIndexOfCityId = _cursor.getColumnIndexOrThrow("cityId");
      final int _cursorIndexOfExtra = _cursor.getColumnIndexOrThrow("extra");
      final int _cursorIndexOfT8tStandardCityId = _cursor.getColumnIndexOrThrow("t8tStandardCityId");
      // getCount presizes the list to the number of matching rows. No match returns an empty list,
      // never null.
      final List<TGroup> _result = new ArrayList<TGroup>(_cursor.getCount());
      // The cursor starts before the first row, so the first moveToNext lands on row one and the
      // loop stops after the last row.
      while(_cursor.moveToNext()) {
        final TGroup _item_1;
        _item_1 = new TGroup();
        _item_1.setGroupId(_cursor.getString(_cursorIndexOfGroupId));
        _item_1.setGroupType(_cursor.getInt(_cursorIndexOfGroupType));
        _item_1.setName(_cursor.getString(_cursorIndexOfName));
        _item_1.setStatus(_cursor.getInt(_cursorIndexOfStatus));
        _item_1.setHeadImgUrl(_cursor.getString(_cursorIndexOfHeadImgUrl));
        _item_1.setNotice(_cursor.getString(_cursorIndexOfNotice));
        _item_1.setNoticeTime(_cursor.getLong(_cursorIndexOfNoticeTime));
        _item_1.setNoticeUserUrl(_cursor.getString(_cursorIndexOfNoticeUserUrl));
        _item_1.setNoticeUserName(_cursor.getString(_cursorIndexOfNoticeUserName));
        _item_1.setNoticeUser(_cursor.getString(_cursorIndexOfNoticeUser));
        _item_1.setProjectId(_cursor.getString(_cursorIndexOfProjectId));
        _item_1.setCorpId(_cursor.getString(_cursorIndexOfCorpId));
        _item_1.setCorpName(_cursor.getString(_cursorIndexOfCorpName));
        _item_1.setMemberNum(_cursor.getInt(_cursorIndexOfMemberNum));
        _item_1.setMaxMemberNum(_cursor.getInt(_cursorIndexOfMaxMemberNum));
        _item_1.setCityId(_cursor.getString(_cursorIndexOfCityId));
        _item_1.setExtra(_cursor.getString(_cursorIndexOfExtra));
        _item_1.setT8tStandardCityId(_cursor.getString(_cursorIndexOfT8tStandardCityId));
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the groupId of every row in mgroup, in no guaranteed order. The list is empty when the
  // table is empty.
  @Override
  public List<String> getAllGid() {
    final String _sql = "select groupId from mgroup";
    // No arguments are bound, so the statement is acquired with a count of zero.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        // Reading column 0 without a name lookup works because the query selects groupId alone.
        _item = _cursor.getString(0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
