package com.cyvalix.mobile.modelClasses;

import org.json.JSONObject;

/**
 * A store room of a site, from which items and tools are issued.
 */
public class StoreRoom {

    long id;
    String name;

    public StoreRoom fromJSON(JSONObject storeRoom) {
        setId(storeRoom.optLong("id"));
        setName(storeRoom.optString("name"));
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
}
