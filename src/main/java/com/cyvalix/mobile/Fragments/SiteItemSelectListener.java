/*
 * Toggles a tapped site's selection in the site switch dialog and mirrors it into the dialog's
 * selectedSiteId, its all-sites checkbox and the list adapter.
 */
package com.cyvalix.mobile.Fragments;

import android.util.Log;

import com.cyvalix.mobile.interfaces.ItemClickListener;
import com.cyvalix.mobile.modelClasses.Sites;

class SiteItemSelectListener implements ItemClickListener<Sites> {
    final SiteSwitchDialogFragment fragment;

    SiteItemSelectListener(final SiteSwitchDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(final Sites sites, final int position, final int tag) {
        Log.e("selectedSite", String.valueOf(sites.getSiteId()));
        // Tapping an already selected site deselects it, so selectedSiteId drops back to -1.
        sites.setSelected(!sites.isSelected());
        // currentSite is set even when the tap deselects the site.
        this.fragment.currentSite = sites;
        this.fragment.selectedSiteId = (sites.isSelected() ? sites.getSiteId() : -1L);
        this.fragment.updateAllSitesCheck();
        // The adapter may not exist yet, so it is only told when present.
        if (this.fragment.sitesAdapter != null) {
            this.fragment.sitesAdapter.setSelectedSiteId(this.fragment.selectedSiteId);
        }
    }
}
