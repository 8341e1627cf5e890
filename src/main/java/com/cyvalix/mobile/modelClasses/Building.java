/*
 * Building record holding an id, a name and the owning site id. The values are set only by the
 * constructor, since there are no setters, and the object is passed between Android components as
 * a Parcel.
 */
package com.cyvalix.mobile.modelClasses;

import android.os.Parcel;
import android.os.Parcelable;

public class Building implements Parcelable {
    long id;
    String buildingName;
    long siteId;

    public Building(long id, String buildingName, long siteId) {
        this.id = id;
        this.buildingName = buildingName;
        this.siteId = siteId;
    }

    public String getBuildingName() {
        return buildingName;
    }

    public long getId() {
        return id;
    }

    public long getSiteId() {
        return siteId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The name string is written between the two longs. The Parcel constructor must keep this
        // exact interleaving, or the values shift into the wrong fields.
        dest.writeLong(this.id);
        dest.writeString(this.buildingName);
        dest.writeLong(this.siteId);
    }

    protected Building(Parcel in) {
        this.id = in.readLong();
        this.buildingName = in.readString();
        this.siteId = in.readLong();
    }

    public static final Creator<Building> CREATOR = new Creator<Building>() {
        @Override
        public Building createFromParcel(Parcel source) {
            return new Building(source);
        }

        @Override
        public Building[] newArray(int size) {
            return new Building[size];
        }
    };
}
