/*
 * Maps Status records to and from a Room-managed SQLite table; each record has nine columns,
 * including two booleans stored as 0 or 1. There are two insert statements. insert uses OR ABORT,
 * so a clashing id throws, while insertAll uses OR REPLACE, so a clashing id overwrites the stored
 * row. Ids are bound exactly as given, with no nullif, so the caller supplies keys and id 0 is
 * stored as 0. Each write runs in its own transaction on the shared RoomDatabase.
 * deleteStatusByModule reuses one compiled statement. Reads come from caller-built queries or a
 * pooled one-argument displayName lookup.
 */
package com.cyvalix.mobile.modelClasses.offline.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.cyvalix.mobile.modelClasses.Status;

import java.util.ArrayList;
import java.util.List;

public final class StatusDao_Impl extends StatusDao {
  private final RoomDatabase __db;

  /**
   * OR ABORT insert, used by insert(Status).
   */
  private final EntityInsertionAdapter<Status> __insertionAdapterOfStatus;

  /**
   * OR REPLACE insert, used by insertAll; it differs from the adapter above only in conflict
   * handling.
   */
  private final EntityInsertionAdapter<Status> __insertionAdapterOfStatus_1;

  private final EntityDeletionOrUpdateAdapter<Status> __deletionAdapterOfStatus;

  private final SharedSQLiteStatement __preparedStmtOfDeleteStatusByModule;

