/*
 * Holds one work order record parsed from a server JSON object together with that object's raw
 * text, and carries it between Android components as a Parcelable. fromJSON fills the typed fields
 * from the JSON, puts defaults in place of absent sub-objects, and stores the whole object text in
 * woString. The update methods later patch that stored text and return it, without touching the
 * matching typed fields. The Parcel constructor and writeToParcel must read and write the same
 * fields in the same order. equals and hashCode cover every instance field, including the raw text
 * and the change flag.
 */
package com.cyvalix.mobile.modelClasses.cyvalixDBWrapper.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.cyvalix.mobile.activities.datefilter.DateFilterUtil;
import com.google.gson.Gson;


import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A mutable bean: every field has a plain setter, and fromJSON overwrites fields on this same
 * instance rather than building a new one.
 */
public class Workorder implements Parcelable {

    /**
     * Written only through set_id or the Parcel. fromJSON never assigns it, so a freshly parsed
     * record keeps 0 here unless the caller sets it. It still takes part in equals and hashCode,
     * so two parses of the same JSON with different _id values are not equal.
     */
    public long _id = 0L;
    /**
     * Starts at -1 rather than 0. fromJSON replaces it through optLong, which yields 0 when
     * "modifiedTime" is missing, so a record built by fromJSON never keeps -1.
     */
    long modifiedTime = -1L;

    /**
     * Log tag used by updateNoOfTasks.
     */
    private static final String TAG = "Workorder";
    /**
     * Android looks up this public static CREATOR by name to rebuild instances. createFromParcel
     * delegates to the protected Parcel constructor, and newArray returns an array of nulls of the
     * requested size.
     */
    public static final Creator<Workorder> CREATOR = new Creator<Workorder>() {
        @Override
        public Workorder createFromParcel(Parcel in) {
            return new Workorder(in);
        }

        @Override
        public Workorder[] newArray(int size) {
            return new Workorder[size];
        }
    };
    /**
     * Filled from the JSON "id" key and kept separate from _id. The update methods never change
     * it.
     */
    long id;
    long serialNo;
    long createdTime;
    long statusId;
    long dueTime;
    long assignedById;
    long started_time;
    long resolved_time;
    long priority_id;
    long category_id;
    long assigned_to_id;
    long assignment_group_id;
    long row_id;
    long resource_id;
    long siteId;
    long ticketTypeId;
    long requesterId;
    long resSpaceId;
    long approvalFlowId;
    /**
     * After fromJSON this is never 0 or -1, because those inputs fall back to 1.
     */
    int sourceType;
    /**
     * Raw counts may be negative if the JSON says so. Their getters clamp them at zero.
     */
    int noOfClosedTask;
    int noOfTask;
    int noOfNotes;
    int approvalState;
    String assignedBy;
    String subject;
    String status;
    String requester;
    String requestStatusVal;
    String resourceType;
    String sourceName;
    String spaceTypeVal;
    String assignedTo;
    String assignedGroup;
    String description;
    /**
     * Text form of the JSON "data" object, or null when that key is absent or is not an object.
     */
    String dataObject;
    String sourceVal;
    String tenant;
    String viewName;
    boolean userSignatureRequired;
    String signatureFileName;
    String signatureUrl;
    long scheduledStartTime;
    double totalCost;
    long actualWorkStartTime;
    long actualWorkEndTime;
    long resumedWorkStartTime;
    long estimatedStartTime;
    long estimatedEndTime;
    long actualWorkDuration;
    long estimatedWorkDuration;
    boolean isTimerEnabled;
    boolean isRecordLocked;
    boolean isPrerequisiteEnabled;
    boolean approvalStatusAvailable;
    int prerequestStatus;
    boolean isPrereqPhotoMandatory;
    boolean isQREnabled;
    String qrVal;
    long vendorId;
    long tenantId;
    long formId;
    /**
     * The offline fields, offlineData, _id and isChanged are not read from the JSON. They change
     * only through setters or the Parcel.
     */
    long offlineWorkEnd;
    long offlineWorkStart;
    String vendor;
    /**
     * Full JSON text of the work order as last parsed or patched. Every update method parses this
     * string, edits it and writes it back, so it must hold a JSON object text before any of them
     * is called.
     */
    String woString;
    String offlineData;
    /**
     * fromJSON clears this flag. Only setChanged sets it to true.
     */
    boolean isChanged;

