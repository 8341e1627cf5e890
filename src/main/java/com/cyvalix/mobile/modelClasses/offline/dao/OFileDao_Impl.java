/*
 * Implements the OFile DAO on a RoomDatabase. An insertion adapter binds each entity's id and five
 * text columns into a prepared INSERT, and a shared statement deletes by recordId and
 * attachmentType. A pooled query lists the files for one recordId, and the BaseDao hooks run
 * BaseDao's raw SQL and map the rows back. Each write runs in its own transaction, and each
 * cursor, pooled query or shared statement is closed or released in a finally block.
 */
package com.cyvalix.mobile.modelClasses.offline.dao;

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

import com.cyvalix.mobile.modelClasses.offline.OFile;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class OFileDao_Impl extends OFileDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<OFile> __insertionAdapterOfOFile;

  private final EntityDeletionOrUpdateAdapter<OFile> __deletionAdapterOfOFile;

  // The compiled delete is reused. acquire gives the cached statement, or a new one if it is busy,
  // and release hands it back.
  private final SharedSQLiteStatement __preparedStmtOfDeleteFilesForRecordId;

  // The constructor only builds the adapter and statement objects; their SQL is compiled when they
  // are first used.
  public OFileDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfOFile = new EntityInsertionAdapter<OFile>(__db) {
      @Override
      public String createQuery() {
        // An id of 0 becomes NULL through nullif, so SQLite assigns one, and OR ABORT fails the
        // insert when the nonzero id already exists.
        return "INSERT OR ABORT INTO `OFile` (`id`,`filePath`,`attachmentType`,`recordId`,`module`,`fileType`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OFile value) {
        stmt.bindLong(1, value.getId());
        // Each nullable string is bound as SQL NULL, because binding null as a string throws.
        // recordId is stored as text here.
        if (value.getFilePath() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getFilePath());
        }
        if (value.getAttachmentType() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAttachmentType());
        }
        if (value.getRecordId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getRecordId());
        }
        if (value.getModule() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getModule());
        }
        if (value.getFileType() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getFileType());
        }
      }
    };
    this.__deletionAdapterOfOFile = new EntityDeletionOrUpdateAdapter<OFile>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `OFile` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OFile value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__preparedStmtOfDeleteFilesForRecordId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM OFile WHERE recordId=? AND attachmentType=?";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final List<OFile> modelList) {
    __db.assertNotSuspendingTransaction();
    // One transaction covers the whole list: a failing row leaves the success mark unset, and
    // endTransaction then rolls back every row of this call.
    __db.beginTransaction();
    try {
      __insertionAdapterOfOFile.insert(modelList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final OFile model) {
    // A single insert still opens its own transaction. Inside a caller's transaction it nests and
    // commits only with the outer one.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfOFile.insert(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteFilesForRecordId(final String recordId, final String attachmentType) {
    // Throws if a suspending Room transaction is active on this database, as each method here that
    // touches the database does.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteFilesForRecordId.acquire();
    int _argIndex = 1;
    // A null recordId binds NULL, and recordId=NULL is never true in SQL, so the call then deletes
    // nothing. The same holds for a null attachmentType.
    if (recordId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, recordId);
    }
    _argIndex = 2;
    if (attachmentType == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, attachmentType);
    }
    // Both parameters are bound before the transaction opens, and the number of rows removed is
    // not returned.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released in finally so the shared statement is returned even when execution throws.
      __preparedStmtOfDeleteFilesForRecordId.release(_stmt);
    }
  }

  @Override
  protected int doDeleteAll(final SupportSQLiteQuery simpleSQLiteQuery) {
    __db.assertNotSuspendingTransaction();
    // Gives column 0 of the first result row when there is one, and 0 otherwise.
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
  protected List<OFile> doFindAllValid(final SupportSQLiteQuery simpleSQLiteQuery) {
    __db.assertNotSuspendingTransaction();
    // Runs whatever query BaseDao passes, which for getAll is a plain SELECT of the whole table,
    // and maps each row with the converter.
    final Cursor _cursor = DBUtil.query(__db, simpleSQLiteQuery, false, null);
    try {
      // Pre-sized from the row count; no rows give an empty list.
      final List<OFile> _result = new ArrayList<OFile>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final OFile _item;
        _item = __entityCursorConverter_comCyvalixMobileModelClassesOfflineOFile(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  @Override
  public List<OFile> getFilesForRecordId(final long recordId) {
    final String _sql = "SELECT * FROM OFile WHERE recordId=?";
    // Takes a one-argument query from Room's pool, and the release in finally returns it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, recordId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // getColumnIndexOrThrow fails fast if the result lacks a column, unlike the converter below,
      // which tolerates missing columns. The indexes are looked up once, before the loop.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
      final int _cursorIndexOfAttachmentType = CursorUtil.getColumnIndexOrThrow(_cursor, "attachmentType");
      final int _cursorIndexOfRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "recordId");
      final int _cursorIndexOfModule = CursorUtil.getColumnIndexOrThrow(_cursor, "module");
      final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "fileType");
      final List<OFile> _result = new ArrayList<OFile>(_cursor.getCount());
      // Each row becomes a new OFile, and a recordId with no files returns an empty list.
      while(_cursor.moveToNext()) {
        final OFile _item;
        _item = new OFile();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpFilePath;
        _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
        _item.setFilePath(_tmpFilePath);
        final String _tmpAttachmentType;
        _tmpAttachmentType = _cursor.getString(_cursorIndexOfAttachmentType);
        _item.setAttachmentType(_tmpAttachmentType);
        final String _tmpRecordId;
        _tmpRecordId = _cursor.getString(_cursorIndexOfRecordId);
        _item.setRecordId(_tmpRecordId);
        final String _tmpModule;
        _tmpModule = _cursor.getString(_cursorIndexOfModule);
        _item.setModule(_tmpModule);
        final String _tmpFileType;
        _tmpFileType = _cursor.getString(_cursorIndexOfFileType);
        _item.setFileType(_tmpFileType);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  private OFile __entityCursorConverter_comCyvalixMobileModelClassesOfflineOFile(
      final Cursor cursor) {
    // getColumnIndex gives -1 for a column the query did not select, and the guards then leave
    // that field as a new OFile holds it.
    final int _cursorIndexOfId = cursor.getColumnIndex("id");
    final int _cursorIndexOfFilePath = cursor.getColumnIndex("filePath");
    final int _cursorIndexOfAttachmentType = cursor.getColumnIndex("attachmentType");
    final int _cursorIndexOfRecordId = cursor.getColumnIndex("recordId");
    final int _cursorIndexOfModule = cursor.getColumnIndex("module");
    final int _cursorIndexOfFileType = cursor.getColumnIndex("fileType");
    final OFile _item;
    _item = new OFile();
    if (_cursorIndexOfId != -1) {
      final int _tmpId;
      _tmpId = cursor.getInt(_cursorIndexOfId);
      _item.setId(_tmpId);
    }
    if (_cursorIndexOfFilePath != -1) {
      final String _tmpFilePath;
      _tmpFilePath = cursor.getString(_cursorIndexOfFilePath);
      _item.setFilePath(_tmpFilePath);
    }
    if (_cursorIndexOfAttachmentType != -1) {
      final String _tmpAttachmentType;
      _tmpAttachmentType = cursor.getString(_cursorIndexOfAttachmentType);
      _item.setAttachmentType(_tmpAttachmentType);
    }
    if (_cursorIndexOfRecordId != -1) {
      final String _tmpRecordId;
      _tmpRecordId = cursor.getString(_cursorIndexOfRecordId);
      _item.setRecordId(_tmpRecordId);
    }
    if (_cursorIndexOfModule != -1) {
      final String _tmpModule;
      _tmpModule = cursor.getString(_cursorIndexOfModule);
      _item.setModule(_tmpModule);
    }
    if (_cursorIndexOfFileType != -1) {
      final String _tmpFileType;
      _tmpFileType = cursor.getString(_cursorIndexOfFileType);
      _item.setFileType(_tmpFileType);
    }
    return _item;
  }
}
