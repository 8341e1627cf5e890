/*
 * Updates the toolbar when a tab is selected. The title is reset to the asset summary string, and
 * the subtitle shows the asset name on every tab except the one whose text is the summary string.
 */
package com.cyvalix.mobile.activities.summary;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.modelClasses.Asset;
import com.google.android.material.tabs.TabLayout;

import java.util.Objects;

class SummaryTabSelectedListener implements TabLayout.OnTabSelectedListener {
    final AssetSummaryFragment owner;
    final Asset asset;

    SummaryTabSelectedListener(AssetSummaryFragment owner, final Asset asset) {
        this.owner = owner;
        this.asset = asset;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {

        // A tab without text makes requireNonNull throw a NullPointerException.
        String text = Objects.requireNonNull(tab.getText()).toString();
        owner.activity.setTitle(R.string.asset_summary);

        if (!text.equals(owner.getContext().getResources().getString(R.string.summary))) {
            // Without an asset the subtitle is cleared.
            if (this.asset != null) {
                owner.toolbar.setSubtitle(this.asset.getName());
            } else {
                owner.toolbar.setSubtitle("");
            }
        } else {
            owner.toolbar.setSubtitle("");
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
