/*
 * Handles a tap on a dashboard in the expandable list by returning it to the calling screen. The
 * chosen Dashboard, its name and its link name go into the result intent, and both names are also
 * stored in AppDelegate before the activity finishes with RESULT_OK.
 */
package com.cyvalix.mobile.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.cyvalix.mobile.modelClasses.Dashboard;
import com.cyvalix.mobile.util.AppDelegate;

class DashboardChildClickListener implements ExpandableListView.OnChildClickListener {


    final ShowAllDashboardsActivity activity;

    DashboardChildClickListener(ShowAllDashboardsActivity showAllDashboardsActivity) {
        this.activity = showAllDashboardsActivity;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {

        Dashboard selectedChild = (Dashboard) activity.adapter.getChild(groupPosition, childPosition);
        Intent returnIntent = new Intent();
        returnIntent.putExtra("selected_dashboard", selectedChild);
        returnIntent.putExtra("selected_display_name", selectedChild.getDashboardName());
        returnIntent.putExtra("selected_link_name", selectedChild.getLinkName());
        AppDelegate.instance.storeValue("selected_display_name", selectedChild.getDashboardName());
        AppDelegate.instance.storeValue("selected_link_name", selectedChild.getLinkName());

        activity.setResult(Activity.RESULT_OK, returnIntent);
        activity.finish();

        // Returns false, so the click is not reported as handled even though the activity is
        // already finishing.
        return false;
    }
}
