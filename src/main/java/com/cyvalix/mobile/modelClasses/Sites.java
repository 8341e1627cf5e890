/*
 * Holds a site's id, name and avatar URL, plus an isSelected flag. The id, name and URL come from
 * a constructor or from a database row with site_-prefixed columns. The flag is set only through
 * setSelected and travels with the object when it is parcelled.
 */
package com.cyvalix.mobile.modelClasses;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

public class Sites implements Parcelable {
    long siteId;
    String siteName;
    String avatarUrl;
    /**
     * Not read from the cursor or the constructor. It is false unless setSelected is called, and
     * it is kept across parcelling.
     */
    boolean isSelected;

    public Sites() {

    }
    public Sites(long siteId, String siteName, String avatarUrl) {
        this.siteId = siteId;
        this.siteName = siteName;
        this.avatarUrl = avatarUrl;
    }


    public String getAvatarUrl() {
        return avatarUrl;
    }
    /**
     * Returns null for a null or empty cursor. Otherwise it fills this object from the current
     * row, so the cursor must already sit on a row. It leaves isSelected unchanged and returns
     * this.
     */
    public Sites getSiteFromCursor(Cursor cursor){
        if(cursor == null || cursor.getCount() == 0){
            return null;
        }else {

            setSiteId(cursor.getLong(cursor.getColumnIndex("site_id")));
            setSiteName(cursor.getString(cursor.getColumnIndex("site_name")));
            setAvatarUrl(cursor.getString(cursor.getColumnIndex("site_avatar_url")));
            return this;
        }
    }
    public long getSiteId() {
        return siteId;
    }
    public String getSiteName() {
        return siteName;
    }
    public boolean isSelected() {
        return isSelected;
    }
    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }
    public void setSelected(boolean selected) {
        isSelected = selected;
    }
    public void setSiteId(long siteId) {
        this.siteId = siteId;
    }
    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.siteId);
        dest.writeString(this.siteName);
        dest.writeString(this.avatarUrl);
        // Parcel has no boolean write here, so the flag is stored as the byte 1 or 0. The
        // constructor turns it back with != 0.
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
    }

    protected Sites(Parcel in) {
        this.siteId = in.readLong();
        this.siteName = in.readString();
        this.avatarUrl = in.readString();
        this.isSelected = in.readByte() != 0;
    }

    public static final Creator<Sites> CREATOR = new Creator<Sites>() {
        @Override
        public Sites createFromParcel(Parcel source) {
            return new Sites(source);
        }

        @Override
        public Sites[] newArray(int size) {
            return new Sites[size];
        }
    };
}
