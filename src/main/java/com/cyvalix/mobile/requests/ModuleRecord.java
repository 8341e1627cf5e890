/*
 * Parcelable record of one module entry from the API: numeric ids, the module and display names,
 * and the entry's full JSON text. fromJson fills an instance from a response object and returns it
 * for chaining. writeToParcel and the Parcel constructor carry all nine fields in one fixed order.
 */
package com.cyvalix.mobile.requests;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class ModuleRecord implements Parcelable {
    public static final Parcelable.Creator<ModuleRecord> CREATOR = new ModuleRecordCreator();

    private long moduleId;
    private String moduleName;
    private String displayName;
    private long id;
    private long siteId;
    /**
     * Stays 0 on a new instance unless fromJson finds a moduleState object.
     */
    private long moduleStateId;
    /**
     * fromJson sets -1 when the entry has no approval status.
     */
    private long approvalStatusId;
    private long sysCreatedTime;
    /**
     * The whole source object as text, so fields that are not copied out can still be read later.
     */
    private String jsonData;


    @Override
    public int describeContents() {
        return 0;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setJsonData(String jsonData) {
        this.jsonData = jsonData;
    }

    public void setApprovalStatusId(long approvalStatusId) {
        this.approvalStatusId = approvalStatusId;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public long getModuleStateId() {
        return moduleStateId;
    }

    public void setSiteId(long siteId) {
        this.siteId = siteId;
    }

    public void setSysCreatedTime(long sysCreatedTime) {
        this.sysCreatedTime = sysCreatedTime;
    }

    public ModuleRecord() {

    }

    /**
     * Six longs then three strings; the Parcel constructor must read in this same order, or values
     * land in the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeLong(this.moduleStateId);
        dest.writeLong(this.approvalStatusId);
        dest.writeLong(this.siteId);
        dest.writeLong(this.sysCreatedTime);
        dest.writeLong(this.moduleId);
        dest.writeString(this.displayName);
        dest.writeString(this.moduleName);
        dest.writeString(this.jsonData);

    }

    protected ModuleRecord(Parcel in) {
        this.id = in.readLong();
        this.moduleStateId = in.readLong();
        this.approvalStatusId = in.readLong();
        this.siteId = in.readLong();
        this.sysCreatedTime = in.readLong();
        this.moduleId = in.readLong();
        this.displayName = in.readString();
        this.moduleName = in.readString();
        this.jsonData = in.readString();
    }

    /**
     * Overwrites the fields of this instance instead of creating a new one; absent numeric keys
     * read as 0 through optLong. Example: {"id":12,"siteId":3,"moduleState":{"id":7}} gives id 12,
     * siteId 3, moduleStateId 7, sysCreatedTime 0, moduleId 0 and approvalStatusId -1.
     */
    public ModuleRecord fromJson(JSONObject json, String moduleName, String displayName) {
        this.setJsonData(json.toString());
        this.setModuleName(moduleName);
        this.setDisplayName(displayName);
        this.setId(json.optLong("id"));
        this.setSiteId(json.optLong("siteId"));
        // A missing key and an explicit JSON null both skip this, leaving moduleStateId at its
        // previous value.
        if (json.has("moduleState") && !json.isNull("moduleState")) {
            JSONObject ms = json.optJSONObject("moduleState");
            this.setModuleStateId(ms.optLong("id"));
        }
        this.setSysCreatedTime(json.optLong("sysCreatedTime"));
        this.setModuleId(json.optLong("moduleId"));

        // Unlike moduleState, a missing or null approvalStatus sets -1, so such an entry reads -1
        // rather than 0.
        if (json.has("approvalStatus") && !json.isNull("approvalStatus")) {
            JSONObject as = json.optJSONObject("approvalStatus");
            this.setApprovalStatusId(as.optLong("id"));
        } else {
            this.setApprovalStatusId(-1);
        }
        return this;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public long getApprovalStatusId() {
        return approvalStatusId;
    }

    public void setModuleId(long moduleId) {
        this.moduleId = moduleId;
    }

    public void setModuleStateId(long moduleStateId) {
        this.moduleStateId = moduleStateId;
    }

    public String getJsonData() {
        return jsonData;
    }
}
