/*
 * Holds one labour entry on a work order: the labour resource's id, name and rate plus this
 * entry's start and end times, duration and cost. fromJSON fills it from a server record and
 * returns the same instance, and the copy constructor makes a separate object with the same
 * values.
 */
package com.cyvalix.mobile.modelClasses;

import org.json.JSONObject;

public class WOLabour {

    long id, labourId, startTime, endTime;
    double rate, cost, duration;
    String name;

    /**
     * Copies id, labourId, rate, cost, name, start and end time, and duration.
     */
    public WOLabour(WOLabour workOrderLabour) {
        id = workOrderLabour.getId();
        labourId = workOrderLabour.getLabourId();
        rate = workOrderLabour.getRate();
        cost = workOrderLabour.getCost();
        name = workOrderLabour.getName();
        startTime = workOrderLabour.getStartTime();
        endTime = workOrderLabour.getEndTime();
        duration = workOrderLabour.getDuration();
    }

    public WOLabour() {
        // Empty constructor.
    }

    /**
     * name, rate and labourId come from the nested labour object, where the resource's own cost
     * becomes rate; the top-level cost is the cost of this entry.
     */
    public WOLabour fromJSON(JSONObject workOrderLabour) {
        setId(workOrderLabour.optLong("id"));
        setName(workOrderLabour.optJSONObject("labour").optString("name"));
        // optDouble yields NaN for a missing key, so a record without cost or duration leaves NaN
        // in those fields rather than 0.
        setCost(workOrderLabour.optDouble("cost"));
        setRate(workOrderLabour.optJSONObject("labour").optDouble("cost"));
        setLabourId(workOrderLabour.optJSONObject("labour").optLong("id"));
        // Missing start or end times become 0.
        setStartTime(workOrderLabour.optLong("startTime"));
        setEndTime(workOrderLabour.optLong("endTime"));
        setDuration(workOrderLabour.optDouble("duration"));
        return this;
    }

    public double getCost() {
        return cost;
    }

    public double getDuration() {
        return duration;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getId() {
        return id;
    }

    public long getLabourId() {
        return labourId;
    }

    public String getName() {
        return name;
    }

    public double getRate() {
        return rate;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setCost(double cost) {
        this.cost = cost;
    }

    public void setDuration(double duration) {
        this.duration = duration;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLabourId(long labourId) {
        this.labourId = labourId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
