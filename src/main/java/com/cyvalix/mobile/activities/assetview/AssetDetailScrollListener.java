package com.cyvalix.mobile.activities.assetview;

import android.view.View;

/**
 * Lifts the details dialog's header above the content while the content is scrolled away from the top.
 */
class AssetDetailScrollListener implements View.OnScrollChangeListener {

    final AssetDetailViewImpl owner;

    AssetDetailScrollListener(AssetDetailViewImpl owner) {
        this.owner = owner;
    }

    @Override
    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        owner.headerLayout.setElevation(scrollY > 0 ? 8f : 0f);
    }
}
