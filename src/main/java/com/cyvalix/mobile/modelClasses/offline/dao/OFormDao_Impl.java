/*
 * Stores and reads OForm rows (id, name, formJson) in a Room-managed SQLite table. The constructor
 * builds reusable statements on the shared RoomDatabase: an insert that lets SQLite pick the id
 * when it is 0, a delete by id and a delete by name. Writes run inside a transaction that commits
 * only if the statement finishes. Reads take a caller-built SupportSQLiteQuery and turn rows into
 * OForm objects through a converter that tolerates missing columns.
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

import com.cyvalix.mobile.modelClasses.offline.OForm;

import java.util.ArrayList;
import java.util.List;

public final class OFormDao_Impl extends OFormDao {
  /**
   * Shared database handle; every statement, query and transaction in this class runs on it.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<OForm> __insertionAdapterOfOForm;

  private final EntityDeletionOrUpdateAdapter<OForm> __deletionAdapterOfOForm;

  /**
   * Reusable compiled delete-by-name statement; each acquire must be paired with a release so it
   * can be handed out again.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteFormByName;

  public OFormDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfOForm = new EntityInsertionAdapter<OForm>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL so SQLite assigns the key. An OForm with id 0
        // gets a fresh id, and one with id 12 is stored as 12. A second insert of 12 hits OR
        // ABORT, which throws and leaves the existing row alone.
        return "INSERT OR ABORT INTO `OForm` (`id`,`name`,`formJson`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OForm value) {
        stmt.bindLong(1, value.getId());
        // Null strings are bound as SQL NULL explicitly because bindString rejects null.
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getFormJson() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getFormJson());
        }
      }
    };
    this.__deletionAdapterOfOForm = new EntityDeletionOrUpdateAdapter<OForm>(__db) {
      @Override
      public String createQuery() {
        // Matches on the primary key alone; the other OForm fields are ignored.
        return "DELETE FROM `OForm` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OForm value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__preparedStmtOfDeleteFormByName = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM OForm WHERE name=?";
        return _query;
      }
    };
  }

  /**
   * Builds an OForm from the cursor's current row. getColumnIndex returns -1 for an absent column,
   * so a query that selects only some columns leaves those fields as new OForm() sets them instead
   * of failing.
   */
  private OForm __entityCursorConverter_comCyvalixMobileModelClassesOfflineOForm(
      final Cursor cursor) {
    final int _cursorIndexOfId = cursor.getColumnIndex("id");
    final int _cursorIndexOfName = cursor.getColumnIndex("name");
    final int _cursorIndexOfFormJson = cursor.getColumnIndex("formJson");
    final OForm _entity = new OForm();
    if (_cursorIndexOfId != -1) {
      final int _tmpId;
      _tmpId = cursor.getInt(_cursorIndexOfId);
      _entity.setId(_tmpId);
    }
    if (_cursorIndexOfName != -1) {
      final String _tmpName;
      _tmpName = cursor.getString(_cursorIndexOfName);
      _entity.setName(_tmpName);
    }
    if (_cursorIndexOfFormJson != -1) {
      final String _tmpFormJson;
      _tmpFormJson = cursor.getString(_cursorIndexOfFormJson);
      _entity.setFormJson(_tmpFormJson);
    }
    return _entity;
  }

  @Override
  public void deleteFormByName(final String name) {
    // Throws if the calling thread is inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteFormByName.acquire();
    int _argIndex = 1;
    // A null name binds NULL, and name=NULL is never true in SQL, so nothing is deleted; rows
    // whose name is null are kept.
    if (name == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, name);
    }
    // The delete commits only if setTransactionSuccessful is reached; if executeUpdateDelete
    // throws, endTransaction rolls it back.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released in finally, after the transaction ends, so the shared statement is returned even
      // when the delete fails.
      __preparedStmtOfDeleteFormByName.release(_stmt);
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
  protected List<OForm> doFindAllValid(final SupportSQLiteQuery query) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      final List<OForm> _result = new ArrayList<OForm>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final OForm _item;
        _item = __entityCursorConverter_comCyvalixMobileModelClassesOfflineOForm(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  @Override
  public void insertAll(final List<OForm> forms) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfOForm.insert(forms);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final OForm t) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfOForm.insert(t);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
