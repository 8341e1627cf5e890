/*
 * Holds one photo's id, photo id and two URLs, filled from a JSON object by fromJSON. The class
 * declares Parcelable and supplies a CREATOR that builds instances through the Parcel constructor.
 */
package com.cyvalix.mobile.modelClasses;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class PrereqPhoto implements Parcelable {

    long id; long photoId; String originalURL;String url;

    /**
     * Copies the four fields from the JSON and returns this, so it can be chained after new
     * PrereqPhoto(). A missing numeric key gives 0 and a missing string key gives "". The JSON key
     * is "originalUrl", while the field is originalURL.
     */
    public PrereqPhoto fromJSON(JSONObject jsonObj) {
        setId(jsonObj.optLong("id"));
        setPhotoId(jsonObj.optLong("photoId"));
        setOriginalURL(jsonObj.optString("originalUrl"));
        setUrl(jsonObj.optString("url"));
        return this;
    }

    public long getId() {
        return id;
    }
    public String getOriginalURL() {
        return originalURL;
    }
    public long getPhotoId() {
        return photoId;
    }
    public void setId(long id) {
        this.id = id;
    }
    public void setOriginalURL(String originalURL) {
        this.originalURL = originalURL;
    }
    public void setPhotoId(long photoId) {
        this.photoId = photoId;
    }
    public void setUrl(String url) {
        this.url = url;
    }




    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
    public PrereqPhoto() {
    }
    public PrereqPhoto(Parcel in) {
    }
    public static final Creator<PrereqPhoto> CREATOR = new Creator<PrereqPhoto>() {
        @Override
        public PrereqPhoto createFromParcel(Parcel in) {
            return new PrereqPhoto(in);
        }

        @Override
        public PrereqPhoto[] newArray(int size) {
            return new PrereqPhoto[size];
        }
    };
}
