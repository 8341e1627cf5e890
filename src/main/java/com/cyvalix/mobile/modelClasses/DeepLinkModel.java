/*
 * Holds a deep-link target parsed from JSON: path, module, view name and display name, type,
 * summary, and an optional filter string from a nested query object. fromJSON fills the instance
 * in place and returns it.
 */
package com.cyvalix.mobile.modelClasses;

import org.json.JSONObject;

public class DeepLinkModel {


    public DeepLinkModel(){}
    /**
     * path and summary have setters here but no getters.
     */
    String path;
    String summary;
    String type;
    String viewName;
    String moduleName;
    String displayName;
    String filter;

    /**
     * Missing top-level keys become "" through optString, and the display name comes from the
     * "viewDisplayName" key. filter is set only when "query" is an object, so it stays null
     * otherwise, while every other getter returns at least "". For example,
     * {"query":{"filter":"x"}} gives "x", and no query gives null.
     */
    public DeepLinkModel fromJSON(JSONObject obj){

        setPath(obj.optString("path"));
        setModuleName(obj.optString("moduleName"));
        setSummary(obj.optString("summary"));
        setType(obj.optString("type"));
        setViewName(obj.optString("viewName"));
        setDisplayName(obj.optString("viewDisplayName"));
        if (obj.has("query") && obj.optJSONObject("query") != null) {
            setFilter(obj.optJSONObject("query").optString("filter"));
        }
        return this;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getFilter() {
        return filter;
    }

    public String getModuleName() {
        return moduleName;
    }

    public String getType() {
        return type;
    }

    public String getViewName() {
        return viewName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setViewName(String viewName) {
        this.viewName = viewName;
    }
}
