/*
 * Carries six downtime metrics read from JSON: current downtime, mttr and mtbf, and the
 * till-last-month value of each. fromJSON copies each key with optLong, so a missing or unparsable
 * value becomes 0, and the method returns this for chaining. Values are stored as received, with
 * no unit conversion.
 */
package com.cyvalix.mobile.modelClasses;

import org.json.JSONObject;

public class DowntimeMetrics {

    public DowntimeMetrics(){}

    long mttrTillLastMonth;
    long downtime;
    long mtbfTillLastMonth;
    long mttr;
    long mtbf;
    long downtimeTillLastMonth;

    /**
     * Each JSON key fills the field with the same name. For example, {"mttr":3600} sets mttr to
     * 3600 and leaves the other five at 0.
     */
    public DowntimeMetrics fromJSON(JSONObject obj){
        setMttrTillLastMonth(obj.optLong("mttrTillLastMonth"));
        setDowntime(obj.optLong("downtime"));
        setMtbfTillLastMonth(obj.optLong("mtbfTillLastMonth"));
        setMttr(obj.optLong("mttr"));
        setMtbf(obj.optLong("mtbf"));
        setDowntimeTillLastMonth(obj.optLong("downtimeTillLastMonth"));


        return this;
    }

    public long getDowntime() {
        return downtime;
    }

    public long getDowntimeTillLastMonth() {
        return downtimeTillLastMonth;
    }

    public long getMtbf() {
        return mtbf;
    }

    public long getMtbfTillLastMonth() {
        return mtbfTillLastMonth;
    }

    public long getMttr() {
        return mttr;
    }

    public long getMttrTillLastMonth() {
        return mttrTillLastMonth;
    }

    public void setDowntime(long downtime) {
        this.downtime = downtime;
    }

    public void setDowntimeTillLastMonth(long downtimeTillLastMonth) {
        this.downtimeTillLastMonth = downtimeTillLastMonth;
    }

    public void setMtbf(long mtbf) {
        this.mtbf = mtbf;
    }

    public void setMtbfTillLastMonth(long mtbfTillLastMonth) {
        this.mtbfTillLastMonth = mtbfTillLastMonth;
    }

    public void setMttr(long mttr) {
        this.mttr = mttr;
    }

    public void setMttrTillLastMonth(long mttrTillLastMonth) {
        this.mttrTillLastMonth = mttrTillLastMonth;
    }
}
