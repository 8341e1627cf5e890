/*
 * Holds one task error: an integer mode, a message and a suggested unit id. fromJSON fills it from
 * JSON, and the parcel methods write and read the three fields in the same order.
 */
package com.cyvalix.mobile.modelClasses;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class TaskErrors implements Parcelable {
    int mode;
    String message;
    long  suggestedUnit;

    public TaskErrors() {
    }

    /**
     * Copies "mode", "message" and "suggestedUnit" and returns this. A missing key gives 0 or "".
     */
    public TaskErrors fromJSON(JSONObject jsonObj) {
        setMode(jsonObj.optInt("mode"));
        setMessage(jsonObj.optString("message"));
        setSuggestedUnit(jsonObj.optLong("suggestedUnit"));
        return this;
    }
    public String getMessage() {
        return message;
    }
    public int getMode() {
        return mode;
    }
    public void setMessage(String message) {
        this.message = message;
    }
    public void setMode(int mode) {
        this.mode = mode;
    }
    public void setSuggestedUnit(long suggestedUnit) {
        this.suggestedUnit = suggestedUnit;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The int, string, long order here must match the reads in the Parcel constructor.
        dest.writeInt(this.mode);
        dest.writeString(this.message);
        dest.writeLong(this.suggestedUnit);
    }

    protected TaskErrors(Parcel in) {
        this.mode = in.readInt();
        this.message = in.readString();
        this.suggestedUnit = in.readLong();
    }

    public static final Parcelable.Creator<TaskErrors> CREATOR = new Parcelable.Creator<TaskErrors>() {
        @Override
        public TaskErrors createFromParcel(Parcel source) {
            return new TaskErrors(source);
        }

        @Override
        public TaskErrors[] newArray(int size) {
            return new TaskErrors[size];
        }
    };
}
