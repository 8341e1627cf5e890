/*
 * Maps a module record JSON object to a Parcelable snapshot of its name, ids, state label, raw
 * data, photo URL, audit times and users, site and form. fromJSON flattens several nested objects:
 * it takes the state's display name, the uid of the created-by and modified-by users, and the data
 * object, which it keeps as JSON text in dataObject. It fills the fields in place and returns
 * this. The Parcel constructor and writeToParcel exchange the twelve fields in one order, so both
 * must change together.
 */
package com.cyvalix.mobile.modelClasses;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyvalix.mobile.util.AppUtils;

import org.json.JSONObject;

public class ModuleData implements Parcelable {
    String name;
    long id;
    long moduleId;
    String status;
    /**
     * Holds the record's data object serialized as JSON text, or null when the payload has no data
     * object. The text has to be parsed again to read individual values.
     */
    String dataObject;
    String photoURL;
    long systemCreatedTime;
    long systemModifiedTime;
    long systemCreatedById;
    long systemModifiedById;
    long siteId;
    long formId;

    public ModuleData() {
    }

    /**
     * Reads in exactly the order writeToParcel writes.
     */
    protected ModuleData(Parcel in) {
        name = in.readString();
        id = in.readLong();
        moduleId = in.readLong();
        status = in.readString();
        dataObject = in.readString();
        photoURL = in.readString();
        systemCreatedTime = in.readLong();
        systemModifiedTime = in.readLong();
        systemCreatedById = in.readLong();
        systemModifiedById = in.readLong();
        siteId = in.readLong();
        formId = in.readLong();
    }

    public static final Creator<ModuleData> CREATOR = new Creator<ModuleData>() {
        @Override
        public ModuleData createFromParcel(Parcel in) {
            return new ModuleData(in);
        }

        @Override
        public ModuleData[] newArray(int size) {
            return new ModuleData[size];
        }
    };

    public ModuleData fromJSON(JSONObject jsonObject) {
        setName(jsonObject.optString("name"));
        // Falls back to subject when AppUtils reports the name as empty and a subject key exists.
        // A missing name key gives an empty string from optString.
        if (AppUtils.INSTANCE.isEmptyString(name) && jsonObject.has("subject")) {
            setName(jsonObject.optString("subject"));
        }
        setId(jsonObject.optLong("id"));
        setModuleId(jsonObject.optLong("moduleId"));
        // status is written only when a moduleState object is present. Otherwise it keeps its
        // previous value, which is null on a new instance.
        JSONObject moduleState = jsonObject.optJSONObject("moduleState");
        if (moduleState != null) {
            setStatus(moduleState.optString("displayName"));
        }
        // Anything other than a JSON object under data, including a missing key, sets dataObject
        // to null.
        if (jsonObject.optJSONObject("data") != null) {
            setDataObject(jsonObject.optJSONObject("data").toString());
        } else {
            setDataObject(null);
        }
        setPhotoURL(jsonObject.optString("photoUrl"));
        setSystemCreatedTime(jsonObject.optLong("sysCreatedTime"));
        setSystemModifiedTime(jsonObject.optLong("sysModifiedTime"));
        // Audit users arrive as nested objects and only their uid is kept. An absent object leaves
        // the matching id unchanged.
        JSONObject createdBy = jsonObject.optJSONObject("sysCreatedBy");
        if (createdBy != null) {
            setSystemCreatedById(createdBy.optLong("uid"));
        }
        JSONObject modifiedBy = jsonObject.optJSONObject("sysModifiedBy");
        if (modifiedBy != null) {
            setSystemModifiedById(modifiedBy.optLong("uid"));
        }
        setSiteId(jsonObject.optLong("siteId"));
        setFormId(jsonObject.optLong("formId"));
        return this;


    }

    public String getDataObject() {
        return dataObject;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhotoURL() {
        return photoURL;
    }

    public String getStatus() {
        return status;
    }

    public void setDataObject(String dataObject) {
        this.dataObject = dataObject;
    }

    public void setFormId(long formId) {
        this.formId = formId;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setModuleId(long moduleId) {
        this.moduleId = moduleId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhotoURL(String photoURL) {
        this.photoURL = photoURL;
    }

    public void setSiteId(long siteId) {
        this.siteId = siteId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSystemCreatedById(long systemCreatedById) {
        this.systemCreatedById = systemCreatedById;
    }

    public void setSystemCreatedTime(long systemCreatedTime) {
        this.systemCreatedTime = systemCreatedTime;
    }

    public void setSystemModifiedById(long systemModifiedById) {
        this.systemModifiedById = systemModifiedById;
    }

    public void setSystemModifiedTime(long systemModifiedTime) {
        this.systemModifiedTime = systemModifiedTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(name);
        parcel.writeLong(id);
        parcel.writeLong(moduleId);
        parcel.writeString(status);
        parcel.writeString(dataObject);
        parcel.writeString(photoURL);
        parcel.writeLong(systemCreatedTime);
        parcel.writeLong(systemModifiedTime);
        parcel.writeLong(systemCreatedById);
        parcel.writeLong(systemModifiedById);
        parcel.writeLong(siteId);
        parcel.writeLong(formId);
    }
}
