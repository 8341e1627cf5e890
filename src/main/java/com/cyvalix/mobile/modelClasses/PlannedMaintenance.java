/*
 * Maps a planned maintenance JSON object to a Parcelable that holds its id, schedule text, title,
 * resource, creation type and type id. fromJson requires an id, pulls the resource name and type
 * out of a nested woTemplate.resource object, and takes typeId from a nested data object. The
 * assignee, group, priority and type name fields travel through the parcel, but fromJson never
 * sets them. The Parcel constructor and writeToParcel share a fixed order of fourteen fields.
 */
package com.cyvalix.mobile.modelClasses;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class PlannedMaintenance implements Parcelable {
    private long id;
    private long assignedToId;
    private long assignmentGroupId;
    private long priorityId;
    private String frequency;
    private String subject;
    private String resourceName;
    private String resourceType;
    private String assignedToName;
    private String assignedGroupName;
    private String priorityName;
    private int pmCreationType;
    private long typeId;
    private String typeName;

    public PlannedMaintenance() {
    }

    /**
     * Reads in exactly the order writeToParcel writes, so both must change together.
     */
    protected PlannedMaintenance(Parcel in) {
        id = in.readLong();
        assignedToId = in.readLong();
        assignmentGroupId = in.readLong();
        priorityId = in.readLong();
        frequency = in.readString();
        subject = in.readString();
        resourceName = in.readString();
        resourceType = in.readString();
        assignedToName = in.readString();
        assignedGroupName = in.readString();
        priorityName = in.readString();
        pmCreationType = in.readInt();
        typeId = in.readLong();
        typeName = in.readString();
    }

    public static final Creator<PlannedMaintenance> CREATOR = new Creator<PlannedMaintenance>() {
        @Override
        public PlannedMaintenance createFromParcel(Parcel in) {
            return new PlannedMaintenance(in);
        }

        @Override
        public PlannedMaintenance[] newArray(int size) {
            return new PlannedMaintenance[size];
        }
    };

    public PlannedMaintenance fromJson(JSONObject ob) throws JSONException {
        // getLong throws JSONException when id is missing or cannot be read as a number, and that
        // aborts the whole parse. Every other key is optional.
        id = ob.getLong("id");
        JSONObject woTemplate = ob.optJSONObject("woTemplate");
        // scheduleMsg fills frequency and title fills subject, and a missing key gives an empty
        // string.
        frequency = ob.optString("scheduleMsg");
        subject = ob.optString("title");
        setId(id);
        if (woTemplate != null) {
            // isNull is true for a missing or JSON-null resource, and in that case both resource
            // fields are cleared. When woTemplate itself is absent, neither branch runs and the
            // resource fields keep their previous values.
            if (!woTemplate.isNull("resource")) {
                resourceName = woTemplate.optJSONObject("resource").optString("name");
                resourceType = woTemplate.optJSONObject("resource").optString("resourceTypeEnum");
                setResourceName(resourceName);
                setResourceType(resourceType);
            } else {
                setResourceName(null);
                setResourceType(null);
            }
        }

        setFrequency(frequency);
        setSubject(subject);

        setPmCreationType(ob.optInt("pmCreationType"));

        JSONObject data = ob.optJSONObject("data");
        // Without a data object, typeId keeps its previous value, which is zero on a new instance.
        if (data != null) {
            setTypeId(data.optLong("typeId"));
        }

        return this;
    }


    public long getId() {
        return id;
    }

    public int getPmCreationType() {
        return pmCreationType;
    }

    public String getResourceName() {
        return resourceName;
    }

    public String getSubject() {
        return subject;
    }

    public long getTypeId() {
        return typeId;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setPmCreationType(int pmCreationType) {
        this.pmCreationType = pmCreationType;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setTypeId(long typeId) {
        this.typeId = typeId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(id);
        parcel.writeLong(assignedToId);
        parcel.writeLong(assignmentGroupId);
        parcel.writeLong(priorityId);
        parcel.writeString(frequency);
        parcel.writeString(subject);
        parcel.writeString(resourceName);
        parcel.writeString(resourceType);
        parcel.writeString(assignedToName);
        parcel.writeString(assignedGroupName);
        parcel.writeString(priorityName);
        parcel.writeInt(pmCreationType);
        parcel.writeLong(typeId);
        parcel.writeString(typeName);
    }
}
