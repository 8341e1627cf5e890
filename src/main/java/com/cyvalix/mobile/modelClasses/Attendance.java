/*
 * Attendance holds one attendance record: its id, check-in and check-out times, working hours,
 * day, break data, the user's id, the status and the shift name. fromJSON fills it from a server
 * object and returns the same instance. Parcelable support writes and reads the eleven fields in
 * one fixed order. Getters are shown only for day, id, shift, status and workingHours, so the
 * other values are reachable only through the Parcel.
 */
package com.cyvalix.mobile.modelClasses;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyvalix.mobile.activities.datefilter.DateFilterUtil;

import org.json.JSONObject;

public class Attendance implements Parcelable {
    public Attendance() {

    }

    /**
     * -1 is the value for a record not filled from JSON. fromJSON replaces it with 0 when a key is
     * missing, because optLong defaults to 0.
     */
    private long id = -1;
    private long checkInTime = -1;
    private long checkOutTime = -1;
    private long workingHours = -1;
    private long day = -1;
    private long lastCheckInTime = -1;
    private long totalPaidBreakHrs = -1;
    private long lastBreakStartTime = -1;
    private long userID = -1;
    private String status;
    private String shift;


    /**
     * Only lastCheckInTime and lastBreakStartTime pass through DateFilterUtil.toUtcMillis.
     * checkInTime, checkOutTime and day are stored exactly as received.
     */
    public Attendance fromJSON(JSONObject jsonObject) {
        setId(jsonObject.optLong("id"));
        setCheckInTime(jsonObject.optLong("checkInTime"));
        setCheckOutTime(jsonObject.optLong("checkOutTime"));
        setWorkingHours(jsonObject.optLong("workingHours"));
        setDay(jsonObject.optLong("day"));
        setLastCheckInTime(DateFilterUtil.toUtcMillis(jsonObject.optLong("lastCheckInTime", 0)));
        setTotalPaidBreakHrs(jsonObject.optLong("totalPaidBreakHrs"));
        setLastBreakStartTime(DateFilterUtil.toUtcMillis(jsonObject.optLong("lastBreakStartTime", 0)));
        // The "user" object must be present. Otherwise optJSONObject returns null and this line
        // throws.
        setUserID(jsonObject.optJSONObject("user").optLong("ouid"));
        setStatus(jsonObject.optString("statusEnum"));
        // optJSONObject returns null both when "shift" is missing and when it is not an object.
        // Either case falls back to the name "General".
        if (jsonObject.optJSONObject("shift") != null) {
            setShift(jsonObject.optJSONObject("shift").optString("name"));
        } else {
            setShift("General");
        }
        return this;
    }

    public long getDay() {
        return day;
    }

    public long getId() {
        return id;
    }

    public String getShift() {
        return shift;
    }

    public String getStatus() {
        return status;
    }

    public long getWorkingHours() {
        return workingHours;
    }

    public void setCheckInTime(long checkInTime) {
        this.checkInTime = checkInTime;
    }

    public void setCheckOutTime(long checkOutTime) {
        this.checkOutTime = checkOutTime;
    }

    public void setDay(long day) {
        this.day = day;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLastBreakStartTime(long lastBreakStartTime) {
        this.lastBreakStartTime = lastBreakStartTime;
    }

    public void setLastCheckInTime(long lastCheckInTime) {
        this.lastCheckInTime = lastCheckInTime;
    }

    public void setShift(String shift) {
        this.shift = shift;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTotalPaidBreakHrs(long totalPaidBreakHrs) {
        this.totalPaidBreakHrs = totalPaidBreakHrs;
    }

    public void setUserID(long userID) {
        this.userID = userID;
    }

    public void setWorkingHours(long workingHours) {
        this.workingHours = workingHours;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(id);
        parcel.writeLong(checkInTime);
        parcel.writeLong(checkOutTime);
        parcel.writeLong(workingHours);
        parcel.writeLong(day);
        parcel.writeLong(lastCheckInTime);
        parcel.writeLong(totalPaidBreakHrs);
        parcel.writeLong(lastBreakStartTime);
        parcel.writeLong(userID);
        parcel.writeString(status);
        parcel.writeString(shift);
    }

    public static final Creator<Attendance> CREATOR = new Creator<Attendance>() {
        @Override
        public Attendance createFromParcel(Parcel in) {
            return new Attendance(in);
        }

        @Override
        public Attendance[] newArray(int size) {
            return new Attendance[size];
        }
    };

    protected Attendance(Parcel parcel) {
        this.id = parcel.readLong();
        this.checkInTime = parcel.readLong();
        this.checkOutTime = parcel.readLong();
        this.workingHours = parcel.readLong();
        this.day = parcel.readLong();
        this.lastCheckInTime = parcel.readLong();
        this.totalPaidBreakHrs = parcel.readLong();
        this.lastBreakStartTime = parcel.readLong();
        this.userID = parcel.readLong();
        this.status = parcel.readString();
        this.shift = parcel.readString();
    }
}
