/*
 * Holds one approval item and moves it between four forms: server JSON (fromJSON), a database row
 * (getApprovalFromCursor), content-provider column values (toContentProviderOperation) and an
 * Android Parcel (writeToParcel and the Parcel constructor). fromJSON and getApprovalFromCursor
 * both fill the instance they are called on and return it, so they are used on a fresh object from
 * the no-argument constructor. The ap_* column names read from the cursor match the keys written
 * to the builder, and the Parcel read order matches the write order field for field. Changing one
 * side of either pair without the other misaligns the data.
 */
package com.cyvalix.mobile.modelClasses;

import android.content.ContentProviderOperation;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.cyvalix.mobile.activities.datefilter.DateFilterUtil;

import org.json.JSONObject;

public class Approvals implements Parcelable {
    /**
     * Reads fields in exactly the order writeToParcel writes them. A Parcel has no field names, so
     * swapping or inserting a read shifts every later value. For example, requesterId and apString
     * must stay after rejectionForm.
     */
    protected Approvals(Parcel in) {
        assignedToId = in.readLong();
        assignGroupId = in.readLong();
        categoryId = in.readLong();
        createdTime = in.readLong();
        dueDate = in.readLong();
        id = in.readLong();
        priorityId = in.readLong();
        siteId = in.readLong();
        statusId = in.readLong();
        resourceId = in.readLong();
        noOfNotes = in.readInt();
        approvedState = in.readInt();
        resourceType = in.readInt();
        subject = in.readString();
        description = in.readString();
        resourceName = in.readString();
        // The boolean travels as a byte: writeToParcel writes 1 for true and 0 for false, and any
        // non-zero byte reads back as true.
        canCurrentUserApprove = in.readByte() != 0;
        requesterName = in.readString();
        urgency = in.readInt();
        serialNo = in.readLong();
        sourceType = in.readInt();
        approveButton = in.readString();
        rejectButton = in.readString();
        approvalsForm = in.readString();
        rejectionForm = in.readString();
        requesterId = in.readLong();
        apString = in.readString();
    }

    /**
     * Android uses this factory to rebuild Approvals objects, and arrays of them, from a Parcel,
     * for example when one is passed between components.
     */
    public static final Creator<Approvals> CREATOR = new Creator<Approvals>() {
        @Override
        public Approvals createFromParcel(Parcel in) {
            return new Approvals(in);
        }

        @Override
        public Approvals[] newArray(int size) {
            return new Approvals[size];
        }
    };

    /**
     * Leaves every field at its Java default. Callers then fill it through fromJSON,
     * getApprovalFromCursor or the setters.
     */
    public Approvals() {

    }

    /**
     * fromJSON uses -1 for assignedToId, assignGroupId, categoryId, priorityId, statusId,
     * resourceId and requesterId when the nested JSON object is missing. id and siteId fall back
     * to 0 instead.
     */
    private long assignedToId, assignGroupId, categoryId, createdTime, dueDate, id, priorityId, siteId, statusId, resourceId, requesterId;
    private String subject, description, resourceName, requesterName;
    private int approvedState, noOfNotes, resourceType, urgency, sourceType;
    private boolean canCurrentUserApprove;
    /**
     * Full JSON text of the server object as received by fromJSON. It is kept unchanged through
     * the Parcel and the ap_string column.
     */
    private String apString;
    private long serialNo;
    private String approveButton, rejectButton, approvalsForm, rejectionForm;

    public int getApprovedState() {
        return approvedState;
    }

    public void setApprovedState(int approvedState) {
        this.approvedState = approvedState;
    }

    public long getAssignGroupId() {
        return assignGroupId;
    }

    public void setAssignGroupId(long assignGroupId) {
        this.assignGroupId = assignGroupId;
    }

    public long getAssignedToId() {
        return assignedToId;
    }

    public void setAssignedToId(long assignedToId) {
        this.assignedToId = assignedToId;
    }

    public long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getDueDate() {
        return dueDate;
    }

