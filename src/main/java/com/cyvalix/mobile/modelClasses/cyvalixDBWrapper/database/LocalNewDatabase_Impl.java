/*
 * Implements the local work-order database on Room's runtime. createOpenHelper wires a
 * RoomOpenHelper delegate that creates, drops, opens and validates the Workorder and
 * UserSelectedFields tables, then hands it to the configured SQLite open-helper factory.
 * onValidateSchema compares the expected column maps with the file's tables one table at a time
 * and reports the first mismatch. createInvalidationTracker lists both tables so observers such as
 * LiveData queries learn of changes. The DAO getters create each DAO once per database instance
 * and share it, and clearAllTables empties both tables in one transaction before compacting the
 * file.
 */
package com.cyvalix.mobile.modelClasses.cyvalixDBWrapper.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.cyvalix.mobile.modelClasses.cyvalixDBWrapper.dao.UserSelectedFieldsDao;
import com.cyvalix.mobile.modelClasses.cyvalixDBWrapper.dao.UserSelectedFieldsDao_Impl;
import com.cyvalix.mobile.modelClasses.cyvalixDBWrapper.dao.WorkOrderDao;
import com.cyvalix.mobile.modelClasses.cyvalixDBWrapper.dao.WorkOrderDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Concrete class returned by the builder in LocalNewDatabase.getDatabase; Room finds it by the
 * abstract class name plus the _Impl suffix.
 */
public final class LocalNewDatabase_Impl extends LocalNewDatabase {
  /**
   * Volatile, so a DAO assigned inside the synchronized block is seen fully built by threads that
   * read it without the lock.
   */
  private volatile WorkOrderDao _workOrderDao;

