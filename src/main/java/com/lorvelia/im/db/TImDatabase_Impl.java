/*
 * Room implementation of TImDatabase with two tables, mgroup for groups and gmember for group
 * members, at schema version 5. createOpenHelper builds a RoomOpenHelper whose delegate creates,
 * drops and checks both tables and runs any registered callbacks. The base class opens the
 * database file through that helper. The two DAOs are created lazily, once per database instance,
 * and the invalidation tracker watches both tables so observers learn of writes. clearAllTables
 * empties both tables in one transaction and then compacts the file.
 */
package com.lorvelia.im.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.lorvelia.im.db.dao.TGroupDao;
import com.lorvelia.im.db.dao.TGroupDao_Impl;
import com.lorvelia.im.db.dao.TGroupMemberDao;
import com.lorvelia.im.db.dao.TGroupMemberDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

public final class TImDatabase_Impl extends TImDatabase {
  /**
   * Volatile, so the unlocked null check in groupDao sees a fully built DAO published by another
   * thread.
   */
  private volatile TGroupDao _tGroupDao;

  private volatile TGroupMemberDao _tGroupMemberDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The two strings are the identity hash, which matches the one written to room_master_table,
    // and a legacy hash; RoomOpenHelper checks the stored value against them on open to detect a
    // changed schema.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(5) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // groupId alone is the key; each NOT NULL here must match a notNull flag of true in
        // validateMigration, or that check throws.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `mgroup` (`groupId` TEXT NOT NULL, `groupType` INTEGER NOT NULL, `name` TEXT, `status` INTEGER NOT NULL, `headImgUrl` TEXT, `notice` TEXT, `noticeTime` INTEGER NOT NULL, `noticeUserUrl` TEXT, `noticeUserName` TEXT, `noticeUser` TEXT, `projectId` TEXT, `corpId` TEXT, `corpName` TEXT, `memberNum` INTEGER NOT NULL, `maxMemberNum` INTEGER NOT NULL, `cityId` TEXT, `extra` TEXT, `t8tStandardCityId` TEXT, PRIMARY KEY(`groupId`))");
        // The composite key lets one account belong to many groups but appear only once in each.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `gmember` (`updateTime` INTEGER NOT NULL, `accountId` INTEGER NOT NULL, `type` INTEGER NOT NULL, `groupId` TEXT NOT NULL, `accountName` TEXT, `nickName` TEXT, `roleCodeName` TEXT, `accountUrl` TEXT, `accountType` TEXT, `rongId` TEXT, `deleted` INTEGER, `isStick` INTEGER, `roleCode` TEXT, `groupRole` INTEGER NOT NULL, `labelCode` TEXT, `labelCodeName` TEXT, `labelCodeUrl` TEXT, PRIMARY KEY(`accountId`, `groupId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // A fixed row id makes INSERT OR REPLACE overwrite the single stored hash instead of
        // adding rows.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"b0dc11b5f8514a0940842bded2d26a70\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the two entity tables are dropped; room_master_table stays.
        _db.execSQL("DROP TABLE IF EXISTS `mgroup`");
        _db.execSQL("DROP TABLE IF EXISTS `gmember`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks is null when no callbacks were registered, hence the guard.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set and the tracker is set up before user callbacks run, so they see a
        // ready database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Column arguments are name, type, notNull and primary-key position, where 0 means the
        // column is not part of the key.
        final HashMap<String, TableInfo.Column> _columnsMgroup = new HashMap<String, TableInfo.Column>(18);
        _columnsMgroup.put("groupId", new TableInfo.Column("groupId", "TEXT", true, 1));
        _columnsMgroup.put("groupType", new TableInfo.Column("groupType", "INTEGER", true, 0));
        _columnsMgroup.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsMgroup.put("status", new TableInfo.Column("status", "INTEGER", true, 0));
        _columnsMgroup.put("headImgUrl", new TableInfo.Column("headImgUrl", "TEXT", false, 0));
        _columnsMgroup.put("notice", new TableInfo.Column("notice", "TEXT", false, 0));
        _columnsMgroup.put("noticeTime", new TableInfo.Column("noticeTime", "INTEGER", true, 0));
        _columnsMgroup.put("noticeUserUrl", new TableInfo.Column("noticeUserUrl", "TEXT", false, 0));
        _columnsMgroup.put("noticeUserName", new TableInfo.Column("noticeUserName", "TEXT", false, 0));
        _columnsMgroup.put("noticeUser", new TableInfo.Column("noticeUser", "TEXT", false, 0));
        _columnsMgroup.put("projectId", new TableInfo.Column("projectId", "TEXT", false, 0));
        _columnsMgroup.put("corpId", new TableInfo.Column("corpId", "TEXT", false, 0));
        _columnsMgroup.put("corpName", new TableInfo.Column("corpName", "TEXT", false, 0));
        _columnsMgroup.put("memberNum", new TableInfo.Column("memberNum", "INTEGER", true, 0));
        _columnsMgroup.put("maxMemberNum", new TableInfo.Column("maxMemberNum", "INTEGER", true, 0));
        _columnsMgroup.put("cityId", new TableInfo.Column("cityId", "TEXT", false, 0));
        _columnsMgroup.put("extra", new TableInfo.Column("extra", "TEXT", false, 0));
        _columnsMgroup.put("t8tStandardCityId", new TableInfo.Column("t8tStandardCityId", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMgroup = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMgroup = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMgroup = new TableInfo("mgroup", _columnsMgroup, _foreignKeysMgroup, _indicesMgroup);
        // TableInfo.read gets the schema actually on disk; equals compares columns, foreign keys
        // and indices, and any mismatch throws with both shapes printed.
        final TableInfo _existingMgroup = TableInfo.read(_db, "mgroup");
        if (! _infoMgroup.equals(_existingMgroup)) {
          throw new IllegalStateException("Migration didn't properly handle mgroup(com.lorvelia.im.repository.entity.TGroup).\n"
                  + " Expected:\n" + _infoMgroup + "\n"
                  + " Found:\n" + _existingMgroup);
        }
        final HashMap<String, TableInfo.Column> _columnsGmember = new HashMap<String, TableInfo.Column>(17);
        _columnsGmember.put("updateTime", new TableInfo.Column("updateTime", "INTEGER", true, 0));
        // Positions 1 for accountId and 2 for groupId match the key order PRIMARY KEY(accountId,
        // groupId).
        _columnsGmember.put("accountId", new TableInfo.Column("accountId", "INTEGER", true, 1));
        _columnsGmember.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
        _columnsGmember.put("groupId", new TableInfo.Column("groupId", "TEXT", true, 2));
        _columnsGmember.put("accountName", new TableInfo.Column("accountName", "TEXT", false, 0));
        _columnsGmember.put("nickName", new TableInfo.Column("nickName", "TEXT", false, 0));
        _columnsGmember.put("roleCodeName", new TableInfo.Column("roleCodeName", "TEXT", false, 0));
        _columnsGmember.put("accountUrl", new TableInfo.Column("accountUrl", "TEXT", false, 0));
        _columnsGmember.put("accountType", new TableInfo.Column("accountType", "TEXT", false, 0));
        _columnsGmember.put("rongId", new TableInfo.Column("rongId", "TEXT", false, 0));
        _columnsGmember.put("deleted", new TableInfo.Column("deleted", "INTEGER", false, 0));
        _columnsGmember.put("isStick", new TableInfo.Column("isStick", "INTEGER", false, 0));
        _columnsGmember.put("roleCode", new TableInfo.Column("roleCode", "TEXT", false, 0));
        _columnsGmember.put("groupRole", new TableInfo.Column("groupRole", "INTEGER", true, 0));
        _columnsGmember.put("labelCode", new TableInfo.Column("labelCode", "TEXT", false, 0));
        _columnsGmember.put("labelCodeName", new TableInfo.Column("labelCodeName", "TEXT", false, 0));
        _columnsGmember.put("labelCodeUrl", new TableInfo.Column("labelCodeUrl", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGmember = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGmember = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGmember = new TableInfo("gmember", _columnsGmember, _foreignKeysGmember, _indicesGmember);
        final TableInfo _existingGmember = TableInfo.read(_db, "gmember");
        if (! _infoGmember.equals(_existingGmember)) {
          throw new IllegalStateException("Migration didn't properly handle gmember(com.lorvelia.im.repository.entity.TGroupMember).\n"
                  + " Expected:\n" + _infoGmember + "\n"
                  + " Found:\n" + _existingGmember);
        }
      }
    }, "b0dc11b5f8514a0940842bded2d26a70", "ba7206c4b210f70f826de7209ea3681f");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Table names here must match the created tables, or writes to an unlisted table would not
    // notify observers.
    return new InvalidationTracker(this, "mgroup","gmember");
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, since the deletes and VACUUM can take a long time.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction, so either both tables end up empty or neither does.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `mgroup`");
      _db.execSQL("DELETE FROM `gmember`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // A full WAL checkpoint moves the deletions into the main file before VACUUM rebuilds it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite cannot VACUUM inside a transaction, so it is skipped while a caller's outer
      // transaction is still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public TGroupMemberDao groupMemberDao() {
    if (_tGroupMemberDao != null) {
      return _tGroupMemberDao;
    } else {
      // Double-checked locking on the database instance; both DAO getters share this lock, and
      // each DAO is built at most once.
      synchronized(this) {
        if(_tGroupMemberDao == null) {
          _tGroupMemberDao = new TGroupMemberDao_Impl(this);
        }
        return _tGroupMemberDao;
      }
    }
  }

  @Override
  public TGroupDao groupDao() {
    if (_tGroupDao != null) {
      return _tGroupDao;
    } else {
      synchronized(this) {
        if(_tGroupDao == null) {
          _tGroupDao = new TGroupDao_Impl(this);
        }
        return _tGroupDao;
      }
    }
  }
}
