/*
 * Toggles the site switch dialog's all-sites choice and clears any single-site selection, then
 * pushes that state to the checkbox and the list adapter.
 */
package com.cyvalix.mobile.Fragments;

import android.view.View;

class ClearSelectionClickListener implements View.OnClickListener {
    final SiteSwitchDialogFragment fragment;
    ClearSelectionClickListener(final SiteSwitchDialogFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(final View view) {
        this.fragment.allSitesSelected = !this.fragment.allSitesSelected;
        // -1 stands for no single site; it is set before updateAllSitesCheck runs and is the value
        // handed to the adapter.
        this.fragment.selectedSiteId = -1L;
        this.fragment.updateAllSitesCheck();
        this.fragment.currentSite = null;
        // The adapter may not exist yet, so it is only updated when present.
        if (this.fragment.sitesAdapter != null) {
            this.fragment.sitesAdapter.setSelectedSiteId(this.fragment.selectedSiteId);
        }
    }
}
