/*
 * Fills the WOInventory fields from a work-order item JSON record, taking identity, unit and
 * tracking flag from the nested item and itemType objects. The unit rate and serial number come
 * from purchasedItem and then, for individually tracked items, from asset, so the asset values win
 * when both are present.
 */
package com.cyvalix.mobile.modelClasses;

import org.json.JSONObject;

public class WOItem extends WOInventory {

    public WOItem fromJSON(JSONObject woItem) {
        setApprovedState(woItem.optInt("approvedState"));
        setApprovedStateEnum(woItem.optString("approvedStateEnum"));
        setIssueTime(woItem.optLong("issueTime"));
        setReturnTime(woItem.optLong("returnTime"));
        // duration is read as a double, so a fractional value such as 1.5 is kept.
        setDuration(woItem.optDouble("duration", 0));
        setCost(woItem.optDouble("cost"));
        setId(woItem.optLong("id"));
        setQuantity(woItem.optDouble("quantity"));

        JSONObject item = woItem.optJSONObject("item");
        setInventoryId(item.optLong("id"));
        setIssuingUnit(item.optInt("issuingUnit"));

        JSONObject itemType = item.optJSONObject("itemType");
        setName(itemType.optString("name"));
        setIndividualTracking(itemType.optBoolean("isRotating"));

        if (!woItem.isNull("purchasedItem")) {
            setRate(woItem.optJSONObject("purchasedItem")
                    .optDouble("unitcost"));
            // Only negative unit costs are reset, e.g. -4.5 becomes 0; a missing unitcost gives
            // NaN, which is not below 0 and stays as is.
            if (getRate() < 0) {
                setRate(0);
            }
            if (isIndividualTracking()) {
                setSerialNo(woItem.optJSONObject("purchasedItem")
                        .optString("serialNumber"));
            }
        }

        if (!woItem.isNull("asset") && isIndividualTracking()) {
            setSerialNo(woItem.optJSONObject("asset").optString("serialNumber"));
            setRate(woItem.optJSONObject("asset").optDouble("unitPrice"));
        }
        return this;
    }
}
