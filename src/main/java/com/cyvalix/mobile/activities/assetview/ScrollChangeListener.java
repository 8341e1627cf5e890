/*
 * Shows or hides the summary tab's sticky header on each scroll by comparing the vertical offset
 * with the owner's scrollThreshold, read fresh each time so changes from showPreviewImage apply at
 * once.
 */
package com.cyvalix.mobile.activities.assetview;

import android.view.View;

class ScrollChangeListener implements View.OnScrollChangeListener {
    final AssetSummaryTabViewImpl owner;

    ScrollChangeListener(AssetSummaryTabViewImpl owner) {
        this.owner = owner;
    }

    @Override
    public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Show the sticky header only once scrolled past the threshold
        if (scrollY <= owner.scrollThreshold){
            // At a threshold of 211, scrollY 211 keeps the header hidden and 212 shows it.
            owner.scrollHeaderLayout.setVisibility(View.GONE);
        }
        else{
            owner.scrollHeaderLayout.setVisibility(View.VISIBLE);
        }
    }
}
