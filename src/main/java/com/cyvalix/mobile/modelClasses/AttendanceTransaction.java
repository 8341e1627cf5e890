/*
 * Holds one attendance transaction, filled either from server JSON through fromJSON or rebuilt
 * from a Parcel through the protected constructor and CREATOR. fromJSON copies nested and flat
 * JSON values through the setters and returns the same instance, so it can be chained after the
 * no-argument constructor. writeToParcel and the Parcel constructor move all eight fields in one
 * fixed order, which lets instances pass between Android components. Only remarks, transaction
 * time and type have getters.
 */
package com.cyvalix.mobile.modelClasses;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyvalix.mobile.activities.datefilter.DateFilterUtil;

import org.json.JSONObject;

public class AttendanceTransaction implements Parcelable {
    private long attendanceId;
    private long transactionTime;
    private String transactionType;
    private String sourceType;
    private String location;
    private String ipAddress;
    private String terminal;
    private String remarks;

    public AttendanceTransaction() {
    }

    /**
     * Expects a nested "attendance" object whose "id" becomes attendanceId, because optJSONObject
     * returns null when that key is absent and the chained optLong call needs an object. The
     * string fields use optString, so a missing key yields an empty string, not null.
     */
    public AttendanceTransaction fromJSON(JSONObject jsonObject){
        setAttendanceId(jsonObject.optJSONObject("attendance").optLong("id"));
        // A missing transactionTime goes into DateFilterUtil.toUtcMillis as 0. The stored value is
        // whatever that call returns, not the raw JSON number.
        setTransactionTime(DateFilterUtil.toUtcMillis(jsonObject.optLong("transactionTime",0)));
        setTransactionType(jsonObject.optString("transactionTypeEnum"));
        setSourceType(jsonObject.optString("sourceTypeEnum"));
        setLocation(jsonObject.optString("location"));
        setIpAddress(jsonObject.optString("ipAddress"));
        setTerminal(jsonObject.optString("terminal"));
        setRemarks(jsonObject.optString("remarks"));
        return this;
    }

    public String getRemarks() {
        return remarks;
    }

    public long getTransactionTime() {
        return transactionTime;
    }

    public String getTransactionType() {
        return transactionType;
    }

    public void setAttendanceId(long attendanceId) {
        this.attendanceId = attendanceId;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    public void setTransactionTime(long transactionTime) {
        this.transactionTime = transactionTime;
    }

    public void setTransactionType(String transactionType) {
        this.transactionType = transactionType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.attendanceId);
        dest.writeLong(this.transactionTime);
        dest.writeString(this.transactionType);
        dest.writeString(this.sourceType);
        dest.writeString(this.location);
        dest.writeString(this.ipAddress);
        dest.writeString(this.terminal);
        dest.writeString(this.remarks);
    }

    protected AttendanceTransaction(Parcel in) {
        this.attendanceId = in.readLong();
        this.transactionTime = in.readLong();
        this.transactionType = in.readString();
        this.sourceType = in.readString();
        this.location = in.readString();
        this.ipAddress = in.readString();
        this.terminal = in.readString();
        this.remarks = in.readString();
    }

    public static final Creator<AttendanceTransaction> CREATOR = new Creator<AttendanceTransaction>() {
        @Override
        public AttendanceTransaction createFromParcel(Parcel source) {
            return new AttendanceTransaction(source);
        }

        @Override
        public AttendanceTransaction[] newArray(int size) {
            return new AttendanceTransaction[size];
        }
    };
}
