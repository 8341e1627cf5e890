/*
 * Holds one workflow status: its id, parent module id, display and status names, type and type
 * code, timer and record-lock flags, and the module it belongs to. fromJSON fills all of these
 * from JSON except the module name, which the caller passes in. The parcel methods carry every
 * field, with the booleans stored as bytes.
 */
package com.cyvalix.mobile.modelClasses;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class Status implements Parcelable {
    private long id;
    private long parentModuleId;
    private String displayName;
    private String status;
    private String type;
    private boolean timerEnabled;
    private int typeCode;
    private boolean recordLocked;
    private String moduleName;

    public Status() {
    }


    /**
     * The module name comes from the module argument, not from the JSON. For missing keys, the
     * numbers default to 0, the strings to "" and the booleans to false. Returns this.
     */
    public Status fromJSON(JSONObject jsonObj, String module) {
        setId(jsonObj.optLong("id"));
        setDisplayName(jsonObj.optString("displayName"));
        setModuleName(module);
        setParentModuleId(jsonObj.optLong("parentModuleId"));
        setRecordLocked(jsonObj.optBoolean("recordLocked"));
        setStatus(jsonObj.optString("status"));
        setTimerEnabled(jsonObj.optBoolean("timerEnabled"));
        setType(jsonObj.optString("type"));
        setTypeCode(jsonObj.optInt("typeCode"));
        return this;
    }

    public String getDisplayName() {
        return displayName;
    }
    public long getId() {
        return id;
    }
    public String getModuleName() {
        return moduleName;
    }
    public long getParentModuleId() {
        return parentModuleId;
    }
    public String getStatus() {
        return status;
    }
    public String getType() {
        return type;
    }
    public int getTypeCode() {
        return typeCode;
    }
    public boolean isRecordLocked() {
        return recordLocked;
    }
    public boolean isTimerEnabled() {
        return timerEnabled;
    }
    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }
    public void setId(long id) {
        this.id = id;
    }
    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }
    public void setParentModuleId(long parentModuleId) {
        this.parentModuleId = parentModuleId;
    }
    public void setRecordLocked(boolean recordLocked) {
        this.recordLocked = recordLocked;
    }
    public void setStatus(String status) {
        this.status = status;
    }
    public void setTimerEnabled(boolean timerEnabled) {
        this.timerEnabled = timerEnabled;
    }
    public void setType(String type) {
        this.type = type;
    }
    public void setTypeCode(int typeCode) {
        this.typeCode = typeCode;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order: two longs, three strings, the timer byte, the int type code, the lock byte, then
        // the module name. The Parcel constructor reads them in this same sequence.
        dest.writeLong(this.id);
        dest.writeLong(this.parentModuleId);
        dest.writeString(this.displayName);
        dest.writeString(this.status);
        dest.writeString(this.type);
        dest.writeByte(this.timerEnabled ? (byte) 1 : (byte) 0);
        dest.writeInt(this.typeCode);
        dest.writeByte(this.recordLocked ? (byte) 1 : (byte) 0);
        dest.writeString(this.moduleName);
    }

    protected Status(Parcel in) {
        this.id = in.readLong();
        this.parentModuleId = in.readLong();
        this.displayName = in.readString();
        this.status = in.readString();
        this.type = in.readString();
        // A nonzero byte means true, matching the 1 or 0 written for each flag.
        this.timerEnabled = in.readByte() != 0;
        this.typeCode = in.readInt();
        this.recordLocked = in.readByte() != 0;
        this.moduleName = in.readString();
    }

    public static final Parcelable.Creator<Status> CREATOR = new Parcelable.Creator<Status>() {
        @Override
        public Status createFromParcel(Parcel source) {
            return new Status(source);
        }

        @Override
        public Status[] newArray(int size) {
            return new Status[size];
        }
    };
}
