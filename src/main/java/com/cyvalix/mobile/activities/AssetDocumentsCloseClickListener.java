/*
 * Closes the asset documents screen by finishing the activity it was given when the attached view
 * is clicked.
 */
package com.cyvalix.mobile.activities;

import android.view.View;

/**
 * Close action of the asset documents screen.
 */
class AssetDocumentsCloseClickListener implements View.OnClickListener {
    private final AssetDocumentsActivity activity;

    AssetDocumentsCloseClickListener(AssetDocumentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
