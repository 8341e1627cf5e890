/*
 * Holds one service entry on a work order: times, duration, cost, quantity and an optional nested
 * Services object. fromJSON reads a server record into the same instance, handing the nested
 * service to Services.fromJSON, and the copy constructor duplicates the values.
 */
package com.cyvalix.mobile.modelClasses;

import org.json.JSONObject;

public class WOServices {

    long id, endTime, startTime;
    int quantity;
    double cost, duration;
    Services service;

    public WOServices() {
        // Empty constructor.
    }

    public WOServices fromJSON(JSONObject workOrderServiceObject) {
        setId(workOrderServiceObject.optLong("id"));
        setEndTime(workOrderServiceObject.optLong("endTime"));
        setStartTime(workOrderServiceObject.optLong("startTime"));
        setCost(workOrderServiceObject.optDouble("cost"));
        setDuration(workOrderServiceObject.optDouble("duration"));
        // The service is parsed only when the key exists and is not JSON null; otherwise it is set
        // to null explicitly, so reusing an instance clears any earlier service and callers of
        // getService must handle null.
        if (workOrderServiceObject.has("service") && !workOrderServiceObject.isNull("service")) {
            Services service = new Services().fromJSON(workOrderServiceObject.optJSONObject(
                    "service"));
            setService(service);
        } else {
            setService(null);
        }
        // A missing quantity becomes 0.
        setQuantity(workOrderServiceObject.optInt("quantity"));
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

    public int getQuantity() {
        return quantity;
    }

    public Services getService() {
        return service;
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

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setService(Services service) {
        this.service = service;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * Copies fields directly; the Services reference is shared, not cloned, so changes made
     * through one copy's service are seen by the other.
     */
    public WOServices(WOServices workOrderServices) {
        id = workOrderServices.id;
        endTime = workOrderServices.endTime;
        startTime = workOrderServices.startTime;
        cost = workOrderServices.cost;
        duration = workOrderServices.duration;
        service = workOrderServices.service;
        quantity = workOrderServices.quantity;
    }

}