    /**
     * Fields keep their Java defaults (0, null, false), except _id at 0 and modifiedTime at -1,
     * until fromJSON or the setters fill them.
     */
    public Workorder() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, and Parcel has no field names
     * to catch a mismatch. If two reads of the same type are swapped, the values are silently
     * exchanged. If a new field is added to only one side, every later read is shifted. For
     * example, modifiedTime is read right after qrVal, not beside _id, because that is where it is
     * written.
     */
    protected Workorder(Parcel in) {
        _id = in.readLong();
        id = in.readLong();
        serialNo = in.readLong();
        createdTime = in.readLong();
        statusId = in.readLong();
        dueTime = in.readLong();
        assignedById = in.readLong();
        started_time = in.readLong();
        resolved_time = in.readLong();
        priority_id = in.readLong();
        category_id = in.readLong();
        assigned_to_id = in.readLong();
        assignment_group_id = in.readLong();
        row_id = in.readLong();
        resource_id = in.readLong();
        siteId = in.readLong();
        ticketTypeId = in.readLong();
        requesterId = in.readLong();
        resSpaceId = in.readLong();
        approvalFlowId = in.readLong();
        sourceType = in.readInt();
        noOfClosedTask = in.readInt();
        noOfTask = in.readInt();
        noOfNotes = in.readInt();
        approvalState = in.readInt();
        assignedBy = in.readString();
        subject = in.readString();
        status = in.readString();
        requester = in.readString();
        requestStatusVal = in.readString();
        resourceType = in.readString();
        sourceName = in.readString();
        spaceTypeVal = in.readString();
        assignedTo = in.readString();
        assignedGroup = in.readString();
        description = in.readString();
        dataObject = in.readString();
        sourceVal = in.readString();
        tenant = in.readString();
        viewName = in.readString();
        // Booleans travel as one byte each, where any nonzero byte reads back as true.
        userSignatureRequired = in.readByte() != 0;
        signatureFileName = in.readString();
        signatureUrl = in.readString();
        scheduledStartTime = in.readLong();
        // totalCost is the only double in the stream. A NaN written here reads back as NaN.
        totalCost = in.readDouble();
        actualWorkStartTime = in.readLong();
        actualWorkEndTime = in.readLong();
        resumedWorkStartTime = in.readLong();
        estimatedStartTime = in.readLong();
        estimatedEndTime = in.readLong();
        actualWorkDuration = in.readLong();
        estimatedWorkDuration = in.readLong();
        isTimerEnabled = in.readByte() != 0;
        isRecordLocked = in.readByte() != 0;
        isPrerequisiteEnabled = in.readByte() != 0;
        approvalStatusAvailable = in.readByte() != 0;
        prerequestStatus = in.readInt();
        isPrereqPhotoMandatory = in.readByte() != 0;
        isQREnabled = in.readByte() != 0;
        qrVal = in.readString();
        // modifiedTime sits between qrVal and vendorId to match its position in writeToParcel.
        modifiedTime = in.readLong();
        vendorId = in.readLong();
        tenantId = in.readLong();
        formId = in.readLong();
        offlineWorkEnd = in.readLong();
        offlineWorkStart = in.readLong();
        vendor = in.readString();
        woString = in.readString();
        offlineData = in.readString();
        isChanged = in.readByte() != 0;
    }

    /**
     * Same parse as the two-argument form, with viewName set to the empty string.
     */
    public Workorder fromJSON(JSONObject woObject) {
        return fromJSON(woObject, "");
    }

    public long getActualWorkDuration() {
        return actualWorkDuration;
    }

    public long getActualWorkEndTime() {
        return actualWorkEndTime;
    }

    public long getActualWorkStartTime() {
        return actualWorkStartTime;
    }

    public long getApprovalFlowId() {
        return approvalFlowId;
    }

    public int getApprovalState() {
        return approvalState;
    }

    public String getAssignedBy() {
        return assignedBy;
    }

    public long getAssignedById() {
        return assignedById;
    }

    public String getAssignedGroup() {
        return assignedGroup;
    }

    public String getAssignedTo() {
        return assignedTo;
    }

    public long getAssigned_to_id() {
        return assigned_to_id;
    }

    public long getAssignment_group_id() {
        return assignment_group_id;
    }

