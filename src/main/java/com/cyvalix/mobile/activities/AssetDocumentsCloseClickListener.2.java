package com.cyvalix.mobile.activities;

import android.view.View;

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
