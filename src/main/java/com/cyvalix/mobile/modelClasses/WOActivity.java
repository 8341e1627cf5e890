/*
 * Holds one activity entry of a work order: who did it, when, its type code, a message and an
 * optional info object. fromJSON fills an existing instance from a server record and returns it,
 * while the six-argument constructor sets the same fields directly.
 */
package com.cyvalix.mobile.modelClasses;

import com.cyvalix.mobile.activities.datefilter.DateFilterUtil;

import org.json.JSONObject;

public class WOActivity {

    long id, userId, time;
    int type;
    String message;
    JSONObject info;

    public WOActivity() {
        // Empty constructor.
    }

    public WOActivity(long id, long userId, long time, int type, String message,
                      JSONObject data) {
        this.id = id;
        this.userId = userId;
        this.time = time;
        this.type = type;
        this.message = message;
        this.info = data;
    }

    /**
     * A missing sysModifiedTime is passed to DateFilterUtil.toUtcMillis as 0, and a missing info
     * object leaves info null, so readers of getInfo must handle null.
     */
    public WOActivity fromJSON(JSONObject workOrderActivity) {
        setId(workOrderActivity.optLong("id"));
        setMessage(workOrderActivity.optString("message"));
        JSONObject doneUser = workOrderActivity.optJSONObject("doneBy");
        // userId comes from the nested doneBy object's ouid, not from the activity record itself.
        setUserId(doneUser.optLong("ouid"));
        setTime(DateFilterUtil.toUtcMillis(workOrderActivity.optLong("sysModifiedTime", 0)));
        setType(workOrderActivity.optInt("type"));
        setInfo(workOrderActivity.optJSONObject("info"));
        return this;
    }

    public long getId() {
        return id;
    }

    public JSONObject getInfo() {
        return info;
    }

    public String getMessage() {
        return message;
    }

    public long getTime() {
        return time;
    }

    public int getType() {
        return type;
    }

    public long getUserId() {
        return userId;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setInfo(JSONObject info) {
        this.info = info;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

}
