/*
 * Fills a reading field from a JSON object. fromJSONObject passes "fieldId", "name" and
 * "displayName" through the setters and returns the same instance, so parsing can be chained.
 */
package com.cyvalix.mobile.modelClasses;

import org.json.JSONObject;

/**
 * A reading field of a resource (e.g. the reading an alarm's threshold is set on).
 */
public class Field {

    long id;
    String name;
    String displayName;

    public Field fromJSONObject(JSONObject field) {
        // The id is read from "fieldId", not "id". optLong gives 0 when that key is absent.
        setId(field.optLong("fieldId"));
        setName(field.optString("name"));
        setDisplayName(field.optString("displayName"));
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

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }
}
