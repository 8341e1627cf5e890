/*
 * Carries one user-chosen field's identifiers and labels between Android components by
 * implementing Parcelable. writeToParcel and the Parcel constructor must write and read the fields
 * in the same order (id, orgId, userID, displayName, name, the custom-object flag, moduleName,
 * fieldId), or values land in the wrong fields. String fields start as empty strings, but a setter
 * can still store null, and Parcel strings carry a null through.
 */
package com.cyvalix.mobile.modelClasses.cyvalixDBWrapper.model;

import android.os.Parcel;
import android.os.Parcelable;

public class UserSelectedFields implements Parcelable {

    private int id = 0;

    private String orgId = "", userID = "", displayName = "", name = "", moduleName = "";

    private boolean isCustomObject = false;

    private int fieldId = 0;

    public UserSelectedFields() {
    }

    protected UserSelectedFields(Parcel in) {
        id = in.readInt();
        orgId = in.readString();
        userID = in.readString();
        displayName = in.readString();
        name = in.readString();
        // The boolean travels as a single byte: writeToParcel writes 1 or 0, and any non-zero byte
        // reads back as true.
        isCustomObject = in.readByte() != 0;
        moduleName = in.readString();
        fieldId = in.readInt();
    }

    /**
     * Parcelable requires this public static CREATOR field to rebuild single instances and arrays
     * from a Parcel.
     */
    public static final Creator<UserSelectedFields> CREATOR = new Creator<UserSelectedFields>() {
        @Override
        public UserSelectedFields createFromParcel(Parcel in) {
            return new UserSelectedFields(in);
        }

        @Override
        public UserSelectedFields[] newArray(int size) {
            return new UserSelectedFields[size];
        }
    };

    public String getDisplayName() {
        return displayName;
    }

    public int getFieldId() {
        return fieldId;
    }

    public int getId() {
        return id;
    }

    public String getModuleName() {
        return moduleName;
    }

    public String getName() {
        return name;
    }

    public String getOrgId() {
        return orgId;
    }

    public String getUserID() {
        return userID;
    }

    public boolean isCustomObject() {
        return isCustomObject;
    }

    public void setCustomObject(boolean customObject) {
        isCustomObject = customObject;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setFieldId(int fieldId) {
        this.fieldId = fieldId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(orgId);
        dest.writeString(userID);
        dest.writeString(displayName);
        dest.writeString(name);
        dest.writeByte((byte) (isCustomObject ? 1 : 0));
        dest.writeString(moduleName);
        dest.writeInt(fieldId);
    }
}
