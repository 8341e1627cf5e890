/*
 * Holds a tenant's id, name and primary contact details, built from JSON through fromJson or
 * rebuilt from a Parcel through CREATOR. fromJson writes every field through the setters and
 * returns the same instance, so a call can be chained after construction. writeToParcel and the
 * Parcel constructor both use the order id, name, email, contact name, and a new field must go in
 * at the same position in both.
 */
package com.cyvalix.mobile.modelClasses;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class Tenant implements Parcelable {

    long id;
    String name, primaryContactEmail, primaryContactName;

    protected Tenant(Parcel in) {
        id = in.readLong();
        name = in.readString();
        primaryContactEmail = in.readString();
        primaryContactName = in.readString();
    }

    public static final Creator<Tenant> CREATOR = new Creator<Tenant>() {
        @Override
        public Tenant createFromParcel(Parcel in) {
            return new Tenant(in);
        }

        @Override
        public Tenant[] newArray(int size) {
            return new Tenant[size];
        }
    };

    public Tenant() {

    }

    /**
     * A missing id becomes 0 and each missing string becomes an empty string, so after this call
     * no field keeps the null default of a fresh Tenant.
     */
    public Tenant fromJson(JSONObject tenantObj) {
        setId(tenantObj.optLong("id"));
        setName(tenantObj.optString("name"));
        setPrimaryContactEmail(tenantObj.optString("primaryContactEmail"));
        setPrimaryContactName(tenantObj.optString("primaryContactName"));
        return this;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPrimaryContactEmail() {
        return primaryContactEmail;
    }

    public String getPrimaryContactName() {
        return primaryContactName;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrimaryContactEmail(String primaryContactEmail) {
        this.primaryContactEmail = primaryContactEmail;
    }

    public void setPrimaryContactName(String primaryContactName) {
        this.primaryContactName = primaryContactName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(id);
        parcel.writeString(name);
        parcel.writeString(primaryContactEmail);
        parcel.writeString(primaryContactName);
    }
}
