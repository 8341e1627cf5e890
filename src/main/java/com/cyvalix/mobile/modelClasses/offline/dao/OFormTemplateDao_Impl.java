/*
 * Persists OFormTemplate rows, each an id plus a formJson string, in a Room-managed SQLite table.
 * Inserts share one statement that replaces an id of 0 with NULL so SQLite picks the key. Each
 * insert call commits in its own transaction. Reads and the count-style delete take a
 * SupportSQLiteQuery from the caller, and rows come back as OFormTemplate objects through a
 * converter that skips absent columns.
 */
package com.cyvalix.mobile.modelClasses.offline.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.cyvalix.mobile.modelClasses.offline.OFormTemplate;

import java.util.ArrayList;
import java.util.List;

/**
 * Room implementation of OFormTemplateDao. Every method asserts it is not inside a suspending transaction.
 */
public final class OFormTemplateDao_Impl extends OFormTemplateDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<OFormTemplate> __insertionAdapterOfOFormTemplate;

  private final EntityDeletionOrUpdateAdapter<OFormTemplate> __deletionAdapterOfOFormTemplate;

  public OFormTemplateDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfOFormTemplate = new EntityInsertionAdapter<OFormTemplate>(__db) {
      @Override
      public String createQuery() {
        // An id of 0 becomes NULL and gets a fresh key. An id of 3 is kept, and a second row with
        // id 3 aborts with a constraint error.
        return "INSERT OR ABORT INTO `OFormTemplate` (`id`,`formJson`) VALUES (nullif(?, 0),?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OFormTemplate value) {
        stmt.bindLong(1, value.getId());
        // A null formJson is stored as SQL NULL because bindString rejects null.
        if (value.getFormJson() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getFormJson());
        }
      }
    };
    this.__deletionAdapterOfOFormTemplate = new EntityDeletionOrUpdateAdapter<OFormTemplate>(__db) {
      @Override
      public String createQuery() {
        // Deletes by id only; formJson plays no part.
        return "DELETE FROM `OFormTemplate` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OFormTemplate value) {
        stmt.bindLong(1, value.getId());
      }
    };
  }

  /**
   * Columns missing from the result (index -1) are skipped, so that field keeps the value the
   * constructor gives it.
   */
  private OFormTemplate __entityCursorConverter_comCyvalixMobileModelClassesOfflineOFormTemplate(
      final Cursor cursor) {
    final int _cursorIndexOfId = cursor.getColumnIndex("id");
    final int _cursorIndexOfFormJson = cursor.getColumnIndex("formJson");
    final OFormTemplate _entity = new OFormTemplate();
    if (_cursorIndexOfId != -1) {
      final int _tmpId;
      _tmpId = cursor.getInt(_cursorIndexOfId);
      _entity.setId(_tmpId);
    }
    if (_cursorIndexOfFormJson != -1) {
      final String _tmpFormJson;
      _tmpFormJson = cursor.getString(_cursorIndexOfFormJson);
      _entity.setFormJson(_tmpFormJson);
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
  protected List<OFormTemplate> doFindAllValid(final SupportSQLiteQuery query) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      // Presized to the row count; an empty result gives an empty list.
      final List<OFormTemplate> _result = new ArrayList<OFormTemplate>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final OFormTemplate _item;
        _item = __entityCursorConverter_comCyvalixMobileModelClassesOfflineOFormTemplate(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  @Override
  public void insertAll(final List<OFormTemplate> formTemplates) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfOFormTemplate.insert(formTemplates);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final OFormTemplate t) {
    __db.assertNotSuspendingTransaction();
    // If insert throws, setTransactionSuccessful is skipped and endTransaction rolls the row back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfOFormTemplate.insert(t);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