    public void setDueDate(long dueDate) {
        this.dueDate = dueDate;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getNoOfNotes() {
        // Only the stored value -1 is reported as 0; every other value, including other negatives,
        // is returned as is. The field itself keeps -1, so the Parcel and the ap_no_of_notes
        // column still carry -1.
        return noOfNotes == -1 ? 0 : noOfNotes;
    }

    public void setNoOfNotes(int noOfNotes) {
        this.noOfNotes = noOfNotes;
    }

    public long getPriorityId() {
        return priorityId;
    }

    public void setPriorityId(long priorityId) {
        this.priorityId = priorityId;
    }

    public String getRequesterName() {
        return requesterName;
    }

    public void setRequesterName(String requesterName) {
        this.requesterName = requesterName;
    }

    public long getResourceId() {
        return resourceId;
    }

    public void setResourceId(long resourceId) {
        this.resourceId = resourceId;
    }

    public String getResourceName() {
        return resourceName;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public int getResourceType() {
        return resourceType;
    }

    public void setResourceType(int resourceType) {
        this.resourceType = resourceType;
    }

    public long getSiteId() {
        return siteId;
    }

    public void setSiteId(long siteId) {
        this.siteId = siteId;
    }

    public long getStatusId() {
        return statusId;
    }

    public void setStatusId(long statusId) {
        this.statusId = statusId;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getApString() {
        return apString;
    }

    public int getUrgency() {
        return urgency;
    }

    public void setUrgency(int urgency) {
        this.urgency = urgency;
    }

    public boolean isCanCurrentUserApprove() {
        return canCurrentUserApprove;
    }

    public void setCanCurrentUserApprove(boolean canCurrentUserApprove) {
        this.canCurrentUserApprove = canCurrentUserApprove;
    }

    /**
     * Copies a server JSON object into this instance and returns this. When a nested object such
     * as "priority" is absent, its id becomes -1. When the object is present but lacks the inner
     * key, optLong gives 0, so -1 and 0 mean different things.
     */
    public Approvals fromJSON(JSONObject json) {
        JSONObject assignee = json.optJSONObject("assignedTo");
        if (assignee != null) setAssignedToId(assignee.optLong("ouid"));
        else setAssignedToId(-1);
        JSONObject assigneeGroup = json.optJSONObject("assignmentGroup");
        if (assigneeGroup != null) setAssignGroupId(assigneeGroup.optLong("id"));
        else setAssignGroupId(-1);
        JSONObject category = json.optJSONObject("category");
        if (category != null) setCategoryId(category.optLong("id"));
        else setCategoryId(-1);
        // An absent timestamp passes 0 into toUtcMillis rather than being skipped.
        setCreatedTime(DateFilterUtil.toUtcMillis(json.optLong("createdTime", 0L)));
        setDueDate(DateFilterUtil.toUtcMillis(json.optLong("dueDate", 0L)));
        setId(json.optLong("id"));
        JSONObject priority = json.optJSONObject("priority");
        if (priority != null) setPriorityId(priority.optLong("id"));
        else setPriorityId(-1);
        // siteId is read from a top-level number, not a nested object, so a missing value gives 0
        // rather than -1.
        setSiteId(json.optLong("siteId"));
        JSONObject status = json.optJSONObject("status");
        if (status != null) setStatusId(status.optLong("id"));
        else setStatusId(-1);
        JSONObject resource = json.optJSONObject("resource");
        if (resource != null) {
            setResourceId(resource.optLong("id"));
            setResourceType(resource.optInt("resourceType"));
            setResourceName(resource.optString("name"));
        } else {
            setResourceId(-1);
            setResourceType(-1);
            setResourceName(null);
        }
        // A missing "noOfNotes" stores 0 here, since optInt defaults to 0.
        setNoOfNotes(json.optInt("noOfNotes"));
        setSubject(json.optString("subject"));
        setDescription(json.optString("description"));
        setApprovedState(json.optInt("approvalState"));
        // isNull is true both for an absent key and for an explicit JSON null, so either case
        // leaves the flag false.
        if (!json.isNull("currentUserAuthorizedToApprove")) {
            setCanCurrentUserApprove(json.optBoolean("currentUserAuthorizedToApprove"));
        } else setCanCurrentUserApprove(false);
        // Without a "requestedBy" object, the name becomes the literal "Unknown" and the id
        // becomes -1.
        JSONObject requester = json.optJSONObject("requestedBy");
        if (requester != null) {
            setRequesterName(requester.optString("name"));
            setRequesterId(requester.optLong("ouid"));
        } else {
            setRequesterName("Unknown");
            setRequesterId(-1);
        }
        setUrgency(json.optInt("urgency"));
        setSerialNo(json.optLong("serialNumber"));
        // A sourceType of 0 (also what optInt returns when the key is missing) or -1 is replaced
        // by 1. Any other value is kept; for example 3 stays 3, and an absent key yields 1.
        int sType = json.optInt("sourceType");
        if(sType != 0 && sType != -1){
            setSourceType(json.optInt("sourceType"));
        } else {
            setSourceType(1);
        }
        // With an approval rule, the button labels come from the rule, and optString gives "" when
        // a label key is missing. Without a rule, the labels default to "Approve" and "Reject" and
        // neither form is set.
        JSONObject approvalRule = json.optJSONObject("approvalRule");
        if (approvalRule != null) {
            setApproveButton(approvalRule.optString("approvalButton"));
            setRejectButton(approvalRule.optString("rejectionButton"));
            // A form is kept only when its id is positive. What is stored is the form's "fields"
            // array serialized to a JSON string, not the whole form object.
            if (approvalRule.optLong("approvalFormId") > 0) {
                setApprovalsForm(approvalRule.optJSONObject("approvalForm").optJSONArray("fields").toString());
            } else {
                setApprovalsForm(null);
            }
            if (approvalRule.optLong("rejectionFormId") > 0) {
                setRejectionForm(approvalRule.optJSONObject("rejectionForm").optJSONArray("fields").toString());
            } else {
                setRejectionForm(null);
            }
        } else {
            setApproveButton("Approve");
            setRejectButton("Reject");
            setApprovalsForm(null);
            setRejectionForm(null);
        }
        // Stores the whole input object last, so apString holds exactly what fromJSON was given.
        setApString(json.toString());
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(assignedToId);
        dest.writeLong(assignGroupId);
        dest.writeLong(categoryId);
        dest.writeLong(createdTime);
        dest.writeLong(dueDate);
        dest.writeLong(id);
        dest.writeLong(priorityId);
        dest.writeLong(siteId);
        dest.writeLong(statusId);
        dest.writeLong(resourceId);
        dest.writeInt(noOfNotes);
        dest.writeInt(approvedState);
        dest.writeInt(resourceType);
        dest.writeString(subject);
        dest.writeString(description);
        dest.writeString(resourceName);
        dest.writeByte((byte) (canCurrentUserApprove ? 1 : 0));
        dest.writeString(requesterName);
        dest.writeInt(urgency);
        dest.writeLong(serialNo);
        dest.writeInt(sourceType);
        dest.writeString(approveButton);
        dest.writeString(rejectButton);
        dest.writeString(approvalsForm);
        dest.writeString(rejectionForm);
        dest.writeLong(requesterId);
        dest.writeString(apString);
    }

    /**
     * Reads the row the cursor is currently on, so the caller must first move it to a valid row.
     * Returns null only for a null or empty cursor. ap_view_name is written by
     * toContentProviderOperation but never read back here.
     */
    public Approvals getApprovalFromCursor(Cursor c) {
        if (c == null || c.getCount() == 0) return null;
        setAssignedToId(c.getLong(c.getColumnIndex("ap_assigned_to")));
        setAssignGroupId(c.getLong(c.getColumnIndex("ap_assigned_group")));
        setCategoryId(c.getLong(c.getColumnIndex("ap_category_id")));
        setCreatedTime(c.getLong(c.getColumnIndex("ap_created_time")));
        setDueDate(c.getLong(c.getColumnIndex("ap_due_date")));
        setId(c.getLong(c.getColumnIndex("ap_id")));
        setPriorityId(c.getLong(c.getColumnIndex("ap_priority_id")));
        setSiteId(c.getLong(c.getColumnIndex("ap_site_id")));
        setStatusId(c.getLong(c.getColumnIndex("ap_status_id")));
        setResourceId(c.getLong(c.getColumnIndex("ap_resource_id")));
        setNoOfNotes(c.getInt(c.getColumnIndex("ap_no_of_notes")));
        setApprovedState(c.getInt(c.getColumnIndex("ap_approval_state")));
        setResourceType(c.getInt(c.getColumnIndex("ap_resource_type")));
        setSubject(c.getString(c.getColumnIndex("ap_subject")));
        setDescription(c.getString(c.getColumnIndex("ap_description")));
        setResourceName(c.getString(c.getColumnIndex("ap_resource_name")));
        // The flag is stored as an integer column, and any value above 0 reads as true.
        setCanCurrentUserApprove(c.getInt(c.getColumnIndex("ap_can_user_approve")) > 0);
        setRequesterName(c.getString(c.getColumnIndex("ap_requester_name")));
        setUrgency(c.getInt(c.getColumnIndex("ap_urgency")));
        setSerialNo(c.getLong(c.getColumnIndex("ap_serial_no")));
        setSourceType(c.getInt(c.getColumnIndex("ap_source_type")));
        setApproveButton(c.getString(c.getColumnIndex("ap_approve_button")));
        setRejectButton(c.getString(c.getColumnIndex("ap_reject_button")));
        setApprovalsForm(c.getString(c.getColumnIndex("ap_approval_form")));
        setRejectionForm(c.getString(c.getColumnIndex("ap_rejection_form")));
        setRequesterId(c.getLong(c.getColumnIndex("ap_requester_id")));
        setApString(c.getString(c.getColumnIndex("ap_string")));
        return this;
    }

    /**
     * Puts every field into the builder under its ap_* column, plus viewName under ap_view_name,
     * and returns the same builder so the caller can add more and build it. noOfNotes is written
     * raw, so -1 is stored rather than the 0 that getNoOfNotes reports.
     */
    public ContentProviderOperation.Builder toContentProviderOperation(ContentProviderOperation.Builder builder, String viewName) {
        builder.withValue("ap_assigned_to", assignedToId);
        builder.withValue("ap_assigned_group", assignGroupId);
        builder.withValue("ap_category_id", categoryId);
        builder.withValue("ap_created_time", createdTime);
        builder.withValue("ap_due_date", dueDate);
        builder.withValue("ap_id", id);
        builder.withValue("ap_priority_id", priorityId);
        builder.withValue("ap_site_id", siteId);
        builder.withValue("ap_status_id", statusId);
        builder.withValue("ap_resource_id", resourceId);
        builder.withValue("ap_resource_name", resourceName);
        builder.withValue("ap_resource_type", resourceType);
        builder.withValue("ap_subject", subject);
        builder.withValue("ap_description", description);
        builder.withValue("ap_no_of_notes", noOfNotes);
        builder.withValue("ap_can_user_approve", canCurrentUserApprove);
        builder.withValue("ap_approval_state", approvedState);
        builder.withValue("ap_requester_name", requesterName);
        builder.withValue("ap_urgency", urgency);
        builder.withValue("ap_serial_no", serialNo);
        builder.withValue("ap_view_name", viewName);
        builder.withValue("ap_source_type", sourceType);
        builder.withValue("ap_approve_button", approveButton);
        builder.withValue("ap_reject_button", rejectButton);
        builder.withValue("ap_approval_form", approvalsForm);
        builder.withValue("ap_rejection_form", rejectionForm);
        builder.withValue("ap_requester_id", requesterId);
        builder.withValue("ap_string", apString);
        return builder;
    }

    public void setApString(String apString) {
        this.apString = apString;
    }

    public long getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(long serialNo) {
        this.serialNo = serialNo;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public void setApproveButton(String approveButton) {
        this.approveButton = approveButton;
    }

    public void setRejectButton(String rejectButton) {
        this.rejectButton = rejectButton;
    }

    public void setApprovalsForm(String approvalsForm) {
        this.approvalsForm = approvalsForm;
    }

    public void setRejectionForm(String rejectionForm) {
        this.rejectionForm = rejectionForm;
    }

    public long getRequesterId() {
        return requesterId;
    }

    public void setRequesterId(long requesterId) {
        this.requesterId = requesterId;
    }
}
