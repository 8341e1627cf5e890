package com.cyvalix.mobile.modelClasses;

import org.json.JSONObject;

/**
 * One summary card of a record (e.g. "work_orders" or "fire_alarms" of an asset) with its value,
 * as sent by the server (usually a count).
 */
public class ReportCard {

    String name;
    Object data;

    public ReportCard fromJSONObject(JSONObject card) {
        setName(card.optString("name"));
        setData(card.opt("data"));
        return this;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
