/*
 * Builds and opens the SQLite store behind NotificationDataBase, which holds a single
 * notificationTable shaped like the Notification entity. createOpenHelper gives a RoomOpenHelper a
 * delegate that creates, drops, validates and opens the schema at version 3, then passes it to the
 * configured open-helper factory. createInvalidationTracker tells Room which table to watch, so
 * observed queries can be re-run after writes. clearAllTables empties the table off the main
 * thread. notificationDao lazily builds one DAO bound to this database and shares it.
 */
package com.cyvalix.mobile.modelClasses.cyvalixDBWrapper.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.cyvalix.mobile.modelClasses.cyvalixDBWrapper.dao.NotificationDao;
import com.cyvalix.mobile.modelClasses.cyvalixDBWrapper.dao.NotificationDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class NotificationDataBase_Impl extends NotificationDataBase {
  // Cached DAO, marked volatile so that the unlocked first check in notificationDao sees an
  // instance another thread has fully built.
  private volatile NotificationDao _notificationDao;

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no FTS shadow tables and no views, so both maps stay empty and the tracker
    // observes notificationTable only by its name.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "notificationTable");
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 3 goes to the delegate. Any change to the table's columns must also update
    // the column map in onValidateSchema, or validation fails when the database opens.
    final RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Primitive entity fields become INTEGER NOT NULL columns. String fields and the boxed
        // actionModuleId become nullable columns. notificationId is the single AUTOINCREMENT
        // primary key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `notificationTable` (`orgID` INTEGER NOT NULL, `moduleId` INTEGER NOT NULL, `notificationId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` INTEGER NOT NULL, `sysCreatedTime` INTEGER NOT NULL, `sysModifiedTime` INTEGER NOT NULL, `sysCreatedUid` INTEGER NOT NULL, `sysCreatedId` INTEGER NOT NULL, `sysModifiedUid` INTEGER NOT NULL, `sysModifiedId` INTEGER NOT NULL, `userId` INTEGER NOT NULL, `application` INTEGER NOT NULL, `subject` TEXT, `title` TEXT, `parentId` INTEGER NOT NULL, `notificationStatus` INTEGER NOT NULL, `actionType` TEXT, `recordId` INTEGER NOT NULL, `actionModuleId` INTEGER, `moduleName` TEXT, `extendModuleName` TEXT, `actionTypelong` INTEGER NOT NULL, `actionTypeEnum` TEXT, `notificationStatusEnum` TEXT)");
        // Stores the schema's identity hash in room_master_table; on later opens RoomOpenHelper
        // reads it back to spot a schema that changed without a migration.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '3511c7ac1ec9fd4b2922d0e1b60a2562')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Used for destructive migration: the table is dropped and each registered callback is
        // told through onDestructiveMigration before Room creates the tables again.
        _db.execSQL("DROP TABLE IF EXISTS `notificationTable`");
        // mCallbacks is null when no callbacks were added, hence this guard; onCreate and onOpen
        // repeat it.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set before the invalidation tracker is initialised and before user
        // callbacks run, so code inside those callbacks works against the open database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes Room's FTS sync triggers before any migration step runs, so altering tables does
        // not fire them.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Expected shape of notificationTable, with one entry for each of the 24 entity fields.
        // Each Column takes a name, a type affinity, a not-null flag, a primary-key position (0
        // when the column is not part of the key) and a default value.
        final HashMap<String, TableInfo.Column> _columnsNotificationTable = new HashMap<String, TableInfo.Column>(24);
        _columnsNotificationTable.put("orgID", new TableInfo.Column("orgID", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationTable.put("moduleId", new TableInfo.Column("moduleId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Primary-key position 1 marks notificationId as the first and only key column.
        _columnsNotificationTable.put("notificationId", new TableInfo.Column("notificationId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationTable.put("id", new TableInfo.Column("id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationTable.put("sysCreatedTime", new TableInfo.Column("sysCreatedTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationTable.put("sysModifiedTime", new TableInfo.Column("sysModifiedTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationTable.put("sysCreatedUid", new TableInfo.Column("sysCreatedUid", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationTable.put("sysCreatedId", new TableInfo.Column("sysCreatedId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationTable.put("sysModifiedUid", new TableInfo.Column("sysModifiedUid", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationTable.put("sysModifiedId", new TableInfo.Column("sysModifiedId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationTable.put("userId", new TableInfo.Column("userId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationTable.put("application", new TableInfo.Column("application", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationTable.put("subject", new TableInfo.Column("subject", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationTable.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationTable.put("parentId", new TableInfo.Column("parentId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationTable.put("notificationStatus", new TableInfo.Column("notificationStatus", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationTable.put("actionType", new TableInfo.Column("actionType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationTable.put("recordId", new TableInfo.Column("recordId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // actionModuleId is the only INTEGER column allowed to be null, matching the boxed Long
        // field in Notification.
        _columnsNotificationTable.put("actionModuleId", new TableInfo.Column("actionModuleId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationTable.put("moduleName", new TableInfo.Column("moduleName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationTable.put("extendModuleName", new TableInfo.Column("extendModuleName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationTable.put("actionTypelong", new TableInfo.Column("actionTypelong", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationTable.put("actionTypeEnum", new TableInfo.Column("actionTypeEnum", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationTable.put("notificationStatusEnum", new TableInfo.Column("notificationStatusEnum", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNotificationTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNotificationTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNotificationTable = new TableInfo("notificationTable", _columnsNotificationTable, _foreignKeysNotificationTable, _indicesNotificationTable);
        // Reads the table as it actually exists on disk. Comparing it with the expected TableInfo
        // catches any difference in columns, types, nullability or key.
        final TableInfo _existingNotificationTable = TableInfo.read(_db, "notificationTable");
        if (! _infoNotificationTable.equals(_existingNotificationTable)) {
          // On a mismatch the result is invalid and carries both descriptions; RoomOpenHelper then
          // refuses to open the database and reports this message.
          return new RoomOpenHelper.ValidationResult(false, "notificationTable(com.cyvalix.mobile.modelClasses.cyvalixDBWrapper.model.Notification).\n"
                  + " Expected:\n" + _infoNotificationTable + "\n"
                  + " Found:\n" + _existingNotificationTable);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "3511c7ac1ec9fd4b2922d0e1b60a2562", "60fc1b515e375dffd4362233b8ae8bfe");
    // Makes the Room helper the callback of a platform open-helper configuration, using the
    // context and database name taken from Room's configuration.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openHelper)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public void clearAllTables() {
    // Deleting rows blocks on disk I/O, so a call from the main thread is rejected before any work
    // starts.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The DELETE runs inside Room's transaction, so it is committed only if
      // setTransactionSuccessful is reached.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `notificationTable`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // A FULL checkpoint moves the write-ahead log into the main file before compaction. The
      // cursor is closed at once because only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite cannot VACUUM inside a transaction. If the caller already holds an outer
      // transaction, compaction is skipped and only the rows are deleted.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public NotificationDao notificationDao() {
    // Double-checked locking: once the DAO exists, the fast path skips the lock. The second check
    // inside the lock stops two threads that both saw null from building two DAOs.
    if (_notificationDao != null) {
      return _notificationDao;
    } else {
      synchronized(this) {
        if(_notificationDao == null) {
          _notificationDao = new NotificationDao_Impl(this);
        }
        return _notificationDao;
      }
    }
  }
}
