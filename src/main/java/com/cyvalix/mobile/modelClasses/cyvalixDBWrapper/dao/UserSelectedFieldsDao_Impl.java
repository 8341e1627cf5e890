/*
 * Implements UserSelectedFieldsDao over Room's RoomDatabase. The constructor prepares two inserts
 * that bind the same eight columns but differ in conflict handling, a delete that matches id,
 * orgId and userID, and a delete by id. insert replaces a clashing row, while insertAll aborts and
 * rolls back the whole batch on any clash. doDeleteAll runs the query that BaseDao.nukeTable
 * builds and returns the first value read from the cursor. getData reads every row into a new
 * list.
 */
package com.cyvalix.mobile.modelClasses.cyvalixDBWrapper.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.cyvalix.mobile.modelClasses.cyvalixDBWrapper.model.UserSelectedFields;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class UserSelectedFieldsDao_Impl extends UserSelectedFieldsDao {
  private final RoomDatabase __db;

  // OR ABORT variant, used by insertAll.
  private final EntityInsertionAdapter<UserSelectedFields> __insertionAdapterOfUserSelectedFields;

  // OR REPLACE variant, used by insert.
  private final EntityInsertionAdapter<UserSelectedFields> __insertionAdapterOfUserSelectedFields_1;

  // Matches a row on id, orgId and userID together.
  private final EntityDeletionOrUpdateAdapter<UserSelectedFields> __deletionAdapterOfUserSelectedFields;

  private final SharedSQLiteStatement __preparedStmtOfDeleteDataById;

  public UserSelectedFieldsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserSelectedFields = new EntityInsertionAdapter<UserSelectedFields>(__db) {
      @Override
      public String createQuery() {
        // The column order here sets the bind positions below, from id at 1 through fieldId at 8.
        return "INSERT OR ABORT INTO `UserSelectedFields` (`id`,`orgId`,`userID`,`displayName`,`name`,`isCustomObject`,`moduleName`,`fieldId`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserSelectedFields value) {
        stmt.bindLong(1, value.getId());
        if (value.getOrgId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getOrgId());
        }
        if (value.getUserID() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUserID());
        }
        if (value.getDisplayName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDisplayName());
        }
        if (value.getName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getName());
        }
        final int _tmp;
        // isCustomObject is stored as 1 or 0, and getData reads any non-zero value back as true.
        _tmp = value.isCustomObject() ? 1 : 0;
        stmt.bindLong(6, _tmp);
        if (value.getModuleName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getModuleName());
        }
        stmt.bindLong(8, value.getFieldId());
      }
    };
    this.__insertionAdapterOfUserSelectedFields_1 = new EntityInsertionAdapter<UserSelectedFields>(__db) {
      @Override
      public String createQuery() {
        // On a key clash SQLite deletes the old row and inserts this one, so insert acts as an
        // upsert. Inserting a row whose key matches a stored row leaves a single row holding the
        // new displayName, name and other values.
        return "INSERT OR REPLACE INTO `UserSelectedFields` (`id`,`orgId`,`userID`,`displayName`,`name`,`isCustomObject`,`moduleName`,`fieldId`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserSelectedFields value) {
        stmt.bindLong(1, value.getId());
        if (value.getOrgId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getOrgId());
        }
        if (value.getUserID() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUserID());
        }
        if (value.getDisplayName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDisplayName());
        }
        if (value.getName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getName());
        }
        final int _tmp;
        _tmp = value.isCustomObject() ? 1 : 0;
        stmt.bindLong(6, _tmp);
        if (value.getModuleName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getModuleName());
        }
        stmt.bindLong(8, value.getFieldId());
      }
    };
    this.__deletionAdapterOfUserSelectedFields = new EntityDeletionOrUpdateAdapter<UserSelectedFields>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `UserSelectedFields` WHERE `id` = ? AND `orgId` = ? AND `userID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserSelectedFields value) {
        stmt.bindLong(1, value.getId());
        // A null orgId or userID is bound as NULL, and since NULL never equals anything in SQL,
        // such a call deletes no row.
        if (value.getOrgId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getOrgId());
        }
        if (value.getUserID() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUserID());
        }
      }
    };
    this.__preparedStmtOfDeleteDataById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row with this id, whatever its orgId and userID.
        final String _query = "DELETE FROM UserSelectedFields WHERE id=?";
        return _query;
      }
    };
  }

  @Override
  protected int doDeleteAll(final SupportSQLiteQuery query) {
    __db.assertNotSuspendingTransaction();
    // Runs with no transaction of its own and no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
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
    }
  }

  @Override
  public List<UserSelectedFields> getData() {
    // There is no ORDER BY, so callers must not rely on row order.
    final String _sql = "SELECT * FROM UserSelectedFields";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfOrgId = CursorUtil.getColumnIndexOrThrow(_cursor, "orgId");
      final int _cursorIndexOfUserID = CursorUtil.getColumnIndexOrThrow(_cursor, "userID");
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfIsCustomObject = CursorUtil.getColumnIndexOrThrow(_cursor, "isCustomObject");
      final int _cursorIndexOfModuleName = CursorUtil.getColumnIndexOrThrow(_cursor, "moduleName");
      final int _cursorIndexOfFieldId = CursorUtil.getColumnIndexOrThrow(_cursor, "fieldId");
      // An empty table gives an empty list, not null.
      final List<UserSelectedFields> _result = new ArrayList<UserSelectedFields>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UserSelectedFields _item;
        _item = new UserSelectedFields();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpOrgId;
        _tmpOrgId = _cursor.getString(_cursorIndexOfOrgId);
        _item.setOrgId(_tmpOrgId);
        final String _tmpUserID;
        _tmpUserID = _cursor.getString(_cursorIndexOfUserID);
        _item.setUserID(_tmpUserID);
        final String _tmpDisplayName;
        _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
        _item.setDisplayName(_tmpDisplayName);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final boolean _tmpIsCustomObject;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsCustomObject);
        _tmpIsCustomObject = _tmp != 0;
        _item.setCustomObject(_tmpIsCustomObject);
        final String _tmpModuleName;
        _tmpModuleName = _cursor.getString(_cursorIndexOfModuleName);
        _item.setModuleName(_tmpModuleName);
        final int _tmpFieldId;
        _tmpFieldId = _cursor.getInt(_cursorIndexOfFieldId);
        _item.setFieldId(_tmpFieldId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Released after the cursor is closed to return the pooled query object; unlike the LiveData
      // query, nothing reuses it after this call.
      _statement.release();
    }
  }

  @Override
  public void insert(UserSelectedFields userSelectedFields) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs in its own transaction; a clash on the key replaces the stored row instead of
      // failing.
      __insertionAdapterOfUserSelectedFields_1.insert(userSelectedFields);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(List<UserSelectedFields> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All rows go through one transaction. An empty list commits nothing. If the third of five
      // rows clashes on the key, the exception skips setTransactionSuccessful, so endTransaction
      // also rolls back the first two.
      __insertionAdapterOfUserSelectedFields.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
