/*
 * Item-click handler that copies the location ids of a tapped space into the SpaceListFragment.
 * The tapped item's own id goes into the field for its type, from site down to space. Its parent
 * ids come from the item's site, building and floor getters, so every level above the tapped one
 * is filled in.
 */
package com.cyvalix.mobile.Fragments;

import android.util.Log;

import com.cyvalix.mobile.interfaces.ItemClickListener;
import com.cyvalix.mobile.modelClasses.ResSpace;

class SpaceSelectionCallback implements ItemClickListener<ResSpace> {
    final SpaceListFragment fragment;

    SpaceSelectionCallback(SpaceListFragment spaceListFragment) {
        fragment = spaceListFragment;
    }

    @Override
    public void onItemClick(ResSpace resSpace, int position, int action) {
        String spaceType = resSpace.getSpaceType();
        // Ids below the tapped level are not cleared: tapping a Building after a Space keeps the
        // old floorId and spaceId. An unrecognised type changes nothing, and a null type throws
        // NullPointerException in this string switch.
        switch (spaceType) {
            case "Site":
                fragment.siteId = resSpace.getSpaceId();
                break;
            case "Building":
                fragment.siteId = resSpace.getSiteId();
                fragment.buildingId = resSpace.getSpaceId();
                break;
            case "Floor":
                fragment.siteId = resSpace.getSiteId();
                fragment.buildingId = resSpace.getBuildingId();
                fragment.floorId = resSpace.getSpaceId();
                break;
            case "Space":
                fragment.siteId = resSpace.getSiteId();
                fragment.buildingId = resSpace.getBuildingId();
                fragment.floorId = resSpace.getFloorId();
                fragment.spaceId = resSpace.getSpaceId();
                break;
        }
        Log.e("spaceId", "" + resSpace.getSpaceId());
    }
}
