/*
 * Models one section of a task, filled either from a JSON object via fromJSON or from the current
 * row of a database cursor via getTaskSectionFromCursor, and passed between Android components as
 * a Parcelable. Both fillers write through the setters and return the same instance. writeToParcel
 * and the Parcel constructor must keep the same field order for the object to survive a round
 * trip.
 */
package com.cyvalix.mobile.modelClasses;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.cyvalix.mobile.util.AppUtils;

import org.json.JSONObject;

public class TaskSections implements Parcelable {

    long sectionId, parentId;
    int sequenceNumber;
    String sectionName;
    boolean preRequest;

    public TaskSections() {}

    /**
     * Missing numeric keys become 0 and a missing name becomes an empty string, following the
     * org.json opt defaults.
     */
    public TaskSections fromJSON(JSONObject json) {
        setSectionId(json.optLong("id"));
        setParentId(json.optLong("parentTicketId"));
        setSectionName(json.optString("name"));
        setSequenceNumber(json.optInt("sequenceNumber"));
        // preRequest is read as text, so a JSON boolean true and the string "TRUE" both give true,
        // while "1", "yes" or a missing key give false.
        String preRequest = json.optString("preRequest");
        if(!AppUtils.INSTANCE.isEmptyString(preRequest) && preRequest.equalsIgnoreCase("true")) {
            setPreRequest(true);
        } else {
            setPreRequest(false);
        }
        return this;
    }

    public long getParentId() {
        return parentId;
    }

    public long getSectionId() {
        return sectionId;
    }

    public String getSectionName() {
        return sectionName;
    }

    public int getSequenceNumber() {
        return sequenceNumber;
    }

    /**
     * Reads only the row the cursor already points at and does not move it, so the caller
     * positions it first; returns null for a null or empty cursor.
     */
    public TaskSections getTaskSectionFromCursor(Cursor cursor) {
        if (cursor != null && cursor.getCount() != 0) {
            setSectionId(cursor.getLong(cursor.getColumnIndex("tst_id")));
            setSectionName(cursor.getString(cursor.getColumnIndex("tst_name")));
            setParentId(cursor.getLong(cursor.getColumnIndex("tst_parent_id")));
            setSequenceNumber(cursor.getInt(cursor.getColumnIndex("tst_sequence_number")));
            // The stored integer counts as true only when positive, e.g. 1 gives true and 0 gives
            // false.
            setPreRequest(cursor.getInt(cursor.getColumnIndex("tst_prerequest")) > 0);
            return this;
        }
        return null;
    }

    public boolean isPreRequest() {
        return preRequest;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public void setPreRequest(boolean preRequest) {
        this.preRequest = preRequest;
    }

    public void setSectionId(long sectionId) {
        this.sectionId = sectionId;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public void setSequenceNumber(int sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(sectionId);
        parcel.writeLong(parentId);
        parcel.writeInt(sequenceNumber);
        parcel.writeString(sectionName);
        // The boolean goes out as one byte, 1 or 0, which the Parcel constructor turns back with
        // != 0.
        parcel.writeByte(preRequest ? (byte) 1 : (byte) 0);
    }

    protected TaskSections(Parcel in) {
        sectionId = in.readLong();
        parentId = in.readLong();
        sequenceNumber = in.readInt();
        sectionName = in.readString();
        preRequest = in.readByte() != 0;
    }

    public static final Creator<TaskSections> CREATOR = new Creator<TaskSections>() {
        @Override
        public TaskSections createFromParcel(Parcel source) {
            return new TaskSections(source);
        }

        @Override
        public TaskSections[] newArray(int size) {
            return new TaskSections[size];
        }
    };
}