  public StatusDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfStatus = new EntityInsertionAdapter<Status>(__db) {
      @Override
      public String createQuery() {
        // Inserting id 4 when a row with id 4 exists throws a constraint error, and inside
        // insert's transaction nothing is written.
        return "INSERT OR ABORT INTO `Status` (`id`,`parentModuleId`,`displayName`,`status`,`type`,`timerEnabled`,`typeCode`,`recordLocked`,`moduleName`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Status value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getParentModuleId());
        // Null strings are bound as SQL NULL because bindString rejects null.
        if (value.getDisplayName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDisplayName());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getStatus());
        }
        if (value.getType() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getType());
        }
        final int _tmp;
        // Booleans are stored as 1 or 0; the converter reads any nonzero value back as true.
        _tmp = value.isTimerEnabled() ? 1 : 0;
        stmt.bindLong(6, _tmp);
        stmt.bindLong(7, value.getTypeCode());
        final int _tmp_1;
        _tmp_1 = value.isRecordLocked() ? 1 : 0;
        stmt.bindLong(8, _tmp_1);
        if (value.getModuleName() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getModuleName());
        }
      }
    };
    this.__insertionAdapterOfStatus_1 = new EntityInsertionAdapter<Status>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE deletes the stored row with the same id and inserts this one. Re-syncing
        // status 4 therefore overwrites its displayName and the other columns instead of failing.
        return "INSERT OR REPLACE INTO `Status` (`id`,`parentModuleId`,`displayName`,`status`,`type`,`timerEnabled`,`typeCode`,`recordLocked`,`moduleName`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Status value) {
        // Bind positions must follow the column order in the query above, one for one; both
        // adapters use the same order.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getParentModuleId());
        if (value.getDisplayName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDisplayName());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getStatus());
        }
        if (value.getType() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getType());
        }
        final int _tmp;
        _tmp = value.isTimerEnabled() ? 1 : 0;
        stmt.bindLong(6, _tmp);
        stmt.bindLong(7, value.getTypeCode());
        final int _tmp_1;
        _tmp_1 = value.isRecordLocked() ? 1 : 0;
        stmt.bindLong(8, _tmp_1);
        if (value.getModuleName() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getModuleName());
        }
      }
    };
    this.__deletionAdapterOfStatus = new EntityDeletionOrUpdateAdapter<Status>(__db) {
      @Override
      public String createQuery() {
        // Deletes by id only; the other Status fields are ignored.
        return "DELETE FROM `Status` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Status value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__preparedStmtOfDeleteStatusByModule = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Status WHERE moduleName=?";
        return _query;
      }
    };
  }

  /**
   * Builds a Status from the current row. Each column is looked up by name, and an absent one
   * (index -1) is skipped, leaving that field as new Status() sets it.
   */
  private Status __entityCursorConverter_comCyvalixMobileModelClassesStatus(
      final Cursor cursor) {
    final int _cursorIndexOfId = cursor.getColumnIndex("id");
    final int _cursorIndexOfParentModuleId = cursor.getColumnIndex("parentModuleId");
    final int _cursorIndexOfDisplayName = cursor.getColumnIndex("displayName");
    final int _cursorIndexOfStatus = cursor.getColumnIndex("status");
    final int _cursorIndexOfType = cursor.getColumnIndex("type");
    final int _cursorIndexOfTimerEnabled = cursor.getColumnIndex("timerEnabled");
    final int _cursorIndexOfTypeCode = cursor.getColumnIndex("typeCode");
    final int _cursorIndexOfRecordLocked = cursor.getColumnIndex("recordLocked");
    final int _cursorIndexOfModuleName = cursor.getColumnIndex("moduleName");
    final Status _entity = new Status();
    if (_cursorIndexOfId != -1) {
      final long _tmpId;
      _tmpId = cursor.getLong(_cursorIndexOfId);
      _entity.setId(_tmpId);
    }
    if (_cursorIndexOfParentModuleId != -1) {
      final long _tmpParentModuleId;
      _tmpParentModuleId = cursor.getLong(_cursorIndexOfParentModuleId);
      _entity.setParentModuleId(_tmpParentModuleId);
    }
    if (_cursorIndexOfDisplayName != -1) {
      final String _tmpDisplayName;
      _tmpDisplayName = cursor.getString(_cursorIndexOfDisplayName);
      _entity.setDisplayName(_tmpDisplayName);
    }
    if (_cursorIndexOfStatus != -1) {
      final String _tmpStatus;
      _tmpStatus = cursor.getString(_cursorIndexOfStatus);
      _entity.setStatus(_tmpStatus);
    }
    if (_cursorIndexOfType != -1) {
      final String _tmpType;
      _tmpType = cursor.getString(_cursorIndexOfType);
      _entity.setType(_tmpType);
    }
    if (_cursorIndexOfTimerEnabled != -1) {
      final boolean _tmpTimerEnabled;
      final int _tmp;
      _tmp = cursor.getInt(_cursorIndexOfTimerEnabled);
      // Any nonzero stored value reads as true, for example 1 or 2; only 0 reads as false.
      _tmpTimerEnabled = _tmp != 0;
      _entity.setTimerEnabled(_tmpTimerEnabled);
    }
    if (_cursorIndexOfTypeCode != -1) {
      final int _tmpTypeCode;
      _tmpTypeCode = cursor.getInt(_cursorIndexOfTypeCode);
      _entity.setTypeCode(_tmpTypeCode);
    }
    if (_cursorIndexOfRecordLocked != -1) {
      final boolean _tmpRecordLocked;
      final int _tmp_1;
      _tmp_1 = cursor.getInt(_cursorIndexOfRecordLocked);
      _tmpRecordLocked = _tmp_1 != 0;
      _entity.setRecordLocked(_tmpRecordLocked);
    }
    if (_cursorIndexOfModuleName != -1) {
      final String _tmpModuleName;
      _tmpModuleName = cursor.getString(_cursorIndexOfModuleName);
      _entity.setModuleName(_tmpModuleName);
    }
    return _entity;
  }

  @Override
  public void deleteStatusByModule(final String moduleName) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteStatusByModule.acquire();
    int _argIndex = 1;
    // A null moduleName binds NULL, and moduleName=NULL never matches in SQL, so rows with a null
    // module are not deleted.
    if (moduleName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, moduleName);
    }
    // The delete commits only if executeUpdateDelete returns; a failure rolls it back in
    // endTransaction.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released in finally so the shared statement can be reused after either outcome.
      __preparedStmtOfDeleteStatusByModule.release(_stmt);
    }
  }

  @Override
  protected int doDeleteAll(final SupportSQLiteQuery query) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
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
  protected List<Status> doFindAllValid(final SupportSQLiteQuery query) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      final List<Status> _result = new ArrayList<Status>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Status _item;
        _item = __entityCursorConverter_comCyvalixMobileModelClassesStatus(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  @Override
  public String getStatusDisplayNameById(final long statusId) {
    final String _sql = "SELECT displayName FROM Status WHERE id=?";
    // One bind slot for the id; the pooled query is released in finally after the cursor closes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, statusId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getString(0);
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
  public void insertAll(final List<Status> statuses) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfStatus_1.insert(statuses);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final Status t) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfStatus.insert(t);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
