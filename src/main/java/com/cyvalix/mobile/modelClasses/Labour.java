package com.cyvalix.mobile.modelClasses;

import org.json.JSONObject;

/**
 * A labour (worker) that can be booked on a work order, as listed by the labour list request.
 */
public class Labour {

    long id;
    String name;
    String phoneNumber;

    public Labour fromJSON(JSONObject labour) {
        setId(labour.optLong("id"));
        setName(labour.optString("name"));
        // optString gives "" when there is no phone, so the list hides the phone line.
        setPhoneNumber(labour.optString("phone"));
        return this;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
