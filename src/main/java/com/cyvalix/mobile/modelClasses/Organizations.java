/*
 * Maps an organization JSON object to a Parcelable holding its id, domain and name. fromJSON reads
 * the domain key into domainName and the name key into orgName, fills the fields in place and
 * returns this. A missing key gives zero or empty text.
 */
package com.cyvalix.mobile.modelClasses;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class Organizations implements Parcelable {
    long orgId;
    String domainName;
    String orgName;



    public Organizations(){}

    /**
     * Reads the id, then the domain, then the name, which is the order writeToParcel uses, so the
     * two must change together.
     */
    protected Organizations(Parcel in) {
        orgId = in.readLong();
        domainName = in.readString();
        orgName = in.readString();

    }

    public static final Creator<Organizations> CREATOR = new Creator<Organizations>() {
        @Override
        public Organizations createFromParcel(Parcel in) {
            return new Organizations(in);
        }

        @Override
        public Organizations[] newArray(int size) {
            return new Organizations[size];
        }
    };

    public Organizations fromJSON(JSONObject jsonObject){
        setOrgId(jsonObject.optLong("orgId"));
        setDomainName(jsonObject.optString("domain"));
        setOrgName(jsonObject.optString("name"));
        return this;
    }

    public String getDomainName() {
        return domainName;
    }

    public long getOrgId() {
        return orgId;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    public void setOrgId(long orgId) {
        this.orgId = orgId;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(orgId);
        parcel.writeString(domainName);
        parcel.writeString(orgName);
    }
}
