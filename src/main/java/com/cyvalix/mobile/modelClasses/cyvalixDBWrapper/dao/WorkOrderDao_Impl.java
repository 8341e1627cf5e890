/*
 * Stores Workorder objects in the SQLite table Workorder through Room and reads them back,
 * implementing the abstract WorkOrderDao. The constructor prepares an insertion adapter for whole
 * rows and a set of reusable statements that each change or delete a few columns. Whole objects go
 * in through insert and insertAll, keyed by the `_id` column. The targeted update methods instead
 * match rows by the separate `id` column, or by viewName, isChanged or nothing at all. Every write
 * runs in its own transaction on the shared RoomDatabase and returns its statement in a finally
 * block. Reads bind arguments into pooled queries, copy each result row into a new Workorder and
 * close the cursor, except getDataLiveData, whose query stays alive and reruns whenever the table
 * changes.
 */
package com.cyvalix.mobile.modelClasses.cyvalixDBWrapper.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.SharedSQLiteStatement;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.cyvalix.mobile.modelClasses.cyvalixDBWrapper.model.Workorder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements WorkOrderDao over one RoomDatabase. Every field is final and assigned in the
 * constructor, so an instance stays bound to the database it was built with, and the prepared
 * statements below live as long as the instance.
 */
public final class WorkOrderDao_Impl extends WorkOrderDao {
  /**
   * The database every method goes through for transactions, cursors and invalidation tracking;
   * getDataLiveData also registers its observer with this database's invalidation tracker.
   */
  private final RoomDatabase __db;

  /**
   * Writes a complete Workorder row with INSERT OR REPLACE; used by insert for a single object and
   * by insertAll for a list, always inside the caller's transaction.
   */
  private final EntityInsertionAdapter<Workorder> __insertionAdapterOfWorkorder;

  private final EntityDeletionOrUpdateAdapter<Workorder> __deletionAdapterOfWorkorder;

  private final EntityDeletionOrUpdateAdapter<Workorder> __updateAdapterOfWorkorder;

  private final SharedSQLiteStatement __preparedStmtOfDeleteDataById;

