/*
 * Fills the WOInventory fields from a work-order tool JSON record, taking id, issuing unit, rate
 * and name from the nested tool and toolType objects.
 */
package com.cyvalix.mobile.modelClasses;

import org.json.JSONObject;

public class WOTool extends WOInventory {

    public WOTool fromJSON(JSONObject woTool) {
        setApprovedState(woTool.optInt("approvedState"));
        setApprovedStateEnum(woTool.optString("approvedStateEnum"));
        setIssueTime(woTool.optLong("issueTime"));
        setReturnTime(woTool.optLong("returnTime"));
        setDuration(woTool.optDouble("duration"));
        setCost(woTool.optDouble("cost"));
        setId(woTool.optLong("id"));
        // quantity is read as a long and widened to the double field, so a value such as 1.5
        // becomes 1.
        setQuantity(woTool.optLong("quantity"));

        JSONObject item = woTool.optJSONObject("tool");
        setInventoryId(item.optLong("id"));
        setIssuingUnit(item.optInt("issuingUnit"));

        // A negative tool rate is reset to 0, e.g. -2.0 becomes 0.
        setRate(item.optDouble("rate"));
        if (getRate() < 0) {
            setRate(0);
        }
        JSONObject toolType = item.optJSONObject("toolType");
        setName(toolType.optString("name"));
        setIndividualTracking(toolType.optBoolean("isRotating"));

        // Only individually tracked tools with a purchasedTool take its serial number.
        if (!woTool.isNull("purchasedTool") && isIndividualTracking()) {
            setSerialNo(woTool.optJSONObject("purchasedTool")
                    .optString("serialNumber"));
        }
        return this;
    }
}
