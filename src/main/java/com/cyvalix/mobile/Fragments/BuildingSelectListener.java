/*
 * Copies the values of a chosen Building into the siteId, searchText and buildingId fields of the
 * owning BuildingsFragment.
 */
package com.cyvalix.mobile.Fragments;

import com.cyvalix.mobile.interfaces.ItemClickListener;
import com.cyvalix.mobile.modelClasses.Building;

class BuildingSelectListener implements ItemClickListener<Building> {
    final BuildingsFragment owner;

    BuildingSelectListener(BuildingsFragment frag){
        owner = frag;
    }

    @Override
    public void onItemClick(Building selectedSite, int position, int action) {
        // A null selection leaves all three owner fields unchanged; position and action are
        // ignored.
        if (selectedSite != null) {
            owner.siteId = selectedSite.getId();
            owner.searchText = selectedSite.getBuildingName();
            owner.buildingId = selectedSite.getSiteId();
        }
    }
}
