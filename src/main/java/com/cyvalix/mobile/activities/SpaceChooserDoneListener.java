/*
 * Handles the done click in SpaceAssetChooserDialog. It clears the dialog's filters, copies the
 * chosen site, resource and location into the dialog's own launch intent, returns that intent with
 * RESULT_OK (-1), and closes through onBackPressed.
 */
package com.cyvalix.mobile.activities;

import android.content.Intent;
import android.view.View;

import com.cyvalix.mobile.util.CyvalixUtil;

class SpaceChooserDoneListener implements View.OnClickListener {
    final SpaceAssetChooserDialog chooser;

    SpaceChooserDoneListener(SpaceAssetChooserDialog chooser) {
        this.chooser = chooser;
    }

    @Override
    public void onClick(View v) {
        if (chooser.getApplicationContext() != null) {
            chooser.clearFilters();

            Intent returnIntent = chooser.getIntent();
            // These keys must match what the caller reads; CustomAssetEditActivity reads
            // mainSiteId, resourceId and resourceName.
            returnIntent.putExtra("mainSiteId", chooser.siteId);
            returnIntent.putExtra("resourceId", chooser.resourceId);
            returnIntent.putExtra("resourceName", chooser.resourceName);
            returnIntent.putExtra("respurceType", chooser.resourceType);
            returnIntent.putExtra("resource", chooser.selectedAsset);
            // The location is added only when CyvalixUtil.isLocationRequiredOrg() returns true.
            if(CyvalixUtil.isLocationRequiredOrg()) {
                returnIntent.putExtra("latLng", chooser.location);
            }
            chooser.setResult(-1, returnIntent);
            chooser.onBackPressed();
        }
    }
}
