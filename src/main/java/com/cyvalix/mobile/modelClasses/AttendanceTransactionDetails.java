/*
 * Plain holder for one break's check-in and check-out times and notes plus the time taken, read
 * and written only through its accessors, with no parsing or Parcel support. The fields are
 * package-private and have no initializers, so unset times read as 0 and unset names and notes
 * read as null. timeTaken is stored as given; it is not computed from the two times.
 */
package com.cyvalix.mobile.modelClasses;

public class AttendanceTransactionDetails {
    String breakName;
    String checkInNotes;
    long checkInTime;
    String checkOutNotes;
    long checkOutTime;
    long timeTaken;

    public String getBreakName() {
        return breakName;
    }

    public String getCheckInNotes() {
        return checkInNotes;
    }

    public long getCheckInTime() {
        return checkInTime;
    }

    public String getCheckOutNotes() {
        return checkOutNotes;
    }

    public long getCheckOutTime() {
        return checkOutTime;
    }

    public long getTimeTaken() {
        return timeTaken;
    }

    public void setBreakName(String breakName) {
        this.breakName = breakName;
    }

    public void setCheckInNotes(String checkInNotes) {
        this.checkInNotes = checkInNotes;
    }

    public void setCheckInTime(long checkInTime) {
        this.checkInTime = checkInTime;
    }

    public void setCheckOutNotes(String checkOutNotes) {
        this.checkOutNotes = checkOutNotes;
    }

    public void setCheckOutTime(long checkOutTime) {
        this.checkOutTime = checkOutTime;
    }

    public void setTimeTaken(long timeTaken) {
        this.timeTaken = timeTaken;
    }
}
