/*
 * Implements the category DAO on one RoomDatabase. Both insert overloads go through a single
 * shared insertion adapter inside a transaction. Each read acquires a pooled query, walks a Cursor
 * and copies every row into a new TCategory. Every read closes its cursor and releases its
 * statement in a finally block, so a failure while mapping rows leaks neither. All methods share
 * the one database passed to the constructor.
 */
package com.lorvelia.contact.repository.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lorvelia.contact.repository.table.TCategory;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class ICategoryDao_Impl implements ICategoryDao {
  /**
   * Database handle shared by every method; all transactions and queries run on it.
   */
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and reused by both insert overloads, so the INSERT OR REPLACE
   * text and its binding are defined in one place.
   */
  private final EntityInsertionAdapter<TCategory> __insertionAdapterOfTCategory;

  public ICategoryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTCategory = new EntityInsertionAdapter<TCategory>(__db) {
      @Override
      public String createQuery() {
        // Placeholders 1 to 3 follow the column order id, categoryName, categoryType, and bind
        // below must fill them in that same order.
        return "INSERT OR REPLACE INTO `tcategory`(`id`,`categoryName`,`categoryType`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TCategory value) {
        stmt.bindLong(1, value.getId());
        // A null name is bound as SQL NULL explicitly; id and categoryType are primitives bound as
        // longs, so they can never be null.
        if (value.getCategoryName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCategoryName());
        }
        stmt.bindLong(3, value.getCategoryType());
      }
    };
  }

  @Override
  public void insert(List<TCategory> categorys) {
    // One transaction around the whole list makes it all-or-nothing: if any row throws,
    // setTransactionSuccessful is skipped and endTransaction rolls back the rows already written.
    __db.beginTransaction();
    try {
      __insertionAdapterOfTCategory.insert(categorys);
      // Only reached when the insert did not throw; without this mark, endTransaction would roll
      // the write back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(TCategory category) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfTCategory.insert(category);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<TCategory> selectAll() {
    final String _sql = "select * from TCategory";
    // No arguments are bound, so the pooled statement is acquired with zero slots.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indexes are resolved once by name before the loop; a missing column throws here
      // instead of reading the wrong field.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfCategoryName = _cursor.getColumnIndexOrThrow("categoryName");
      final int _cursorIndexOfCategoryType = _cursor.getColumnIndexOrThrow("categoryType");
      // Presized to the row count; an empty table yields an empty list, never null.
      final List<TCategory> _result = new ArrayList<TCategory>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TCategory _item;
        _item = new TCategory();
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _item.setCategoryName(_cursor.getString(_cursorIndexOfCategoryName));
        _item.setCategoryType(_cursor.getInt(_cursorIndexOfCategoryType));
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and then the statement is returned to the pool on every exit path,
      // including an exception inside the loop.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<TCategory> selectByIds(int[] id) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("select * from TCategory where id in (");
    final int _inputSize = id.length;
    // One ? is appended per array element, so for ids {3, 7} the SQL becomes select * from
    // TCategory where id in (?,?) and needs two arguments.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Only the ids take arguments, so the count equals the array length.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Ids are bound from index 1 in array order; a null array has already thrown at id.length
    // before any query is built.
    for (int _item : id) {
      _statement.bindLong(_argIndex, _item);
      _argIndex++;
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfCategoryName = _cursor.getColumnIndexOrThrow("categoryName");
      final int _cursorIndexOfCategoryType = _cursor.getColumnIndexOrThrow("categoryType");
      final List<TCategory> _result = new ArrayList<TCategory>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TCategory _item_1;
        _item_1 = new TCategory();
        _item_1.setId(_cursor.getInt(_cursorIndexOfId));
        _item_1.setCategoryName(_cursor.getString(_cursorIndexOfCategoryName));
        _item_1.setCategoryType(_cursor.getInt(_cursorIndexOfCategoryType));
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
