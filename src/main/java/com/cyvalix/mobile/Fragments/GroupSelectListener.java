/*
 * Records a tapped group in the TeamGroupsFragment fields, so the fragment holds the latest
 * choice.
 */
package com.cyvalix.mobile.Fragments;

import com.cyvalix.mobile.interfaces.ItemClickListener;
import com.cyvalix.mobile.modelClasses.Groups;

class GroupSelectListener implements ItemClickListener<Object> {
    final TeamGroupsFragment fragment;


    @Override
    public void onItemClick(Object obj, int position, int tag) {
        // Items that are not Groups are ignored, so the previous groupId and groupName stay as
        // they were.
        if (obj instanceof Groups) {
            Groups groups = (Groups) obj;
            this.fragment.groupId = groups.getGroup_id();
            this.fragment.groupName = groups.getGroup_name();
        }
    }

    GroupSelectListener(TeamGroupsFragment teamGroupsFragment) {
        this.fragment = teamGroupsFragment;
    }
}
