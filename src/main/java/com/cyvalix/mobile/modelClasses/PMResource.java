/*
 * Maps a resource JSON object to an id, a name and a description, reading the id key into
 * resourceId and the name key into resourceName. fromJSON fills the fields in place and returns
 * this, and a missing key gives zero or empty text. The class is not Parcelable.
 */
package com.cyvalix.mobile.modelClasses;

import org.json.JSONObject;

public class PMResource {
    long resourceId;
    String resourceName;
    String description;

    public PMResource fromJSON(JSONObject jsonObject){
        setResourceId(jsonObject.optLong("id"));
        setResourceName(jsonObject.optString("name"));
        setDescription(jsonObject.optString("description"));
        return this;
    }

    public String getDescription() {
        return description;
    }

    public long getResourceId() {
        return resourceId;
    }

    public String getResourceName() {
        return resourceName;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setResourceId(long resourceId) {
        this.resourceId = resourceId;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }
}
