/*
 * AlarmOccurrence is a small mutable record of one occurrence of an alarm. It is filled from a
 * server JSON object with fromJSON or restored from a Parcel. fromJSON writes into the current
 * instance and returns it. The severity is chosen from whichever severity object is present, and
 * missing objects become -1. writeToParcel and the Parcel constructor share one fixed field order.
 */
package com.cyvalix.mobile.modelClasses;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class AlarmOccurrence implements Parcelable {

    long id;
    long occurrenceTime;
    long clearedTime;
    long userId;
    long severityId;
    long duration;

    public AlarmOccurrence() {
    }

    /**
     * Overwrites this instance's fields and returns this. Missing numeric keys become 0 through
     * optLong.
     */
    public AlarmOccurrence fromJSON(JSONObject jsonObject) {
        setId(jsonObject.optLong("id"));
        // The occurrence time is taken from the "createdTime" key and stored as received, without
        // conversion.
        setOccurrenceTime(jsonObject.optLong("createdTime"));
        setClearedTime(jsonObject.optLong("clearedTime"));
        JSONObject acknowledgedBy = jsonObject.optJSONObject("acknowledgedBy");

        if (acknowledgedBy != null) {
            // The user id is read from the acknowledger's "id" key. It is -1 when there is no
            // "acknowledgedBy" object.
            setUserId(acknowledgedBy.optLong("id"));
        }
        else
            setUserId(-1);

        // "previousSeverity" wins over "severity". Example: {"previousSeverity": {"id": 2},
        // "severity": {"id": 5}} gives 2, only "severity" gives 5, and neither gives -1.
        JSONObject previousSeverity = jsonObject.optJSONObject("previousSeverity");

        if (previousSeverity != null)
            setSeverityId(previousSeverity.optLong("id"));
        else {
            JSONObject severity = jsonObject.optJSONObject("severity");
            if (severity != null)
                setSeverityId(severity.optLong("id"));
            else
                setSeverityId(-1);
        }
        setDuration(jsonObject.optLong("duration"));
        return this;
    }

    public long getClearedTime() {
        return clearedTime;
    }

    public long getDuration() {
        return duration;
    }

    public long getId() {
        return id;
    }

    public long getOccurrenceTime() {
        return occurrenceTime;
    }

    public long getSeverityId() {
        return severityId;
    }

    public long getUserId() {
        return userId;
    }

    public void setClearedTime(long clearedTime) {
        this.clearedTime = clearedTime;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setOccurrenceTime(long occurrenceTime) {
        this.occurrenceTime = occurrenceTime;
    }

    public void setSeverityId(long severityId) {
        this.severityId = severityId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }


    public static final Creator<AlarmOccurrence> CREATOR = new Creator<AlarmOccurrence>() {
        @Override
        public AlarmOccurrence createFromParcel(Parcel in) {
            return new AlarmOccurrence(in);
        }

        @Override
        public AlarmOccurrence[] newArray(int size) {
            return new AlarmOccurrence[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the six longs in the same order the Parcel constructor reads them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(occurrenceTime);
        dest.writeLong(clearedTime);
        dest.writeLong(userId);
        dest.writeLong(severityId);
        dest.writeLong(duration);
    }

    protected AlarmOccurrence(Parcel in) {
        id = in.readLong();
        occurrenceTime = in.readLong();
        clearedTime = in.readLong();
        userId = in.readLong();
        severityId = in.readLong();
        duration = in.readLong();
    }
}
