/*
 * Checks how AssetSummaryFragment turns a business-hour type into the rows of its operating-hours
 * card, using the same Monday and Friday 06:00 to 14:00 hours for every type.
 */
package com.cyvalix.mobile.activities.assetsummary.cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.cyvalix.mobile.modelClasses.Asset;
import com.cyvalix.mobile.modelClasses.BusinessHourType;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;

@RunWith(RobolectricTestRunner.class)
public class AssetSummaryFragmentTest {

    private static BusinessHourType hours(String type) throws Exception {
        JSONArray days = new JSONArray();
        for (String day : new String[]{"MONDAY", "FRIDAY"}) {
            days.put(new JSONObject().put("dayOfWeekEnum", day).put("startTime", "06:00").put("endTime", "14:00"));
        }
        return new BusinessHourType().fromJSON(new JSONObject().put("id", 731).put("businessHourTypeEnum", type).put("singleDaybusinessHoursList", days));
    }

    /**
     * Reads the arguments as key, value pairs; an odd count throws ArrayIndexOutOfBoundsException
     * on the last key.
     */
    private static LinkedHashMap<String, String> rows(String... keyValues) {
        LinkedHashMap<String, String> out = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) out.put(keyValues[i], keyValues[i + 1]);
        return out;
    }

    @Test
    public void theOperatingHoursTextFollowsTheBusinessHourType() throws Exception {
        AssetSummaryFragment overview = new AssetSummaryFragment();
        overview.asset = new Asset();
        // Map equality compares entries only, so row order is not checked. Under DAYS_24_7 the two
        // listed days give way to one Mon-Sun row.
        assertEquals(rows("Mon-Sun", "24 Hours"), overview.buildOperatingHours(hours("DAYS_24_7")));
        assertEquals(rows("MONDAY", "24 Hours", "FRIDAY", "24 Hours"), overview.buildOperatingHours(hours("DAYS_24_5")));
        assertEquals(rows("MONDAY", "06:00 - 14:00", "FRIDAY", "06:00 - 14:00"), overview.buildOperatingHours(hours("DAYS_CUSTOM")));
        assertNull(overview.buildOperatingHours(null));
    }
}
