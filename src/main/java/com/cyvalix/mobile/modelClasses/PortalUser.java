package com.cyvalix.mobile.modelClasses;

import org.json.JSONObject;

/**
 * A user of the service portal (a requester), as listed by the portal users request.
 */
public class PortalUser {

    long id;
    String name;
    String email;

    public PortalUser() {
        // Empty constructor.
    }

    public PortalUser fromJson(JSONObject jsonObject) {
        setId(jsonObject.optLong("id"));
        setName(jsonObject.optString("name"));
        setEmail(jsonObject.optString("email"));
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

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
