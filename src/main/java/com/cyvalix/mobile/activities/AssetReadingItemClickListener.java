/*
 * Handles a tap on a reading row by opening analytics for that reading, unless the activity's
 * reading type is writable (case ignored).
 */
package com.cyvalix.mobile.activities;

import com.cyvalix.mobile.interfaces.ItemClickListener;
import com.cyvalix.mobile.modelClasses.AssetReading;

class AssetReadingItemClickListener implements ItemClickListener {

    final AssetReadingActivity activity;

    AssetReadingItemClickListener(AssetReadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(Object clickedItem, int position, int type) {
        // The clicked item must be an AssetReading; any other type throws ClassCastException here.
        AssetReading item = (AssetReading) clickedItem;
        if (!activity.readingType.equalsIgnoreCase("writable")) {
            activity.openAnalytics(item);
        }
    }
}
