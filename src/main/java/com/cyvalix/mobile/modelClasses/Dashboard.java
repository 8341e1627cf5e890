/*
 * Describes a dashboard entry: a numeric id, a link name and a dashboard name from server JSON,
 * plus group and module names that the caller supplies. fromJSON fills the instance in place and
 * returns it. As a Parcelable, it writes and reads its five fields in one matching order so it can
 * be passed between Android components.
 */
package com.cyvalix.mobile.modelClasses;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class Dashboard implements Parcelable{

    public Dashboard(){
    }

    String linkName;
    String dashboardName;
    String groupName;
    String moduleName;
    long id;

    /**
     * A missing id becomes 0 and missing names become "" through the opt* methods. groupName and
     * module are stored exactly as given, including null.
     */
    public Dashboard fromJSON(JSONObject obj, String groupName, String module){
        setId(obj.optLong("id"));
        setDashboardName(obj.optString("dashboardName"));
        setLinkName(obj.optString("linkName"));
        setGroupName(groupName);
        setModuleName(module);

        return this;
    }

    public String getDashboardName() {
        return dashboardName;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getLinkName() {
        return linkName;
    }

    public void setDashboardName(String dashboardName) {
        this.dashboardName = dashboardName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLinkName(String linkName) {
        this.linkName = linkName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match Dashboard(Parcel). moduleName has no getter, but it still
        // travels through the parcel.
        dest.writeLong(id);
        dest.writeString(linkName);
        dest.writeString(dashboardName);
        dest.writeString(groupName);
        dest.writeString(moduleName);
    }

    /**
     * Reads id, linkName, dashboardName, groupName and moduleName in that order. The four strings
     * share a type, so reordering only one side would silently swap their values instead of
     * failing.
     */
    protected Dashboard(Parcel in) {
        id = in.readLong();
        linkName = in.readString();
        dashboardName = in.readString();
        groupName = in.readString();
        moduleName = in.readString();
    }

    /**
     * Lets the framework rebuild instances through the protected Parcel constructor.
     */
    public static final Creator<Dashboard> CREATOR = new Creator<Dashboard>() {
        @Override
        public Dashboard createFromParcel(Parcel in) {
            return new Dashboard(in);
        }

        @Override
        public Dashboard[] newArray(int size) {
            return new Dashboard[size];
        }
    };
}
