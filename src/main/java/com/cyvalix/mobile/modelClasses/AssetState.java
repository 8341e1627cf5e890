/*
 * AssetState carries an asset state's id, name, status and type between a JSON response, a
 * database cursor row and a Parcel. fromJSON and getAssetStateFromCursor fill the current instance
 * and return it. toContentProviderOperation writes the same four ast_state_ columns that the
 * cursor reader expects. The Parcel write and read must stay in the same order.
 */
package com.cyvalix.mobile.modelClasses;

import android.content.ContentProviderOperation;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class AssetState implements Parcelable {
    public AssetState() {
    }

    long id;
    String name;
    String status;
    String type;

    /**
     * The name comes from "displayName". Missing keys leave 0 or "" through optLong and optString.
     */
    public AssetState fromJSON(JSONObject response) {
        this.setId(response.optLong("id"));
        this.setName(response.optString("displayName"));
        this.setStatus(response.optString("status"));
        this.setType(response.optString("type"));
        return this;
    }

    /**
     * Reads the cursor's current row and returns null when the cursor is null or has no rows.
     */
    public AssetState getAssetStateFromCursor(Cursor c) {
        AssetState assetState = this;
        if (c != null && c.getCount() != 0) {
            assetState.setId(c.getLong(c.getColumnIndex("ast_state_id")));
            assetState.setStatus(c.getString(c.getColumnIndex("ast_state_status")));
            assetState.setName(c.getString(c.getColumnIndex("ast_state_name")));
            assetState.setType(c.getString(c.getColumnIndex("ast_state_type")));
            return assetState;
        }
        return null;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * These column names must match those read in getAssetStateFromCursor.
     */
    public ContentProviderOperation.Builder toContentProviderOperation(ContentProviderOperation.Builder builder) {
        builder.withValue("ast_state_id", this.id);
        builder.withValue("ast_state_name", this.name);
        builder.withValue("ast_state_status", this.status);
        builder.withValue("ast_state_type", this.type);
        return builder;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(id);
        parcel.writeString(name);
        parcel.writeString(status);
        parcel.writeString(type);
    }

    public static final Creator<AssetState> CREATOR = new Creator<AssetState>() {
        @Override
        public AssetState createFromParcel(Parcel in) {
            return new AssetState(in);
        }

        @Override
        public AssetState[] newArray(int size) {
            return new AssetState[size];
        }
    };

    protected AssetState(Parcel parcel) {
        this.id = parcel.readLong();
        this.name = parcel.readString();
        this.status = parcel.readString();
        this.type = parcel.readString();
    }
}