  private volatile UserSelectedFieldsDao _userSelectedFieldsDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // Delegate(1) declares schema version 1. A file at another version goes through migration,
    // which with fallbackToDestructiveMigration means dropAllTables followed by createAllTables.
    // The first string after the delegate is the identity hash checked against the row written to
    // room_master_table.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Workorder keys rows on an auto-increment local _id, and there is no unique index, so the
        // separate id column may repeat across rows. Primitive and boolean fields are INTEGER or
        // REAL NOT NULL, and text fields are nullable.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Workorder` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` INTEGER NOT NULL, `serialNo` INTEGER NOT NULL, `createdTime` INTEGER NOT NULL, `statusId` INTEGER NOT NULL, `dueTime` INTEGER NOT NULL, `assignedById` INTEGER NOT NULL, `started_time` INTEGER NOT NULL, `resolved_time` INTEGER NOT NULL, `priority_id` INTEGER NOT NULL, `category_id` INTEGER NOT NULL, `assigned_to_id` INTEGER NOT NULL, `assignment_group_id` INTEGER NOT NULL, `row_id` INTEGER NOT NULL, `resource_id` INTEGER NOT NULL, `siteId` INTEGER NOT NULL, `ticketTypeId` INTEGER NOT NULL, `requesterId` INTEGER NOT NULL, `resSpaceId` INTEGER NOT NULL, `approvalFlowId` INTEGER NOT NULL, `sourceType` INTEGER NOT NULL, `noOfClosedTask` INTEGER NOT NULL, `noOfTask` INTEGER NOT NULL, `noOfNotes` INTEGER NOT NULL, `approvalState` INTEGER NOT NULL, `offlineWorkEnd` INTEGER NOT NULL, `offlineWorkStart` INTEGER NOT NULL, `assignedBy` TEXT, `subject` TEXT, `status` TEXT, `requester` TEXT, `requestStatusVal` TEXT, `resourceType` TEXT, `sourceName` TEXT, `spaceTypeVal` TEXT, `assignedTo` TEXT, `assignedGroup` TEXT, `description` TEXT, `dataObject` TEXT, `sourceVal` TEXT, `tenant` TEXT, `viewName` TEXT, `userSignatureRequired` INTEGER NOT NULL, `signatureFileName` TEXT, `signatureUrl` TEXT, `offlineData` TEXT, `scheduledStartTime` INTEGER NOT NULL, `totalCost` REAL NOT NULL, `actualWorkStartTime` INTEGER NOT NULL, `actualWorkEndTime` INTEGER NOT NULL, `resumedWorkStartTime` INTEGER NOT NULL, `estimatedStartTime` INTEGER NOT NULL, `estimatedEndTime` INTEGER NOT NULL, `actualWorkDuration` INTEGER NOT NULL, `estimatedWorkDuration` INTEGER NOT NULL, `isTimerEnabled` INTEGER NOT NULL, `isRecordLocked` INTEGER NOT NULL, `isPrerequisiteEnabled` INTEGER NOT NULL, `approvalStatusAvailable` INTEGER NOT NULL, `prerequestStatus` INTEGER NOT NULL, `isPrereqPhotoMandatory` INTEGER NOT NULL, `isQREnabled` INTEGER NOT NULL, `qrVal` TEXT, `modifiedTime` INTEGER NOT NULL, `vendorId` INTEGER NOT NULL, `tenantId` INTEGER NOT NULL, `formId` INTEGER NOT NULL, `vendor` TEXT, `woString` TEXT, `isChanged` INTEGER NOT NULL)");
        // UserSelectedFields has a composite key of id, orgId and userID, so the same id can
        // appear once per org and user pair; the two text key columns are NOT NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `UserSelectedFields` (`id` INTEGER NOT NULL, `orgId` TEXT NOT NULL, `userID` TEXT NOT NULL, `displayName` TEXT, `name` TEXT, `isCustomObject` INTEGER NOT NULL, `moduleName` TEXT, `fieldId` INTEGER NOT NULL, PRIMARY KEY(`id`, `orgId`, `userID`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // It stores the same identity hash that is passed to RoomOpenHelper, and INSERT OR REPLACE
        // keeps a single row when tables are created again.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8ff0dec2360e2296ed02937251be4b51')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Destructive migration runs this before createAllTables, and registered callbacks are
        // told only after both tables are gone.
        _db.execSQL("DROP TABLE IF EXISTS `Workorder`");
        _db.execSQL("DROP TABLE IF EXISTS `UserSelectedFields`");
        // mCallbacks may be null, so each callback loop in this delegate is guarded.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Forwards first-time creation of the file to the builder's callbacks.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The open handle is stored and change tracking is prepared on this connection first, so
        // builder callbacks see a database that is already tracked.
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
        // Clears FTS content-sync triggers before migrating; this schema declares no FTS tables,
        // and the shadow-table map below is empty.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Expected Workorder layout of 70 columns, and the map is sized for that count. Each entry
        // gives the column's type, whether it is NOT NULL, and its primary-key position.
        final HashMap<String, TableInfo.Column> _columnsWorkorder = new HashMap<String, TableInfo.Column>(70);
        // _id is the only key column, so its position is 1 and every other column has 0; this must
        // agree with the CREATE TABLE statement or validation fails.
        _columnsWorkorder.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        _columnsWorkorder.put("id", new TableInfo.Column("id", "INTEGER", true, 0, null, 1));
        _columnsWorkorder.put("serialNo", new TableInfo.Column("serialNo", "INTEGER", true, 0, null, 1));
        _columnsWorkorder.put("createdTime", new TableInfo.Column("createdTime", "INTEGER", true, 0, null, 1));
        _columnsWorkorder.put("statusId", new TableInfo.Column("statusId", "INTEGER", true, 0, null, 1));
        _columnsWorkorder.put("dueTime", new TableInfo.Column("dueTime", "INTEGER", true, 0, null, 1));
        _columnsWorkorder.put("assignedById", new TableInfo.Column("assignedById", "INTEGER", true, 0, null, 1));
        _columnsWorkorder.put("started_time", new TableInfo.Column("started_time", "INTEGER", true, 0, null, 1));
        _columnsWorkorder.put("resolved_time", new TableInfo.Column("resolved_time", "INTEGER", true, 0, null, 1));
        _columnsWorkorder.put("priority_id", new TableInfo.Column("priority_id", "INTEGER", true, 0, null, 1));
        _columnsWorkorder.put("category_id", new TableInfo.Column("category_id", "INTEGER", true, 0, null, 1));
        _columnsWorkorder.put("assigned_to_id", new TableInfo.Column("assigned_to_id", "INTEGER", true, 0, null, 1));
        _columnsWorkorder.put("assignment_group_id", new TableInfo.Column("assignment_group_id", "INTEGER", true, 0, null, 1));
        _columnsWorkorder.put("row_id", new TableInfo.Column("row_id", "INTEGER", true, 0, null, 1));
        _columnsWorkorder.put("resource_id", new TableInfo.Column("resource_id", "INTEGER", true, 0, null, 1));
        _columnsWorkorder.put("siteId", new TableInfo.Column("siteId", "INTEGER", true, 0, null, 1));
        _columnsWorkorder.put("ticketTypeId", new TableInfo.Column("ticketTypeId", "INTEGER", true, 0, null, 1));
        _columnsWorkorder.put("requesterId", new TableInfo.Column("requesterId", "INTEGER", true, 0, null, 1));
        _columnsWorkorder.put("resSpaceId", new TableInfo.Column("resSpaceId", "INTEGER", true, 0, null, 1));
        _columnsWorkorder.put("approvalFlowId", new TableInfo.Column("approvalFlowId", "INTEGER", true, 0, null, 1));
        _columnsWorkorder.put("sourceType", new TableInfo.Column("sourceType", "INTEGER", true, 0, null, 1));
        _columnsWorkorder.put("noOfClosedTask", new TableInfo.Column("noOfClosedTask", "INTEGER", true, 0, null, 1));
        _columnsWorkorder.put("noOfTask", new TableInfo.Column("noOfTask", "INTEGER", true, 0, null, 1));
        _columnsWorkorder.put("noOfNotes", new TableInfo.Column("noOfNotes", "INTEGER", true, 0, null, 1));
        _columnsWorkorder.put("approvalState", new TableInfo.Column("approvalState", "INTEGER", true, 0, null, 1));
        _columnsWorkorder.put("offlineWorkEnd", new TableInfo.Column("offlineWorkEnd", "INTEGER", true, 0, null, 1));
        _columnsWorkorder.put("offlineWorkStart", new TableInfo.Column("offlineWorkStart", "INTEGER", true, 0, null, 1));
        _columnsWorkorder.put("assignedBy", new TableInfo.Column("assignedBy", "TEXT", false, 0, null, 1));
        _columnsWorkorder.put("subject", new TableInfo.Column("subject", "TEXT", false, 0, null, 1));
        _columnsWorkorder.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, 1));
        _columnsWorkorder.put("requester", new TableInfo.Column("requester", "TEXT", false, 0, null, 1));
        _columnsWorkorder.put("requestStatusVal", new TableInfo.Column("requestStatusVal", "TEXT", false, 0, null, 1));
        _columnsWorkorder.put("resourceType", new TableInfo.Column("resourceType", "TEXT", false, 0, null, 1));
        _columnsWorkorder.put("sourceName", new TableInfo.Column("sourceName", "TEXT", false, 0, null, 1));
        _columnsWorkorder.put("spaceTypeVal", new TableInfo.Column("spaceTypeVal", "TEXT", false, 0, null, 1));
        _columnsWorkorder.put("assignedTo", new TableInfo.Column("assignedTo", "TEXT", false, 0, null, 1));
        _columnsWorkorder.put("assignedGroup", new TableInfo.Column("assignedGroup", "TEXT", false, 0, null, 1));
        _columnsWorkorder.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, 1));
        _columnsWorkorder.put("dataObject", new TableInfo.Column("dataObject", "TEXT", false, 0, null, 1));
        _columnsWorkorder.put("sourceVal", new TableInfo.Column("sourceVal", "TEXT", false, 0, null, 1));
        _columnsWorkorder.put("tenant", new TableInfo.Column("tenant", "TEXT", false, 0, null, 1));
        _columnsWorkorder.put("viewName", new TableInfo.Column("viewName", "TEXT", false, 0, null, 1));
        _columnsWorkorder.put("userSignatureRequired", new TableInfo.Column("userSignatureRequired", "INTEGER", true, 0, null, 1));
        _columnsWorkorder.put("signatureFileName", new TableInfo.Column("signatureFileName", "TEXT", false, 0, null, 1));
        _columnsWorkorder.put("signatureUrl", new TableInfo.Column("signatureUrl", "TEXT", false, 0, null, 1));
        _columnsWorkorder.put("offlineData", new TableInfo.Column("offlineData", "TEXT", false, 0, null, 1));
        _columnsWorkorder.put("scheduledStartTime", new TableInfo.Column("scheduledStartTime", "INTEGER", true, 0, null, 1));
        _columnsWorkorder.put("totalCost", new TableInfo.Column("totalCost", "REAL", true, 0, null, 1));
        _columnsWorkorder.put("actualWorkStartTime", new TableInfo.Column("actualWorkStartTime", "INTEGER", true, 0, null, 1));
        _columnsWorkorder.put("actualWorkEndTime", new TableInfo.Column("actualWorkEndTime", "INTEGER", true, 0, null, 1));
        _columnsWorkorder.put("resumedWorkStartTime", new TableInfo.Column("resumedWorkStartTime", "INTEGER", true, 0, null, 1));
        _columnsWorkorder.put("estimatedStartTime", new TableInfo.Column("estimatedStartTime", "INTEGER", true, 0, null, 1));
        _columnsWorkorder.put("estimatedEndTime", new TableInfo.Column("estimatedEndTime", "INTEGER", true, 0, null, 1));
        _columnsWorkorder.put("actualWorkDuration", new TableInfo.Column("actualWorkDuration", "INTEGER", true, 0, null, 1));
        _columnsWorkorder.put("estimatedWorkDuration", new TableInfo.Column("estimatedWorkDuration", "INTEGER", true, 0, null, 1));
        _columnsWorkorder.put("isTimerEnabled", new TableInfo.Column("isTimerEnabled", "INTEGER", true, 0, null, 1));
        _columnsWorkorder.put("isRecordLocked", new TableInfo.Column("isRecordLocked", "INTEGER", true, 0, null, 1));
        _columnsWorkorder.put("isPrerequisiteEnabled", new TableInfo.Column("isPrerequisiteEnabled", "INTEGER", true, 0, null, 1));
        _columnsWorkorder.put("approvalStatusAvailable", new TableInfo.Column("approvalStatusAvailable", "INTEGER", true, 0, null, 1));
        _columnsWorkorder.put("prerequestStatus", new TableInfo.Column("prerequestStatus", "INTEGER", true, 0, null, 1));
        _columnsWorkorder.put("isPrereqPhotoMandatory", new TableInfo.Column("isPrereqPhotoMandatory", "INTEGER", true, 0, null, 1));
        _columnsWorkorder.put("isQREnabled", new TableInfo.Column("isQREnabled", "INTEGER", true, 0, null, 1));
        _columnsWorkorder.put("qrVal", new TableInfo.Column("qrVal", "TEXT", false, 0, null, 1));
        _columnsWorkorder.put("modifiedTime", new TableInfo.Column("modifiedTime", "INTEGER", true, 0, null, 1));
        _columnsWorkorder.put("vendorId", new TableInfo.Column("vendorId", "INTEGER", true, 0, null, 1));
        _columnsWorkorder.put("tenantId", new TableInfo.Column("tenantId", "INTEGER", true, 0, null, 1));
        _columnsWorkorder.put("formId", new TableInfo.Column("formId", "INTEGER", true, 0, null, 1));
        _columnsWorkorder.put("vendor", new TableInfo.Column("vendor", "TEXT", false, 0, null, 1));
        _columnsWorkorder.put("woString", new TableInfo.Column("woString", "TEXT", false, 0, null, 1));
        _columnsWorkorder.put("isChanged", new TableInfo.Column("isChanged", "INTEGER", true, 0, null, 1));
        // The empty sets state that Workorder has no foreign keys or indices.
        final HashSet<TableInfo.ForeignKey> _foreignKeysWorkorder = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesWorkorder = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoWorkorder = new TableInfo("Workorder", _columnsWorkorder, _foreignKeysWorkorder, _indicesWorkorder);
        // TableInfo.read inspects the table as it exists in the opened file, and equality compares
        // the name, columns, foreign keys and indices.
        final TableInfo _existingWorkorder = TableInfo.read(_db, "Workorder");
        // On a mismatch the method returns at once, so UserSelectedFields is not checked; the
        // message prints both layouts to show which column differs.
        if (! _infoWorkorder.equals(_existingWorkorder)) {
          return new RoomOpenHelper.ValidationResult(false, "Workorder(com.cyvalix.mobile.modelClasses.cyvalixDBWrapper.model.Workorder).\n"
                  + " Expected:\n" + _infoWorkorder + "\n"
                  + " Found:\n" + _existingWorkorder);
        }
        // Positions 1, 2 and 3 give the composite key order of id, orgId and userID; orgId and
        // userID are TEXT NOT NULL as key columns.
        final HashMap<String, TableInfo.Column> _columnsUserSelectedFields = new HashMap<String, TableInfo.Column>(8);
        _columnsUserSelectedFields.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsUserSelectedFields.put("orgId", new TableInfo.Column("orgId", "TEXT", true, 2, null, 1));
        _columnsUserSelectedFields.put("userID", new TableInfo.Column("userID", "TEXT", true, 3, null, 1));
        _columnsUserSelectedFields.put("displayName", new TableInfo.Column("displayName", "TEXT", false, 0, null, 1));
        _columnsUserSelectedFields.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsUserSelectedFields.put("isCustomObject", new TableInfo.Column("isCustomObject", "INTEGER", true, 0, null, 1));
        _columnsUserSelectedFields.put("moduleName", new TableInfo.Column("moduleName", "TEXT", false, 0, null, 1));
        _columnsUserSelectedFields.put("fieldId", new TableInfo.Column("fieldId", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserSelectedFields = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserSelectedFields = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserSelectedFields = new TableInfo("UserSelectedFields", _columnsUserSelectedFields, _foreignKeysUserSelectedFields, _indicesUserSelectedFields);
        final TableInfo _existingUserSelectedFields = TableInfo.read(_db, "UserSelectedFields");
        if (! _infoUserSelectedFields.equals(_existingUserSelectedFields)) {
          return new RoomOpenHelper.ValidationResult(false, "UserSelectedFields(com.cyvalix.mobile.modelClasses.cyvalixDBWrapper.model.UserSelectedFields).\n"
                  + " Expected:\n" + _infoUserSelectedFields + "\n"
                  + " Found:\n" + _existingUserSelectedFields);
        }
        // Both tables matched, so the open goes ahead.
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      // Nothing runs after migrations.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "8ff0dec2360e2296ed02937251be4b51", "c0cf5d506ccaaa4590cedcd16da66c13");
    // The helper takes the file name from config, which is the name passed to
    // Room.databaseBuilder, and the open callback built above. The factory in config chooses the
    // SQLite implementation.
    final SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfigBuilder = SupportSQLiteOpenHelper.Configuration.builder(config.context);
    _sqliteConfigBuilder.name(config.name);
    _sqliteConfigBuilder.callback(_openCallback);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = _sqliteConfigBuilder.build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no FTS shadow tables and no database views, so only the two real tables are
    // watched.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Writes to Workorder or UserSelectedFields notify observers such as the LiveData from
    // getDataLiveData.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Workorder","UserSelectedFields");
  }

  /**
   * Empties both tables but keeps the schema and the room_master_table row.
   */
  @Override
  public void clearAllTables() {
    // Room's thread check runs before anything is deleted.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction, so a failure in the second rolls back the first.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `Workorder`");
      _db.execSQL("DELETE FROM `UserSelectedFields`");
      super.setTransactionSuccessful();
    } finally {
      // Ending the transaction in finally closes it on success and on failure; if
      // setTransactionSuccessful was not reached, the deletes roll back.
      super.endTransaction();
      // The checkpoint runs even when a delete threw. It folds the write-ahead log back into the
      // main file, and its cursor is closed at once.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite cannot VACUUM inside a transaction, so this step is skipped while an outer
      // transaction is still open on this connection, for example when clearAllTables was called
      // within one. Otherwise it rebuilds the file to reclaim the freed pages.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Double-checked lazy creation: the unlocked read serves the common case, and the second null
   * check under the lock stops two threads from each building a WorkOrderDao_Impl, so all callers
   * share one DAO per database.
   */
  @Override
  public WorkOrderDao getWorkOrderDao() {
    if (_workOrderDao != null) {
      return _workOrderDao;
    } else {
      synchronized(this) {
        if(_workOrderDao == null) {
          _workOrderDao = new WorkOrderDao_Impl(this);
        }
        return _workOrderDao;
      }
    }
  }

  /**
   * Same pattern as getWorkOrderDao with its own field; both getters lock on this database object.
   */
  @Override
  public UserSelectedFieldsDao getUserSelectedFieldsDao() {
    if (_userSelectedFieldsDao != null) {
      return _userSelectedFieldsDao;
    } else {
      synchronized(this) {
        if(_userSelectedFieldsDao == null) {
          _userSelectedFieldsDao = new UserSelectedFieldsDao_Impl(this);
        }
        return _userSelectedFieldsDao;
      }
    }
  }
}
