package com.cyvalix.mobile.activities;

import android.view.View;

/**
 * Close action of the space/asset chooser: clears the filters and the stored asset category name,
 * then leaves the dialog.
 */
class SpaceChooserCloseClickListener implements View.OnClickListener {
    final SpaceAssetChooserDialog activity;

    SpaceChooserCloseClickListener(SpaceAssetChooserDialog activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        activity.clearFilters();
        activity.delegate.storeValue("assetcategoryname", "");
        if (activity.getApplicationContext() != null) {
            activity.clearFilters();
            activity.onBackPressed();
        }
    }
}
