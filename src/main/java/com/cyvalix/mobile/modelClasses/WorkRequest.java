/*
 * Models a work request in three forms: server JSON read by fromJSON, a local database row read by
 * getWorkrequestfromCursor and written through toContentProviderOperation, and a Parcel for
 * passing between Android components. The column names used for writing and reading must match
 * exactly, and the Parcel constructor must read fields in the order writeToParcel writes them.
 * Both parsing methods overwrite this instance and return it. When a nested JSON object is
 * missing, its id is stored as -1 instead of 0.
 */
package com.cyvalix.mobile.modelClasses;

import android.content.ContentProviderOperation;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class WorkRequest implements Parcelable 
{

	long id;
	String subject;
	long createdTime;
	long priority_id;
	String requester_name;
	long requesterId;
	
	String resource_type;
	String resource_name;
	
	String request_status_val;
	int no_of_notes;
	long assigned_group_id;
	long assigned_to_id;
	long category_id;
	/**
	 * Local row key taken from the cursor's _id column. It goes into the Parcel, but fromJSON and
	 * toContentProviderOperation do not touch it.
	 */
	long wr_row_id;
	long resource_id;
	long serialNo;
	String description;
	String spaceTypeVal;
	long siteId;
	
	
	
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	
	
	public String getSubject() {
		return subject;
	}
	
	public void setSubject(String subject) {
		this.subject = subject;
	}
	
	public long getCreatedTime() {
		return createdTime;
	}
	
	public void setCreatedTime(long createdTime) {
		this.createdTime = createdTime;
	}
	
	public long getPriority_id() {
		return priority_id;
	}
	
	public void setPriority_id(long priority_id) {
		this.priority_id = priority_id;
	}
	
	public String getRequester_name() {
		return requester_name;
	}
	
	public void setRequester_name(String requester_name) {
		this.requester_name = requester_name;
	}
	
	public String getRequest_status_val() {
		return request_status_val;
	}
	
	public void setRequest_status_val(String request_status_val) {
		this.request_status_val = request_status_val;
	}
	
	public int getNo_of_notes() {
		return no_of_notes;
	}
	
	public void setNo_of_notes(int no_of_notes) {
		this.no_of_notes = no_of_notes;
	}
	
	public long getAssigned_group_id() {
		return assigned_group_id;
	}
	
	public void setAssigned_group_id(long assigned_group_id) {
		this.assigned_group_id = assigned_group_id;
	}
	
	public long getAssigned_to_id() {
		return assigned_to_id;
	}
	
	public void setAssigned_to_id(long assigned_to_id) {
		this.assigned_to_id = assigned_to_id;
	}
	
	public long getCategory_id() {
		return category_id;
	}
	
	/**
	 * Adds one column value per field to the caller's builder and returns that same builder, so
	 * the caller can chain calls and build it. view_name and is_changed are not fields; they are
	 * stored as given in wr_view_name and wr_is_changed. getWorkrequestfromCursor reads these same
	 * column names back, spelling included, so a name changed on one side only breaks the round
	 * trip.
	 */
	public ContentProviderOperation.Builder toContentProviderOperation(ContentProviderOperation.Builder builder, String view_name, int is_changed){
		builder.withValue("wr_id", this.id);
		
		builder.withValue("wr_serial_no", this.serialNo);
		builder.withValue("wr_priority_id", this.priority_id);
		builder.withValue("wr_subject", this.subject);
		builder.withValue("wr_resource_type", this.resource_type);
		builder.withValue("wr_resource_name", this.resource_name);
		
		builder.withValue("wr_request_status_val", this.request_status_val);
		builder.withValue("wr_assigned_to_id", this.assigned_to_id);
		builder.withValue("wr_assugned_group_id", this.assigned_group_id);
		builder.withValue("wr_created_time", this.createdTime);
		builder.withValue("wr_category_id", this.category_id);
		builder.withValue("wr_requester_name", this.requester_name);
		builder.withValue("wr_no_of_notes", this.no_of_notes);
		builder.withValue("wr_view_name", view_name);
		builder.withValue("wr_reuester_id", this.requesterId);
		builder.withValue("wr_resource_id", this.resource_id);
		builder.withValue("wr_description", this.description);
		builder.withValue("wr_is_changed", is_changed);
		builder.withValue("wr_space_type_enum", this.spaceTypeVal);
		builder.withValue("wr_site_id", this.siteId);
		return builder;
	}
	
	public WorkRequest() {
	}
	
	public int describeContents() {
		return 0;
	}
	
	
	/**
	 * Seven longs, then five strings, then the mixed tail. The Parcel constructor reads in this
	 * exact sequence, so any new field must be added at the same position in both.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		
		dest.writeLong(id);
		dest.writeLong(serialNo);
		dest.writeLong(createdTime);
		dest.writeLong(assigned_group_id);
		dest.writeLong(assigned_to_id);
		dest.writeLong(category_id);
		dest.writeLong(priority_id);
		
		dest.writeString(subject);
		dest.writeString(request_status_val);
		dest.writeString(resource_type);
		dest.writeString(resource_name);
		dest.writeString(requester_name);
		
		dest.writeInt(no_of_notes);
		dest.writeLong(resource_id);
		dest.writeLong(wr_row_id);
		
		dest.writeString(description);
		dest.writeLong(requesterId);
		dest.writeString(spaceTypeVal);
		dest.writeLong(siteId);
		
	}
	
	@SuppressWarnings("unchecked")
	protected WorkRequest(Parcel in) {
		
		id = in.readLong();
		serialNo = in.readLong();
		createdTime = in.readLong();
		assigned_group_id = in.readLong();
		assigned_to_id = in.readLong();
		category_id = in.readLong();
		priority_id = in.readLong();
		
		subject =	in.readString();
		request_status_val = in.readString();
		resource_type =	in.readString();
		resource_name = in.readString();
		requester_name = in.readString();
		no_of_notes	= in.readInt();
		resource_id = in.readLong();
		wr_row_id = in.readLong();
		
		description = in.readString();
		requesterId = in.readLong();
		spaceTypeVal = in.readString();
		siteId = in.readLong();
		
	}
	
	public static final Parcelable.Creator<WorkRequest> CREATOR = new Parcelable.Creator<WorkRequest>() {
		public WorkRequest createFromParcel(Parcel in) {
			return new WorkRequest(in);
		}
		
		public WorkRequest[] newArray(int size) {
			return new WorkRequest[size];
		}
	};
	
	
	/**
	 * Top-level scalars use opt getters, so a missing key gives 0 or an empty string. Each nested
	 * object (assignmentGroup, assignedTo, requester, category, priority, resource) is
	 * null-checked and falls back to -1 ids.
	 */
	public WorkRequest fromJSON(JSONObject jsonObj) {
		
		setId(jsonObj.optLong("id"));
		setSubject(jsonObj.optString("subject"));
		setCreatedTime(jsonObj.optLong("createdTime"));
		setSerialNo(jsonObj.optLong("serialNumber"));
		
		setDescription(jsonObj.optString("description"));
		setRequest_status_val(jsonObj.optString("requestStatusVal"));
		
		JSONObject assignedGroup =  jsonObj.optJSONObject("assignmentGroup");
		if (assignedGroup != null)
			setAssigned_group_id(assignedGroup.optLong("id"));
		else
			setAssigned_group_id(-1);
		
		JSONObject assignedTo =  jsonObj.optJSONObject("assignedTo");
		// Person references take their id from the ouid key, not id.
		if (assignedTo != null)
			setAssigned_to_id(assignedTo.optLong("ouid"));
		else
			setAssigned_to_id(-1);
		
		JSONObject requester =  jsonObj.optJSONObject("requester");
		if (requester != null) {
			setRequester_id(requester.optLong("ouid"));
			setRequester_name(requester.optString("name"));
		}
		else {
			// Without a requester object the name becomes "Unknown", so there is still a name to
			// show.
			setRequester_id(-1);
			setRequester_name("Unknown");
		}
		
		JSONObject category =  jsonObj.optJSONObject("category");
		if (category != null)			
			setCategory_id(category.optLong("id"));
		else
			setCategory_id(-1);
		
		JSONObject priority =  jsonObj.optJSONObject("priority");
		if (priority != null)
			setPriority_id(priority.optLong("id"));
		else
			setPriority_id(-1);
		
		setNo_of_notes(jsonObj.optInt("noOfNotes"));
		
		// Sets the status stored above again, using "Open" when requestStatusVal is missing or
		// empty; a payload with no status key ends up "Open".
		if (!jsonObj.optString("requestStatusVal").equals(""))
			setRequest_status_val(jsonObj.optString("requestStatusVal"));
		else
			setRequest_status_val("Open");
		
		JSONObject resource =  jsonObj.optJSONObject("resource");
		if (resource != null) {
			setResource_id(resource.optLong("id"));
			setResource_type(resource.optString("resourceTypeEnum"));
			setResource_name(resource.optString("name"));
			setSpaceTypeVal(resource.optString("spaceTypeEnum"));
		}
		else {
			// Clears all resource fields so a reused instance does not keep values from a previous
			// resource.
			setResource_id(-1);
			setResource_type(null);
			setResource_name(null);
			setSpaceTypeVal(null);
		}
		
		
		
		// siteId is read from the top level, not from the resource object, and is 0 when absent.
		setSiteId(jsonObj.optLong("siteId"));
		
		return this;
		
	}
	
	
	/**
	 * Reads the row the cursor points at now and does not move the cursor, so the caller must
	 * position it first, for example with moveToFirst. Returns null for a null or empty cursor and
	 * otherwise this. Every named column must be in the query's projection.
	 */
	public WorkRequest getWorkrequestfromCursor(Cursor cur) {
		
		if (cur == null || cur.getCount() == 0 )
			return null;
		
		setId(cur.getLong(cur.getColumnIndex("wr_id")));
		setSerialNo(cur.getLong(cur.getColumnIndex("wr_serial_no")));
		setSubject(cur.getString(cur.getColumnIndex("wr_subject")));
		setPriority_id(cur.getLong(cur.getColumnIndex("wr_priority_id")));
		setResource_type(cur.getString(cur.getColumnIndex("wr_resource_type")));
		setResource_name(cur.getString(cur.getColumnIndex("wr_resource_name")));
		setCategory_id(cur.getLong(cur.getColumnIndex("wr_category_id")));
		setCreatedTime(cur.getLong(cur.getColumnIndex("wr_created_time")));
		setAssigned_to_id(cur.getLong(cur.getColumnIndex("wr_assigned_to_id")));
		setAssigned_group_id(cur.getLong(cur.getColumnIndex("wr_assugned_group_id")));
		setNo_of_notes(cur.getInt(cur.getColumnIndex("wr_no_of_notes")));
		setRequester_name(cur.getString(cur.getColumnIndex("wr_requester_name")));
		setRequest_status_val(cur.getString(cur.getColumnIndex("wr_request_status_val")));
		// _id is the local table's key; it goes into wr_row_id, while id comes from wr_id.
		setWr_row_id(cur.getLong(cur.getColumnIndex("_id")));
		setResource_id(cur.getLong(cur.getColumnIndex("wr_resource_id")));
		setDescription(cur.getString(cur.getColumnIndex("wr_description")));
		setRequester_id(cur.getLong(cur.getColumnIndex("wr_reuester_id")));
		setSpaceTypeVal(cur.getString(cur.getColumnIndex("wr_space_type_enum")));
		setSiteId(cur.getLong(cur.getColumnIndex("wr_site_id")));
				
		
		return this;
	}
	
	
	
	public long getResource_id() {
		return resource_id;
	}
	
	public void setResource_id(long resource_id) {
		this.resource_id = resource_id;
	}
	
	
	public long getWr_row_id() {
		return wr_row_id;
	}
	
	public void setWr_row_id(long wr_row_id) {
		this.wr_row_id = wr_row_id;
	}
	
	
	
	public long getSerialNo() {
		return serialNo;
	}
	
	public void setSerialNo(long serialNo) {
		this.serialNo = serialNo;
	}
	

	public String getResource_type() {
		return resource_type;
	}
	

	public void setResource_type(String resource_type) {
		this.resource_type = resource_type;
	}

	public String getResource_name() {
		return resource_name;
	}

	public void setResource_name(String resource_name) {
		this.resource_name = resource_name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public long getRequester_id() {
		return requesterId;
	}

	public void setRequester_id(long requesterId) {
		this.requesterId = requesterId;
	}

	public void setCategory_id(long category_id) {
		this.category_id = category_id;
	}

	public String getSpaceTypeVal() {
		return spaceTypeVal;
	}

	public void setSpaceTypeVal(String spaceTypeVal) {
		this.spaceTypeVal = spaceTypeVal;
	}

	public long getSiteId() {
		return siteId;
	}

	public void setSiteId(long siteId) {
		this.siteId = siteId;
	}

}
