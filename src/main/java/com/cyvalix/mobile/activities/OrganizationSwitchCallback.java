/*
 * Switches the app to the tapped organization. It wipes stored preferences and local data,
 * reinitializes the database provider, and stores the new domain, organization id and session
 * values. It then restarts at Main2Activity with the switchedOrg flag and closes this screen.
 */
package com.cyvalix.mobile.activities;

import android.content.Intent;
import android.util.Log;

import com.cyvalix.mobile.Main2Activity;
import com.cyvalix.mobile.interfaces.ItemClickListener;
import com.cyvalix.mobile.modelClasses.Organizations;

class OrganizationSwitchCallback implements ItemClickListener<Organizations> {

    final OrganizationsListActivity activity;

    OrganizationSwitchCallback(OrganizationsListActivity organizationsListActivity) {
        this.activity = organizationsListActivity;
    }

    @Override
    public void onItemClick(Organizations value, int id, int type) {
        Log.e("orgDomain", value.getDomainName());
        // The base URL is read before clearPreferences and written back afterwards, so it is kept
        // across the switch.
        String baseUrl = activity.appDelegate.getBaseUrl();
        activity.appDelegate.clearPreferences();
        activity.appDelegate.clearLocalData();
        activity.appDelegate.initDbProvider();
        // The new values are stored only after the clear calls and initDbProvider, so the clears
        // cannot remove them.
        activity.appDelegate.storeValue("domainName", value.getDomainName());
        activity.appDelegate.storeValue("app_version", activity.utils.getAppVersion());
        activity.appDelegate.storeValue("dbversion", 63);
        activity.appDelegate.storeValue("authToken", activity.currentUser);
        activity.appDelegate.storeValue("baseUrl", baseUrl);
        activity.appDelegate.storeValue("organizationId", value.getOrgId());
        Intent intent = new Intent(activity, Main2Activity.class);
        intent.putExtra("switchedOrg", true);
        activity.startActivity(intent);
        activity.finish();
    }
}
