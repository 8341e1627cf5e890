/*
 * Turns one JSON entry into a calendar marker holding a time, a count and an optional status.
 */
package com.cyvalix.mobile.modelClasses;

import org.json.JSONObject;

public class CalendarEvents {
    private String status;
    private long time;
    private long count;

    public CalendarEvents fromJSON(JSONObject jsonObject, String key) {
        setCount(jsonObject.optLong("count"));
        setTime(jsonObject.optLong(key));
        // The branches are checked in order. A non-null statusEnum takes the time from "day" and
        // the count from "id"; otherwise createdTime, and failing that dueDate, supplies the time.
        // For example, {"statusEnum":"ABSENT","day":500,"id":7} gives time 500, count 7 and status
        // ABSENT.
        if (!jsonObject.isNull("statusEnum")) {
            setTime(jsonObject.optLong("day"));
            setStatus(jsonObject.optString("statusEnum"));
            setCount(jsonObject.optLong("id"));
        } else if (!jsonObject.isNull("createdTime")) {
            setTime(jsonObject.optLong("createdTime"));
        } else {
            setTime(jsonObject.optLong("dueDate"));
        }
        return this;
    }

    public long getCount() {
        return count;
    }

    public String getStatus() {
        return status;
    }

    public long getTime() {
        return time;
    }

    public void setCount(long count) {
        this.count = count;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
