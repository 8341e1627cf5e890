/*
 * AttendanceButtonState holds a break id and a button-state string read from a server response,
 * and it can be passed through a Parcel. fromJSON fills the current instance and returns it.
 * writeToParcel and the Parcel constructor use the same two-field order.
 */
package com.cyvalix.mobile.modelClasses;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class AttendanceButtonState implements Parcelable {

    public AttendanceButtonState() {
    }

    /**
     * The button state comes from the "type" key. Missing keys give 0 and "" through optLong and
     * optString.
     */
    public AttendanceButtonState fromJSON(JSONObject response) {
        setBreakId(response.optLong("breakId"));
        setButtonState(response.optString("type"));
        return this;
    }

    long breakId;
    String buttonState;


    public String getButtonState() {
        return buttonState;
    }

    public void setBreakId(long breakId) {
        this.breakId = breakId;
    }

    public void setButtonState(String buttonState) {
        this.buttonState = buttonState;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(breakId);
        parcel.writeString(buttonState);
    }

    public static final Creator<AttendanceButtonState> CREATOR = new Creator<AttendanceButtonState>() {
        @Override
        public AttendanceButtonState createFromParcel(Parcel in) {
            return new AttendanceButtonState(in);
        }

        @Override
        public AttendanceButtonState[] newArray(int size) {
            return new AttendanceButtonState[size];
        }
    };

    protected AttendanceButtonState(Parcel parcel) {
        this.breakId = parcel.readLong();
        this.buttonState = parcel.readString();
    }
}
