/*
 * Maps a module JSON object to a Parcelable that holds names, description, ids, creation time,
 * creator uid, a state-flow flag and a field count. fromJSON fills the fields in place and returns
 * this, so it can be chained after the constructor. A missing key falls back to the org.json
 * default: empty text, zero or false. writeToParcel and the Parcel constructor must keep the same
 * field order for an instance to survive being passed between components.
 */
package com.cyvalix.mobile.modelClasses;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class Module implements Parcelable {

    String name;
    String displayName;
    String description;
    long moduleId;
    long createdTime;
    /**
     * Starts false, which is also what optBoolean returns when the key is absent.
     */
    boolean stateFlowEnabled = false;
    long userId;
    int fieldCount;

    public Module() {
    }

    /**
     * Reads userId before the state flag because writeToParcel writes them in that order. The flag
     * travels as one byte, and any nonzero byte means true.
     */
    protected Module(Parcel in) {
        name = in.readString();
        displayName = in.readString();
        description = in.readString();
        moduleId = in.readLong();
        createdTime = in.readLong();
        userId = in.readLong();
        stateFlowEnabled = in.readByte() != 0;
        fieldCount = in.readInt();
    }

    public static final Creator<Module> CREATOR = new Creator<Module>() {
        @Override
        public Module createFromParcel(Parcel in) {
            return new Module(in);
        }

        @Override
        public Module[] newArray(int size) {
            return new Module[size];
        }
    };

    public Module fromJSON(JSONObject jsonObject) {
        setName(jsonObject.optString("name"));
        setDisplayName(jsonObject.optString("displayName"));
        setDescription(jsonObject.optString("description"));
        setModuleId(jsonObject.optLong("moduleId"));
        setCreatedTime(jsonObject.optLong("createdTime"));
        // The creator's uid sits inside a nested createdBy object. When that object is absent,
        // userId keeps its previous value, which is zero on a new instance.
        JSONObject user = jsonObject.optJSONObject("createdBy");
        if (user != null) {
            setUserId(user.optLong("uid"));
        }
        setStateFlowEnabled(jsonObject.optBoolean("stateFlowEnabled"));
        setFieldCount(jsonObject.optInt("fieldCount"));
        return this;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public String getDescription() {
        return description;
    }

    public String getDisplayName() {
        return displayName;
    }

    public boolean isStateFlowEnabled() {
        return stateFlowEnabled;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setFieldCount(int fieldCount) {
        this.fieldCount = fieldCount;
    }

    public void setModuleId(long moduleId) {
        this.moduleId = moduleId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStateFlowEnabled(boolean stateFlowEnabled) {
        this.stateFlowEnabled = stateFlowEnabled;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(name);
        parcel.writeString(displayName);
        parcel.writeString(description);
        parcel.writeLong(moduleId);
        parcel.writeLong(createdTime);
        parcel.writeLong(userId);
        parcel.writeByte((byte) (stateFlowEnabled ? 1 : 0));
        parcel.writeInt(fieldCount);
    }
}
