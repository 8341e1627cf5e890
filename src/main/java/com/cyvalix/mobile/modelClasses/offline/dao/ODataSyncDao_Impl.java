/*
 * Implements the ODataSync DAO on a RoomDatabase. An insertion adapter binds an entity's fields
 * into a prepared INSERT, and a shared prepared statement deletes rows by id. The BaseDao hooks
 * run the raw SQL that BaseDao builds and map cursor rows back to entities. Each write runs in its
 * own transaction, which commits only after setTransactionSuccessful, and each cursor or shared
 * statement it opens is closed or released in a finally block.
 */
package com.cyvalix.mobile.modelClasses.offline.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.cyvalix.mobile.modelClasses.offline.ODataSync;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ODataSyncDao_Impl extends ODataSyncDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ODataSync> __insertionAdapterOfODataSync;

  private final EntityDeletionOrUpdateAdapter<ODataSync> __deletionAdapterOfODataSync;

  // The compiled delete is reused across calls. acquire hands out the cached statement, or a new
  // one when that one is busy, and release returns it.
  private final SharedSQLiteStatement __preparedStmtOfDeleteSyncDataById;

  public ODataSyncDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfODataSync = new EntityInsertionAdapter<ODataSync>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) stores NULL for an id of 0, which lets SQLite pick a new row id. OR ABORT
        // makes a clash with an existing nonzero id fail with a constraint error.
        return "INSERT OR ABORT INTO `ODataSync` (`id`,`type`,`offlineJson`,`lastModifiedTime`,`offlineModifiedTime`,`workOrderId`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ODataSync value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getType());
        // Binding null as a string would throw, so a null payload is written as SQL NULL.
        if (value.getOfflineJson() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getOfflineJson());
        }
        stmt.bindLong(4, value.getLastModifiedTime());
        stmt.bindLong(5, value.getOfflineModifiedTime());
        stmt.bindLong(6, value.getWorkOrderId());
      }
    };
    this.__deletionAdapterOfODataSync = new EntityDeletionOrUpdateAdapter<ODataSync>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `ODataSync` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ODataSync value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__preparedStmtOfDeleteSyncDataById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM ODataSync WHERE id=?";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final List<ODataSync> modelList) {
    // Rejects a call made while a suspending (coroutine) Room transaction is active on this
    // database.
    __db.assertNotSuspendingTransaction();
    // Wrapping the batch in one transaction makes it all-or-nothing: if any row aborts,
    // endTransaction runs without the success mark and every row from this call is rolled back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfODataSync.insert(modelList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final ODataSync model) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfODataSync.insert(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteSyncDataById(final int syncRowId) {
    __db.assertNotSuspendingTransaction();
    // The id is bound before the transaction begins. An id with no matching row deletes nothing
    // and raises no error.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSyncDataById.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, syncRowId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The release sits in finally so the shared statement is returned even if the delete throws.
      __preparedStmtOfDeleteSyncDataById.release(_stmt);
    }
  }

  @Override
  protected int doDeleteAll(final SupportSQLiteQuery simpleSQLiteQuery) {
    __db.assertNotSuspendingTransaction();
    // The result is column 0 of the first row when the statement yields a row, and 0 otherwise.
    final Cursor _cursor = DBUtil.query(__db, simpleSQLiteQuery, false, null);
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
  protected List<ODataSync> doFindAllValid(final SupportSQLiteQuery simpleSQLiteQuery) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, simpleSQLiteQuery, false, null);
    try {
      // The list is sized from the row count, and an empty table gives an empty list, never null.
      final List<ODataSync> _result = new ArrayList<ODataSync>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ODataSync _item;
        _item = __entityCursorConverter_comCyvalixMobileModelClassesOfflineODataSync(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  private ODataSync __entityCursorConverter_comCyvalixMobileModelClassesOfflineODataSync(
      final Cursor cursor) {
    // getColumnIndex returns -1 for a column absent from the query. Each guard below then leaves
    // that field at its ODataSync default, such as type -1.
    final int _cursorIndexOfId = cursor.getColumnIndex("id");
    final int _cursorIndexOfType = cursor.getColumnIndex("type");
    final int _cursorIndexOfOfflineJson = cursor.getColumnIndex("offlineJson");
    final int _cursorIndexOfLastModifiedTime = cursor.getColumnIndex("lastModifiedTime");
    final int _cursorIndexOfOfflineModifiedTime = cursor.getColumnIndex("offlineModifiedTime");
    final int _cursorIndexOfWorkOrderId = cursor.getColumnIndex("workOrderId");
    final ODataSync _item;
    _item = new ODataSync();
    if (_cursorIndexOfId != -1) {
      final int _tmpId;
      _tmpId = cursor.getInt(_cursorIndexOfId);
      _item.setId(_tmpId);
    }
    if (_cursorIndexOfType != -1) {
      final int _tmpType;
      _tmpType = cursor.getInt(_cursorIndexOfType);
      _item.setType(_tmpType);
    }
    if (_cursorIndexOfOfflineJson != -1) {
      final String _tmpOfflineJson;
      // A NULL column comes back as null and replaces the empty-string default.
      _tmpOfflineJson = cursor.getString(_cursorIndexOfOfflineJson);
      _item.setOfflineJson(_tmpOfflineJson);
    }
    if (_cursorIndexOfLastModifiedTime != -1) {
      final long _tmpLastModifiedTime;
      _tmpLastModifiedTime = cursor.getLong(_cursorIndexOfLastModifiedTime);
      _item.setLastModifiedTime(_tmpLastModifiedTime);
    }
    if (_cursorIndexOfOfflineModifiedTime != -1) {
      final long _tmpOfflineModifiedTime;
      _tmpOfflineModifiedTime = cursor.getLong(_cursorIndexOfOfflineModifiedTime);
      _item.setOfflineModifiedTime(_tmpOfflineModifiedTime);
    }
    if (_cursorIndexOfWorkOrderId != -1) {
      final long _tmpWorkOrderId;
      _tmpWorkOrderId = cursor.getLong(_cursorIndexOfWorkOrderId);
      _item.setWorkOrderId(_tmpWorkOrderId);
    }
    return _item;
  }
}
