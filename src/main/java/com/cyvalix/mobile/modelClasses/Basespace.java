/*
 * Holds a base space row (id, name, space type and site id) read from a database Cursor, and
 * carries the same four fields through a Parcel so it can be passed between Android components.
 */
package com.cyvalix.mobile.modelClasses;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

public class Basespace implements Parcelable {
    long id;
    String name;
    String spaceType;
    long siteId;

    public Basespace() {
    }

    /**
     * Returns null for a null or empty cursor. Otherwise it fills this object from the row at the
     * cursor's current position and returns it, so the caller must already have moved the cursor
     * onto a row. The columns read all use the bs_ prefix.
     */
    public Basespace getBasespaceFromCursor(Cursor cursor) {
        if (cursor != null && cursor.getCount() != 0) {
            setId(cursor.getLong(cursor.getColumnIndex("bs_id")));
            setName(cursor.getString(cursor.getColumnIndex("bs_name")));
            setSiteId(cursor.getLong(cursor.getColumnIndex("bs_site_id")));
            setSpaceType(cursor.getString(cursor.getColumnIndex("bs_space_type_enum")));
            return this;
        } else {
            return null;
        }
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSiteId(long siteId) {
        this.siteId = siteId;
    }

    public void setSpaceType(String spaceType) {
        this.spaceType = spaceType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is id, siteId, name, spaceType, which differs from the field declaration
        // order. The Parcel constructor reads in this same order, so the two must change together.
        dest.writeLong(this.id);
        dest.writeLong(this.siteId);
        dest.writeString(this.name);
        dest.writeString(this.spaceType);
    }

    protected Basespace(Parcel in) {
        this.id = in.readLong();
        this.siteId = in.readLong();
        this.name = in.readString();
        this.spaceType = in.readString();
    }

    public static final Creator<Basespace> CREATOR = new Creator<Basespace>() {
        @Override
        public Basespace createFromParcel(Parcel source) {
            return new Basespace(source);
        }

        @Override
        public Basespace[] newArray(int size) {
            return new Basespace[size];
        }
    };
}
