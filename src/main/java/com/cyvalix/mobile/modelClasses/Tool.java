/*
 * Maps a tool JSON object onto the Inventory fields, taking the name and rotating flag from the
 * nested toolType and tagging the entry with the type "tool".
 */
package com.cyvalix.mobile.modelClasses;

import org.json.JSONObject;

public class Tool extends Inventory {

    public Tool fromJSON(JSONObject tool) {
        setId(tool.optLong("id"));
        setCost(tool.optDouble("rate"));
        setType("tool");
        JSONObject type = tool.optJSONObject("toolType");
        setName(type.optString("name"));
        setQuantity(tool.optInt("quantity"));
        setTotalQuantity(tool.optInt("currentQuantity"));
        setIssuingUnit(tool.optInt("issuingUnit"));
        setIndividualTracking(type.optBoolean("isRotating"));
        return this;
    }
}
