/*
 * Holds a URL with its creation time and a note, filled from JSON or a constructor, and can be
 * carried through an Android Parcel.
 */
package com.cyvalix.mobile.cache;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class CachedUrl implements Parcelable {


    String originalUrl;
    long createdTime;
    String note = "";

    public CachedUrl() {

    }

    /**
     * Reads only originalUrl and createdTime, so the note keeps its current value; getString and
     * getLong throw if either key is missing.
     */
    public CachedUrl parseJson(JSONObject json) throws JSONException {
        originalUrl = json.getString("originalUrl");
        createdTime = json.getLong("createdTime");
        return this;
    }

    public String getOriginalUrl() {
        return originalUrl;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the Parcel constructor, which reads originalUrl, createdTime and
        // note in this same order.
        dest.writeString(this.originalUrl);
        dest.writeLong(this.createdTime);
        dest.writeString(this.note);
    }

    public static final Creator<CachedUrl> CREATOR = new CachedUrlCreator();


    protected CachedUrl(Parcel in) {
        this.originalUrl = in.readString();
        this.createdTime = in.readLong();
        this.note = in.readString();
    }

    public void setNote(String note) {
        this.note = note;
    }

    public CachedUrl(String fileUrl, long createdTime) {
        this.originalUrl = fileUrl;
        this.createdTime = createdTime;
    }
}
