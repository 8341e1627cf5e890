/*
 * Fills an Inventory entry of type "item" from JSON, taking the name and the individual-tracking
 * flag from the nested itemType object.
 */
package com.cyvalix.mobile.modelClasses;

import org.json.JSONObject;

public class Item extends Inventory{

    public Item fromJSON(JSONObject jsonObject){

        setId(jsonObject.optLong("id"));
        setIssuingUnit(jsonObject.optInt("issuingUnit"));
        // A cost of -1 marks a missing rate.
        if(jsonObject.has("rate")){
            setCost(jsonObject.optDouble("rate"));
        }else{
            setCost(-1);
        }
        setType("item");

        JSONObject itemTypeObj = jsonObject.optJSONObject("itemType");

        setName(itemTypeObj.optString("name"));
        // Both the current and the total quantity start from the same quantity value.
        setQuantity(jsonObject.optDouble("quantity"));
        setTotalQuantity(jsonObject.optDouble("quantity"));
        setIndividualTracking(itemTypeObj.optBoolean("isRotating"));

        return this;
    }

}
