/*
 * Describes an event with an id, creation time, subject text, and a severity name and id. It is
 * built either by fromJSON, which takes the subject from the "message" key and both severity
 * values from a nested "severity" object, or by the four-argument constructor. As a Parcelable, it
 * writes and reads all five fields in one matching order.
 */
package com.cyvalix.mobile.modelClasses;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class Events implements Parcelable {

    public Events(){
    }

    /**
     * The time argument becomes createdTime, and severityId keeps its default of 0 because this
     * constructor does not take it.
     */
    public Events(long id, long time, String subject, String severity){
        this.id = id;
        this.createdTime = time;
        this.subject = subject;
        this.severity = severity;
    }
    long id;
    long createdTime;
    String subject;
    String severity;

    long severityId;

    /**
     * The event must contain a "severity" object; if it does not, optJSONObject returns null and
     * the next call throws NullPointerException. Other missing keys become 0 or "" through opt*.
     */
    public Events fromJSON(JSONObject event){
        setId(event.optLong("id"));
        setCreatedTime(event.optLong("createdTime"));
        setSubject(event.optString("message"));
        setSeverity(event.optJSONObject("severity").optString("severity"));
        setSeverityId(event.optJSONObject("severity").optLong("id"));

        return this;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public long getId() {
        return id;
    }

    public String getSeverity() {
        return severity;
    }

    public long getSeverityId() {
        return severityId;
    }

    public String getSubject() {
        return subject;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setSeverity(String severity) {
        this.severity = severity;
    }

    public void setSeverityId(long severityId) {
        this.severityId = severityId;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(createdTime);
        dest.writeString(subject);
        dest.writeString(severity);
        dest.writeLong(severityId);
    }

    /**
     * Reads id, createdTime, subject, severity and severityId in the order writeToParcel wrote
     * them; changing the order on one side only breaks every read after that point.
     */
    public Events (Parcel in){
        id = in.readLong();
        createdTime = in.readLong();
        subject = in.readString();
        severity = in.readString();
        severityId = in.readLong();
    }

    /**
     * Lets the framework rebuild instances through the Parcel constructor.
     */
    public static final Creator<Events> CREATOR = new Creator<Events>() {
        @Override
        public Events createFromParcel(Parcel in) {
            return new Events(in);
        }

        @Override
        public Events[] newArray(int size) {
            return new Events[size];
        }
    };
}