    public long getCategory_id() {
        return category_id;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public String getDataObject() {
        return dataObject;
    }

    public String getDescription() {
        return description;
    }

    public long getDueTime() {
        return dueTime;
    }

    public long getEstimatedEndTime() {
        return estimatedEndTime;
    }

    public long getEstimatedStartTime() {
        return estimatedStartTime;
    }

    public long getEstimatedWorkDuration() {
        return estimatedWorkDuration;
    }

    public long getFormId() {
        return formId;
    }

    public long getId() {
        return id;
    }

    public long getModifiedTime() {
        return modifiedTime;
    }

    /**
     * Clamps negative stored counts to zero. For example, a stored -1 returns 0. equals and
     * hashCode go through this getter, so a stored -1 and a stored 0 compare equal.
     */
    public int getNoOfClosedTask() {
        return Math.max(noOfClosedTask, 0);
    }

    public int getNoOfNotes() {
        return noOfNotes;
    }

    /**
     * Same zero clamp as getNoOfClosedTask. A stored -5 returns 0, and equality sees 0.
     */
    public int getNoOfTask() {
        return Math.max(noOfTask, 0);
    }

    public String getOfflineData() {
        return offlineData;
    }

    public long getOfflineWorkEnd() {
        return offlineWorkEnd;
    }

    public long getOfflineWorkStart() {
        return offlineWorkStart;
    }

    public int getPrerequestStatus() {
        return prerequestStatus;
    }

    public long getPriority_id() {
        return priority_id;
    }

    public String getQrVal() {
        return qrVal;
    }

    public String getRequestStatusVal() {
        return requestStatusVal;
    }

    public String getRequester() {
        return requester;
    }

    public long getRequesterId() {
        return requesterId;
    }

    public long getResSpaceId() {
        return resSpaceId;
    }

    public long getResolved_time() {
        return resolved_time;
    }

    public String getResourceType() {
        return resourceType;
    }

    public long getResource_id() {
        return resource_id;
    }

    public long getResumedWorkStartTime() {
        return resumedWorkStartTime;
    }

    public long getRow_id() {
        return row_id;
    }

    public long getScheduledStartTime() {
        return scheduledStartTime;
    }

    public long getSerialNo() {
        return serialNo;
    }

    public String getSignatureFileName() {
        return signatureFileName;
    }

    public String getSignatureUrl() {
        return signatureUrl;
    }

    public long getSiteId() {
        return siteId;
    }

    public String getSourceName() {
        return sourceName;
    }

    public int getSourceType() {
        return sourceType;
    }

    public String getSourceVal() {
        return sourceVal;
    }

    public String getSpaceTypeVal() {
        return spaceTypeVal;
    }

    public long getStarted_time() {
        return started_time;
    }

    public String getStatus() {
        return status;
    }

    public long getStatusId() {
        return statusId;
    }

    public String getSubject() {
        return subject;
    }

    public String getTenant() {
        return tenant;
    }

    public long getTenantId() {
        return tenantId;
    }

    public long getTicketTypeId() {
        return ticketTypeId;
    }

    public double getTotalCost() {
        return totalCost;
    }

    public String getVendor() {
        return vendor;
    }

    public long getVendorId() {
        return vendorId;
    }

    public String getViewName() {
        return viewName;
    }

    public String getWoString() {
        return woString;
    }

    public long get_id() {
        return _id;
    }

    /**
     * Two work orders are equal only when every instance field matches, including _id,
     * modifiedTime, isChanged and the full woString text. The task counts are compared after
     * clamping. totalCost uses Double.compare, so two NaN costs (what fromJSON stores when
     * "totalCost" is missing) count as equal, while 0.0 and -0.0 do not.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Workorder)) {
            return false;
        }
        Workorder that = (Workorder) obj;
        return _id == that._id &&
                getId() == that.getId() &&
                getSerialNo() == that.getSerialNo() &&
                getCreatedTime() == that.getCreatedTime() &&
                getStatusId() == that.getStatusId() &&
                getDueTime() == that.getDueTime() &&
                getAssignedById() == that.getAssignedById() &&
                getStarted_time() == that.getStarted_time() &&
                getResolved_time() == that.getResolved_time() &&
                getPriority_id() == that.getPriority_id() &&
                getCategory_id() == that.getCategory_id() &&
                getAssigned_to_id() == that.getAssigned_to_id() &&
                getAssignment_group_id() == that.getAssignment_group_id() &&
                getRow_id() == that.getRow_id() &&
                getResource_id() == that.getResource_id() &&
                getSiteId() == that.getSiteId() &&
                getTicketTypeId() == that.getTicketTypeId() &&
                getRequesterId() == that.getRequesterId() &&
                getResSpaceId() == that.getResSpaceId() &&
                getApprovalFlowId() == that.getApprovalFlowId() &&
                getSourceType() == that.getSourceType() &&
                getNoOfClosedTask() == that.getNoOfClosedTask() &&
                getNoOfTask() == that.getNoOfTask() &&
                getNoOfNotes() == that.getNoOfNotes() &&
                getApprovalState() == that.getApprovalState() &&
                getOfflineWorkEnd() == that.getOfflineWorkEnd() &&
                getOfflineWorkStart() == that.getOfflineWorkStart() &&
                isUserSignatureRequired() == that.isUserSignatureRequired() &&
                getScheduledStartTime() == that.getScheduledStartTime() &&
                Double.compare(that.getTotalCost(), getTotalCost()) == 0 &&
                getActualWorkStartTime() == that.getActualWorkStartTime() &&
                getActualWorkEndTime() == that.getActualWorkEndTime() &&
                getResumedWorkStartTime() == that.getResumedWorkStartTime() &&
                getEstimatedStartTime() == that.getEstimatedStartTime() &&
                getEstimatedEndTime() == that.getEstimatedEndTime() &&
                getActualWorkDuration() == that.getActualWorkDuration() &&
                getEstimatedWorkDuration() == that.getEstimatedWorkDuration() &&
                isTimerEnabled() == that.isTimerEnabled() &&
                isRecordLocked() == that.isRecordLocked() &&
                isPrerequisiteEnabled() == that.isPrerequisiteEnabled() &&
                isApprovalStatusAvailable() == that.isApprovalStatusAvailable() &&
                getPrerequestStatus() == that.getPrerequestStatus() &&
                isPrereqPhotoMandatory() == that.isPrereqPhotoMandatory() &&
                isQREnabled() == that.isQREnabled() &&
                getModifiedTime() == that.getModifiedTime() &&
                getVendorId() == that.getVendorId() &&
                getTenantId() == that.getTenantId() &&
                getFormId() == that.getFormId() &&
                isChanged() == that.isChanged() &&
                Objects.equals(getAssignedBy(), that.getAssignedBy()) &&
                Objects.equals(getSubject(), that.getSubject()) &&
                Objects.equals(getStatus(), that.getStatus()) &&
                Objects.equals(getRequester(), that.getRequester()) &&
                Objects.equals(getRequestStatusVal(), that.getRequestStatusVal()) &&
                Objects.equals(getResourceType(), that.getResourceType()) &&
                Objects.equals(getSourceName(), that.getSourceName()) &&
                Objects.equals(getSpaceTypeVal(), that.getSpaceTypeVal()) &&
                Objects.equals(getAssignedTo(), that.getAssignedTo()) &&
                Objects.equals(getAssignedGroup(), that.getAssignedGroup()) &&
                Objects.equals(getDescription(), that.getDescription()) &&
                Objects.equals(getDataObject(), that.getDataObject()) &&
                Objects.equals(getSourceVal(), that.getSourceVal()) &&
                Objects.equals(getTenant(), that.getTenant()) &&
                Objects.equals(getViewName(), that.getViewName()) &&
                Objects.equals(getSignatureFileName(), that.getSignatureFileName()) &&
                Objects.equals(getSignatureUrl(), that.getSignatureUrl()) &&
                Objects.equals(getOfflineData(), that.getOfflineData()) &&
                Objects.equals(getQrVal(), that.getQrVal()) &&
                Objects.equals(getVendor(), that.getVendor()) &&
                Objects.equals(getWoString(), that.getWoString());
    }

    /**
     * Hashes the same set of values that equals compares, through the same clamped getters. The
     * boxed Double hash agrees with Double.compare equality, so equal objects always share a hash.
     * Because every mutable field is included, a record changed while stored in a hash-based
     * collection can no longer be found there.
     */
    @Override
    public int hashCode() {
        return Objects.hash(_id, getId(), getSerialNo(), getCreatedTime(),
                getStatusId(), getDueTime(), getAssignedById(), getStarted_time(),
                getResolved_time(), getPriority_id(), getCategory_id(),
                getAssigned_to_id(), getAssignment_group_id(), getRow_id(),
                getResource_id(), getSiteId(), getTicketTypeId(), getRequesterId(),
                getResSpaceId(), getApprovalFlowId(), getSourceType(),
                getNoOfClosedTask(), getNoOfTask(), getNoOfNotes(), getApprovalState(),
                getOfflineWorkEnd(), getOfflineWorkStart(), getAssignedBy(), getSubject(),
                getStatus(), getRequester(), getRequestStatusVal(), getResourceType(),
                getSourceName(), getSpaceTypeVal(), getAssignedTo(),
                getAssignedGroup(), getDescription(), getDataObject(), getSourceVal(), getTenant(),
                getViewName(), isUserSignatureRequired(), getSignatureFileName(),
                getSignatureUrl(), getOfflineData(), getScheduledStartTime(),
                getTotalCost(), getActualWorkStartTime(), getActualWorkEndTime(),
                getResumedWorkStartTime(), getEstimatedStartTime(), getEstimatedEndTime(),
                getActualWorkDuration(), getEstimatedWorkDuration(), isTimerEnabled(), isRecordLocked(),
                isPrerequisiteEnabled(), isApprovalStatusAvailable(), getPrerequestStatus(),
                isPrereqPhotoMandatory(), isQREnabled(), getQrVal(), getModifiedTime(),
                getVendorId(), getTenantId(), getFormId(), getVendor(), getWoString(),
                isChanged());
    }

    public boolean isApprovalStatusAvailable() {
        return approvalStatusAvailable;
    }

    public boolean isChanged() {
        return isChanged;
    }

    public boolean isPrereqPhotoMandatory() {
        return isPrereqPhotoMandatory;
    }

    public boolean isPrerequisiteEnabled() {
        return isPrerequisiteEnabled;
    }

    public boolean isQREnabled() {
        return isQREnabled;
    }

    public boolean isRecordLocked() {
        return isRecordLocked;
    }

    public boolean isTimerEnabled() {
        return isTimerEnabled;
    }

    public boolean isUserSignatureRequired() {
        return userSignatureRequired;
    }

    public void setActualWorkDuration(long actualWorkDuration) {
        this.actualWorkDuration = actualWorkDuration;
    }

    public void setActualWorkEndTime(long actualWorkEndTime) {
        this.actualWorkEndTime = actualWorkEndTime;
    }

    public void setActualWorkStartTime(long actualWorkStartTime) {
        this.actualWorkStartTime = actualWorkStartTime;
    }

    public void setApprovalFlowId(long approvalFlowId) {
        this.approvalFlowId = approvalFlowId;
    }

    public void setApprovalState(int approvalState) {
        this.approvalState = approvalState;
    }

    public void setApprovalStatusAvailable(boolean approvalStatusAvailable) {
        this.approvalStatusAvailable = approvalStatusAvailable;
    }

    public void setAssignedBy(String assignedBy) {
        this.assignedBy = assignedBy;
    }

    public void setAssignedById(long assignedById) {
        this.assignedById = assignedById;
    }

    public void setAssignedGroup(String assignedGroup) {
        this.assignedGroup = assignedGroup;
    }

    public void setAssignedTo(String assignedTo) {
        this.assignedTo = assignedTo;
    }

    public void setAssigned_to_id(long assigned_to_id) {
        this.assigned_to_id = assigned_to_id;
    }

    public void setAssignment_group_id(long assignment_group_id) {
        this.assignment_group_id = assignment_group_id;
    }

    public void setCategory_id(long category_id) {
        this.category_id = category_id;
    }

    /**
     * Only this setter and fromJSON touch the flag. fromJSON always resets it to false.
     */
    public void setChanged(boolean changed) {
        isChanged = changed;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public void setDataObject(String dataObject) {
        this.dataObject = dataObject;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDueTime(long dueTime) {
        this.dueTime = dueTime;
    }

    public void setEstimatedEndTime(long estimatedEndTime) {
        this.estimatedEndTime = estimatedEndTime;
    }

    public void setEstimatedStartTime(long estimatedStartTime) {
        this.estimatedStartTime = estimatedStartTime;
    }

    public void setEstimatedWorkDuration(long estimatedWorkDuration) {
        this.estimatedWorkDuration = estimatedWorkDuration;
    }

    public void setFormId(long formId) {
        this.formId = formId;
    }

    public void setId(long id) {
        getWoString();
        this.id = id;
    }

    public void setModifiedTime(long modifiedTime) {
        this.modifiedTime = modifiedTime;
    }

    public void setNoOfClosedTask(int noOfClosedTask) {
        this.noOfClosedTask = noOfClosedTask;
    }

    public void setNoOfNotes(int noOfNotes) {
        this.noOfNotes = noOfNotes;
    }

    public void setNoOfTask(int noOfTask) {
        this.noOfTask = noOfTask;
    }

    public void setOfflineData(String offlineData) {
        this.offlineData = offlineData;
    }

    public void setOfflineWorkEnd(long offlineWorkEnd) {
        this.offlineWorkEnd = offlineWorkEnd;
    }

    public void setOfflineWorkStart(long offlineWorkStart) {
        this.offlineWorkStart = offlineWorkStart;
    }

    public void setPrereqPhotoMandatory(boolean prereqPhotoMandatory) {
        isPrereqPhotoMandatory = prereqPhotoMandatory;
    }

    public void setPrerequestStatus(int prerequestStatus) {
        this.prerequestStatus = prerequestStatus;
    }

    public void setPrerequisiteEnabled(boolean prerequisiteEnabled) {
        isPrerequisiteEnabled = prerequisiteEnabled;
    }

    public void setPriority_id(long priority_id) {
        this.priority_id = priority_id;
    }

    public void setQREnabled(boolean QREnabled) {
        isQREnabled = QREnabled;
    }

    public void setQrVal(String qrVal) {
        this.qrVal = qrVal;
    }

    public void setRecordLocked(boolean recordLocked) {
        isRecordLocked = recordLocked;
    }

    public void setRequestStatusVal(String requestStatusVal) {
        this.requestStatusVal = requestStatusVal;
    }

    public void setRequester(String requester) {
        this.requester = requester;
    }

    public void setRequesterId(long requesterId) {
        this.requesterId = requesterId;
    }

    public void setResSpaceId(long resSpaceId) {
        this.resSpaceId = resSpaceId;
    }

    public void setResolved_time(long resolved_time) {
        this.resolved_time = resolved_time;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    public void setResource_id(long resource_id) {
        this.resource_id = resource_id;
    }

    public void setResumedWorkStartTime(long resumedWorkStartTime) {
        this.resumedWorkStartTime = resumedWorkStartTime;
    }

    public void setRow_id(long row_id) {
        this.row_id = row_id;
    }

    public void setScheduledStartTime(long scheduledStartTime) {
        this.scheduledStartTime = scheduledStartTime;
    }

    public void setSerialNo(long serialNo) {
        this.serialNo = serialNo;
    }

    public void setSignatureFileName(String signatureFileName) {
        this.signatureFileName = signatureFileName;
    }

    public void setSignatureUrl(String signatureUrl) {
        this.signatureUrl = signatureUrl;
    }

    public void setSiteId(long siteId) {
        this.siteId = siteId;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public void setSourceVal(String sourceVal) {
        this.sourceVal = sourceVal;
    }

    public void setSpaceTypeVal(String spaceTypeVal) {
        this.spaceTypeVal = spaceTypeVal;
    }

    public void setStarted_time(long started_time) {
        this.started_time = started_time;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatusId(long statusId) {
        this.statusId = statusId;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setTenant(String tenant) {
        this.tenant = tenant;
    }

    public void setTenantId(long tenantId) {
        this.tenantId = tenantId;
    }

    public void setTicketTypeId(long ticketTypeId) {
        this.ticketTypeId = ticketTypeId;
    }

    public void setTimerEnabled(boolean timerEnabled) {
        isTimerEnabled = timerEnabled;
    }

    public void setTotalCost(double totalCost) {
        this.totalCost = totalCost;
    }

    public void setUserSignatureRequired(boolean userSignatureRequired) {
        this.userSignatureRequired = userSignatureRequired;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public void setVendorId(long vendorId) {
        this.vendorId = vendorId;
    }

    public void setViewName(String viewName) {
        this.viewName = viewName;
    }

    public void setWoString(String woString) {
        this.woString = woString;
    }

    public void set_id(long _id) {
        this._id = _id;
    }

    /**
     * Gson serializes the instance fields by reflection under their Java names and skips the
     * static TAG and CREATOR. The output therefore has a different shape from the server JSON kept
     * in woString.
     */
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    /**
     * Patches only the JSON text. The approvalFlowId field keeps its old value until fromJSON runs
     * again. Throws JSONException if woString is not a JSON object text.
     */
    public String updateApprovalFlowId(long approvalFlowId) throws JSONException {
        // The patched JSON is serialized twice: once for woString and once for the return value,
        // and the two strings carry the same content.
        JSONObject woJSON = new JSONObject(woString);
        woJSON.put("approvalFlowId", approvalFlowId);
        woString = woJSON.toString();
        return woJSON.toString();
    }

    /**
     * getJSONObject throws JSONException when "assignedTo" is missing or is not an object, and
     * woString is then left unchanged. The value goes under "ouid", the same key fromJSON reads
     * assigned_to_id from, and the int is widened when read back as a long.
     */
    public JSONObject updateAssigned_to_id(int assigned_to_id) throws JSONException {
        JSONObject woJSON = new JSONObject(woString);
        woJSON.getJSONObject("assignedTo")
                .putOpt("ouid", assigned_to_id);
        // Returns the patched object itself, not its text, so later edits to the returned object
        // do not reach woString.
        this.woString = woJSON.toString();
        return woJSON;
    }

    /**
     * Same pattern as updateAssigned_to_id, but on the "assignmentGroup" object and its "id" key.
     * A missing group object throws JSONException before anything is stored.
     */
    public JSONObject updateAssignment_group_id(int assignment_group_id) throws JSONException {
        JSONObject woJSON = new JSONObject(woString);
        woJSON.getJSONObject("assignmentGroup")
                .putOpt("id", assignment_group_id);
        this.woString = woJSON.toString();
        return woJSON;
    }

    /**
     * Writes the plural key "noOfClosedTasks", the same key fromJSON reads, so a later re-parse of
     * woString picks the new count up.
     */
    public String updateNoOfClosedTask(int closedTaskCount) throws JSONException {
        JSONObject woJSON = new JSONObject(woString);
        woJSON.putOpt("noOfClosedTasks", closedTaskCount);
        woString = woJSON.toString();
        return woString;
    }

    /**
     * Only the "noOfNotes" key in the text changes, and the noOfNotes field stays as it was.
     */
    public String updateNoOfNotes(int noOfNotes) throws JSONException {
        JSONObject woJSON = new JSONObject(woString);
        woJSON.putOpt("noOfNotes", noOfNotes);
        woString = woJSON.toString();
        return woString;
    }

    /**
     * Logs the new count at debug level before storing the patched text under "noOfTasks".
     */
    public String updateNoOfTasks(int taskCount) throws JSONException {
        JSONObject woJSON = new JSONObject(woString);
        woJSON.putOpt("noOfTasks", taskCount);
        Log.d(TAG, "updateNoOfTasks: " + taskCount);
        woString = woJSON.toString();
        return woString;
    }

    /**
     * Writes "preRequestStatus", the same key fromJSON reads into prerequestStatus.
     */
    public String updatePrerequestStatus(int preReqStatus) throws JSONException {
        JSONObject woJSON = new JSONObject(woString);
        woJSON.putOpt("preRequestStatus", preReqStatus);
        woString = woJSON.toString();
        return woString;
    }

    /**
     * putOpt does nothing when the value is null, so passing null keeps the old
     * "signatureFileName" value in the text while still rewriting woString.
     */
    public String updateSignatureFileName(String fileName) throws JSONException {
        JSONObject woJSON = new JSONObject(woString);
        woJSON.putOpt("signatureFileName", fileName);
        woString = woJSON.toString();
        return woString;
    }

    /**
     * Needs a "status" object in the stored JSON. optJSONObject returns null when it is absent,
     * and the chained putOpt call then throws NullPointerException. Passing null for recordLocked
     * leaves the existing "recordLocked" key as it was. statusId, status and isRecordLocked fields
     * are not updated.
     */
    public JSONObject updateStatusBaseFields(long statusId, String statusString, Boolean recordLocked) throws JSONException {
        JSONObject woJSON = new JSONObject(woString);
        woJSON.optJSONObject("status")
                .putOpt("id", statusId);
        woJSON.optJSONObject("status")
                .putOpt("status", statusString);
        if (recordLocked != null) {
            woJSON.optJSONObject("status")
                    .putOpt("recordLocked", recordLocked);
        }
        woString = woJSON.toString();
        return woJSON;
    }

    /**
     * The JSON library rejects non-finite numbers, so a NaN or infinite totalCost makes putOpt
     * throw JSONException and woString keeps its previous text.
     */
    public String updateTotalCost(double totalCost) throws JSONException {
        JSONObject woJSON = new JSONObject(woString);
        woJSON.putOpt("totalCost", totalCost);
        woString = woJSON.toString();
        return woString;
    }

    /**
     * Returning 0 declares that the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in the order the Parcel constructor reads them. Any field added, removed or
     * moved here must be changed there in the same position. Strings may be null, and booleans are
     * packed as a 1 or 0 byte.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(_id);
        dest.writeLong(id);
        dest.writeLong(serialNo);
        dest.writeLong(createdTime);
        dest.writeLong(statusId);
        dest.writeLong(dueTime);
        dest.writeLong(assignedById);
        dest.writeLong(started_time);
        dest.writeLong(resolved_time);
        dest.writeLong(priority_id);
        dest.writeLong(category_id);
        dest.writeLong(assigned_to_id);
        dest.writeLong(assignment_group_id);
        dest.writeLong(row_id);
        dest.writeLong(resource_id);
        dest.writeLong(siteId);
        dest.writeLong(ticketTypeId);
        dest.writeLong(requesterId);
        dest.writeLong(resSpaceId);
        dest.writeLong(approvalFlowId);
        dest.writeInt(sourceType);
        dest.writeInt(noOfClosedTask);
        dest.writeInt(noOfTask);
        dest.writeInt(noOfNotes);
        dest.writeInt(approvalState);
        dest.writeString(assignedBy);
        dest.writeString(subject);
        dest.writeString(status);
        dest.writeString(requester);
        dest.writeString(requestStatusVal);
        dest.writeString(resourceType);
        dest.writeString(sourceName);
        dest.writeString(spaceTypeVal);
        dest.writeString(assignedTo);
        dest.writeString(assignedGroup);
        dest.writeString(description);
        dest.writeString(dataObject);
        dest.writeString(sourceVal);
        dest.writeString(tenant);
        dest.writeString(viewName);
        dest.writeByte((byte) (userSignatureRequired ? 1 : 0));
        dest.writeString(signatureFileName);
        dest.writeString(signatureUrl);
        dest.writeLong(scheduledStartTime);
        dest.writeDouble(totalCost);
        dest.writeLong(actualWorkStartTime);
        dest.writeLong(actualWorkEndTime);
        dest.writeLong(resumedWorkStartTime);
        dest.writeLong(estimatedStartTime);
        dest.writeLong(estimatedEndTime);
        dest.writeLong(actualWorkDuration);
        dest.writeLong(estimatedWorkDuration);
        dest.writeByte((byte) (isTimerEnabled ? 1 : 0));
        dest.writeByte((byte) (isRecordLocked ? 1 : 0));
        dest.writeByte((byte) (isPrerequisiteEnabled ? 1 : 0));
        dest.writeByte((byte) (approvalStatusAvailable ? 1 : 0));
        dest.writeInt(prerequestStatus);
        dest.writeByte((byte) (isPrereqPhotoMandatory ? 1 : 0));
        dest.writeByte((byte) (isQREnabled ? 1 : 0));
        dest.writeString(qrVal);
        dest.writeLong(modifiedTime);
        dest.writeLong(vendorId);
        dest.writeLong(tenantId);
        dest.writeLong(formId);
        dest.writeLong(offlineWorkEnd);
        dest.writeLong(offlineWorkStart);
        dest.writeString(vendor);
        dest.writeString(woString);
        dest.writeString(offlineData);
        dest.writeByte((byte) (isChanged ? 1 : 0));
    }


    /**
     * Overwrites this instance from a server JSON object and returns this. Most fields get a
     * default when their key or sub-object is absent. Fields with no fallback branch (sourceVal,
     * qrVal, tenant, tenantId, vendor, vendorId) and fields never read here keep whatever they
     * held before, which matters when one instance is parsed more than once.
     */
    public Workorder fromJSON(JSONObject woObject, String viewName) {
        woObject.toString();
        // Logs the whole JSON text at debug level under its own tag.
        Log.d("WORKORDER STRING", woObject.toString());
        // optLong returns 0 when the key is missing or not numeric, so a record without "id" gets
        // id 0.
        setId(woObject.optLong("id"));
        setModifiedTime(woObject.optLong("modifiedTime"));

        // The server key is "serialNumber", but the field is serialNo.
        setSerialNo(woObject.optLong("serialNumber"));

        // A missing or invalid source type falls back to 1
        if (woObject.optInt("sourceType") != 0 && woObject.optInt("sourceType") != -1) {
            // sourceVal is set only in this branch, so the fallback to 1 leaves any earlier
            // sourceVal in place.
            setSourceType(woObject.optInt("sourceType"));
            setSourceVal(woObject.optString("sourceTypeVal"));
        } else {
            setSourceType(1);
        }
        setSubject(woObject.optString("subject"));
        setDescription(woObject.optString("description"));
        // Without a "status" object, statusId becomes -1, status becomes "Submitted" and the
        // record is unlocked. A status object without "recordLocked" also gives false through
        // optBoolean.
        if (woObject.optJSONObject("status") != null) {
            setStatusId(woObject.optJSONObject("status").optLong("id"));
            setStatus(woObject.optJSONObject("status").optString("status"));
            setRecordLocked(woObject.optJSONObject("status").optBoolean("recordLocked"));
        } else {
            setStatusId(-1);
            setStatus("Submitted");
            setRecordLocked(false);
        }

        JSONObject assignedBy = woObject.optJSONObject("assignedBy");
        JSONObject assignedTo = woObject.optJSONObject("assignedTo");
        JSONObject assignmentGroup = woObject.optJSONObject("assignmentGroup");
        JSONObject resource = woObject.optJSONObject("resource");
        JSONObject priority = woObject.optJSONObject("priority");
        JSONObject requester = woObject.optJSONObject("requester");

        if (assignedBy != null) {
            // Uses -1 both when the object lacks "id" and when "assignedBy" is absent. The
            // assignedBy name string is not filled here.
            setAssignedById(assignedBy.optLong("id", -1));

        } else {
            setAssignedById(-1);
        }


        if (assignedTo != null) {
            // The assignee id comes from "ouid", not "id". Without an assignee, the id is 0 and
            // the name is null, whereas a missing assigner uses -1.
            setAssigned_to_id(assignedTo.optLong("ouid"));
            setAssignedTo(assignedTo.optString("name"));
        } else {
            setAssigned_to_id(0);
            setAssignedTo(null);
        }

        if (assignmentGroup != null) {
            // A missing group gives id 0 and a null name. A present group without "name" gives the
            // empty string from optString.
            setAssignment_group_id(assignmentGroup.optLong("id"));
            setAssignedGroup(assignmentGroup.optString("name"));
        } else {
            setAssignment_group_id(0);
            setAssignedGroup(null);
        }

        if (resource != null) {
            // The resource's "name" goes into sourceName, and its "qrVal" is copied onto this
            // record.
            setResourceType(resource.optString("resourceTypeEnum"));
            setSourceName(resource.optString("name"));
            setResource_id(resource.optLong("id"));
            setSpaceTypeVal(resource.optString("spaceTypeEnum"));
            setQrVal(resource.optString("qrVal"));
            // Checking both has and isNull treats an explicit JSON null "space" the same as an
            // absent one, and both give resSpaceId -1.
            if (resource.has("space") && !resource.isNull("space")) {
                setResSpaceId(resource.optJSONObject("space").optLong("id"));
            } else {
                setResSpaceId(-1);
            }
        } else {
            // Without a resource object, qrVal is not cleared, unlike the other resource fields.
            setResourceType(null);
            setSourceName(null);
            setResource_id(-1);
            setSpaceTypeVal(null);
            setResSpaceId(-1);
        }

        if (priority != null) {
            // A priority object without "id" gives 0, the same as a missing priority object.
            setPriority_id(priority.optLong("id"));
        } else {
            setPriority_id(0);
        }

        // Missing timestamps become 0 before they pass through DateFilterUtil.toUtcMillis.
        setCreatedTime(DateFilterUtil.toUtcMillis(woObject.optLong("createdTime", 0L)));

        // started_time and actualWorkStartTime are both filled from "actualWorkStart", and
        // resolved_time and actualWorkEndTime are both filled from "actualWorkEnd", so each pair
        // always holds the same value after a parse.
        setStarted_time(DateFilterUtil.toUtcMillis(woObject.optLong("actualWorkStart", 0L)));
        setResolved_time(DateFilterUtil.toUtcMillis(woObject.optLong("actualWorkEnd", 0L)));
        JSONObject category = woObject.optJSONObject("category");
        if (category != null) {
            setCategory_id(category.optLong("id"));
        } else {
            setCategory_id(0);
        }
        // The server key is "dueDate" and the field is dueTime, converted the same way as the
        // other timestamps.
        setDueTime(DateFilterUtil.toUtcMillis(woObject.optLong("dueDate", 0L)));

        // Missing counts become 0. Negative counts are stored as given and only clamped when read
        // through the getters.
        setNoOfClosedTask(woObject.optInt("noOfClosedTasks"));
        setNoOfTask(woObject.optInt("noOfTasks"));
        setNoOfNotes(woObject.optInt("noOfNotes"));

        // The "data" object is kept only as text. A non-object "data" value counts as absent and
        // gives null.
        if (woObject.optJSONObject("data") != null) {
            setDataObject(woObject.optJSONObject("data").toString());
        } else {
            setDataObject(null);
        }

        setSiteId(woObject.optLong("siteId"));
        // optBoolean gives false and optString gives the empty string for missing keys, so
        // signatureFileName and signatureUrl are never null after a parse.
        setUserSignatureRequired(woObject.optBoolean("userSignatureRequired"));
        setSignatureFileName(woObject.optString("signatureFileName"));
        setSignatureUrl(woObject.optString("signatureUrl"));

        setApprovalState(woObject.optInt("approvalState"));

        // scheduledStartTime keeps the raw "scheduledStart" value, while estimatedStartTime below
        // stores the same input after DateFilterUtil.toUtcMillis.
        setScheduledStartTime(woObject.optLong("scheduledStart"));
        JSONObject type = woObject.optJSONObject("type");
        if (type != null) {
            // A missing "type" object gives ticketTypeId 0.
            setTicketTypeId(type.optLong("id"));
        } else {
            setTicketTypeId(0);
        }

        // optDouble returns NaN when "totalCost" is missing or not numeric, and equals treats two
        // such NaN costs as equal.
        setTotalCost(woObject.optDouble("totalCost"));

        setActualWorkStartTime(DateFilterUtil.toUtcMillis(woObject.optLong("actualWorkStart", 0L)));
        setActualWorkEndTime(DateFilterUtil.toUtcMillis(woObject.optLong("actualWorkEnd", 0L)));
        setEstimatedStartTime(DateFilterUtil.toUtcMillis(woObject.optLong("scheduledStart", 0L)));
        setEstimatedEndTime(DateFilterUtil.toUtcMillis(woObject.optLong("estimatedEnd", 0L)));
        setResumedWorkStartTime(DateFilterUtil.toUtcMillis(woObject.optLong("resumedWorkStart", 0L)));
        // The two duration fields go through the same toUtcMillis call as the timestamps, with 0
        // for a missing key.
        setActualWorkDuration(DateFilterUtil.toUtcMillis(woObject.optLong("actualWorkDuration", 0L)));
        setEstimatedWorkDuration(DateFilterUtil.toUtcMillis(woObject.optLong("estimatedWorkDuration", 0L)));
        setTimerEnabled(woObject.optBoolean("timerEnabled"));

        // isNull is true both for a missing key and for JSON null. Either case gives a null
        // requester name and id -1. The id comes from the requester's "ouid".
        if (!woObject.isNull("requester")) {
            setRequester(woObject.optJSONObject("requester").optString("name"));
            setRequesterId(woObject.optJSONObject("requester").optLong("ouid"));
        } else {
            setRequester(null);
            setRequesterId(-1);
        }

        // The server key "photoMandatory" fills isPrereqPhotoMandatory, and "qrEnabled" fills
        // isQREnabled.
        setPrerequisiteEnabled(woObject.optBoolean("prerequisiteEnabled"));
        setPrerequestStatus(woObject.optInt("preRequestStatus"));
        setPrereqPhotoMandatory(woObject.optBoolean("photoMandatory"));
        setQREnabled(woObject.optBoolean("qrEnabled"));
        setQREnabled(woObject.optBoolean("qrEnabled"));

        // There is no else branch, so a record without a tenant keeps the earlier tenantId and
        // tenant: 0 and null on a new instance, or the old values on a reused one.
        if (!woObject.isNull("tenant")) {
            setTenantId(woObject.optJSONObject("tenant").optLong("id"));
            setTenant(woObject.optJSONObject("tenant").optString("name"));
        }

        // Vendor works like tenant: an absent or null "vendor" leaves vendorId and vendor
        // unchanged.
        if (!woObject.isNull("vendor")) {
            setVendorId(woObject.optJSONObject("vendor").optLong("id"));
            setVendor(woObject.optJSONObject("vendor").optString("name"));
        }

        // A missing "approvalFlowId" gives 0.
        setApprovalFlowId(woObject.optLong("approvalFlowId"));

        // Only the presence of a non-null "approvalStatus" is recorded. Its content is not read.
        if (!woObject.isNull("approvalStatus")) {
            setApprovalStatusAvailable(true);
        } else {
            setApprovalStatusAvailable(false);
        }

        // A missing "formId" gives 0.
        setFormId(woObject.optLong("formId"));

        // Stores the complete incoming JSON text, which the update methods later parse and patch.
        setWoString(woObject.toString());

        // Comes from the caller. The one-argument overload passes the empty string.
        setViewName(viewName);

        // A fresh parse always clears the change flag, even if it was set before.
        setChanged(false);

        return this;
    }
}
