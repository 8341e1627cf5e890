/*
 * Declares the abstract queries and updates for Workorder rows. LocalNewDatabase_Impl backs it
 * with WorkOrderDao_Impl, and callers share the one instance that getWorkOrderDao returns. Lookups
 * take a view name, a record id or a changed flag, and most update methods take an id followed by
 * the new values.
 */
package com.cyvalix.mobile.modelClasses.cyvalixDBWrapper.dao;

import androidx.lifecycle.LiveData;

import com.cyvalix.mobile.modelClasses.cyvalixDBWrapper.model.Workorder;

import java.util.List;

public abstract class WorkOrderDao extends BaseDao<Workorder> {

    public abstract List<Workorder> getByViewName(String viewName, Boolean isChanged);


    /**
     * The LiveData result is refreshed when the Workorder table changes, because the database's
     * invalidation tracker watches that table.
     */
    public abstract LiveData<List<Workorder>> getDataLiveData(String viewName);

    public abstract Workorder getDataByID(long id);

    public abstract Workorder getDataByID(long id, String workOrderViewName);

    public abstract int updateOfflineData(long id , String offlineData);

    public abstract void deleteByView(String viewName);

    public abstract void deleteAll();

    public abstract void insert(Workorder workorder);

    public abstract List<Workorder> getWorkOrdersIfChanged(Boolean isChanged);

    public abstract List<Workorder> getListDataByID(long id);

    public abstract void updateSignatureFileName(long id , String signatureFileName);

    public abstract int updateWorkorderBaseField(long id , long startTime , String subject, boolean isChanged);


    public abstract int updateEndWorkOrderTime(long id, long dueTime);

    public abstract int updateStartWorkOrderTime(long id, long startTime);

    public abstract int updateTotalCost(long id, double totalCost);

    public abstract int updatePreReq(long id, int preReq);

    public abstract void updateApprovalStatusOfWo(long id,boolean approvalStatusAvailable, long approvalState);

    public abstract int updateWorkOrderAssignment(long id, long vendorId, long assignmentGroupId);

    public abstract int updateNoNotes(long id, int noOfNotes);

    public abstract int updateChanged(long id, boolean isChanged);
    public abstract void updateViewName(long id, String viewName);

    /**
     * It acts on every row of a view rather than on one id, unlike the other update methods.
     */
    public abstract int updateOffline(String viewName, boolean isOffline, boolean isChanged);

    public abstract int updateWorkOrderNoOfClosedTask(long ID, long noClosedTask);

    public abstract void updateWoString(long ID, String woString);
}
