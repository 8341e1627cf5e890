/*
 * Implements NotificationDao over Room's RoomDatabase. The constructor builds one reusable
 * statement holder per write: insert, update and delete adapters that bind Notification fields by
 * position, plus a shared DELETE for the whole table. Each write method checks it is not inside a
 * suspending transaction, runs its statement inside a database transaction, and commits only if no
 * exception was thrown. getAllNotifications returns LiveData whose Callable reruns the SELECT and
 * maps each cursor row back into a Notification whenever Room's invalidation tracker reports that
 * notificationTable changed.
 */
package com.cyvalix.mobile.modelClasses.cyvalixDBWrapper.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import com.cyvalix.mobile.modelClasses.cyvalixDBWrapper.model.Notification;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class NotificationDao_Impl implements NotificationDao {
  // The database that all adapters and statements are bound to; its transaction calls wrap every
  // write.
  private final RoomDatabase __db;

  // Builds and binds the INSERT; the compiled statement is reused while no other call holds it.
  private final EntityInsertionAdapter<Notification> __insertionAdapterOfNotification;

  // Both this and the update adapter match a row by notificationId alone, so a call whose
  // notificationId has no row changes nothing.
  private final EntityDeletionOrUpdateAdapter<Notification> __deletionAdapterOfNotification;

  private final EntityDeletionOrUpdateAdapter<Notification> __updateAdapterOfNotification;

  // Holds the compiled table-wide DELETE; each acquire must be paired with a release so the
  // statement can be reused.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllNotification;

  public NotificationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNotification = new EntityInsertionAdapter<Notification>(__db) {
      @Override
      public String createQuery() {
        // The nullif turns a notificationId of 0 into NULL. If notificationId is the table's
        // integer primary key, as the update and delete matching suggests, SQLite then chooses the
        // key itself, normally one more than the largest stored. For example, with 41 as the
        // highest, inserting with 0 stores 42. Inserting with 7 stores 7, and aborts with a
        // constraint error if 7 already exists.
        return "INSERT OR ABORT INTO `notificationTable` (`orgID`,`moduleId`,`notificationId`,`id`,`sysCreatedTime`,`sysModifiedTime`,`sysCreatedUid`,`sysCreatedId`,`sysModifiedUid`,`sysModifiedId`,`userId`,`application`,`subject`,`title`,`parentId`,`notificationStatus`,`actionType`,`recordId`,`actionModuleId`,`moduleName`,`extendModuleName`,`actionTypelong`,`actionTypeEnum`,`notificationStatusEnum`) VALUES (?,?,nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Notification value) {
        // Positions 1 to 24 follow the column order in the query above, so adding or moving a
        // column means changing both lists together.
        stmt.bindLong(1, value.getOrgID());
        stmt.bindLong(2, value.getModuleId());
        stmt.bindLong(3, value.getNotificationId());
        stmt.bindLong(4, value.getId());
        stmt.bindLong(5, value.getSysCreatedTime());
        stmt.bindLong(6, value.getSysModifiedTime());
        stmt.bindLong(7, value.getSysCreatedUid());
        stmt.bindLong(8, value.getSysCreatedId());
        stmt.bindLong(9, value.getSysModifiedUid());
        stmt.bindLong(10, value.getSysModifiedId());
        stmt.bindLong(11, value.getUserId());
        stmt.bindLong(12, value.getApplication());
        // Nullable reference fields go through bindNull because bindString does not accept null;
        // primitive fields are bound directly.
        if (value.getSubject() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getSubject());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getTitle());
        }
        stmt.bindLong(15, value.getParentId());
        stmt.bindLong(16, value.getNotificationStatus());
        if (value.getActionType() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getActionType());
        }
        stmt.bindLong(18, value.getRecordId());
        // actionModuleId is a boxed Long, so a missing value is stored as SQL NULL rather than 0,
        // and getAllNotifications reads it back as null.
        if (value.getActionModuleId() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, value.getActionModuleId().longValue());
        }
        if (value.getModuleName() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getModuleName());
        }
        if (value.getExtendModuleName() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getExtendModuleName());
        }
        stmt.bindLong(22, value.getActionTypelong());
        if (value.getActionTypeEnum() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getActionTypeEnum());
        }
        if (value.getNotificationStatusEnum() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getNotificationStatusEnum());
        }
      }
    };
    this.__deletionAdapterOfNotification = new EntityDeletionOrUpdateAdapter<Notification>(__db) {
      @Override
      public String createQuery() {
        // Only the key is bound; the other fields of the Notification passed in are ignored.
        return "DELETE FROM `notificationTable` WHERE `notificationId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Notification value) {
        stmt.bindLong(1, value.getNotificationId());
      }
    };
    this.__updateAdapterOfNotification = new EntityDeletionOrUpdateAdapter<Notification>(__db) {
      @Override
      public String createQuery() {
        // Every column is overwritten, including notificationId with the same value used in the
        // WHERE clause, so an update cannot move a row to a new key.
        return "UPDATE OR ABORT `notificationTable` SET `orgID` = ?,`moduleId` = ?,`notificationId` = ?,`id` = ?,`sysCreatedTime` = ?,`sysModifiedTime` = ?,`sysCreatedUid` = ?,`sysCreatedId` = ?,`sysModifiedUid` = ?,`sysModifiedId` = ?,`userId` = ?,`application` = ?,`subject` = ?,`title` = ?,`parentId` = ?,`notificationStatus` = ?,`actionType` = ?,`recordId` = ?,`actionModuleId` = ?,`moduleName` = ?,`extendModuleName` = ?,`actionTypelong` = ?,`actionTypeEnum` = ?,`notificationStatusEnum` = ? WHERE `notificationId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Notification value) {
        stmt.bindLong(1, value.getOrgID());
        stmt.bindLong(2, value.getModuleId());
        stmt.bindLong(3, value.getNotificationId());
        stmt.bindLong(4, value.getId());
        stmt.bindLong(5, value.getSysCreatedTime());
        stmt.bindLong(6, value.getSysModifiedTime());
        stmt.bindLong(7, value.getSysCreatedUid());
        stmt.bindLong(8, value.getSysCreatedId());
        stmt.bindLong(9, value.getSysModifiedUid());
        stmt.bindLong(10, value.getSysModifiedId());
        stmt.bindLong(11, value.getUserId());
        stmt.bindLong(12, value.getApplication());
        if (value.getSubject() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getSubject());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getTitle());
        }
        stmt.bindLong(15, value.getParentId());
        stmt.bindLong(16, value.getNotificationStatus());
        if (value.getActionType() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getActionType());
        }
        stmt.bindLong(18, value.getRecordId());
        if (value.getActionModuleId() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, value.getActionModuleId().longValue());
        }
        if (value.getModuleName() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getModuleName());
        }
        if (value.getExtendModuleName() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getExtendModuleName());
        }
        stmt.bindLong(22, value.getActionTypelong());
        if (value.getActionTypeEnum() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getActionTypeEnum());
        }
        if (value.getNotificationStatusEnum() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getNotificationStatusEnum());
        }
        // Position 25 fills the WHERE clause and repeats the value bound at position 3.
        stmt.bindLong(25, value.getNotificationId());
      }
    };
    this.__preparedStmtOfDeleteAllNotification = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every notification row is removed.
        final String _query = "DELETE FROM notificationTable";
        return _query;
      }
    };
  }

  @Override
  public void insert(Notification notification) {
    // Fails fast with an exception when called from inside a coroutine-suspending Room
    // transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If the insert aborts on a constraint, the exception skips setTransactionSuccessful and
      // endTransaction rolls back.
      __insertionAdapterOfNotification.insert(notification);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(Notification notification) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows affected, which is dropped here; an unmatched
      // notificationId updates nothing and raises no error.
      __updateAdapterOfNotification.handle(notification);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(Notification notification) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Deletes the rows whose notificationId matches; a notificationId with no row is not an
      // error.
      __deletionAdapterOfNotification.handle(notification);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllNotification() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction starts, so the release in finally always has a statement to
    // return.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllNotification.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction, even on failure, so the next caller gets the shared
      // compiled statement back.
      __preparedStmtOfDeleteAllNotification.release(_stmt);
    }
  }

  @Override
  public LiveData<List<Notification>> getAllNotifications() {
    // Highest id first: rows with ids 3, 7 and 5 come back as 7, 5, 3. The order uses id, not
    // notificationId.
    final String _sql = "SELECT * FROM notificationTable ORDER BY id DESC";
    // Takes no bind arguments. The pooled query object is kept until the Callable is finalized,
    // because every rerun of the query reuses it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table array tells the invalidation tracker which writes trigger a rerun, and false means
    // the query is not wrapped in a transaction. Room runs call() when the LiveData becomes active
    // and again after each change to notificationTable.
    return __db.getInvalidationTracker().createLiveData(new String[]{"notificationTable"}, false, new Callable<List<Notification>>() {
      @Override
      protected void finalize() {
        // Returns the pooled query object only once the Callable is unreachable, since every rerun
        // shares it and it cannot be released after a single call.
        _statement.release();
      }

      @Override
      public List<Notification> call() throws Exception {
        // Each run opens a fresh cursor; the close in finally happens even if reading a column
        // throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are looked up by name on each run, so SELECT * may return columns in
          // any order; a missing column throws IllegalArgumentException.
          final int _cursorIndexOfOrgID = CursorUtil.getColumnIndexOrThrow(_cursor, "orgID");
          final int _cursorIndexOfModuleId = CursorUtil.getColumnIndexOrThrow(_cursor, "moduleId");
          final int _cursorIndexOfNotificationId = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationId");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfSysCreatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sysCreatedTime");
          final int _cursorIndexOfSysModifiedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sysModifiedTime");
          final int _cursorIndexOfSysCreatedUid = CursorUtil.getColumnIndexOrThrow(_cursor, "sysCreatedUid");
          final int _cursorIndexOfSysCreatedId = CursorUtil.getColumnIndexOrThrow(_cursor, "sysCreatedId");
          final int _cursorIndexOfSysModifiedUid = CursorUtil.getColumnIndexOrThrow(_cursor, "sysModifiedUid");
          final int _cursorIndexOfSysModifiedId = CursorUtil.getColumnIndexOrThrow(_cursor, "sysModifiedId");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfApplication = CursorUtil.getColumnIndexOrThrow(_cursor, "application");
          final int _cursorIndexOfSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentId");
          final int _cursorIndexOfNotificationStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationStatus");
          final int _cursorIndexOfActionType = CursorUtil.getColumnIndexOrThrow(_cursor, "actionType");
          final int _cursorIndexOfRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "recordId");
          final int _cursorIndexOfActionModuleId = CursorUtil.getColumnIndexOrThrow(_cursor, "actionModuleId");
          final int _cursorIndexOfModuleName = CursorUtil.getColumnIndexOrThrow(_cursor, "moduleName");
          final int _cursorIndexOfExtendModuleName = CursorUtil.getColumnIndexOrThrow(_cursor, "extendModuleName");
          final int _cursorIndexOfActionTypelong = CursorUtil.getColumnIndexOrThrow(_cursor, "actionTypelong");
          final int _cursorIndexOfActionTypeEnum = CursorUtil.getColumnIndexOrThrow(_cursor, "actionTypeEnum");
          final int _cursorIndexOfNotificationStatusEnum = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationStatusEnum");
          // Sized to the row count up front; an empty table yields an empty list, not null.
          final List<Notification> _result = new ArrayList<Notification>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Notification _item;
            // Each row gets a new Notification filled through its setters, so no two rows share an
            // object.
            _item = new Notification();
            final long _tmpOrgID;
            _tmpOrgID = _cursor.getLong(_cursorIndexOfOrgID);
            _item.setOrgID(_tmpOrgID);
            final long _tmpModuleId;
            _tmpModuleId = _cursor.getLong(_cursorIndexOfModuleId);
            _item.setModuleId(_tmpModuleId);
            final int _tmpNotificationId;
            _tmpNotificationId = _cursor.getInt(_cursorIndexOfNotificationId);
            _item.setNotificationId(_tmpNotificationId);
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.setId(_tmpId);
            final long _tmpSysCreatedTime;
            _tmpSysCreatedTime = _cursor.getLong(_cursorIndexOfSysCreatedTime);
            _item.setSysCreatedTime(_tmpSysCreatedTime);
            final long _tmpSysModifiedTime;
            _tmpSysModifiedTime = _cursor.getLong(_cursorIndexOfSysModifiedTime);
            _item.setSysModifiedTime(_tmpSysModifiedTime);
            final long _tmpSysCreatedUid;
            _tmpSysCreatedUid = _cursor.getLong(_cursorIndexOfSysCreatedUid);
            _item.setSysCreatedUid(_tmpSysCreatedUid);
            final long _tmpSysCreatedId;
            _tmpSysCreatedId = _cursor.getLong(_cursorIndexOfSysCreatedId);
            _item.setSysCreatedId(_tmpSysCreatedId);
            final long _tmpSysModifiedUid;
            _tmpSysModifiedUid = _cursor.getLong(_cursorIndexOfSysModifiedUid);
            _item.setSysModifiedUid(_tmpSysModifiedUid);
            final long _tmpSysModifiedId;
            _tmpSysModifiedId = _cursor.getLong(_cursorIndexOfSysModifiedId);
            _item.setSysModifiedId(_tmpSysModifiedId);
            final long _tmpUserId;
            _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
            _item.setUserId(_tmpUserId);
            final long _tmpApplication;
            _tmpApplication = _cursor.getLong(_cursorIndexOfApplication);
            _item.setApplication(_tmpApplication);
            final String _tmpSubject;
            // getString returns null for a NULL column, so String fields keep the nulls that were
            // bound on insert.
            _tmpSubject = _cursor.getString(_cursorIndexOfSubject);
            _item.setSubject(_tmpSubject);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            _item.setTitle(_tmpTitle);
            final long _tmpParentId;
            _tmpParentId = _cursor.getLong(_cursorIndexOfParentId);
            _item.setParentId(_tmpParentId);
            final int _tmpNotificationStatus;
            _tmpNotificationStatus = _cursor.getInt(_cursorIndexOfNotificationStatus);
            _item.setNotificationStatus(_tmpNotificationStatus);
            final String _tmpActionType;
            _tmpActionType = _cursor.getString(_cursorIndexOfActionType);
            _item.setActionType(_tmpActionType);
            final long _tmpRecordId;
            _tmpRecordId = _cursor.getLong(_cursorIndexOfRecordId);
            _item.setRecordId(_tmpRecordId);
            final Long _tmpActionModuleId;
            // isNull is checked first because getLong cannot report NULL; this keeps the null that
            // insert bound for a missing actionModuleId.
            if (_cursor.isNull(_cursorIndexOfActionModuleId)) {
              _tmpActionModuleId = null;
            } else {
              _tmpActionModuleId = _cursor.getLong(_cursorIndexOfActionModuleId);
            }
            _item.setActionModuleId(_tmpActionModuleId);
            final String _tmpModuleName;
            _tmpModuleName = _cursor.getString(_cursorIndexOfModuleName);
            _item.setModuleName(_tmpModuleName);
            final String _tmpExtendModuleName;
            _tmpExtendModuleName = _cursor.getString(_cursorIndexOfExtendModuleName);
            _item.setExtendModuleName(_tmpExtendModuleName);
            final long _tmpActionTypelong;
            _tmpActionTypelong = _cursor.getLong(_cursorIndexOfActionTypelong);
            _item.setActionTypelong(_tmpActionTypelong);
            final String _tmpActionTypeEnum;
            _tmpActionTypeEnum = _cursor.getString(_cursorIndexOfActionTypeEnum);
            _item.setActionTypeEnum(_tmpActionTypeEnum);
            final String _tmpNotificationStatusEnum;
            _tmpNotificationStatusEnum = _cursor.getString(_cursorIndexOfNotificationStatusEnum);
            _item.setNotificationStatusEnum(_tmpNotificationStatusEnum);
            _result.add(_item);
          }
          // The list reflects the table as of this run; later changes arrive as a new list through
          // the LiveData.
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }
}
