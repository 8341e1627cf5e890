/*
 * Click handler for a location row: it passes the row's GeoLocationActivity coordinates from
 * getLatlng to the adapter's openInMaps.
 */
package com.cyvalix.mobile.adapters;

import android.view.View;

import com.cyvalix.mobile.modelClasses.GeoLocationActivity;

class LocationClickListener implements View.OnClickListener {

    final LocationHistoryAdapter adapter;

    final GeoLocationActivity activity;

    LocationClickListener(LocationHistoryAdapter adapter, GeoLocationActivity activity) {
        this.adapter = adapter;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        adapter.openInMaps(activity.getLatlng());
    }
}