  /**
   * Replaces only the offlineData text of rows whose id matches; backs updateOfflineData.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateOfflineData;

  /**
   * Rewrites offlineData and the isChanged flag on every row whose current isChanged equals a
   * given value, with no id filter; backs updateOffline.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateOffline;

  /**
   * Sets the isChanged flag on rows matching one id; backs updateChanged, which reports how many
   * rows it touched.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateChanged;

  /**
   * Overwrites the REAL totalCost column for one id; backs updateTotalCost.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateTotalCost;

  /**
   * Sets statusId, status text and isRecordLocked together in a single statement, so the three
   * columns change atomically for the matched id; backs updateWorkorderBaseField.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateWorkorderBaseField;

  /**
   * Stores the integer prerequestStatus for one id; backs updatePreReq.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdatePreReq;

  /**
   * Changes assigned_to_id and assignment_group_id together for one id; backs
   * updateWorkOrderAssignment.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateWorkOrderAssignment;

  /**
   * Records offlineWorkStart for one id; backs updateStartWorkOrderTime.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateStartWorkOrderTime;

  /**
   * Stores the closed-task count in noOfClosedTask for one id; backs
   * updateWorkOrderNoOfClosedTask.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateWorkOrderNoOfClosedTask;

  /**
   * Stores the note count in noOfNotes for one id; backs updateNoNotes.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateNoNotes;

  /**
   * Deletes every row whose viewName equals the bound text; backs deleteByView.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByView;

  /**
   * Deletes all rows of the table with no condition; backs deleteAll.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Sets approvalStatusAvailable and approvalFlowId together for one id; backs
   * updateApprovalStatusOfWo.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateApprovalStatusOfWo;

  /**
   * Records offlineWorkEnd for one id; backs updateEndWorkOrderTime.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateEndWorkOrderTime;

  /**
   * Moves one id's rows to another viewName, which changes the lists that getByViewName,
   * getDataLiveData and deleteByView see; backs updateViewName.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateViewName;

  /**
   * Stores signatureFileName for one id; backs updateSignatureFileName.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateSignatureFileName;

  /**
   * Stores the woString text for one id; backs updateWoString.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateWoString;

  /**
   * Only builds adapter and statement objects here; each createQuery supplies SQL text that Room
   * compiles when the statement is first acquired, so no database work happens during
   * construction.
   */
  public WorkOrderDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Binds all 70 persisted fields of a Workorder positionally; the bind positions below must
    // stay in the same order as the column list in createQuery, or values land in the wrong
    // columns.
    this.__insertionAdapterOfWorkorder = new EntityInsertionAdapter<Workorder>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE deletes any existing row that conflicts on a unique key and inserts
        // the new one, so re-inserting a Workorder with the same `_id` overwrites it. nullif(?, 0)
        // turns an `_id` of 0 into NULL, so an object whose `_id` was never set is stored with
        // NULL, and for an integer primary key SQLite then chooses the row id itself.
        return "INSERT OR REPLACE INTO `Workorder` (`_id`,`id`,`serialNo`,`createdTime`,`statusId`,`dueTime`,`assignedById`,`started_time`,`resolved_time`,`priority_id`,`category_id`,`assigned_to_id`,`assignment_group_id`,`row_id`,`resource_id`,`siteId`,`ticketTypeId`,`requesterId`,`resSpaceId`,`approvalFlowId`,`sourceType`,`noOfClosedTask`,`noOfTask`,`noOfNotes`,`approvalState`,`offlineWorkEnd`,`offlineWorkStart`,`assignedBy`,`subject`,`status`,`requester`,`requestStatusVal`,`resourceType`,`sourceName`,`spaceTypeVal`,`assignedTo`,`assignedGroup`,`description`,`dataObject`,`sourceVal`,`tenant`,`viewName`,`userSignatureRequired`,`signatureFileName`,`signatureUrl`,`offlineData`,`scheduledStartTime`,`totalCost`,`actualWorkStartTime`,`actualWorkEndTime`,`resumedWorkStartTime`,`estimatedStartTime`,`estimatedEndTime`,`actualWorkDuration`,`estimatedWorkDuration`,`isTimerEnabled`,`isRecordLocked`,`isPrerequisiteEnabled`,`approvalStatusAvailable`,`prerequestStatus`,`isPrereqPhotoMandatory`,`isQREnabled`,`qrVal`,`modifiedTime`,`vendorId`,`tenantId`,`formId`,`vendor`,`woString`,`isChanged`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Workorder value) {
        // `_id` is read straight from the public field rather than through a getter; it is the
        // value the nullif in the first placeholder inspects.
        stmt.bindLong(1, value._id);
        // Positions 2 through 27 are primitive numbers bound as 64-bit integers; the int-typed
        // fields such as sourceType, noOfClosedTask and approvalState are widened to long without
        // loss.
        stmt.bindLong(2, value.getId());
        stmt.bindLong(3, value.getSerialNo());
        stmt.bindLong(4, value.getCreatedTime());
        stmt.bindLong(5, value.getStatusId());
        stmt.bindLong(6, value.getDueTime());
        stmt.bindLong(7, value.getAssignedById());
        stmt.bindLong(8, value.getStarted_time());
        stmt.bindLong(9, value.getResolved_time());
        stmt.bindLong(10, value.getPriority_id());
        stmt.bindLong(11, value.getCategory_id());
        stmt.bindLong(12, value.getAssigned_to_id());
        stmt.bindLong(13, value.getAssignment_group_id());
        stmt.bindLong(14, value.getRow_id());
        stmt.bindLong(15, value.getResource_id());
        stmt.bindLong(16, value.getSiteId());
        stmt.bindLong(17, value.getTicketTypeId());
        stmt.bindLong(18, value.getRequesterId());
        stmt.bindLong(19, value.getResSpaceId());
        stmt.bindLong(20, value.getApprovalFlowId());
        stmt.bindLong(21, value.getSourceType());
        stmt.bindLong(22, value.getNoOfClosedTask());
        stmt.bindLong(23, value.getNoOfTask());
        stmt.bindLong(24, value.getNoOfNotes());
        stmt.bindLong(25, value.getApprovalState());
        stmt.bindLong(26, value.getOfflineWorkEnd());
        stmt.bindLong(27, value.getOfflineWorkStart());
        // Each String column is checked for null first because the statement's bindString rejects
        // null; a null field therefore becomes SQL NULL and comes back as null from
        // cursor.getString on reads.
        if (value.getAssignedBy() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getAssignedBy());
        }
        if (value.getSubject() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getSubject());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getStatus());
        }
        if (value.getRequester() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getRequester());
        }
        if (value.getRequestStatusVal() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getRequestStatusVal());
        }
        if (value.getResourceType() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.getResourceType());
        }
        if (value.getSourceName() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, value.getSourceName());
        }
        if (value.getSpaceTypeVal() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, value.getSpaceTypeVal());
        }
        if (value.getAssignedTo() == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindString(36, value.getAssignedTo());
        }
        if (value.getAssignedGroup() == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindString(37, value.getAssignedGroup());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindString(38, value.getDescription());
        }
        if (value.getDataObject() == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindString(39, value.getDataObject());
        }
        if (value.getSourceVal() == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindString(40, value.getSourceVal());
        }
        if (value.getTenant() == null) {
          stmt.bindNull(41);
        } else {
          stmt.bindString(41, value.getTenant());
        }
        if (value.getViewName() == null) {
          stmt.bindNull(42);
        } else {
          stmt.bindString(42, value.getViewName());
        }
        // Booleans have no SQL type here, so they are stored as 1 for true and 0 for false; the
        // readers turn any non-zero value back into true.
        final int _tmp;
        _tmp = value.isUserSignatureRequired() ? 1 : 0;
        stmt.bindLong(43, _tmp);
        if (value.getSignatureFileName() == null) {
          stmt.bindNull(44);
        } else {
          stmt.bindString(44, value.getSignatureFileName());
        }
        if (value.getSignatureUrl() == null) {
          stmt.bindNull(45);
        } else {
          stmt.bindString(45, value.getSignatureUrl());
        }
        if (value.getOfflineData() == null) {
          stmt.bindNull(46);
        } else {
          stmt.bindString(46, value.getOfflineData());
        }
        // scheduledStartTime is a primitive long, so it is always bound and never NULL.
        stmt.bindLong(47, value.getScheduledStartTime());
        // totalCost is the only floating-point column; it is bound with bindDouble and read back
        // with getDouble, so fractional amounts such as 12.5 survive the round trip.
        stmt.bindDouble(48, value.getTotalCost());
        stmt.bindLong(49, value.getActualWorkStartTime());
        stmt.bindLong(50, value.getActualWorkEndTime());
        stmt.bindLong(51, value.getResumedWorkStartTime());
        stmt.bindLong(52, value.getEstimatedStartTime());
        stmt.bindLong(53, value.getEstimatedEndTime());
        stmt.bindLong(54, value.getActualWorkDuration());
        stmt.bindLong(55, value.getEstimatedWorkDuration());
        final int _tmp_1;
        _tmp_1 = value.isTimerEnabled() ? 1 : 0;
        stmt.bindLong(56, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isRecordLocked() ? 1 : 0;
        stmt.bindLong(57, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.isPrerequisiteEnabled() ? 1 : 0;
        stmt.bindLong(58, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.isApprovalStatusAvailable() ? 1 : 0;
        stmt.bindLong(59, _tmp_4);
        // prerequestStatus is an integer status bound as a number, not a flag; unlike the
        // neighbouring booleans it can hold values other than 0 and 1.
        stmt.bindLong(60, value.getPrerequestStatus());
        final int _tmp_5;
        _tmp_5 = value.isPrereqPhotoMandatory() ? 1 : 0;
        stmt.bindLong(61, _tmp_5);
        final int _tmp_6;
        _tmp_6 = value.isQREnabled() ? 1 : 0;
        stmt.bindLong(62, _tmp_6);
        if (value.getQrVal() == null) {
          stmt.bindNull(63);
        } else {
          stmt.bindString(63, value.getQrVal());
        }
        // modifiedTime, vendorId, tenantId and formId are primitive longs, always bound, so they
        // default to whatever the object holds, typically 0 when unset.
        stmt.bindLong(64, value.getModifiedTime());
        stmt.bindLong(65, value.getVendorId());
        stmt.bindLong(66, value.getTenantId());
        stmt.bindLong(67, value.getFormId());
        if (value.getVendor() == null) {
          stmt.bindNull(68);
        } else {
          stmt.bindString(68, value.getVendor());
        }
        if (value.getWoString() == null) {
          stmt.bindNull(69);
        } else {
          stmt.bindString(69, value.getWoString());
        }
        // isChanged is the last placeholder, number 70, matching the 70 question marks in the
        // INSERT; adding a column means extending both the column list and this sequence.
        final int _tmp_7;
        _tmp_7 = value.isChanged() ? 1 : 0;
        stmt.bindLong(70, _tmp_7);
      }
    };
    this.__deletionAdapterOfWorkorder = new EntityDeletionOrUpdateAdapter<Workorder>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `Workorder` WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Workorder value) {
        stmt.bindLong(1, value._id);
      }
    };
    this.__updateAdapterOfWorkorder = new EntityDeletionOrUpdateAdapter<Workorder>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `Workorder` SET `_id` = ?,`id` = ?,`serialNo` = ?,`createdTime` = ?,`statusId` = ?,`dueTime` = ?,`assignedById` = ?,`started_time` = ?,`resolved_time` = ?,`priority_id` = ?,`category_id` = ?,`assigned_to_id` = ?,`assignment_group_id` = ?,`row_id` = ?,`resource_id` = ?,`siteId` = ?,`ticketTypeId` = ?,`requesterId` = ?,`resSpaceId` = ?,`approvalFlowId` = ?,`sourceType` = ?,`noOfClosedTask` = ?,`noOfTask` = ?,`noOfNotes` = ?,`approvalState` = ?,`offlineWorkEnd` = ?,`offlineWorkStart` = ?,`assignedBy` = ?,`subject` = ?,`status` = ?,`requester` = ?,`requestStatusVal` = ?,`resourceType` = ?,`sourceName` = ?,`spaceTypeVal` = ?,`assignedTo` = ?,`assignedGroup` = ?,`description` = ?,`dataObject` = ?,`sourceVal` = ?,`tenant` = ?,`viewName` = ?,`userSignatureRequired` = ?,`signatureFileName` = ?,`signatureUrl` = ?,`offlineData` = ?,`scheduledStartTime` = ?,`totalCost` = ?,`actualWorkStartTime` = ?,`actualWorkEndTime` = ?,`resumedWorkStartTime` = ?,`estimatedStartTime` = ?,`estimatedEndTime` = ?,`actualWorkDuration` = ?,`estimatedWorkDuration` = ?,`isTimerEnabled` = ?,`isRecordLocked` = ?,`isPrerequisiteEnabled` = ?,`approvalStatusAvailable` = ?,`prerequestStatus` = ?,`isPrereqPhotoMandatory` = ?,`isQREnabled` = ?,`qrVal` = ?,`modifiedTime` = ?,`vendorId` = ?,`tenantId` = ?,`formId` = ?,`vendor` = ?,`woString` = ?,`isChanged` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Workorder value) {
        stmt.bindLong(1, value._id);
        stmt.bindLong(2, value.getId());
        stmt.bindLong(3, value.getSerialNo());
        stmt.bindLong(4, value.getCreatedTime());
        stmt.bindLong(5, value.getStatusId());
        stmt.bindLong(6, value.getDueTime());
        stmt.bindLong(7, value.getAssignedById());
        stmt.bindLong(8, value.getStarted_time());
        stmt.bindLong(9, value.getResolved_time());
        stmt.bindLong(10, value.getPriority_id());
        stmt.bindLong(11, value.getCategory_id());
        stmt.bindLong(12, value.getAssigned_to_id());
        stmt.bindLong(13, value.getAssignment_group_id());
        stmt.bindLong(14, value.getRow_id());
        stmt.bindLong(15, value.getResource_id());
        stmt.bindLong(16, value.getSiteId());
        stmt.bindLong(17, value.getTicketTypeId());
        stmt.bindLong(18, value.getRequesterId());
        stmt.bindLong(19, value.getResSpaceId());
        stmt.bindLong(20, value.getApprovalFlowId());
        stmt.bindLong(21, value.getSourceType());
        stmt.bindLong(22, value.getNoOfClosedTask());
        stmt.bindLong(23, value.getNoOfTask());
        stmt.bindLong(24, value.getNoOfNotes());
        stmt.bindLong(25, value.getApprovalState());
        stmt.bindLong(26, value.getOfflineWorkEnd());
        stmt.bindLong(27, value.getOfflineWorkStart());
        if (value.getAssignedBy() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getAssignedBy());
        }
        if (value.getSubject() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getSubject());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getStatus());
        }
        if (value.getRequester() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getRequester());
        }
        if (value.getRequestStatusVal() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getRequestStatusVal());
        }
        if (value.getResourceType() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.getResourceType());
        }
        if (value.getSourceName() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, value.getSourceName());
        }
        if (value.getSpaceTypeVal() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, value.getSpaceTypeVal());
        }
        if (value.getAssignedTo() == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindString(36, value.getAssignedTo());
        }
        if (value.getAssignedGroup() == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindString(37, value.getAssignedGroup());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindString(38, value.getDescription());
        }
        if (value.getDataObject() == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindString(39, value.getDataObject());
        }
        if (value.getSourceVal() == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindString(40, value.getSourceVal());
        }
        if (value.getTenant() == null) {
          stmt.bindNull(41);
        } else {
          stmt.bindString(41, value.getTenant());
        }
        if (value.getViewName() == null) {
          stmt.bindNull(42);
        } else {
          stmt.bindString(42, value.getViewName());
        }
        final int _tmp;
        _tmp = value.isUserSignatureRequired() ? 1 : 0;
        stmt.bindLong(43, _tmp);
        if (value.getSignatureFileName() == null) {
          stmt.bindNull(44);
        } else {
          stmt.bindString(44, value.getSignatureFileName());
        }
        if (value.getSignatureUrl() == null) {
          stmt.bindNull(45);
        } else {
          stmt.bindString(45, value.getSignatureUrl());
        }
        if (value.getOfflineData() == null) {
          stmt.bindNull(46);
        } else {
          stmt.bindString(46, value.getOfflineData());
        }
        stmt.bindLong(47, value.getScheduledStartTime());
        stmt.bindDouble(48, value.getTotalCost());
        stmt.bindLong(49, value.getActualWorkStartTime());
        stmt.bindLong(50, value.getActualWorkEndTime());
        stmt.bindLong(51, value.getResumedWorkStartTime());
        stmt.bindLong(52, value.getEstimatedStartTime());
        stmt.bindLong(53, value.getEstimatedEndTime());
        stmt.bindLong(54, value.getActualWorkDuration());
        stmt.bindLong(55, value.getEstimatedWorkDuration());
        final int _tmp_1;
        _tmp_1 = value.isTimerEnabled() ? 1 : 0;
        stmt.bindLong(56, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isRecordLocked() ? 1 : 0;
        stmt.bindLong(57, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.isPrerequisiteEnabled() ? 1 : 0;
        stmt.bindLong(58, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.isApprovalStatusAvailable() ? 1 : 0;
        stmt.bindLong(59, _tmp_4);
        stmt.bindLong(60, value.getPrerequestStatus());
        final int _tmp_5;
        _tmp_5 = value.isPrereqPhotoMandatory() ? 1 : 0;
        stmt.bindLong(61, _tmp_5);
        final int _tmp_6;
        _tmp_6 = value.isQREnabled() ? 1 : 0;
        stmt.bindLong(62, _tmp_6);
        if (value.getQrVal() == null) {
          stmt.bindNull(63);
        } else {
          stmt.bindString(63, value.getQrVal());
        }
        stmt.bindLong(64, value.getModifiedTime());
        stmt.bindLong(65, value.getVendorId());
        stmt.bindLong(66, value.getTenantId());
        stmt.bindLong(67, value.getFormId());
        if (value.getVendor() == null) {
          stmt.bindNull(68);
        } else {
          stmt.bindString(68, value.getVendor());
        }
        if (value.getWoString() == null) {
          stmt.bindNull(69);
        } else {
          stmt.bindString(69, value.getWoString());
        }
        final int _tmp_7;
        _tmp_7 = value.isChanged() ? 1 : 0;
        stmt.bindLong(70, _tmp_7);
        stmt.bindLong(71, value._id);
      }
    };
    this.__preparedStmtOfDeleteDataById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Workorder WHERE id=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateOfflineData = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE Workorder SET offlineData=? WHERE id=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateOffline = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Three placeholders: the new offlineData, the new isChanged value, and the isChanged
        // value rows must currently have. No id appears, so it can touch every row in the table at
        // once.
        final String _query = "UPDATE Workorder SET offlineData=?,isChanged=? WHERE isChanged=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateChanged = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE Workorder SET isChanged=? WHERE id=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateTotalCost = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE Workorder SET totalCost=? WHERE id=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateWorkorderBaseField = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The spaces around `=` in this text are ignored by SQLite; the four placeholders are
        // bound in order as statusId, status, isRecordLocked and finally id.
        final String _query = "UPDATE Workorder SET statusId=?, status =?, isRecordLocked = ?  WHERE id=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdatePreReq = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE Workorder SET prerequestStatus=? WHERE id=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateWorkOrderAssignment = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Two SET placeholders are followed by the id in the WHERE clause, so
        // updateWorkOrderAssignment binds assignedTo, then assignmentGroup, then id.
        final String _query = "UPDATE Workorder SET assigned_to_id=?,assignment_group_id =?  WHERE id=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateStartWorkOrderTime = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE Workorder SET offlineWorkStart=? WHERE id=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateWorkOrderNoOfClosedTask = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE Workorder SET noOfClosedTask=?  WHERE id=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateNoNotes = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE Workorder SET noOfNotes=? WHERE id=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByView = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Rows are matched by equality on viewName; a NULL bound here matches nothing, because `=`
        // with NULL is never true in SQLite.
        final String _query = "DELETE FROM Workorder WHERE viewName=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause and no placeholders, so nothing needs binding before execution.
        final String _query = "DELETE FROM Workorder";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateApprovalStatusOfWo = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The boolean approvalStatusAvailable is stored as 1 or 0 alongside approvalFlowId, and
        // both change in one statement for the matched id.
        final String _query = "UPDATE Workorder SET approvalStatusAvailable=?, approvalFlowId=? WHERE id=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateEndWorkOrderTime = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE Workorder SET offlineWorkEnd=? WHERE id=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateViewName = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE Workorder SET viewName=? WHERE id=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateSignatureFileName = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE Workorder SET signatureFileName=? WHERE id=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateWoString = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE Workorder SET woString=? WHERE id=?";
        return _query;
      }
    };
  }

  /**
   * Empties the table inside a transaction. After the commit, Room's invalidation tracker sees the
   * table changed, so live lists from getDataLiveData are re-queried and become empty.
   */
  @Override
  public void deleteAll() {
    // Room's guard against running this blocking call from inside a suspending transaction on the
    // same thread, which could otherwise deadlock.
    __db.assertNotSuspendingTransaction();
    // Takes the shared compiled statement. If another caller is already using it, Room hands out a
    // fresh one instead, so the release below must always happen to keep the cache usable.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    // The transaction is opened only after the statement is acquired, so a failure while acquiring
    // leaves no open transaction behind.
    __db.beginTransaction();
    try {
      // Runs the DELETE; the count of removed rows it returns is discarded because this method is
      // void.
      _stmt.executeUpdateDelete();
      // Marks the work for commit. If executeUpdateDelete throws, this line is skipped and
      // endTransaction rolls the deletion back.
      __db.setTransactionSuccessful();
    } finally {
      // Commits or rolls back depending on whether setTransactionSuccessful ran, and must precede
      // release so the statement is not handed to another caller mid-transaction.
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  /**
   * Deletes every row tagged with one viewName in a single transaction. A null viewName binds
   * NULL, which no row equals, so nothing is deleted.
   */
  @Override
  public void deleteByView(String viewName) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByView.acquire();
    // Arguments are bound before beginTransaction, so binding does not depend on the transaction
    // state.
    if (viewName == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, viewName);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByView.release(_stmt);
    }
  }

  /**
   * Runs a caller-supplied raw query and returns the integer in the first column of the first
   * result row, or 0 when the query yields no rows. It opens no transaction and binds nothing
   * itself, so the query must arrive complete and whatever it selects first is what is returned.
   */
  @Override
  protected int doDeleteAll(SupportSQLiteQuery query) {
    __db.assertNotSuspendingTransaction();
    // Executes through Room's helper: false asks for no in-memory copy of the cursor, and the null
    // argument means no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      final int _result;
      // moveToFirst is false for an empty result, which is where the 0 fallback comes from.
      // Example: a query selecting 7 as its only value returns 7, and one selecting no rows
      // returns 0.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      // The cursor is closed even if reading the value throws, so no database resources leak from
      // a failed call.
      _cursor.close();
    }
  }

  /**
   * Returns the rows whose viewName and isChanged both match, as a plain list built on the calling
   * thread. isChanged is a nullable Boolean, so it is turned into 1, 0 or SQL NULL; NULL never
   * compares equal, so passing null for either argument yields an empty list.
   */
  @Override
  public List<Workorder> getByViewName(String viewName, Boolean isChanged) {
    final String _sql = "SELECT * FROM Workorder WHERE viewName=? AND isChanged= ?";
    // Borrows a query object from Room's pool sized for 2 arguments; it is returned to the pool in
    // the finally block below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    if (viewName == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, viewName);
    }
    final Integer _tmp;
    // Maps the three states of the Boolean: TRUE becomes 1, FALSE becomes 0 and null stays null,
    // matching how insert stores the flag.
    _tmp = isChanged == null ? null : (isChanged ? 1 : 0);
    if (_tmp == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindLong(2, _tmp);
    }
    __db.assertNotSuspendingTransaction();
    // Runs the bound query synchronously on the calling thread after the suspension check, so this
    // method belongs off the main thread.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are located by name instead of by position, so the result of SELECT * can list
      // them in any order. getColumnIndexOrThrow fails loudly if the table lacks a column, for
      // example after a schema change without a matching entity change.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      // The suffix _1 keeps the `id` column's index separate from `_id`; these are two different
      // columns, the local row key and the id that the targeted updates match on.
      final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSerialNo = CursorUtil.getColumnIndexOrThrow(_cursor, "serialNo");
      final int _cursorIndexOfCreatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createdTime");
      final int _cursorIndexOfStatusId = CursorUtil.getColumnIndexOrThrow(_cursor, "statusId");
      final int _cursorIndexOfDueTime = CursorUtil.getColumnIndexOrThrow(_cursor, "dueTime");
      final int _cursorIndexOfAssignedById = CursorUtil.getColumnIndexOrThrow(_cursor, "assignedById");
      final int _cursorIndexOfStartedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "started_time");
      final int _cursorIndexOfResolvedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "resolved_time");
      final int _cursorIndexOfPriorityId = CursorUtil.getColumnIndexOrThrow(_cursor, "priority_id");
      final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
      final int _cursorIndexOfAssignedToId = CursorUtil.getColumnIndexOrThrow(_cursor, "assigned_to_id");
      final int _cursorIndexOfAssignmentGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "assignment_group_id");
      final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "row_id");
      final int _cursorIndexOfResourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_id");
      final int _cursorIndexOfSiteId = CursorUtil.getColumnIndexOrThrow(_cursor, "siteId");
      final int _cursorIndexOfTicketTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "ticketTypeId");
      final int _cursorIndexOfRequesterId = CursorUtil.getColumnIndexOrThrow(_cursor, "requesterId");
      final int _cursorIndexOfResSpaceId = CursorUtil.getColumnIndexOrThrow(_cursor, "resSpaceId");
      final int _cursorIndexOfApprovalFlowId = CursorUtil.getColumnIndexOrThrow(_cursor, "approvalFlowId");
      final int _cursorIndexOfSourceType = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceType");
      final int _cursorIndexOfNoOfClosedTask = CursorUtil.getColumnIndexOrThrow(_cursor, "noOfClosedTask");
      final int _cursorIndexOfNoOfTask = CursorUtil.getColumnIndexOrThrow(_cursor, "noOfTask");
      final int _cursorIndexOfNoOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "noOfNotes");
      final int _cursorIndexOfApprovalState = CursorUtil.getColumnIndexOrThrow(_cursor, "approvalState");
      final int _cursorIndexOfOfflineWorkEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "offlineWorkEnd");
      final int _cursorIndexOfOfflineWorkStart = CursorUtil.getColumnIndexOrThrow(_cursor, "offlineWorkStart");
      final int _cursorIndexOfAssignedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "assignedBy");
      final int _cursorIndexOfSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfRequester = CursorUtil.getColumnIndexOrThrow(_cursor, "requester");
      final int _cursorIndexOfRequestStatusVal = CursorUtil.getColumnIndexOrThrow(_cursor, "requestStatusVal");
      final int _cursorIndexOfResourceType = CursorUtil.getColumnIndexOrThrow(_cursor, "resourceType");
      final int _cursorIndexOfSourceName = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceName");
      final int _cursorIndexOfSpaceTypeVal = CursorUtil.getColumnIndexOrThrow(_cursor, "spaceTypeVal");
      final int _cursorIndexOfAssignedTo = CursorUtil.getColumnIndexOrThrow(_cursor, "assignedTo");
      final int _cursorIndexOfAssignedGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "assignedGroup");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfDataObject = CursorUtil.getColumnIndexOrThrow(_cursor, "dataObject");
      final int _cursorIndexOfSourceVal = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceVal");
      final int _cursorIndexOfTenant = CursorUtil.getColumnIndexOrThrow(_cursor, "tenant");
      final int _cursorIndexOfViewName = CursorUtil.getColumnIndexOrThrow(_cursor, "viewName");
      final int _cursorIndexOfUserSignatureRequired = CursorUtil.getColumnIndexOrThrow(_cursor, "userSignatureRequired");
      final int _cursorIndexOfSignatureFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "signatureFileName");
      final int _cursorIndexOfSignatureUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "signatureUrl");
      final int _cursorIndexOfOfflineData = CursorUtil.getColumnIndexOrThrow(_cursor, "offlineData");
      final int _cursorIndexOfScheduledStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "scheduledStartTime");
      final int _cursorIndexOfTotalCost = CursorUtil.getColumnIndexOrThrow(_cursor, "totalCost");
      final int _cursorIndexOfActualWorkStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "actualWorkStartTime");
      final int _cursorIndexOfActualWorkEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "actualWorkEndTime");
      final int _cursorIndexOfResumedWorkStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "resumedWorkStartTime");
      final int _cursorIndexOfEstimatedStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "estimatedStartTime");
      final int _cursorIndexOfEstimatedEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "estimatedEndTime");
      final int _cursorIndexOfActualWorkDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "actualWorkDuration");
      final int _cursorIndexOfEstimatedWorkDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "estimatedWorkDuration");
      final int _cursorIndexOfTimerEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "isTimerEnabled");
      final int _cursorIndexOfRecordLocked = CursorUtil.getColumnIndexOrThrow(_cursor, "isRecordLocked");
      final int _cursorIndexOfPrerequisiteEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "isPrerequisiteEnabled");
      final int _cursorIndexOfApprovalStatusAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "approvalStatusAvailable");
      final int _cursorIndexOfPrerequestStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "prerequestStatus");
      final int _cursorIndexOfPrereqPhotoMandatory = CursorUtil.getColumnIndexOrThrow(_cursor, "isPrereqPhotoMandatory");
      final int _cursorIndexOfQREnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "isQREnabled");
      final int _cursorIndexOfQrVal = CursorUtil.getColumnIndexOrThrow(_cursor, "qrVal");
      final int _cursorIndexOfModifiedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modifiedTime");
      final int _cursorIndexOfVendorId = CursorUtil.getColumnIndexOrThrow(_cursor, "vendorId");
      final int _cursorIndexOfTenantId = CursorUtil.getColumnIndexOrThrow(_cursor, "tenantId");
      final int _cursorIndexOfFormId = CursorUtil.getColumnIndexOrThrow(_cursor, "formId");
      final int _cursorIndexOfVendor = CursorUtil.getColumnIndexOrThrow(_cursor, "vendor");
      final int _cursorIndexOfWoString = CursorUtil.getColumnIndexOrThrow(_cursor, "woString");
      final int _cursorIndexOfChanged = CursorUtil.getColumnIndexOrThrow(_cursor, "isChanged");
      // The list is presized to the cursor's row count, so filling it in the loop below does not
      // grow the backing array.
      final List<Workorder> _result = new ArrayList<Workorder>(_cursor.getCount());
      // moveToNext starts before the first row, so every row, including the first, is visited
      // exactly once; an empty result leaves the list empty rather than null.
      while(_cursor.moveToNext()) {
        final Workorder _item;
        _item = new Workorder();
        // `_id` is assigned directly to the public field; all other columns go through setters.
        _item._id = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_cursor.getLong(_cursorIndexOfId_1));
        _item.setSerialNo(_cursor.getLong(_cursorIndexOfSerialNo));
        _item.setCreatedTime(_cursor.getLong(_cursorIndexOfCreatedTime));
        _item.setStatusId(_cursor.getLong(_cursorIndexOfStatusId));
        _item.setDueTime(_cursor.getLong(_cursorIndexOfDueTime));
        _item.setAssignedById(_cursor.getLong(_cursorIndexOfAssignedById));
        _item.setStarted_time(_cursor.getLong(_cursorIndexOfStartedTime));
        _item.setResolved_time(_cursor.getLong(_cursorIndexOfResolvedTime));
        _item.setPriority_id(_cursor.getLong(_cursorIndexOfPriorityId));
        _item.setCategory_id(_cursor.getLong(_cursorIndexOfCategoryId));
        _item.setAssigned_to_id(_cursor.getLong(_cursorIndexOfAssignedToId));
        _item.setAssignment_group_id(_cursor.getLong(_cursorIndexOfAssignmentGroupId));
        _item.setRow_id(_cursor.getLong(_cursorIndexOfRowId));
        _item.setResource_id(_cursor.getLong(_cursorIndexOfResourceId));
        _item.setSiteId(_cursor.getLong(_cursorIndexOfSiteId));
        _item.setTicketTypeId(_cursor.getLong(_cursorIndexOfTicketTypeId));
        _item.setRequesterId(_cursor.getLong(_cursorIndexOfRequesterId));
        _item.setResSpaceId(_cursor.getLong(_cursorIndexOfResSpaceId));
        _item.setApprovalFlowId(_cursor.getLong(_cursorIndexOfApprovalFlowId));
        // These five columns are read with getInt because the entity fields are ints; they were
        // written as longs, which is lossless while the values stay within int range.
        _item.setSourceType(_cursor.getInt(_cursorIndexOfSourceType));
        _item.setNoOfClosedTask(_cursor.getInt(_cursorIndexOfNoOfClosedTask));
        _item.setNoOfTask(_cursor.getInt(_cursorIndexOfNoOfTask));
        _item.setNoOfNotes(_cursor.getInt(_cursorIndexOfNoOfNotes));
        _item.setApprovalState(_cursor.getInt(_cursorIndexOfApprovalState));
        _item.setOfflineWorkEnd(_cursor.getLong(_cursorIndexOfOfflineWorkEnd));
        _item.setOfflineWorkStart(_cursor.getLong(_cursorIndexOfOfflineWorkStart));
        _item.setAssignedBy(_cursor.getString(_cursorIndexOfAssignedBy));
        _item.setSubject(_cursor.getString(_cursorIndexOfSubject));
        _item.setStatus(_cursor.getString(_cursorIndexOfStatus));
        _item.setRequester(_cursor.getString(_cursorIndexOfRequester));
        _item.setRequestStatusVal(_cursor.getString(_cursorIndexOfRequestStatusVal));
        _item.setResourceType(_cursor.getString(_cursorIndexOfResourceType));
        _item.setSourceName(_cursor.getString(_cursorIndexOfSourceName));
        _item.setSpaceTypeVal(_cursor.getString(_cursorIndexOfSpaceTypeVal));
        _item.setAssignedTo(_cursor.getString(_cursorIndexOfAssignedTo));
        _item.setAssignedGroup(_cursor.getString(_cursorIndexOfAssignedGroup));
        _item.setDescription(_cursor.getString(_cursorIndexOfDescription));
        _item.setDataObject(_cursor.getString(_cursorIndexOfDataObject));
        _item.setSourceVal(_cursor.getString(_cursorIndexOfSourceVal));
        _item.setTenant(_cursor.getString(_cursorIndexOfTenant));
        _item.setViewName(_cursor.getString(_cursorIndexOfViewName));
        // The boolean columns are decoded as non-zero means true. Example: a stored 1 gives true,
        // 0 gives false, and any other number such as 2 also gives true.
        final boolean _tmpUserSignatureRequired;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfUserSignatureRequired);
        _tmpUserSignatureRequired = _tmp_1 != 0;
        _item.setUserSignatureRequired(_tmpUserSignatureRequired);
        _item.setSignatureFileName(_cursor.getString(_cursorIndexOfSignatureFileName));
        _item.setSignatureUrl(_cursor.getString(_cursorIndexOfSignatureUrl));
        _item.setOfflineData(_cursor.getString(_cursorIndexOfOfflineData));
        _item.setScheduledStartTime(_cursor.getLong(_cursorIndexOfScheduledStartTime));
        // totalCost comes back as a double, the counterpart of the bindDouble used when writing.
        _item.setTotalCost(_cursor.getDouble(_cursorIndexOfTotalCost));
        _item.setActualWorkStartTime(_cursor.getLong(_cursorIndexOfActualWorkStartTime));
        _item.setActualWorkEndTime(_cursor.getLong(_cursorIndexOfActualWorkEndTime));
        _item.setResumedWorkStartTime(_cursor.getLong(_cursorIndexOfResumedWorkStartTime));
        _item.setEstimatedStartTime(_cursor.getLong(_cursorIndexOfEstimatedStartTime));
        _item.setEstimatedEndTime(_cursor.getLong(_cursorIndexOfEstimatedEndTime));
        _item.setActualWorkDuration(_cursor.getLong(_cursorIndexOfActualWorkDuration));
        _item.setEstimatedWorkDuration(_cursor.getLong(_cursorIndexOfEstimatedWorkDuration));
        final boolean _tmpTimerEnabled;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfTimerEnabled);
        _tmpTimerEnabled = _tmp_2 != 0;
        _item.setTimerEnabled(_tmpTimerEnabled);
        final boolean _tmpRecordLocked;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfRecordLocked);
        _tmpRecordLocked = _tmp_3 != 0;
        _item.setRecordLocked(_tmpRecordLocked);
        final boolean _tmpPrerequisiteEnabled;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfPrerequisiteEnabled);
        _tmpPrerequisiteEnabled = _tmp_4 != 0;
        _item.setPrerequisiteEnabled(_tmpPrerequisiteEnabled);
        final boolean _tmpApprovalStatusAvailable;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfApprovalStatusAvailable);
        _tmpApprovalStatusAvailable = _tmp_5 != 0;
        _item.setApprovalStatusAvailable(_tmpApprovalStatusAvailable);
        _item.setPrerequestStatus(_cursor.getInt(_cursorIndexOfPrerequestStatus));
        final boolean _tmpPrereqPhotoMandatory;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfPrereqPhotoMandatory);
        _tmpPrereqPhotoMandatory = _tmp_6 != 0;
        _item.setPrereqPhotoMandatory(_tmpPrereqPhotoMandatory);
        final boolean _tmpQREnabled;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfQREnabled);
        _tmpQREnabled = _tmp_7 != 0;
        _item.setQREnabled(_tmpQREnabled);
        _item.setQrVal(_cursor.getString(_cursorIndexOfQrVal));
        _item.setModifiedTime(_cursor.getLong(_cursorIndexOfModifiedTime));
        _item.setVendorId(_cursor.getLong(_cursorIndexOfVendorId));
        _item.setTenantId(_cursor.getLong(_cursorIndexOfTenantId));
        _item.setFormId(_cursor.getLong(_cursorIndexOfFormId));
        _item.setVendor(_cursor.getString(_cursorIndexOfVendor));
        _item.setWoString(_cursor.getString(_cursorIndexOfWoString));
        final boolean _tmpChanged;
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfChanged);
        _tmpChanged = _tmp_8 != 0;
        _item.setChanged(_tmpChanged);
        _result.add(_item);
      }
      // The list is returned after the finally block has closed the cursor; it holds independent
      // Workorder objects, not views onto the cursor.
      return _result;
    } finally {
      _cursor.close();
      // Returns the borrowed query to Room's pool; using _statement after this point would operate
      // on a recycled object.
      _statement.release();
    }
  }

  /**
   * Returns the first row whose id matches, or null when none does. LIMIT 1 stops at one row even
   * if several rows share the id; getListDataByID returns them all.
   */
  @Override
  public Workorder getDataByID(long id) {
    final String _sql = "SELECT * FROM Workorder WHERE id=? Limit 1";
    // One argument slot for the id; since id is a primitive long there is no null case to handle.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSerialNo = CursorUtil.getColumnIndexOrThrow(_cursor, "serialNo");
      final int _cursorIndexOfCreatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createdTime");
      final int _cursorIndexOfStatusId = CursorUtil.getColumnIndexOrThrow(_cursor, "statusId");
      final int _cursorIndexOfDueTime = CursorUtil.getColumnIndexOrThrow(_cursor, "dueTime");
      final int _cursorIndexOfAssignedById = CursorUtil.getColumnIndexOrThrow(_cursor, "assignedById");
      final int _cursorIndexOfStartedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "started_time");
      final int _cursorIndexOfResolvedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "resolved_time");
      final int _cursorIndexOfPriorityId = CursorUtil.getColumnIndexOrThrow(_cursor, "priority_id");
      final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
      final int _cursorIndexOfAssignedToId = CursorUtil.getColumnIndexOrThrow(_cursor, "assigned_to_id");
      final int _cursorIndexOfAssignmentGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "assignment_group_id");
      final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "row_id");
      final int _cursorIndexOfResourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_id");
      final int _cursorIndexOfSiteId = CursorUtil.getColumnIndexOrThrow(_cursor, "siteId");
      final int _cursorIndexOfTicketTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "ticketTypeId");
      final int _cursorIndexOfRequesterId = CursorUtil.getColumnIndexOrThrow(_cursor, "requesterId");
      final int _cursorIndexOfResSpaceId = CursorUtil.getColumnIndexOrThrow(_cursor, "resSpaceId");
      final int _cursorIndexOfApprovalFlowId = CursorUtil.getColumnIndexOrThrow(_cursor, "approvalFlowId");
      final int _cursorIndexOfSourceType = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceType");
      final int _cursorIndexOfNoOfClosedTask = CursorUtil.getColumnIndexOrThrow(_cursor, "noOfClosedTask");
      final int _cursorIndexOfNoOfTask = CursorUtil.getColumnIndexOrThrow(_cursor, "noOfTask");
      final int _cursorIndexOfNoOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "noOfNotes");
      final int _cursorIndexOfApprovalState = CursorUtil.getColumnIndexOrThrow(_cursor, "approvalState");
      final int _cursorIndexOfOfflineWorkEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "offlineWorkEnd");
      final int _cursorIndexOfOfflineWorkStart = CursorUtil.getColumnIndexOrThrow(_cursor, "offlineWorkStart");
      final int _cursorIndexOfAssignedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "assignedBy");
      final int _cursorIndexOfSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfRequester = CursorUtil.getColumnIndexOrThrow(_cursor, "requester");
      final int _cursorIndexOfRequestStatusVal = CursorUtil.getColumnIndexOrThrow(_cursor, "requestStatusVal");
      final int _cursorIndexOfResourceType = CursorUtil.getColumnIndexOrThrow(_cursor, "resourceType");
      final int _cursorIndexOfSourceName = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceName");
      final int _cursorIndexOfSpaceTypeVal = CursorUtil.getColumnIndexOrThrow(_cursor, "spaceTypeVal");
      final int _cursorIndexOfAssignedTo = CursorUtil.getColumnIndexOrThrow(_cursor, "assignedTo");
      final int _cursorIndexOfAssignedGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "assignedGroup");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfDataObject = CursorUtil.getColumnIndexOrThrow(_cursor, "dataObject");
      final int _cursorIndexOfSourceVal = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceVal");
      final int _cursorIndexOfTenant = CursorUtil.getColumnIndexOrThrow(_cursor, "tenant");
      final int _cursorIndexOfViewName = CursorUtil.getColumnIndexOrThrow(_cursor, "viewName");
      final int _cursorIndexOfUserSignatureRequired = CursorUtil.getColumnIndexOrThrow(_cursor, "userSignatureRequired");
      final int _cursorIndexOfSignatureFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "signatureFileName");
      final int _cursorIndexOfSignatureUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "signatureUrl");
      final int _cursorIndexOfOfflineData = CursorUtil.getColumnIndexOrThrow(_cursor, "offlineData");
      final int _cursorIndexOfScheduledStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "scheduledStartTime");
      final int _cursorIndexOfTotalCost = CursorUtil.getColumnIndexOrThrow(_cursor, "totalCost");
      final int _cursorIndexOfActualWorkStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "actualWorkStartTime");
      final int _cursorIndexOfActualWorkEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "actualWorkEndTime");
      final int _cursorIndexOfResumedWorkStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "resumedWorkStartTime");
      final int _cursorIndexOfEstimatedStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "estimatedStartTime");
      final int _cursorIndexOfEstimatedEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "estimatedEndTime");
      final int _cursorIndexOfActualWorkDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "actualWorkDuration");
      final int _cursorIndexOfEstimatedWorkDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "estimatedWorkDuration");
      final int _cursorIndexOfTimerEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "isTimerEnabled");
      final int _cursorIndexOfRecordLocked = CursorUtil.getColumnIndexOrThrow(_cursor, "isRecordLocked");
      final int _cursorIndexOfPrerequisiteEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "isPrerequisiteEnabled");
      final int _cursorIndexOfApprovalStatusAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "approvalStatusAvailable");
      final int _cursorIndexOfPrerequestStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "prerequestStatus");
      final int _cursorIndexOfPrereqPhotoMandatory = CursorUtil.getColumnIndexOrThrow(_cursor, "isPrereqPhotoMandatory");
      final int _cursorIndexOfQREnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "isQREnabled");
      final int _cursorIndexOfQrVal = CursorUtil.getColumnIndexOrThrow(_cursor, "qrVal");
      final int _cursorIndexOfModifiedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modifiedTime");
      final int _cursorIndexOfVendorId = CursorUtil.getColumnIndexOrThrow(_cursor, "vendorId");
      final int _cursorIndexOfTenantId = CursorUtil.getColumnIndexOrThrow(_cursor, "tenantId");
      final int _cursorIndexOfFormId = CursorUtil.getColumnIndexOrThrow(_cursor, "formId");
      final int _cursorIndexOfVendor = CursorUtil.getColumnIndexOrThrow(_cursor, "vendor");
      final int _cursorIndexOfWoString = CursorUtil.getColumnIndexOrThrow(_cursor, "woString");
      final int _cursorIndexOfChanged = CursorUtil.getColumnIndexOrThrow(_cursor, "isChanged");
      final Workorder _result;
      // moveToFirst decides between building an object and returning null, so callers must check
      // for null before use.
      if(_cursor.moveToFirst()) {
        _result = new Workorder();
        _result._id = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_cursor.getLong(_cursorIndexOfId_1));
        _result.setSerialNo(_cursor.getLong(_cursorIndexOfSerialNo));
        _result.setCreatedTime(_cursor.getLong(_cursorIndexOfCreatedTime));
        _result.setStatusId(_cursor.getLong(_cursorIndexOfStatusId));
        _result.setDueTime(_cursor.getLong(_cursorIndexOfDueTime));
        _result.setAssignedById(_cursor.getLong(_cursorIndexOfAssignedById));
        _result.setStarted_time(_cursor.getLong(_cursorIndexOfStartedTime));
        _result.setResolved_time(_cursor.getLong(_cursorIndexOfResolvedTime));
        _result.setPriority_id(_cursor.getLong(_cursorIndexOfPriorityId));
        _result.setCategory_id(_cursor.getLong(_cursorIndexOfCategoryId));
        _result.setAssigned_to_id(_cursor.getLong(_cursorIndexOfAssignedToId));
        _result.setAssignment_group_id(_cursor.getLong(_cursorIndexOfAssignmentGroupId));
        _result.setRow_id(_cursor.getLong(_cursorIndexOfRowId));
        _result.setResource_id(_cursor.getLong(_cursorIndexOfResourceId));
        _result.setSiteId(_cursor.getLong(_cursorIndexOfSiteId));
        _result.setTicketTypeId(_cursor.getLong(_cursorIndexOfTicketTypeId));
        _result.setRequesterId(_cursor.getLong(_cursorIndexOfRequesterId));
        _result.setResSpaceId(_cursor.getLong(_cursorIndexOfResSpaceId));
        _result.setApprovalFlowId(_cursor.getLong(_cursorIndexOfApprovalFlowId));
        _result.setSourceType(_cursor.getInt(_cursorIndexOfSourceType));
        _result.setNoOfClosedTask(_cursor.getInt(_cursorIndexOfNoOfClosedTask));
        _result.setNoOfTask(_cursor.getInt(_cursorIndexOfNoOfTask));
        _result.setNoOfNotes(_cursor.getInt(_cursorIndexOfNoOfNotes));
        _result.setApprovalState(_cursor.getInt(_cursorIndexOfApprovalState));
        _result.setOfflineWorkEnd(_cursor.getLong(_cursorIndexOfOfflineWorkEnd));
        _result.setOfflineWorkStart(_cursor.getLong(_cursorIndexOfOfflineWorkStart));
        _result.setAssignedBy(_cursor.getString(_cursorIndexOfAssignedBy));
        _result.setSubject(_cursor.getString(_cursorIndexOfSubject));
        _result.setStatus(_cursor.getString(_cursorIndexOfStatus));
        _result.setRequester(_cursor.getString(_cursorIndexOfRequester));
        _result.setRequestStatusVal(_cursor.getString(_cursorIndexOfRequestStatusVal));
        _result.setResourceType(_cursor.getString(_cursorIndexOfResourceType));
        _result.setSourceName(_cursor.getString(_cursorIndexOfSourceName));
        _result.setSpaceTypeVal(_cursor.getString(_cursorIndexOfSpaceTypeVal));
        _result.setAssignedTo(_cursor.getString(_cursorIndexOfAssignedTo));
        _result.setAssignedGroup(_cursor.getString(_cursorIndexOfAssignedGroup));
        _result.setDescription(_cursor.getString(_cursorIndexOfDescription));
        _result.setDataObject(_cursor.getString(_cursorIndexOfDataObject));
        _result.setSourceVal(_cursor.getString(_cursorIndexOfSourceVal));
        _result.setTenant(_cursor.getString(_cursorIndexOfTenant));
        _result.setViewName(_cursor.getString(_cursorIndexOfViewName));
        final boolean _tmpUserSignatureRequired;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfUserSignatureRequired);
        _tmpUserSignatureRequired = _tmp != 0;
        _result.setUserSignatureRequired(_tmpUserSignatureRequired);
        _result.setSignatureFileName(_cursor.getString(_cursorIndexOfSignatureFileName));
        _result.setSignatureUrl(_cursor.getString(_cursorIndexOfSignatureUrl));
        _result.setOfflineData(_cursor.getString(_cursorIndexOfOfflineData));
        _result.setScheduledStartTime(_cursor.getLong(_cursorIndexOfScheduledStartTime));
        _result.setTotalCost(_cursor.getDouble(_cursorIndexOfTotalCost));
        _result.setActualWorkStartTime(_cursor.getLong(_cursorIndexOfActualWorkStartTime));
        _result.setActualWorkEndTime(_cursor.getLong(_cursorIndexOfActualWorkEndTime));
        _result.setResumedWorkStartTime(_cursor.getLong(_cursorIndexOfResumedWorkStartTime));
        _result.setEstimatedStartTime(_cursor.getLong(_cursorIndexOfEstimatedStartTime));
        _result.setEstimatedEndTime(_cursor.getLong(_cursorIndexOfEstimatedEndTime));
        _result.setActualWorkDuration(_cursor.getLong(_cursorIndexOfActualWorkDuration));
        _result.setEstimatedWorkDuration(_cursor.getLong(_cursorIndexOfEstimatedWorkDuration));
        final boolean _tmpTimerEnabled;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfTimerEnabled);
        _tmpTimerEnabled = _tmp_1 != 0;
        _result.setTimerEnabled(_tmpTimerEnabled);
        final boolean _tmpRecordLocked;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfRecordLocked);
        _tmpRecordLocked = _tmp_2 != 0;
        _result.setRecordLocked(_tmpRecordLocked);
        final boolean _tmpPrerequisiteEnabled;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfPrerequisiteEnabled);
        _tmpPrerequisiteEnabled = _tmp_3 != 0;
        _result.setPrerequisiteEnabled(_tmpPrerequisiteEnabled);
        final boolean _tmpApprovalStatusAvailable;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfApprovalStatusAvailable);
        _tmpApprovalStatusAvailable = _tmp_4 != 0;
        _result.setApprovalStatusAvailable(_tmpApprovalStatusAvailable);
        _result.setPrerequestStatus(_cursor.getInt(_cursorIndexOfPrerequestStatus));
        final boolean _tmpPrereqPhotoMandatory;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfPrereqPhotoMandatory);
        _tmpPrereqPhotoMandatory = _tmp_5 != 0;
        _result.setPrereqPhotoMandatory(_tmpPrereqPhotoMandatory);
        final boolean _tmpQREnabled;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfQREnabled);
        _tmpQREnabled = _tmp_6 != 0;
        _result.setQREnabled(_tmpQREnabled);
        _result.setQrVal(_cursor.getString(_cursorIndexOfQrVal));
        _result.setModifiedTime(_cursor.getLong(_cursorIndexOfModifiedTime));
        _result.setVendorId(_cursor.getLong(_cursorIndexOfVendorId));
        _result.setTenantId(_cursor.getLong(_cursorIndexOfTenantId));
        _result.setFormId(_cursor.getLong(_cursorIndexOfFormId));
        _result.setVendor(_cursor.getString(_cursorIndexOfVendor));
        _result.setWoString(_cursor.getString(_cursorIndexOfWoString));
        final boolean _tmpChanged;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfChanged);
        _tmpChanged = _tmp_7 != 0;
        _result.setChanged(_tmpChanged);
      } else {
        // Reached when no row has this id; the cursor and query are still released by the finally
        // block.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns an observable list of the rows for one viewName, ordered by `_id` ascending so rows
   * appear in insertion-key order. The query is not run here but later by Room, and again each
   * time the Workorder table is written.
   */
  @Override
  public LiveData<List<Workorder>> getDataLiveData(String viewName) {
    final String _sql = "SELECT * FROM Workorder WHERE viewName=? ORDER BY _id ASC";
    // The query is acquired and bound once, outside the Callable, and reused on every rerun of the
    // callable, which is why it is released only in finalize rather than after each run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (viewName == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, viewName);
    }
    // Registers the callable with the invalidation tracker for the table named Workorder; false
    // means the query is not wrapped in a transaction. Any insert, update or delete on the table,
    // including ones unrelated to this viewName, triggers a re-query.
    return __db.getInvalidationTracker().createLiveData(new String[] {"Workorder"}, false, new Callable<List<Workorder>>() {
      @Override
      public List<Workorder> call() throws Exception {
        // No suspension check appears here because Room runs this callable on its own background
        // executor rather than on the caller's thread.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfSerialNo = CursorUtil.getColumnIndexOrThrow(_cursor, "serialNo");
          final int _cursorIndexOfCreatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createdTime");
          final int _cursorIndexOfStatusId = CursorUtil.getColumnIndexOrThrow(_cursor, "statusId");
          final int _cursorIndexOfDueTime = CursorUtil.getColumnIndexOrThrow(_cursor, "dueTime");
          final int _cursorIndexOfAssignedById = CursorUtil.getColumnIndexOrThrow(_cursor, "assignedById");
          final int _cursorIndexOfStartedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "started_time");
          final int _cursorIndexOfResolvedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "resolved_time");
          final int _cursorIndexOfPriorityId = CursorUtil.getColumnIndexOrThrow(_cursor, "priority_id");
          final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
          final int _cursorIndexOfAssignedToId = CursorUtil.getColumnIndexOrThrow(_cursor, "assigned_to_id");
          final int _cursorIndexOfAssignmentGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "assignment_group_id");
          final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "row_id");
          final int _cursorIndexOfResourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_id");
          final int _cursorIndexOfSiteId = CursorUtil.getColumnIndexOrThrow(_cursor, "siteId");
          final int _cursorIndexOfTicketTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "ticketTypeId");
          final int _cursorIndexOfRequesterId = CursorUtil.getColumnIndexOrThrow(_cursor, "requesterId");
          final int _cursorIndexOfResSpaceId = CursorUtil.getColumnIndexOrThrow(_cursor, "resSpaceId");
          final int _cursorIndexOfApprovalFlowId = CursorUtil.getColumnIndexOrThrow(_cursor, "approvalFlowId");
          final int _cursorIndexOfSourceType = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceType");
          final int _cursorIndexOfNoOfClosedTask = CursorUtil.getColumnIndexOrThrow(_cursor, "noOfClosedTask");
          final int _cursorIndexOfNoOfTask = CursorUtil.getColumnIndexOrThrow(_cursor, "noOfTask");
          final int _cursorIndexOfNoOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "noOfNotes");
          final int _cursorIndexOfApprovalState = CursorUtil.getColumnIndexOrThrow(_cursor, "approvalState");
          final int _cursorIndexOfOfflineWorkEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "offlineWorkEnd");
          final int _cursorIndexOfOfflineWorkStart = CursorUtil.getColumnIndexOrThrow(_cursor, "offlineWorkStart");
          final int _cursorIndexOfAssignedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "assignedBy");
          final int _cursorIndexOfSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfRequester = CursorUtil.getColumnIndexOrThrow(_cursor, "requester");
          final int _cursorIndexOfRequestStatusVal = CursorUtil.getColumnIndexOrThrow(_cursor, "requestStatusVal");
          final int _cursorIndexOfResourceType = CursorUtil.getColumnIndexOrThrow(_cursor, "resourceType");
          final int _cursorIndexOfSourceName = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceName");
          final int _cursorIndexOfSpaceTypeVal = CursorUtil.getColumnIndexOrThrow(_cursor, "spaceTypeVal");
          final int _cursorIndexOfAssignedTo = CursorUtil.getColumnIndexOrThrow(_cursor, "assignedTo");
          final int _cursorIndexOfAssignedGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "assignedGroup");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfDataObject = CursorUtil.getColumnIndexOrThrow(_cursor, "dataObject");
          final int _cursorIndexOfSourceVal = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceVal");
          final int _cursorIndexOfTenant = CursorUtil.getColumnIndexOrThrow(_cursor, "tenant");
          final int _cursorIndexOfViewName = CursorUtil.getColumnIndexOrThrow(_cursor, "viewName");
          final int _cursorIndexOfUserSignatureRequired = CursorUtil.getColumnIndexOrThrow(_cursor, "userSignatureRequired");
          final int _cursorIndexOfSignatureFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "signatureFileName");
          final int _cursorIndexOfSignatureUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "signatureUrl");
          final int _cursorIndexOfOfflineData = CursorUtil.getColumnIndexOrThrow(_cursor, "offlineData");
          final int _cursorIndexOfScheduledStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "scheduledStartTime");
          final int _cursorIndexOfTotalCost = CursorUtil.getColumnIndexOrThrow(_cursor, "totalCost");
          final int _cursorIndexOfActualWorkStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "actualWorkStartTime");
          final int _cursorIndexOfActualWorkEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "actualWorkEndTime");
          final int _cursorIndexOfResumedWorkStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "resumedWorkStartTime");
          final int _cursorIndexOfEstimatedStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "estimatedStartTime");
          final int _cursorIndexOfEstimatedEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "estimatedEndTime");
          final int _cursorIndexOfActualWorkDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "actualWorkDuration");
          final int _cursorIndexOfEstimatedWorkDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "estimatedWorkDuration");
          final int _cursorIndexOfTimerEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "isTimerEnabled");
          final int _cursorIndexOfRecordLocked = CursorUtil.getColumnIndexOrThrow(_cursor, "isRecordLocked");
          final int _cursorIndexOfPrerequisiteEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "isPrerequisiteEnabled");
          final int _cursorIndexOfApprovalStatusAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "approvalStatusAvailable");
          final int _cursorIndexOfPrerequestStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "prerequestStatus");
          final int _cursorIndexOfPrereqPhotoMandatory = CursorUtil.getColumnIndexOrThrow(_cursor, "isPrereqPhotoMandatory");
          final int _cursorIndexOfQREnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "isQREnabled");
          final int _cursorIndexOfQrVal = CursorUtil.getColumnIndexOrThrow(_cursor, "qrVal");
          final int _cursorIndexOfModifiedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modifiedTime");
          final int _cursorIndexOfVendorId = CursorUtil.getColumnIndexOrThrow(_cursor, "vendorId");
          final int _cursorIndexOfTenantId = CursorUtil.getColumnIndexOrThrow(_cursor, "tenantId");
          final int _cursorIndexOfFormId = CursorUtil.getColumnIndexOrThrow(_cursor, "formId");
          final int _cursorIndexOfVendor = CursorUtil.getColumnIndexOrThrow(_cursor, "vendor");
          final int _cursorIndexOfWoString = CursorUtil.getColumnIndexOrThrow(_cursor, "woString");
          final int _cursorIndexOfChanged = CursorUtil.getColumnIndexOrThrow(_cursor, "isChanged");
          // A fresh list is built on each run, so every emission is a new list and earlier lists
          // are left untouched.
          final List<Workorder> _result = new ArrayList<Workorder>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Workorder _item;
            _item = new Workorder();
            _item._id = _cursor.getLong(_cursorIndexOfId);
            _item.setId(_cursor.getLong(_cursorIndexOfId_1));
            _item.setSerialNo(_cursor.getLong(_cursorIndexOfSerialNo));
            _item.setCreatedTime(_cursor.getLong(_cursorIndexOfCreatedTime));
            _item.setStatusId(_cursor.getLong(_cursorIndexOfStatusId));
            _item.setDueTime(_cursor.getLong(_cursorIndexOfDueTime));
            _item.setAssignedById(_cursor.getLong(_cursorIndexOfAssignedById));
            _item.setStarted_time(_cursor.getLong(_cursorIndexOfStartedTime));
            _item.setResolved_time(_cursor.getLong(_cursorIndexOfResolvedTime));
            _item.setPriority_id(_cursor.getLong(_cursorIndexOfPriorityId));
            _item.setCategory_id(_cursor.getLong(_cursorIndexOfCategoryId));
            _item.setAssigned_to_id(_cursor.getLong(_cursorIndexOfAssignedToId));
            _item.setAssignment_group_id(_cursor.getLong(_cursorIndexOfAssignmentGroupId));
            _item.setRow_id(_cursor.getLong(_cursorIndexOfRowId));
            _item.setResource_id(_cursor.getLong(_cursorIndexOfResourceId));
            _item.setSiteId(_cursor.getLong(_cursorIndexOfSiteId));
            _item.setTicketTypeId(_cursor.getLong(_cursorIndexOfTicketTypeId));
            _item.setRequesterId(_cursor.getLong(_cursorIndexOfRequesterId));
            _item.setResSpaceId(_cursor.getLong(_cursorIndexOfResSpaceId));
            _item.setApprovalFlowId(_cursor.getLong(_cursorIndexOfApprovalFlowId));
            _item.setSourceType(_cursor.getInt(_cursorIndexOfSourceType));
            _item.setNoOfClosedTask(_cursor.getInt(_cursorIndexOfNoOfClosedTask));
            _item.setNoOfTask(_cursor.getInt(_cursorIndexOfNoOfTask));
            _item.setNoOfNotes(_cursor.getInt(_cursorIndexOfNoOfNotes));
            _item.setApprovalState(_cursor.getInt(_cursorIndexOfApprovalState));
            _item.setOfflineWorkEnd(_cursor.getLong(_cursorIndexOfOfflineWorkEnd));
            _item.setOfflineWorkStart(_cursor.getLong(_cursorIndexOfOfflineWorkStart));
            _item.setAssignedBy(_cursor.getString(_cursorIndexOfAssignedBy));
            _item.setSubject(_cursor.getString(_cursorIndexOfSubject));
            _item.setStatus(_cursor.getString(_cursorIndexOfStatus));
            _item.setRequester(_cursor.getString(_cursorIndexOfRequester));
            _item.setRequestStatusVal(_cursor.getString(_cursorIndexOfRequestStatusVal));
            _item.setResourceType(_cursor.getString(_cursorIndexOfResourceType));
            _item.setSourceName(_cursor.getString(_cursorIndexOfSourceName));
            _item.setSpaceTypeVal(_cursor.getString(_cursorIndexOfSpaceTypeVal));
            _item.setAssignedTo(_cursor.getString(_cursorIndexOfAssignedTo));
            _item.setAssignedGroup(_cursor.getString(_cursorIndexOfAssignedGroup));
            _item.setDescription(_cursor.getString(_cursorIndexOfDescription));
            _item.setDataObject(_cursor.getString(_cursorIndexOfDataObject));
            _item.setSourceVal(_cursor.getString(_cursorIndexOfSourceVal));
            _item.setTenant(_cursor.getString(_cursorIndexOfTenant));
            _item.setViewName(_cursor.getString(_cursorIndexOfViewName));
            final boolean _tmpUserSignatureRequired;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfUserSignatureRequired);
            _tmpUserSignatureRequired = _tmp != 0;
            _item.setUserSignatureRequired(_tmpUserSignatureRequired);
            _item.setSignatureFileName(_cursor.getString(_cursorIndexOfSignatureFileName));
            _item.setSignatureUrl(_cursor.getString(_cursorIndexOfSignatureUrl));
            _item.setOfflineData(_cursor.getString(_cursorIndexOfOfflineData));
            _item.setScheduledStartTime(_cursor.getLong(_cursorIndexOfScheduledStartTime));
            _item.setTotalCost(_cursor.getDouble(_cursorIndexOfTotalCost));
            _item.setActualWorkStartTime(_cursor.getLong(_cursorIndexOfActualWorkStartTime));
            _item.setActualWorkEndTime(_cursor.getLong(_cursorIndexOfActualWorkEndTime));
            _item.setResumedWorkStartTime(_cursor.getLong(_cursorIndexOfResumedWorkStartTime));
            _item.setEstimatedStartTime(_cursor.getLong(_cursorIndexOfEstimatedStartTime));
            _item.setEstimatedEndTime(_cursor.getLong(_cursorIndexOfEstimatedEndTime));
            _item.setActualWorkDuration(_cursor.getLong(_cursorIndexOfActualWorkDuration));
            _item.setEstimatedWorkDuration(_cursor.getLong(_cursorIndexOfEstimatedWorkDuration));
            final boolean _tmpTimerEnabled;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfTimerEnabled);
            _tmpTimerEnabled = _tmp_1 != 0;
            _item.setTimerEnabled(_tmpTimerEnabled);
            final boolean _tmpRecordLocked;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfRecordLocked);
            _tmpRecordLocked = _tmp_2 != 0;
            _item.setRecordLocked(_tmpRecordLocked);
            final boolean _tmpPrerequisiteEnabled;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfPrerequisiteEnabled);
            _tmpPrerequisiteEnabled = _tmp_3 != 0;
            _item.setPrerequisiteEnabled(_tmpPrerequisiteEnabled);
            final boolean _tmpApprovalStatusAvailable;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfApprovalStatusAvailable);
            _tmpApprovalStatusAvailable = _tmp_4 != 0;
            _item.setApprovalStatusAvailable(_tmpApprovalStatusAvailable);
            _item.setPrerequestStatus(_cursor.getInt(_cursorIndexOfPrerequestStatus));
            final boolean _tmpPrereqPhotoMandatory;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfPrereqPhotoMandatory);
            _tmpPrereqPhotoMandatory = _tmp_5 != 0;
            _item.setPrereqPhotoMandatory(_tmpPrereqPhotoMandatory);
            final boolean _tmpQREnabled;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfQREnabled);
            _tmpQREnabled = _tmp_6 != 0;
            _item.setQREnabled(_tmpQREnabled);
            _item.setQrVal(_cursor.getString(_cursorIndexOfQrVal));
            _item.setModifiedTime(_cursor.getLong(_cursorIndexOfModifiedTime));
            _item.setVendorId(_cursor.getLong(_cursorIndexOfVendorId));
            _item.setTenantId(_cursor.getLong(_cursorIndexOfTenantId));
            _item.setFormId(_cursor.getLong(_cursorIndexOfFormId));
            _item.setVendor(_cursor.getString(_cursorIndexOfVendor));
            _item.setWoString(_cursor.getString(_cursorIndexOfWoString));
            final boolean _tmpChanged;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfChanged);
            _tmpChanged = _tmp_7 != 0;
            _item.setChanged(_tmpChanged);
            _result.add(_item);
          }
          // Returning the list hands it to the LiveData, which delivers it to active observers.
          return _result;
        } finally {
          // Only the cursor is closed after each run; the query must stay valid for the next
          // invalidation.
          _cursor.close();
        }
      }

      // Releases the pooled query once the callable is garbage-collected, which happens only when
      // nothing references the LiveData any more.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns every row whose id matches, in whatever order SQLite yields them; unlike getDataByID
   * it never returns null, only a possibly empty list.
   */
  @Override
  public List<Workorder> getListDataByID(long id) {
    final String _sql = "SELECT * FROM Workorder WHERE id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // The id is the only argument; primitive long means it is always bound as a number.
    _statement.bindLong(1, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSerialNo = CursorUtil.getColumnIndexOrThrow(_cursor, "serialNo");
      final int _cursorIndexOfCreatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createdTime");
      final int _cursorIndexOfStatusId = CursorUtil.getColumnIndexOrThrow(_cursor, "statusId");
      final int _cursorIndexOfDueTime = CursorUtil.getColumnIndexOrThrow(_cursor, "dueTime");
      final int _cursorIndexOfAssignedById = CursorUtil.getColumnIndexOrThrow(_cursor, "assignedById");
      final int _cursorIndexOfStartedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "started_time");
      final int _cursorIndexOfResolvedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "resolved_time");
      final int _cursorIndexOfPriorityId = CursorUtil.getColumnIndexOrThrow(_cursor, "priority_id");
      final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
      final int _cursorIndexOfAssignedToId = CursorUtil.getColumnIndexOrThrow(_cursor, "assigned_to_id");
      final int _cursorIndexOfAssignmentGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "assignment_group_id");
      final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "row_id");
      final int _cursorIndexOfResourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_id");
      final int _cursorIndexOfSiteId = CursorUtil.getColumnIndexOrThrow(_cursor, "siteId");
      final int _cursorIndexOfTicketTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "ticketTypeId");
      final int _cursorIndexOfRequesterId = CursorUtil.getColumnIndexOrThrow(_cursor, "requesterId");
      final int _cursorIndexOfResSpaceId = CursorUtil.getColumnIndexOrThrow(_cursor, "resSpaceId");
      final int _cursorIndexOfApprovalFlowId = CursorUtil.getColumnIndexOrThrow(_cursor, "approvalFlowId");
      final int _cursorIndexOfSourceType = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceType");
      final int _cursorIndexOfNoOfClosedTask = CursorUtil.getColumnIndexOrThrow(_cursor, "noOfClosedTask");
      final int _cursorIndexOfNoOfTask = CursorUtil.getColumnIndexOrThrow(_cursor, "noOfTask");
      final int _cursorIndexOfNoOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "noOfNotes");
      final int _cursorIndexOfApprovalState = CursorUtil.getColumnIndexOrThrow(_cursor, "approvalState");
      final int _cursorIndexOfOfflineWorkEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "offlineWorkEnd");
      final int _cursorIndexOfOfflineWorkStart = CursorUtil.getColumnIndexOrThrow(_cursor, "offlineWorkStart");
      final int _cursorIndexOfAssignedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "assignedBy");
      final int _cursorIndexOfSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfRequester = CursorUtil.getColumnIndexOrThrow(_cursor, "requester");
      final int _cursorIndexOfRequestStatusVal = CursorUtil.getColumnIndexOrThrow(_cursor, "requestStatusVal");
      final int _cursorIndexOfResourceType = CursorUtil.getColumnIndexOrThrow(_cursor, "resourceType");
      final int _cursorIndexOfSourceName = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceName");
      final int _cursorIndexOfSpaceTypeVal = CursorUtil.getColumnIndexOrThrow(_cursor, "spaceTypeVal");
      final int _cursorIndexOfAssignedTo = CursorUtil.getColumnIndexOrThrow(_cursor, "assignedTo");
      final int _cursorIndexOfAssignedGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "assignedGroup");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfDataObject = CursorUtil.getColumnIndexOrThrow(_cursor, "dataObject");
      final int _cursorIndexOfSourceVal = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceVal");
      final int _cursorIndexOfTenant = CursorUtil.getColumnIndexOrThrow(_cursor, "tenant");
      final int _cursorIndexOfViewName = CursorUtil.getColumnIndexOrThrow(_cursor, "viewName");
      final int _cursorIndexOfUserSignatureRequired = CursorUtil.getColumnIndexOrThrow(_cursor, "userSignatureRequired");
      final int _cursorIndexOfSignatureFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "signatureFileName");
      final int _cursorIndexOfSignatureUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "signatureUrl");
      final int _cursorIndexOfOfflineData = CursorUtil.getColumnIndexOrThrow(_cursor, "offlineData");
      final int _cursorIndexOfScheduledStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "scheduledStartTime");
      final int _cursorIndexOfTotalCost = CursorUtil.getColumnIndexOrThrow(_cursor, "totalCost");
      final int _cursorIndexOfActualWorkStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "actualWorkStartTime");
      final int _cursorIndexOfActualWorkEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "actualWorkEndTime");
      final int _cursorIndexOfResumedWorkStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "resumedWorkStartTime");
      final int _cursorIndexOfEstimatedStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "estimatedStartTime");
      final int _cursorIndexOfEstimatedEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "estimatedEndTime");
      final int _cursorIndexOfActualWorkDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "actualWorkDuration");
      final int _cursorIndexOfEstimatedWorkDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "estimatedWorkDuration");
      final int _cursorIndexOfTimerEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "isTimerEnabled");
      final int _cursorIndexOfRecordLocked = CursorUtil.getColumnIndexOrThrow(_cursor, "isRecordLocked");
      final int _cursorIndexOfPrerequisiteEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "isPrerequisiteEnabled");
      final int _cursorIndexOfApprovalStatusAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "approvalStatusAvailable");
      final int _cursorIndexOfPrerequestStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "prerequestStatus");
      final int _cursorIndexOfPrereqPhotoMandatory = CursorUtil.getColumnIndexOrThrow(_cursor, "isPrereqPhotoMandatory");
      final int _cursorIndexOfQREnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "isQREnabled");
      final int _cursorIndexOfQrVal = CursorUtil.getColumnIndexOrThrow(_cursor, "qrVal");
      final int _cursorIndexOfModifiedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modifiedTime");
      final int _cursorIndexOfVendorId = CursorUtil.getColumnIndexOrThrow(_cursor, "vendorId");
      final int _cursorIndexOfTenantId = CursorUtil.getColumnIndexOrThrow(_cursor, "tenantId");
      final int _cursorIndexOfFormId = CursorUtil.getColumnIndexOrThrow(_cursor, "formId");
      final int _cursorIndexOfVendor = CursorUtil.getColumnIndexOrThrow(_cursor, "vendor");
      final int _cursorIndexOfWoString = CursorUtil.getColumnIndexOrThrow(_cursor, "woString");
      final int _cursorIndexOfChanged = CursorUtil.getColumnIndexOrThrow(_cursor, "isChanged");
      // Presized from getCount, so a lookup matching no rows allocates an empty list.
      final List<Workorder> _result = new ArrayList<Workorder>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Workorder _item;
        _item = new Workorder();
        _item._id = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_cursor.getLong(_cursorIndexOfId_1));
        _item.setSerialNo(_cursor.getLong(_cursorIndexOfSerialNo));
        _item.setCreatedTime(_cursor.getLong(_cursorIndexOfCreatedTime));
        _item.setStatusId(_cursor.getLong(_cursorIndexOfStatusId));
        _item.setDueTime(_cursor.getLong(_cursorIndexOfDueTime));
        _item.setAssignedById(_cursor.getLong(_cursorIndexOfAssignedById));
        _item.setStarted_time(_cursor.getLong(_cursorIndexOfStartedTime));
        _item.setResolved_time(_cursor.getLong(_cursorIndexOfResolvedTime));
        _item.setPriority_id(_cursor.getLong(_cursorIndexOfPriorityId));
        _item.setCategory_id(_cursor.getLong(_cursorIndexOfCategoryId));
        _item.setAssigned_to_id(_cursor.getLong(_cursorIndexOfAssignedToId));
        _item.setAssignment_group_id(_cursor.getLong(_cursorIndexOfAssignmentGroupId));
        _item.setRow_id(_cursor.getLong(_cursorIndexOfRowId));
        _item.setResource_id(_cursor.getLong(_cursorIndexOfResourceId));
        _item.setSiteId(_cursor.getLong(_cursorIndexOfSiteId));
        _item.setTicketTypeId(_cursor.getLong(_cursorIndexOfTicketTypeId));
        _item.setRequesterId(_cursor.getLong(_cursorIndexOfRequesterId));
        _item.setResSpaceId(_cursor.getLong(_cursorIndexOfResSpaceId));
        _item.setApprovalFlowId(_cursor.getLong(_cursorIndexOfApprovalFlowId));
        _item.setSourceType(_cursor.getInt(_cursorIndexOfSourceType));
        _item.setNoOfClosedTask(_cursor.getInt(_cursorIndexOfNoOfClosedTask));
        _item.setNoOfTask(_cursor.getInt(_cursorIndexOfNoOfTask));
        _item.setNoOfNotes(_cursor.getInt(_cursorIndexOfNoOfNotes));
        _item.setApprovalState(_cursor.getInt(_cursorIndexOfApprovalState));
        _item.setOfflineWorkEnd(_cursor.getLong(_cursorIndexOfOfflineWorkEnd));
        _item.setOfflineWorkStart(_cursor.getLong(_cursorIndexOfOfflineWorkStart));
        _item.setAssignedBy(_cursor.getString(_cursorIndexOfAssignedBy));
        _item.setSubject(_cursor.getString(_cursorIndexOfSubject));
        _item.setStatus(_cursor.getString(_cursorIndexOfStatus));
        _item.setRequester(_cursor.getString(_cursorIndexOfRequester));
        _item.setRequestStatusVal(_cursor.getString(_cursorIndexOfRequestStatusVal));
        _item.setResourceType(_cursor.getString(_cursorIndexOfResourceType));
        _item.setSourceName(_cursor.getString(_cursorIndexOfSourceName));
        _item.setSpaceTypeVal(_cursor.getString(_cursorIndexOfSpaceTypeVal));
        _item.setAssignedTo(_cursor.getString(_cursorIndexOfAssignedTo));
        _item.setAssignedGroup(_cursor.getString(_cursorIndexOfAssignedGroup));
        _item.setDescription(_cursor.getString(_cursorIndexOfDescription));
        _item.setDataObject(_cursor.getString(_cursorIndexOfDataObject));
        _item.setSourceVal(_cursor.getString(_cursorIndexOfSourceVal));
        _item.setTenant(_cursor.getString(_cursorIndexOfTenant));
        _item.setViewName(_cursor.getString(_cursorIndexOfViewName));
        final boolean _tmpUserSignatureRequired;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfUserSignatureRequired);
        _tmpUserSignatureRequired = _tmp != 0;
        _item.setUserSignatureRequired(_tmpUserSignatureRequired);
        _item.setSignatureFileName(_cursor.getString(_cursorIndexOfSignatureFileName));
        _item.setSignatureUrl(_cursor.getString(_cursorIndexOfSignatureUrl));
        _item.setOfflineData(_cursor.getString(_cursorIndexOfOfflineData));
        _item.setScheduledStartTime(_cursor.getLong(_cursorIndexOfScheduledStartTime));
        _item.setTotalCost(_cursor.getDouble(_cursorIndexOfTotalCost));
        _item.setActualWorkStartTime(_cursor.getLong(_cursorIndexOfActualWorkStartTime));
        _item.setActualWorkEndTime(_cursor.getLong(_cursorIndexOfActualWorkEndTime));
        _item.setResumedWorkStartTime(_cursor.getLong(_cursorIndexOfResumedWorkStartTime));
        _item.setEstimatedStartTime(_cursor.getLong(_cursorIndexOfEstimatedStartTime));
        _item.setEstimatedEndTime(_cursor.getLong(_cursorIndexOfEstimatedEndTime));
        _item.setActualWorkDuration(_cursor.getLong(_cursorIndexOfActualWorkDuration));
        _item.setEstimatedWorkDuration(_cursor.getLong(_cursorIndexOfEstimatedWorkDuration));
        final boolean _tmpTimerEnabled;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfTimerEnabled);
        _tmpTimerEnabled = _tmp_1 != 0;
        _item.setTimerEnabled(_tmpTimerEnabled);
        final boolean _tmpRecordLocked;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfRecordLocked);
        _tmpRecordLocked = _tmp_2 != 0;
        _item.setRecordLocked(_tmpRecordLocked);
        final boolean _tmpPrerequisiteEnabled;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfPrerequisiteEnabled);
        _tmpPrerequisiteEnabled = _tmp_3 != 0;
        _item.setPrerequisiteEnabled(_tmpPrerequisiteEnabled);
        final boolean _tmpApprovalStatusAvailable;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfApprovalStatusAvailable);
        _tmpApprovalStatusAvailable = _tmp_4 != 0;
        _item.setApprovalStatusAvailable(_tmpApprovalStatusAvailable);
        _item.setPrerequestStatus(_cursor.getInt(_cursorIndexOfPrerequestStatus));
        final boolean _tmpPrereqPhotoMandatory;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfPrereqPhotoMandatory);
        _tmpPrereqPhotoMandatory = _tmp_5 != 0;
        _item.setPrereqPhotoMandatory(_tmpPrereqPhotoMandatory);
        final boolean _tmpQREnabled;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfQREnabled);
        _tmpQREnabled = _tmp_6 != 0;
        _item.setQREnabled(_tmpQREnabled);
        _item.setQrVal(_cursor.getString(_cursorIndexOfQrVal));
        _item.setModifiedTime(_cursor.getLong(_cursorIndexOfModifiedTime));
        _item.setVendorId(_cursor.getLong(_cursorIndexOfVendorId));
        _item.setTenantId(_cursor.getLong(_cursorIndexOfTenantId));
        _item.setFormId(_cursor.getLong(_cursorIndexOfFormId));
        _item.setVendor(_cursor.getString(_cursorIndexOfVendor));
        _item.setWoString(_cursor.getString(_cursorIndexOfWoString));
        final boolean _tmpChanged;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfChanged);
        _tmpChanged = _tmp_7 != 0;
        _item.setChanged(_tmpChanged);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every row whose isChanged flag matches the argument, across all views. TRUE selects
   * rows stored with 1, FALSE selects rows stored with 0, and null binds NULL, which matches no
   * row, so the list is empty.
   */
  @Override
  public List<Workorder> getWorkOrdersIfChanged(Boolean isChanged) {
    final String _sql = "SELECT * FROM Workorder WHERE isChanged= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    final Integer _tmp;
    // Same tri-state mapping as in getByViewName; the conversion must agree with how the insertion
    // adapter writes the flag as 1 or 0.
    _tmp = isChanged == null ? null : (isChanged ? 1 : 0);
    if (_tmp == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindLong(1, _tmp);
    }
    __db.assertNotSuspendingTransaction();
    // Runs synchronously on the calling thread, so large tables cost the caller directly.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSerialNo = CursorUtil.getColumnIndexOrThrow(_cursor, "serialNo");
      final int _cursorIndexOfCreatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createdTime");
      final int _cursorIndexOfStatusId = CursorUtil.getColumnIndexOrThrow(_cursor, "statusId");
      final int _cursorIndexOfDueTime = CursorUtil.getColumnIndexOrThrow(_cursor, "dueTime");
      final int _cursorIndexOfAssignedById = CursorUtil.getColumnIndexOrThrow(_cursor, "assignedById");
      final int _cursorIndexOfStartedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "started_time");
      final int _cursorIndexOfResolvedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "resolved_time");
      final int _cursorIndexOfPriorityId = CursorUtil.getColumnIndexOrThrow(_cursor, "priority_id");
      final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
      final int _cursorIndexOfAssignedToId = CursorUtil.getColumnIndexOrThrow(_cursor, "assigned_to_id");
      final int _cursorIndexOfAssignmentGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "assignment_group_id");
      final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "row_id");
      final int _cursorIndexOfResourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_id");
      final int _cursorIndexOfSiteId = CursorUtil.getColumnIndexOrThrow(_cursor, "siteId");
      final int _cursorIndexOfTicketTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "ticketTypeId");
      final int _cursorIndexOfRequesterId = CursorUtil.getColumnIndexOrThrow(_cursor, "requesterId");
      final int _cursorIndexOfResSpaceId = CursorUtil.getColumnIndexOrThrow(_cursor, "resSpaceId");
      final int _cursorIndexOfApprovalFlowId = CursorUtil.getColumnIndexOrThrow(_cursor, "approvalFlowId");
      final int _cursorIndexOfSourceType = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceType");
      final int _cursorIndexOfNoOfClosedTask = CursorUtil.getColumnIndexOrThrow(_cursor, "noOfClosedTask");
      final int _cursorIndexOfNoOfTask = CursorUtil.getColumnIndexOrThrow(_cursor, "noOfTask");
      final int _cursorIndexOfNoOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "noOfNotes");
      final int _cursorIndexOfApprovalState = CursorUtil.getColumnIndexOrThrow(_cursor, "approvalState");
      final int _cursorIndexOfOfflineWorkEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "offlineWorkEnd");
      final int _cursorIndexOfOfflineWorkStart = CursorUtil.getColumnIndexOrThrow(_cursor, "offlineWorkStart");
      final int _cursorIndexOfAssignedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "assignedBy");
      final int _cursorIndexOfSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfRequester = CursorUtil.getColumnIndexOrThrow(_cursor, "requester");
      final int _cursorIndexOfRequestStatusVal = CursorUtil.getColumnIndexOrThrow(_cursor, "requestStatusVal");
      final int _cursorIndexOfResourceType = CursorUtil.getColumnIndexOrThrow(_cursor, "resourceType");
      final int _cursorIndexOfSourceName = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceName");
      final int _cursorIndexOfSpaceTypeVal = CursorUtil.getColumnIndexOrThrow(_cursor, "spaceTypeVal");
      final int _cursorIndexOfAssignedTo = CursorUtil.getColumnIndexOrThrow(_cursor, "assignedTo");
      final int _cursorIndexOfAssignedGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "assignedGroup");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfDataObject = CursorUtil.getColumnIndexOrThrow(_cursor, "dataObject");
      final int _cursorIndexOfSourceVal = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceVal");
      final int _cursorIndexOfTenant = CursorUtil.getColumnIndexOrThrow(_cursor, "tenant");
      final int _cursorIndexOfViewName = CursorUtil.getColumnIndexOrThrow(_cursor, "viewName");
      final int _cursorIndexOfUserSignatureRequired = CursorUtil.getColumnIndexOrThrow(_cursor, "userSignatureRequired");
      final int _cursorIndexOfSignatureFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "signatureFileName");
      final int _cursorIndexOfSignatureUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "signatureUrl");
      final int _cursorIndexOfOfflineData = CursorUtil.getColumnIndexOrThrow(_cursor, "offlineData");
      final int _cursorIndexOfScheduledStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "scheduledStartTime");
      final int _cursorIndexOfTotalCost = CursorUtil.getColumnIndexOrThrow(_cursor, "totalCost");
      final int _cursorIndexOfActualWorkStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "actualWorkStartTime");
      final int _cursorIndexOfActualWorkEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "actualWorkEndTime");
      final int _cursorIndexOfResumedWorkStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "resumedWorkStartTime");
      final int _cursorIndexOfEstimatedStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "estimatedStartTime");
      final int _cursorIndexOfEstimatedEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "estimatedEndTime");
      final int _cursorIndexOfActualWorkDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "actualWorkDuration");
      final int _cursorIndexOfEstimatedWorkDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "estimatedWorkDuration");
      final int _cursorIndexOfTimerEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "isTimerEnabled");
      final int _cursorIndexOfRecordLocked = CursorUtil.getColumnIndexOrThrow(_cursor, "isRecordLocked");
      final int _cursorIndexOfPrerequisiteEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "isPrerequisiteEnabled");
      final int _cursorIndexOfApprovalStatusAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "approvalStatusAvailable");
      final int _cursorIndexOfPrerequestStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "prerequestStatus");
      final int _cursorIndexOfPrereqPhotoMandatory = CursorUtil.getColumnIndexOrThrow(_cursor, "isPrereqPhotoMandatory");
      final int _cursorIndexOfQREnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "isQREnabled");
      final int _cursorIndexOfQrVal = CursorUtil.getColumnIndexOrThrow(_cursor, "qrVal");
      final int _cursorIndexOfModifiedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modifiedTime");
      final int _cursorIndexOfVendorId = CursorUtil.getColumnIndexOrThrow(_cursor, "vendorId");
      final int _cursorIndexOfTenantId = CursorUtil.getColumnIndexOrThrow(_cursor, "tenantId");
      final int _cursorIndexOfFormId = CursorUtil.getColumnIndexOrThrow(_cursor, "formId");
      final int _cursorIndexOfVendor = CursorUtil.getColumnIndexOrThrow(_cursor, "vendor");
      final int _cursorIndexOfWoString = CursorUtil.getColumnIndexOrThrow(_cursor, "woString");
      final int _cursorIndexOfChanged = CursorUtil.getColumnIndexOrThrow(_cursor, "isChanged");
      final List<Workorder> _result = new ArrayList<Workorder>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        // Each row becomes its own Workorder; objects are never shared between list entries.
        final Workorder _item;
        _item = new Workorder();
        _item._id = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_cursor.getLong(_cursorIndexOfId_1));
        _item.setSerialNo(_cursor.getLong(_cursorIndexOfSerialNo));
        _item.setCreatedTime(_cursor.getLong(_cursorIndexOfCreatedTime));
        _item.setStatusId(_cursor.getLong(_cursorIndexOfStatusId));
        _item.setDueTime(_cursor.getLong(_cursorIndexOfDueTime));
        _item.setAssignedById(_cursor.getLong(_cursorIndexOfAssignedById));
        _item.setStarted_time(_cursor.getLong(_cursorIndexOfStartedTime));
        _item.setResolved_time(_cursor.getLong(_cursorIndexOfResolvedTime));
        _item.setPriority_id(_cursor.getLong(_cursorIndexOfPriorityId));
        _item.setCategory_id(_cursor.getLong(_cursorIndexOfCategoryId));
        _item.setAssigned_to_id(_cursor.getLong(_cursorIndexOfAssignedToId));
        _item.setAssignment_group_id(_cursor.getLong(_cursorIndexOfAssignmentGroupId));
        _item.setRow_id(_cursor.getLong(_cursorIndexOfRowId));
        _item.setResource_id(_cursor.getLong(_cursorIndexOfResourceId));
        _item.setSiteId(_cursor.getLong(_cursorIndexOfSiteId));
        _item.setTicketTypeId(_cursor.getLong(_cursorIndexOfTicketTypeId));
        _item.setRequesterId(_cursor.getLong(_cursorIndexOfRequesterId));
        _item.setResSpaceId(_cursor.getLong(_cursorIndexOfResSpaceId));
        _item.setApprovalFlowId(_cursor.getLong(_cursorIndexOfApprovalFlowId));
        _item.setSourceType(_cursor.getInt(_cursorIndexOfSourceType));
        _item.setNoOfClosedTask(_cursor.getInt(_cursorIndexOfNoOfClosedTask));
        _item.setNoOfTask(_cursor.getInt(_cursorIndexOfNoOfTask));
        _item.setNoOfNotes(_cursor.getInt(_cursorIndexOfNoOfNotes));
        _item.setApprovalState(_cursor.getInt(_cursorIndexOfApprovalState));
        _item.setOfflineWorkEnd(_cursor.getLong(_cursorIndexOfOfflineWorkEnd));
        _item.setOfflineWorkStart(_cursor.getLong(_cursorIndexOfOfflineWorkStart));
        _item.setAssignedBy(_cursor.getString(_cursorIndexOfAssignedBy));
        _item.setSubject(_cursor.getString(_cursorIndexOfSubject));
        _item.setStatus(_cursor.getString(_cursorIndexOfStatus));
        _item.setRequester(_cursor.getString(_cursorIndexOfRequester));
        _item.setRequestStatusVal(_cursor.getString(_cursorIndexOfRequestStatusVal));
        _item.setResourceType(_cursor.getString(_cursorIndexOfResourceType));
        _item.setSourceName(_cursor.getString(_cursorIndexOfSourceName));
        _item.setSpaceTypeVal(_cursor.getString(_cursorIndexOfSpaceTypeVal));
        _item.setAssignedTo(_cursor.getString(_cursorIndexOfAssignedTo));
        _item.setAssignedGroup(_cursor.getString(_cursorIndexOfAssignedGroup));
        _item.setDescription(_cursor.getString(_cursorIndexOfDescription));
        _item.setDataObject(_cursor.getString(_cursorIndexOfDataObject));
        _item.setSourceVal(_cursor.getString(_cursorIndexOfSourceVal));
        _item.setTenant(_cursor.getString(_cursorIndexOfTenant));
        _item.setViewName(_cursor.getString(_cursorIndexOfViewName));
        final boolean _tmpUserSignatureRequired;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfUserSignatureRequired);
        _tmpUserSignatureRequired = _tmp_1 != 0;
        _item.setUserSignatureRequired(_tmpUserSignatureRequired);
        _item.setSignatureFileName(_cursor.getString(_cursorIndexOfSignatureFileName));
        _item.setSignatureUrl(_cursor.getString(_cursorIndexOfSignatureUrl));
        _item.setOfflineData(_cursor.getString(_cursorIndexOfOfflineData));
        _item.setScheduledStartTime(_cursor.getLong(_cursorIndexOfScheduledStartTime));
        _item.setTotalCost(_cursor.getDouble(_cursorIndexOfTotalCost));
        _item.setActualWorkStartTime(_cursor.getLong(_cursorIndexOfActualWorkStartTime));
        _item.setActualWorkEndTime(_cursor.getLong(_cursorIndexOfActualWorkEndTime));
        _item.setResumedWorkStartTime(_cursor.getLong(_cursorIndexOfResumedWorkStartTime));
        _item.setEstimatedStartTime(_cursor.getLong(_cursorIndexOfEstimatedStartTime));
        _item.setEstimatedEndTime(_cursor.getLong(_cursorIndexOfEstimatedEndTime));
        _item.setActualWorkDuration(_cursor.getLong(_cursorIndexOfActualWorkDuration));
        _item.setEstimatedWorkDuration(_cursor.getLong(_cursorIndexOfEstimatedWorkDuration));
        final boolean _tmpTimerEnabled;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfTimerEnabled);
        _tmpTimerEnabled = _tmp_2 != 0;
        _item.setTimerEnabled(_tmpTimerEnabled);
        final boolean _tmpRecordLocked;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfRecordLocked);
        _tmpRecordLocked = _tmp_3 != 0;
        _item.setRecordLocked(_tmpRecordLocked);
        final boolean _tmpPrerequisiteEnabled;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfPrerequisiteEnabled);
        _tmpPrerequisiteEnabled = _tmp_4 != 0;
        _item.setPrerequisiteEnabled(_tmpPrerequisiteEnabled);
        final boolean _tmpApprovalStatusAvailable;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfApprovalStatusAvailable);
        _tmpApprovalStatusAvailable = _tmp_5 != 0;
        _item.setApprovalStatusAvailable(_tmpApprovalStatusAvailable);
        _item.setPrerequestStatus(_cursor.getInt(_cursorIndexOfPrerequestStatus));
        final boolean _tmpPrereqPhotoMandatory;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfPrereqPhotoMandatory);
        _tmpPrereqPhotoMandatory = _tmp_6 != 0;
        _item.setPrereqPhotoMandatory(_tmpPrereqPhotoMandatory);
        final boolean _tmpQREnabled;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfQREnabled);
        _tmpQREnabled = _tmp_7 != 0;
        _item.setQREnabled(_tmpQREnabled);
        _item.setQrVal(_cursor.getString(_cursorIndexOfQrVal));
        _item.setModifiedTime(_cursor.getLong(_cursorIndexOfModifiedTime));
        _item.setVendorId(_cursor.getLong(_cursorIndexOfVendorId));
        _item.setTenantId(_cursor.getLong(_cursorIndexOfTenantId));
        _item.setFormId(_cursor.getLong(_cursorIndexOfFormId));
        _item.setVendor(_cursor.getString(_cursorIndexOfVendor));
        _item.setWoString(_cursor.getString(_cursorIndexOfWoString));
        final boolean _tmpChanged;
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfChanged);
        _tmpChanged = _tmp_8 != 0;
        _item.setChanged(_tmpChanged);
        _result.add(_item);
      }
      // The list carries each row's full state, including offlineData and woString, as they stood
      // when the query ran.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Inserts or replaces one Workorder in a transaction. Because the adapter's insert here returns
   * nothing, a database-chosen `_id` is not written back into the passed object.
   */
  @Override
  public void insert(Workorder task) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Binds all 70 columns from the object and executes the INSERT OR REPLACE; a constraint
      // failure other than a replaceable conflict throws and the transaction is rolled back.
      __insertionAdapterOfWorkorder.insert(task);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Inserts or replaces every object in the list inside one transaction, so either all rows are
   * written or, if any row throws, none are. Example: with three objects where the third fails,
   * the first two are rolled back as well.
   */
  @Override
  public void insertAll(List<Workorder> obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter reuses one compiled statement for the whole list, rebinding it per object.
      __insertionAdapterOfWorkorder.insert(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Sets whether approval status is available and which approval flow applies, for rows with this
   * id. Nothing is returned, so a missing id goes unnoticed by the caller.
   */
  @Override
  public void updateApprovalStatusOfWo(long id, boolean approvalStatusAvailable,
      long approvalFlowId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateApprovalStatusOfWo.acquire();
    // Arguments are bound in the order of the SQL placeholders: the flag as 1 or 0, then
    // approvalFlowId, then the id in the WHERE clause.
    int _argIndex = 1;
    final int _tmp;
    _tmp = approvalStatusAvailable ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, approvalFlowId);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateApprovalStatusOfWo.release(_stmt);
    }
  }

  /**
   * Sets the isChanged flag for one id and returns how many rows changed; 0 means no row carries
   * that id. This is the per-row counterpart of updateOffline, which flips the flag in bulk.
   */
  @Override
  public int updateChanged(long id, boolean isChanged) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateChanged.acquire();
    int _argIndex = 1;
    final int _tmp;
    // true is stored as 1 and false as 0, the same encoding getWorkOrdersIfChanged and
    // getByViewName query against.
    _tmp = isChanged ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of affected rows, and that count is read before
      // commit so it is the value that will be returned.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateChanged.release(_stmt);
    }
  }

  /**
   * Writes offlineWorkEnd for the row with this id and returns the number of rows changed. The
   * parameter order of workOrderId then time is the reverse of the bind order, which follows the
   * SQL placeholders.
   */
  @Override
  public int updateEndWorkOrderTime(long workOrderId, long offlineWorkEnd) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateEndWorkOrderTime.acquire();
    int _argIndex = 1;
    // The time is placeholder 1 (SET) and the id placeholder 2 (WHERE); swapping them would update
    // the wrong row or none.
    _stmt.bindLong(_argIndex, offlineWorkEnd);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, workOrderId);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateEndWorkOrderTime.release(_stmt);
    }
  }

  /**
   * Stores the note count noNotes for the given id and returns the number of rows updated, 0 when
   * the id is absent.
   */
  @Override
  public int updateNoNotes(long id, int noNotes) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateNoNotes.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, noNotes);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateNoNotes.release(_stmt);
    }
  }

  /**
   * Bulk-rewrites offlineData and isChanged for every row whose isChanged currently equals
   * changedAll. Example: updateOffline("x", false, true) sets offlineData to "x" and clears the
   * flag on every changed row, returning their count; updateOffline(null, true, false) nulls
   * offlineData and marks every unchanged row as changed.
   */
  @Override
  public int updateOffline(String offlineData, boolean changed, boolean changedAll) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateOffline.acquire();
    int _argIndex = 1;
    // A null offlineData is stored as SQL NULL instead of being rejected by bindString.
    if (offlineData == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, offlineData);
    }
    _argIndex = 2;
    final int _tmp;
    _tmp = changed ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 3;
    final int _tmp_1;
    // changedAll selects which rows are touched, not their new value; the new value comes from
    // changed, bound just above.
    _tmp_1 = changedAll ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp_1);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateOffline.release(_stmt);
    }
  }

  /**
   * Replaces offlineData for rows with this id; null clears it to SQL NULL. Returns the number of
   * rows updated.
   */
  @Override
  public int updateOfflineData(long id, String data) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateOfflineData.acquire();
    int _argIndex = 1;
    if (data == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, data);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateOfflineData.release(_stmt);
    }
  }

  /**
   * Stores the prerequestStatus integer for this id and returns the affected row count.
   */
  @Override
  public int updatePreReq(long id, int prereq) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePreReq.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, prereq);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdatePreReq.release(_stmt);
    }
  }

  /**
   * Stores signatureFileName for this id; the parameter is named url but it is written to the
   * signatureFileName column, not signatureUrl. A null clears the column. Nothing is returned.
   */
  @Override
  public void updateSignatureFileName(long id, String url) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSignatureFileName.acquire();
    int _argIndex = 1;
    if (url == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, url);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateSignatureFileName.release(_stmt);
    }
  }

  /**
   * Writes offlineWorkStart for this id and returns the affected row count; paired with
   * updateEndWorkOrderTime, which writes the matching end column.
   */
  @Override
  public int updateStartWorkOrderTime(long workOrderId, long offlineWorkStart) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateStartWorkOrderTime.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, offlineWorkStart);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, workOrderId);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateStartWorkOrderTime.release(_stmt);
    }
  }

  /**
   * Overwrites totalCost for this id with a double and returns the affected row count.
   */
  @Override
  public int updateTotalCost(long id, double cost) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTotalCost.acquire();
    int _argIndex = 1;
    // bindDouble keeps the fractional part, so 12.75 is stored as 12.75 rather than rounded.
    _stmt.bindDouble(_argIndex, cost);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateTotalCost.release(_stmt);
    }
  }

  /**
   * Moves the rows with this id to viewName, or to NULL when viewName is null, which hides them
   * from every viewName-equality query. Nothing is returned.
   */
  @Override
  public void updateViewName(long id, String viewName) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateViewName.acquire();
    int _argIndex = 1;
    if (viewName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, viewName);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateViewName.release(_stmt);
    }
  }

  /**
   * Stores the woString text for this id, or NULL when string is null; the result count is
   * discarded.
   */
  @Override
  public void updateWoString(long id, String string) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateWoString.acquire();
    int _argIndex = 1;
    if (string == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, string);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateWoString.release(_stmt);
    }
  }

  /**
   * Sets both assignment columns for this id in one statement and returns the affected row count.
   */
  @Override
  public int updateWorkOrderAssignment(long id, long assignedTo, long assignmentGroup) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateWorkOrderAssignment.acquire();
    int _argIndex = 1;
    // Bind order follows the SQL: assignedTo, then assignmentGroup, then id for the WHERE clause.
    _stmt.bindLong(_argIndex, assignedTo);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, assignmentGroup);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateWorkOrderAssignment.release(_stmt);
    }
  }

  /**
   * Writes the closed-task count for this id and returns the affected row count; the count arrives
   * as a long and is bound as a 64-bit integer.
   */
  @Override
  public int updateWorkOrderNoOfClosedTask(long id, long closedTask) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateWorkOrderNoOfClosedTask.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, closedTask);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateWorkOrderNoOfClosedTask.release(_stmt);
    }
  }

  /**
   * Sets statusId, status text and the record-lock flag together for this id, returning the
   * affected row count. A null status is stored as SQL NULL while statusId and the lock flag are
   * still written.
   */
  @Override
  public int updateWorkorderBaseField(long id, long statusId, String status, boolean isRecordLocked) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateWorkorderBaseField.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, statusId);
    _argIndex = 2;
    if (status == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, status);
    }
    _argIndex = 3;
    final int _tmp;
    // The lock flag is stored as 1 or 0, and the readers decode it back into a boolean as non-zero
    // means true.
    _tmp = isRecordLocked ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 4;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateWorkorderBaseField.release(_stmt);
    }
  }

  /**
   * Looks up one row by both id and viewName, returning the first match or null. A null viewName
   * binds NULL, which equals nothing, so the result is then always null.
   */
  @Override
  public Workorder getDataByID(long id, String viewName) {
    final String _sql = "SELECT * FROM Workorder WHERE id=? and viewName = ? Limit 1";
    // Two argument slots: the id at position 1 and viewName at position 2, in the order of the SQL
    // text.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    _statement.bindLong(1, id);
    if (viewName == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, viewName);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSerialNo = CursorUtil.getColumnIndexOrThrow(_cursor, "serialNo");
      final int _cursorIndexOfCreatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createdTime");
      final int _cursorIndexOfStatusId = CursorUtil.getColumnIndexOrThrow(_cursor, "statusId");
      final int _cursorIndexOfDueTime = CursorUtil.getColumnIndexOrThrow(_cursor, "dueTime");
      final int _cursorIndexOfAssignedById = CursorUtil.getColumnIndexOrThrow(_cursor, "assignedById");
      final int _cursorIndexOfStartedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "started_time");
      final int _cursorIndexOfResolvedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "resolved_time");
      final int _cursorIndexOfPriorityId = CursorUtil.getColumnIndexOrThrow(_cursor, "priority_id");
      final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
      final int _cursorIndexOfAssignedToId = CursorUtil.getColumnIndexOrThrow(_cursor, "assigned_to_id");
      final int _cursorIndexOfAssignmentGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "assignment_group_id");
      final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "row_id");
      final int _cursorIndexOfResourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_id");
      final int _cursorIndexOfSiteId = CursorUtil.getColumnIndexOrThrow(_cursor, "siteId");
      final int _cursorIndexOfTicketTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "ticketTypeId");
      final int _cursorIndexOfRequesterId = CursorUtil.getColumnIndexOrThrow(_cursor, "requesterId");
      final int _cursorIndexOfResSpaceId = CursorUtil.getColumnIndexOrThrow(_cursor, "resSpaceId");
      final int _cursorIndexOfApprovalFlowId = CursorUtil.getColumnIndexOrThrow(_cursor, "approvalFlowId");
      final int _cursorIndexOfSourceType = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceType");
      final int _cursorIndexOfNoOfClosedTask = CursorUtil.getColumnIndexOrThrow(_cursor, "noOfClosedTask");
      final int _cursorIndexOfNoOfTask = CursorUtil.getColumnIndexOrThrow(_cursor, "noOfTask");
      final int _cursorIndexOfNoOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "noOfNotes");
      final int _cursorIndexOfApprovalState = CursorUtil.getColumnIndexOrThrow(_cursor, "approvalState");
      final int _cursorIndexOfOfflineWorkEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "offlineWorkEnd");
      final int _cursorIndexOfOfflineWorkStart = CursorUtil.getColumnIndexOrThrow(_cursor, "offlineWorkStart");
      final int _cursorIndexOfAssignedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "assignedBy");
      final int _cursorIndexOfSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfRequester = CursorUtil.getColumnIndexOrThrow(_cursor, "requester");
      final int _cursorIndexOfRequestStatusVal = CursorUtil.getColumnIndexOrThrow(_cursor, "requestStatusVal");
      final int _cursorIndexOfResourceType = CursorUtil.getColumnIndexOrThrow(_cursor, "resourceType");
      final int _cursorIndexOfSourceName = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceName");
      final int _cursorIndexOfSpaceTypeVal = CursorUtil.getColumnIndexOrThrow(_cursor, "spaceTypeVal");
      final int _cursorIndexOfAssignedTo = CursorUtil.getColumnIndexOrThrow(_cursor, "assignedTo");
      final int _cursorIndexOfAssignedGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "assignedGroup");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfDataObject = CursorUtil.getColumnIndexOrThrow(_cursor, "dataObject");
      final int _cursorIndexOfSourceVal = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceVal");
      final int _cursorIndexOfTenant = CursorUtil.getColumnIndexOrThrow(_cursor, "tenant");
      final int _cursorIndexOfViewName = CursorUtil.getColumnIndexOrThrow(_cursor, "viewName");
      final int _cursorIndexOfUserSignatureRequired = CursorUtil.getColumnIndexOrThrow(_cursor, "userSignatureRequired");
      final int _cursorIndexOfSignatureFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "signatureFileName");
      final int _cursorIndexOfSignatureUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "signatureUrl");
      final int _cursorIndexOfOfflineData = CursorUtil.getColumnIndexOrThrow(_cursor, "offlineData");
      final int _cursorIndexOfScheduledStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "scheduledStartTime");
      final int _cursorIndexOfTotalCost = CursorUtil.getColumnIndexOrThrow(_cursor, "totalCost");
      final int _cursorIndexOfActualWorkStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "actualWorkStartTime");
      final int _cursorIndexOfActualWorkEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "actualWorkEndTime");
      final int _cursorIndexOfResumedWorkStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "resumedWorkStartTime");
      final int _cursorIndexOfEstimatedStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "estimatedStartTime");
      final int _cursorIndexOfEstimatedEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "estimatedEndTime");
      final int _cursorIndexOfActualWorkDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "actualWorkDuration");
      final int _cursorIndexOfEstimatedWorkDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "estimatedWorkDuration");
      final int _cursorIndexOfTimerEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "isTimerEnabled");
      final int _cursorIndexOfRecordLocked = CursorUtil.getColumnIndexOrThrow(_cursor, "isRecordLocked");
      final int _cursorIndexOfPrerequisiteEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "isPrerequisiteEnabled");
      final int _cursorIndexOfApprovalStatusAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "approvalStatusAvailable");
      final int _cursorIndexOfPrerequestStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "prerequestStatus");
      final int _cursorIndexOfPrereqPhotoMandatory = CursorUtil.getColumnIndexOrThrow(_cursor, "isPrereqPhotoMandatory");
      final int _cursorIndexOfQREnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "isQREnabled");
      final int _cursorIndexOfQrVal = CursorUtil.getColumnIndexOrThrow(_cursor, "qrVal");
      final int _cursorIndexOfModifiedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modifiedTime");
      final int _cursorIndexOfVendorId = CursorUtil.getColumnIndexOrThrow(_cursor, "vendorId");
      final int _cursorIndexOfTenantId = CursorUtil.getColumnIndexOrThrow(_cursor, "tenantId");
      final int _cursorIndexOfFormId = CursorUtil.getColumnIndexOrThrow(_cursor, "formId");
      final int _cursorIndexOfVendor = CursorUtil.getColumnIndexOrThrow(_cursor, "vendor");
      final int _cursorIndexOfWoString = CursorUtil.getColumnIndexOrThrow(_cursor, "woString");
      final int _cursorIndexOfChanged = CursorUtil.getColumnIndexOrThrow(_cursor, "isChanged");
      final Workorder _result;
      // An empty result leaves _result null; otherwise only the first row is mapped, which LIMIT 1
      // already ensures is the only one.
      if(_cursor.moveToFirst()) {
        _result = new Workorder();
        _result._id = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_cursor.getLong(_cursorIndexOfId_1));
        _result.setSerialNo(_cursor.getLong(_cursorIndexOfSerialNo));
        _result.setCreatedTime(_cursor.getLong(_cursorIndexOfCreatedTime));
        _result.setStatusId(_cursor.getLong(_cursorIndexOfStatusId));
        _result.setDueTime(_cursor.getLong(_cursorIndexOfDueTime));
        _result.setAssignedById(_cursor.getLong(_cursorIndexOfAssignedById));
        _result.setStarted_time(_cursor.getLong(_cursorIndexOfStartedTime));
        _result.setResolved_time(_cursor.getLong(_cursorIndexOfResolvedTime));
        _result.setPriority_id(_cursor.getLong(_cursorIndexOfPriorityId));
        _result.setCategory_id(_cursor.getLong(_cursorIndexOfCategoryId));
        _result.setAssigned_to_id(_cursor.getLong(_cursorIndexOfAssignedToId));
        _result.setAssignment_group_id(_cursor.getLong(_cursorIndexOfAssignmentGroupId));
        _result.setRow_id(_cursor.getLong(_cursorIndexOfRowId));
        _result.setResource_id(_cursor.getLong(_cursorIndexOfResourceId));
        _result.setSiteId(_cursor.getLong(_cursorIndexOfSiteId));
        _result.setTicketTypeId(_cursor.getLong(_cursorIndexOfTicketTypeId));
        _result.setRequesterId(_cursor.getLong(_cursorIndexOfRequesterId));
        _result.setResSpaceId(_cursor.getLong(_cursorIndexOfResSpaceId));
        _result.setApprovalFlowId(_cursor.getLong(_cursorIndexOfApprovalFlowId));
        _result.setSourceType(_cursor.getInt(_cursorIndexOfSourceType));
        _result.setNoOfClosedTask(_cursor.getInt(_cursorIndexOfNoOfClosedTask));
        _result.setNoOfTask(_cursor.getInt(_cursorIndexOfNoOfTask));
        _result.setNoOfNotes(_cursor.getInt(_cursorIndexOfNoOfNotes));
        _result.setApprovalState(_cursor.getInt(_cursorIndexOfApprovalState));
        _result.setOfflineWorkEnd(_cursor.getLong(_cursorIndexOfOfflineWorkEnd));
        _result.setOfflineWorkStart(_cursor.getLong(_cursorIndexOfOfflineWorkStart));
        _result.setAssignedBy(_cursor.getString(_cursorIndexOfAssignedBy));
        _result.setSubject(_cursor.getString(_cursorIndexOfSubject));
        _result.setStatus(_cursor.getString(_cursorIndexOfStatus));
        _result.setRequester(_cursor.getString(_cursorIndexOfRequester));
        _result.setRequestStatusVal(_cursor.getString(_cursorIndexOfRequestStatusVal));
        _result.setResourceType(_cursor.getString(_cursorIndexOfResourceType));
        _result.setSourceName(_cursor.getString(_cursorIndexOfSourceName));
        _result.setSpaceTypeVal(_cursor.getString(_cursorIndexOfSpaceTypeVal));
        _result.setAssignedTo(_cursor.getString(_cursorIndexOfAssignedTo));
        _result.setAssignedGroup(_cursor.getString(_cursorIndexOfAssignedGroup));
        _result.setDescription(_cursor.getString(_cursorIndexOfDescription));
        _result.setDataObject(_cursor.getString(_cursorIndexOfDataObject));
        _result.setSourceVal(_cursor.getString(_cursorIndexOfSourceVal));
        _result.setTenant(_cursor.getString(_cursorIndexOfTenant));
        _result.setViewName(_cursor.getString(_cursorIndexOfViewName));
        final boolean _tmpUserSignatureRequired;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfUserSignatureRequired);
        _tmpUserSignatureRequired = _tmp != 0;
        _result.setUserSignatureRequired(_tmpUserSignatureRequired);
        _result.setSignatureFileName(_cursor.getString(_cursorIndexOfSignatureFileName));
        _result.setSignatureUrl(_cursor.getString(_cursorIndexOfSignatureUrl));
        _result.setOfflineData(_cursor.getString(_cursorIndexOfOfflineData));
        _result.setScheduledStartTime(_cursor.getLong(_cursorIndexOfScheduledStartTime));
        _result.setTotalCost(_cursor.getDouble(_cursorIndexOfTotalCost));
        _result.setActualWorkStartTime(_cursor.getLong(_cursorIndexOfActualWorkStartTime));
        _result.setActualWorkEndTime(_cursor.getLong(_cursorIndexOfActualWorkEndTime));
        _result.setResumedWorkStartTime(_cursor.getLong(_cursorIndexOfResumedWorkStartTime));
        _result.setEstimatedStartTime(_cursor.getLong(_cursorIndexOfEstimatedStartTime));
        _result.setEstimatedEndTime(_cursor.getLong(_cursorIndexOfEstimatedEndTime));
        _result.setActualWorkDuration(_cursor.getLong(_cursorIndexOfActualWorkDuration));
        _result.setEstimatedWorkDuration(_cursor.getLong(_cursorIndexOfEstimatedWorkDuration));
        final boolean _tmpTimerEnabled;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfTimerEnabled);
        _tmpTimerEnabled = _tmp_1 != 0;
        _result.setTimerEnabled(_tmpTimerEnabled);
        final boolean _tmpRecordLocked;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfRecordLocked);
        _tmpRecordLocked = _tmp_2 != 0;
        _result.setRecordLocked(_tmpRecordLocked);
        final boolean _tmpPrerequisiteEnabled;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfPrerequisiteEnabled);
        _tmpPrerequisiteEnabled = _tmp_3 != 0;
        _result.setPrerequisiteEnabled(_tmpPrerequisiteEnabled);
        final boolean _tmpApprovalStatusAvailable;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfApprovalStatusAvailable);
        _tmpApprovalStatusAvailable = _tmp_4 != 0;
        _result.setApprovalStatusAvailable(_tmpApprovalStatusAvailable);
        _result.setPrerequestStatus(_cursor.getInt(_cursorIndexOfPrerequestStatus));
        final boolean _tmpPrereqPhotoMandatory;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfPrereqPhotoMandatory);
        _tmpPrereqPhotoMandatory = _tmp_5 != 0;
        _result.setPrereqPhotoMandatory(_tmpPrereqPhotoMandatory);
        final boolean _tmpQREnabled;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfQREnabled);
        _tmpQREnabled = _tmp_6 != 0;
        _result.setQREnabled(_tmpQREnabled);
        _result.setQrVal(_cursor.getString(_cursorIndexOfQrVal));
        _result.setModifiedTime(_cursor.getLong(_cursorIndexOfModifiedTime));
        _result.setVendorId(_cursor.getLong(_cursorIndexOfVendorId));
        _result.setTenantId(_cursor.getLong(_cursorIndexOfTenantId));
        _result.setFormId(_cursor.getLong(_cursorIndexOfFormId));
        _result.setVendor(_cursor.getString(_cursorIndexOfVendor));
        _result.setWoString(_cursor.getString(_cursorIndexOfWoString));
        final boolean _tmpChanged;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfChanged);
        _tmpChanged = _tmp_7 != 0;
        _result.setChanged(_tmpChanged);
      } else {
        _result = null;
      }
      // The object or null is returned after the finally block has closed the cursor and handed
      // the query back to the pool.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
