/*
 * Returns the view tapped in the expandable list to the caller as an activity result, then closes
 * the module-views screen. When showKey is "workorder", it also stores the choice through
 * AppDelegate under keys prefixed with moduleKey.
 */
package com.cyvalix.mobile.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.cyvalix.mobile.modelClasses.FView;
import com.cyvalix.mobile.util.AppDelegate;

class ShowModuleViewsChildClickListener implements ExpandableListView.OnChildClickListener {

    final ShowModuleViewsActivity activity;

    ShowModuleViewsChildClickListener(ShowModuleViewsActivity activity) { this.activity = activity; }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                int childPosition, long id) {

        // The child is cast to FView, so the adapter must hold FView children.
        FView fView = (FView) activity.adapter.getChild(groupPosition, childPosition);
        Intent returnIntent = new Intent();
        returnIntent.putExtra("selected_view_obj", fView);
        returnIntent.putExtra("selected_view_name", fView.getName());

        // showKey must not be null here, because equals is called on it.
        if (activity.showKey.equals("workorder")) {
            // With moduleKey "asset", the key becomes "asset_selected_view_name".
            AppDelegate.instance.storeValue(activity.moduleKey + "_" + "selected_view_name", fView.getName());
            AppDelegate.instance.storeValue(activity.moduleKey + "_" + "selected_view_display_name", fView.getDisplayName());
            AppDelegate.instance.storeValue(activity.moduleKey + "_" + "selected_module_name", fView.getModuleName());
        }

        activity.setResult(Activity.RESULT_OK, returnIntent);
        activity.finish();
        return false;
    }
}
