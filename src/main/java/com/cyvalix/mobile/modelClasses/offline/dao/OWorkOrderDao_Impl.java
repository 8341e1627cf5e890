/*
 * Reads and writes OWorkOrder rows in a Room-managed SQLite database for offline use; each row is
 * an id with paramJson and attachmentsJson strings. Inserts go through one reusable statement
 * inside a per-call transaction, and an id of 0 lets SQLite assign the key. getOfflineWorkOrders
 * runs a fixed SELECT over the whole table with a pooled RoomSQLiteQuery and requires every
 * column. doFindAllValid runs a caller-built query through a converter that tolerates missing
 * columns. Each method first checks that it is not inside a suspending transaction.
 */
package com.cyvalix.mobile.modelClasses.offline.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.cyvalix.mobile.modelClasses.offline.OWorkOrder;

import java.util.ArrayList;
import java.util.List;

public final class OWorkOrderDao_Impl extends OWorkOrderDao {
  /**
   * Shared database handle used by every query and transaction here.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<OWorkOrder> __insertionAdapterOfOWorkOrder;

  private final EntityDeletionOrUpdateAdapter<OWorkOrder> __deletionAdapterOfOWorkOrder;

  public OWorkOrderDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfOWorkOrder = new EntityInsertionAdapter<OWorkOrder>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) stores an id of 0 as NULL, so SQLite picks the next key. A nonzero id is
        // kept, and a duplicate aborts the statement.
        return "INSERT OR ABORT INTO `OWorkOrder` (`id`,`paramJson`,`attachmentsJson`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OWorkOrder value) {
        stmt.bindLong(1, value.getId());
        // Either JSON string may be null and is then stored as SQL NULL.
        if (value.getParamJson() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getParamJson());
        }
        if (value.getAttachmentsJson() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAttachmentsJson());
        }
      }
    };
    this.__deletionAdapterOfOWorkOrder = new EntityDeletionOrUpdateAdapter<OWorkOrder>(__db) {
      @Override
      public String createQuery() {
        // Matches on id alone.
        return "DELETE FROM `OWorkOrder` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OWorkOrder value) {
        stmt.bindLong(1, value.getId());
      }
    };
  }

  /**
   * Builds one OWorkOrder from the current row. A column absent from a partial projection (index
   * -1) is skipped rather than causing an error.
   */
  private OWorkOrder __entityCursorConverter_comCyvalixMobileModelClassesOfflineOWorkOrder(
      final Cursor cursor) {
    final int _cursorIndexOfId = cursor.getColumnIndex("id");
    final int _cursorIndexOfParamJson = cursor.getColumnIndex("paramJson");
    final int _cursorIndexOfAttachmentsJson = cursor.getColumnIndex("attachmentsJson");
    final OWorkOrder _entity = new OWorkOrder();
    if (_cursorIndexOfId != -1) {
      final int _tmpId;
      _tmpId = cursor.getInt(_cursorIndexOfId);
      _entity.setId(_tmpId);
    }
    if (_cursorIndexOfParamJson != -1) {
      final String _tmpParamJson;
      _tmpParamJson = cursor.getString(_cursorIndexOfParamJson);
      _entity.setParamJson(_tmpParamJson);
    }
    if (_cursorIndexOfAttachmentsJson != -1) {
      final String _tmpAttachmentsJson;
      _tmpAttachmentsJson = cursor.getString(_cursorIndexOfAttachmentsJson);
      _entity.setAttachmentsJson(_tmpAttachmentsJson);
    }
    return _entity;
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
  protected List<OWorkOrder> doFindAllValid(final SupportSQLiteQuery query) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      final List<OWorkOrder> _result = new ArrayList<OWorkOrder>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final OWorkOrder _item;
        _item = __entityCursorConverter_comCyvalixMobileModelClassesOfflineOWorkOrder(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  @Override
  public List<OWorkOrder> getOfflineWorkOrders() {
    final String _sql = "SELECT * FROM OWorkOrder";
    // The SQL has no placeholders, so the pooled query is acquired with 0 bind slots.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // getColumnIndexOrThrow throws if a column is missing. SELECT * on this table returns all
      // three, so the indexes are looked up once before the loop.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfParamJson = CursorUtil.getColumnIndexOrThrow(_cursor, "paramJson");
      final int _cursorIndexOfAttachmentsJson = CursorUtil.getColumnIndexOrThrow(_cursor, "attachmentsJson");
      final List<OWorkOrder> _result = new ArrayList<OWorkOrder>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final OWorkOrder _item;
        _item = new OWorkOrder();
        final int _tmpId;
        // Unlike the converter, every field is set unconditionally; a NULL JSON column reads back
        // as null.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpParamJson;
        _tmpParamJson = _cursor.getString(_cursorIndexOfParamJson);
        _item.setParamJson(_tmpParamJson);
        final String _tmpAttachmentsJson;
        _tmpAttachmentsJson = _cursor.getString(_cursorIndexOfAttachmentsJson);
        _item.setAttachmentsJson(_tmpAttachmentsJson);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Returns the query to Room's pool after the cursor closes; it runs in finally, so it still
      // happens if mapping throws.
      _statement.release();
    }
  }

  @Override
  public void insertAll(final List<OWorkOrder> oWorkOrders) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfOWorkOrder.insert(oWorkOrders);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final OWorkOrder t) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfOWorkOrder.insert(t);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
