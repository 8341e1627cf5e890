/*
 * Records the tapped site's id and name in SitesFragment; no view is changed here.
 */
package com.cyvalix.mobile.Fragments;

import com.cyvalix.mobile.interfaces.ItemClickListener;
import com.cyvalix.mobile.modelClasses.Sites;

class SiteSelectListener implements ItemClickListener<Sites> {
    final SitesFragment fragment;

    SiteSelectListener(final SitesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(final Sites sites, final int position, final int tag) {
        // A null item is ignored and the previous selection is kept.
        if (sites != null) {
            this.fragment.selectedSiteId = sites.getSiteId();
            this.fragment.selectedSiteName = sites.getSiteName();
        }
    }
}
