/*
 * Alarms is a compact alarm summary that only moves through a Parcel. Its one declared constructor
 * reads the fields back in the same order writeToParcel writes them.
 */
package com.cyvalix.mobile.modelClasses;

import android.os.Parcel;
import android.os.Parcelable;

public class Alarms implements Parcelable {

    long id;
    long createdTime;
    long acknowledgedTime;
    long severity;
    String alarmType;
    String subject;
    boolean isAcknowledged;


    /**
     * The field order must match writeToParcel exactly. The acknowledged flag is read from one
     * byte, where any non-zero value means true.
     */
    protected Alarms(Parcel in) {
        id = in.readLong();
        createdTime = in.readLong();
        acknowledgedTime = in.readLong();
        severity = in.readLong();
        alarmType = in.readString();
        subject = in.readString();
        isAcknowledged = in.readByte() != 0;
    }

    public static final Creator<Alarms> CREATOR = new Creator<Alarms>() {
        @Override
        public Alarms createFromParcel(Parcel in) {
            return new Alarms(in);
        }

        @Override
        public Alarms[] newArray(int size) {
            return new Alarms[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the three longs, then severity, both strings and a 1 or 0 byte for the flag, in the
     * order the constructor reads them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(createdTime);
        dest.writeLong(acknowledgedTime);
        dest.writeLong(severity);
        dest.writeString(alarmType);
        dest.writeString(subject);
        dest.writeByte((byte) (isAcknowledged ? 1 : 0));
    }
}
