/*
 * Holds one break taken during an attendance record, parsed from server JSON by fromJSON or
 * rebuilt from a Parcel. fromJSON flattens two nested objects, the attendance and the break
 * definition, into plain id and name fields. The Parcel methods carry all seven fields in a fixed
 * order.
 */
package com.cyvalix.mobile.modelClasses;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class BreakTransaction implements Parcelable {
    long id;
    long attendanceId;
    long startTime;
    long stopTime;
    long timeTaken;
    long breakId;
    String breakName;

    public BreakTransaction() {
    }

    /**
     * Needs both an "attendance" object and a "breakId" object in the input, and the breakId
     * object supplies both the break's id and its name. Missing numeric keys become 0 through
     * optLong, so a break with no stopTime reads as 0. timeTaken is taken from the JSON as given,
     * not computed from start and stop.
     */
    public BreakTransaction fromJSON(JSONObject jsonObject){
        setId(jsonObject.optLong("id"));
        setAttendanceId(jsonObject.optJSONObject("attendance").optLong("id"));
        setStartTime(jsonObject.optLong("startTime"));
        setStopTime(jsonObject.optLong("stopTime"));
        setTimeTaken(jsonObject.optLong("timeTaken"));
        setBreakId(jsonObject.optJSONObject("breakId").optLong("id"));
        setBreakName(jsonObject.optJSONObject("breakId").optString("name"));
        return this;
    }

    public String getBreakName() {
        return breakName;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getTimeTaken() {
        return timeTaken;
    }

    public void setAttendanceId(long attendanceId) {
        this.attendanceId = attendanceId;
    }

    public void setBreakId(long breakId) {
        this.breakId = breakId;
    }

    public void setBreakName(String breakName) {
        this.breakName = breakName;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setStopTime(long stopTime) {
        this.stopTime = stopTime;
    }

    public void setTimeTaken(long timeTaken) {
        this.timeTaken = timeTaken;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes six longs and then the name string. The protected constructor reads them in the
        // same order, and the two must stay aligned.
        dest.writeLong(this.id);
        dest.writeLong(this.attendanceId);
        dest.writeLong(this.startTime);
        dest.writeLong(this.stopTime);
        dest.writeLong(this.timeTaken);
        dest.writeLong(this.breakId);
        dest.writeString(this.breakName);
    }

    protected BreakTransaction(Parcel in) {
        this.id = in.readLong();
        this.attendanceId = in.readLong();
        this.startTime = in.readLong();
        this.stopTime = in.readLong();
        this.timeTaken = in.readLong();
        this.breakId = in.readLong();
        this.breakName = in.readString();
    }

    public static final Creator<BreakTransaction> CREATOR = new Creator<BreakTransaction>() {
        @Override
        public BreakTransaction createFromParcel(Parcel source) {
            return new BreakTransaction(source);
        }

        @Override
        public BreakTransaction[] newArray(int size) {
            return new BreakTransaction[size];
        }
    };
}
