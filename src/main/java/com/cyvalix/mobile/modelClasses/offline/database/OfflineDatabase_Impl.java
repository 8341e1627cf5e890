/*
 * Implements OfflineDatabase for Room: it defines six tables, tells Room how to create, drop and
 * validate them, and lazily hands out one instance of each of six DAOs bound to this database.
 * When the builder builds the database, Room calls createOpenHelper and createInvalidationTracker.
 * The returned RoomOpenHelper runs createAllTables on a fresh file, or dropAllTables then
 * createAllTables on a version change with no migration, and checks the result with
 * onValidateSchema. The DAO getters and clearAllTables all reach the same SQLite connection
 * through the base class.
 */
package com.cyvalix.mobile.modelClasses.offline.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.cyvalix.mobile.modelClasses.offline.dao.ODataSyncDao;
import com.cyvalix.mobile.modelClasses.offline.dao.ODataSyncDao_Impl;
import com.cyvalix.mobile.modelClasses.offline.dao.OFileDao;
import com.cyvalix.mobile.modelClasses.offline.dao.OFileDao_Impl;
import com.cyvalix.mobile.modelClasses.offline.dao.OFormDao;
import com.cyvalix.mobile.modelClasses.offline.dao.OFormDao_Impl;
import com.cyvalix.mobile.modelClasses.offline.dao.OFormTemplateDao;
import com.cyvalix.mobile.modelClasses.offline.dao.OFormTemplateDao_Impl;
import com.cyvalix.mobile.modelClasses.offline.dao.OWorkOrderDao;
import com.cyvalix.mobile.modelClasses.offline.dao.OWorkOrderDao_Impl;
import com.cyvalix.mobile.modelClasses.offline.dao.StatusDao;
import com.cyvalix.mobile.modelClasses.offline.dao.StatusDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class OfflineDatabase_Impl extends OfflineDatabase {
  /**
   * Each DAO field starts null and its getter fills it once; volatile lets the getter's unlocked
   * first read see a fully built DAO that another thread stored inside synchronized(this).
   */
  private volatile StatusDao _statusDao;

  private volatile OWorkOrderDao _oWorkOrderDao;

  private volatile OFormTemplateDao _oFormTemplateDao;

  private volatile OFormDao _oFormDao;

  private volatile OFileDao _oFileDao;

  private volatile ODataSyncDao _oDataSyncDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 4 is the schema version RoomOpenHelper compares with the file's stored version to choose
    // between creating, upgrading or just opening; it equals
    // DatabaseConstants.OFFLINE_DATABASE_VERSION but is not read from it. The first of the two
    // hash strings closing this call is the one createAllTables writes, and RoomOpenHelper checks
    // the stored value against them when it opens an existing file.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(4) {
      // Runs for a new file, or right after dropAllTables during a destructive upgrade; IF NOT
      // EXISTS keeps each statement harmless if the table is already there.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `OWorkOrder` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `paramJson` TEXT, `attachmentsJson` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `OFormTemplate` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `formJson` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `OForm` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `formJson` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `OFile` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `filePath` TEXT, `attachmentType` TEXT, `recordId` TEXT, `module` TEXT, `fileType` TEXT)");
        // Every column except offlineJson is NOT NULL, so an insert that binds null to type,
        // either timestamp or workOrderId fails with a constraint error.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ODataSync` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` INTEGER NOT NULL, `offlineJson` TEXT, `lastModifiedTime` INTEGER NOT NULL, `offlineModifiedTime` INTEGER NOT NULL, `workOrderId` INTEGER NOT NULL)");
        // Status has no AUTOINCREMENT, so its id comes from the inserted row rather than from
        // SQLite, and two rows with the same id collide on the primary key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Status` (`id` INTEGER NOT NULL, `parentModuleId` INTEGER NOT NULL, `displayName` TEXT, `status` TEXT, `type` TEXT, `timerEnabled` INTEGER NOT NULL, `typeCode` INTEGER NOT NULL, `recordLocked` INTEGER NOT NULL, `moduleName` TEXT, PRIMARY KEY(`id`))");
        // dropAllTables never drops room_master_table, so INSERT OR REPLACE overwrites the row
        // with id 42 instead of adding a second hash row after tables are rebuilt.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '3ec1008d0559eba5f7641f05183f9202')");
      }

      // Deletes all six entity tables and their data, then tells each registered callback through
      // onDestructiveMigration. RoomOpenHelper reaches this when the version differs from 4 and no
      // migration applies, which fallbackToDestructiveMigration in the builder permits.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `OWorkOrder`");
        _db.execSQL("DROP TABLE IF EXISTS `OFormTemplate`");
        _db.execSQL("DROP TABLE IF EXISTS `OForm`");
        _db.execSQL("DROP TABLE IF EXISTS `OFile`");
        _db.execSQL("DROP TABLE IF EXISTS `ODataSync`");
        _db.execSQL("DROP TABLE IF EXISTS `Status`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Only forwards the creation event to registered callbacks; mCallbacks is null when none
      // were added, hence the guard.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Stores the connection in the base class and starts the invalidation tracker on it before
      // any callback runs, so a callback's onOpen already works against a tracked connection.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Removes Room's FTS content-sync triggers before any migration SQL runs; this schema
      // declares no FTS tables, so there are normally none to remove.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Builds the expected shape of each table, reads the real shape from the file with
      // TableInfo.read, and returns a failing result at the first table that differs, checking in
      // the order OWorkOrder, OFormTemplate, OForm, OFile, ODataSync, Status. RoomOpenHelper turns
      // a failing result into an exception whose text is the message below, so changing an
      // entity's columns without a version change stops the database from opening.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsOWorkOrder = new HashMap<String, TableInfo.Column>(3);
        // The arguments are name, SQL type, not-null flag, primary-key position (0 means not in
        // the key) and default value; id is not-null and first in the key.
        _columnsOWorkOrder.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsOWorkOrder.put("paramJson", new TableInfo.Column("paramJson", "TEXT", false, 0, null, 1));
        _columnsOWorkOrder.put("attachmentsJson", new TableInfo.Column("attachmentsJson", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOWorkOrder = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOWorkOrder = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOWorkOrder = new TableInfo("OWorkOrder", _columnsOWorkOrder, _foreignKeysOWorkOrder, _indicesOWorkOrder);
        final TableInfo _existingOWorkOrder = TableInfo.read(_db, "OWorkOrder");
        // equals compares columns, foreign keys and indices; both expected sets are empty, so an
        // index created on the file's table also counts as a mismatch.
        if (! _infoOWorkOrder.equals(_existingOWorkOrder)) {
          return new RoomOpenHelper.ValidationResult(false, "OWorkOrder(com.cyvalix.mobile.modelClasses.offline.OWorkOrder).\n"
                  + " Expected:\n" + _infoOWorkOrder + "\n"
                  + " Found:\n" + _existingOWorkOrder);
        }
        final HashMap<String, TableInfo.Column> _columnsOFormTemplate = new HashMap<String, TableInfo.Column>(2);
        _columnsOFormTemplate.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsOFormTemplate.put("formJson", new TableInfo.Column("formJson", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOFormTemplate = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOFormTemplate = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOFormTemplate = new TableInfo("OFormTemplate", _columnsOFormTemplate, _foreignKeysOFormTemplate, _indicesOFormTemplate);
        final TableInfo _existingOFormTemplate = TableInfo.read(_db, "OFormTemplate");
        if (! _infoOFormTemplate.equals(_existingOFormTemplate)) {
          return new RoomOpenHelper.ValidationResult(false, "OFormTemplate(com.cyvalix.mobile.modelClasses.offline.OFormTemplate).\n"
                  + " Expected:\n" + _infoOFormTemplate + "\n"
                  + " Found:\n" + _existingOFormTemplate);
        }
        final HashMap<String, TableInfo.Column> _columnsOForm = new HashMap<String, TableInfo.Column>(3);
        _columnsOForm.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsOForm.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsOForm.put("formJson", new TableInfo.Column("formJson", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOForm = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOForm = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOForm = new TableInfo("OForm", _columnsOForm, _foreignKeysOForm, _indicesOForm);
        final TableInfo _existingOForm = TableInfo.read(_db, "OForm");
        if (! _infoOForm.equals(_existingOForm)) {
          return new RoomOpenHelper.ValidationResult(false, "OForm(com.cyvalix.mobile.modelClasses.offline.OForm).\n"
                  + " Expected:\n" + _infoOForm + "\n"
                  + " Found:\n" + _existingOForm);
        }
        final HashMap<String, TableInfo.Column> _columnsOFile = new HashMap<String, TableInfo.Column>(6);
        _columnsOFile.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsOFile.put("filePath", new TableInfo.Column("filePath", "TEXT", false, 0, null, 1));
        _columnsOFile.put("attachmentType", new TableInfo.Column("attachmentType", "TEXT", false, 0, null, 1));
        _columnsOFile.put("recordId", new TableInfo.Column("recordId", "TEXT", false, 0, null, 1));
        _columnsOFile.put("module", new TableInfo.Column("module", "TEXT", false, 0, null, 1));
        _columnsOFile.put("fileType", new TableInfo.Column("fileType", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOFile = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOFile = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOFile = new TableInfo("OFile", _columnsOFile, _foreignKeysOFile, _indicesOFile);
        final TableInfo _existingOFile = TableInfo.read(_db, "OFile");
        if (! _infoOFile.equals(_existingOFile)) {
          return new RoomOpenHelper.ValidationResult(false, "OFile(com.cyvalix.mobile.modelClasses.offline.OFile).\n"
                  + " Expected:\n" + _infoOFile + "\n"
                  + " Found:\n" + _existingOFile);
        }
        final HashMap<String, TableInfo.Column> _columnsODataSync = new HashMap<String, TableInfo.Column>(6);
        _columnsODataSync.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        // type is not-null but not in the key (position 0), matching its NOT NULL declaration in
        // createAllTables; changing only one of the two makes validation fail.
        _columnsODataSync.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
        _columnsODataSync.put("offlineJson", new TableInfo.Column("offlineJson", "TEXT", false, 0, null, 1));
        _columnsODataSync.put("lastModifiedTime", new TableInfo.Column("lastModifiedTime", "INTEGER", true, 0, null, 1));
        _columnsODataSync.put("offlineModifiedTime", new TableInfo.Column("offlineModifiedTime", "INTEGER", true, 0, null, 1));
        _columnsODataSync.put("workOrderId", new TableInfo.Column("workOrderId", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysODataSync = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesODataSync = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoODataSync = new TableInfo("ODataSync", _columnsODataSync, _foreignKeysODataSync, _indicesODataSync);
        final TableInfo _existingODataSync = TableInfo.read(_db, "ODataSync");
        if (! _infoODataSync.equals(_existingODataSync)) {
          return new RoomOpenHelper.ValidationResult(false, "ODataSync(com.cyvalix.mobile.modelClasses.offline.ODataSync).\n"
                  + " Expected:\n" + _infoODataSync + "\n"
                  + " Found:\n" + _existingODataSync);
        }
        final HashMap<String, TableInfo.Column> _columnsStatus = new HashMap<String, TableInfo.Column>(9);
        _columnsStatus.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsStatus.put("parentModuleId", new TableInfo.Column("parentModuleId", "INTEGER", true, 0, null, 1));
        _columnsStatus.put("displayName", new TableInfo.Column("displayName", "TEXT", false, 0, null, 1));
        _columnsStatus.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, 1));
        _columnsStatus.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, 1));
        _columnsStatus.put("timerEnabled", new TableInfo.Column("timerEnabled", "INTEGER", true, 0, null, 1));
        _columnsStatus.put("typeCode", new TableInfo.Column("typeCode", "INTEGER", true, 0, null, 1));
        _columnsStatus.put("recordLocked", new TableInfo.Column("recordLocked", "INTEGER", true, 0, null, 1));
        _columnsStatus.put("moduleName", new TableInfo.Column("moduleName", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysStatus = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesStatus = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoStatus = new TableInfo("Status", _columnsStatus, _foreignKeysStatus, _indicesStatus);
        final TableInfo _existingStatus = TableInfo.read(_db, "Status");
        if (! _infoStatus.equals(_existingStatus)) {
          return new RoomOpenHelper.ValidationResult(false, "Status(com.cyvalix.mobile.modelClasses.Status).\n"
                  + " Expected:\n" + _infoStatus + "\n"
                  + " Found:\n" + _existingStatus);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      // Does nothing after a migration, since there are no FTS triggers to recreate.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "3ec1008d0559eba5f7641f05183f9202", "cd2fa5c9b91a18be6f2633998a6745d1");
    // The name is the one given to Room.databaseBuilder, and the callback is the RoomOpenHelper
    // above, which receives SQLite's create, upgrade and open events.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The configured factory builds the real helper; the file is opened only when a readable or
    // writable database is first requested, so no delegate method runs before then.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Lists the six tables whose writes the tracker reports to observers; the shadow-table and view
   * maps are empty because there are no FTS tables or views. A table missing from this list will
   * not notify observers.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "OWorkOrder","OFormTemplate","OForm","OFile","ODataSync","Status");
  }

  /**
   * Empties every entity table but keeps the schema, then compacts the file.
   */
  @Override
  public void clearAllTables() {
    // This throws on the main thread unless main-thread queries are allowed; getDbInstance allows
    // them, so it never throws for its instances.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The six DELETEs commit together; if one throws, setTransactionSuccessful is skipped and
      // none of them take effect.
      super.beginTransaction();
      // DELETE keeps the AUTOINCREMENT counters in sqlite_sequence: if OWorkOrder's highest id was
      // 10, the first row inserted after clearing still gets 11.
      _db.execSQL("DELETE FROM `OWorkOrder`");
      _db.execSQL("DELETE FROM `OFormTemplate`");
      _db.execSQL("DELETE FROM `OForm`");
      _db.execSQL("DELETE FROM `OFile`");
      _db.execSQL("DELETE FROM `ODataSync`");
      _db.execSQL("DELETE FROM `Status`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs even after a failed delete. A full checkpoint writes the write-ahead log back into
      // the main file before VACUUM; the cursor is closed at once because only the side effect
      // matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when the caller had an outer
      // transaction open and endTransaction only closed the nested one.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Double-checked locking: the usual path reads the volatile field without a lock, and the second
   * null check inside synchronized stops two threads that both saw null from building two DAOs.
   */
  @Override
  public StatusDao statusDao() {
    if (_statusDao != null) {
      return _statusDao;
    } else {
      synchronized(this) {
        if(_statusDao == null) {
          _statusDao = new StatusDao_Impl(this);
        }
        return _statusDao;
      }
    }
  }

  /**
   * Same lazy, single-instance creation as statusDao.
   */
  @Override
  public OWorkOrderDao oWorkOrderDao() {
    if (_oWorkOrderDao != null) {
      return _oWorkOrderDao;
    } else {
      synchronized(this) {
        if(_oWorkOrderDao == null) {
          _oWorkOrderDao = new OWorkOrderDao_Impl(this);
        }
        return _oWorkOrderDao;
      }
    }
  }

  /**
   * Same lazy, single-instance creation as statusDao.
   */
  @Override
  public OFormTemplateDao oFormTemplateDao() {
    if (_oFormTemplateDao != null) {
      return _oFormTemplateDao;
    } else {
      synchronized(this) {
        if(_oFormTemplateDao == null) {
          _oFormTemplateDao = new OFormTemplateDao_Impl(this);
        }
        return _oFormTemplateDao;
      }
    }
  }

  /**
   * Same lazy, single-instance creation as statusDao.
   */
  @Override
  public OFormDao oFormDao() {
    if (_oFormDao != null) {
      return _oFormDao;
    } else {
      synchronized(this) {
        if(_oFormDao == null) {
          _oFormDao = new OFormDao_Impl(this);
        }
        return _oFormDao;
      }
    }
  }

  /**
   * Same lazy, single-instance creation as statusDao.
   */
  @Override
  public OFileDao oFileDao() {
    if (_oFileDao != null) {
      return _oFileDao;
    } else {
      synchronized(this) {
        if(_oFileDao == null) {
          _oFileDao = new OFileDao_Impl(this);
        }
        return _oFileDao;
      }
    }
  }

  /**
   * Same lazy, single-instance creation as statusDao.
   */
  @Override
  public ODataSyncDao oDataSyncDao() {
    if (_oDataSyncDao != null) {
      return _oDataSyncDao;
    } else {
      synchronized(this) {
        if(_oDataSyncDao == null) {
          _oDataSyncDao = new ODataSyncDao_Impl(this);
        }
        return _oDataSyncDao;
      }
    }
  }
}
