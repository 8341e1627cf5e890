/*
 * Switches the signed-in user to the tapped organization. It resets stored preferences and local
 * data and re-initializes the database provider. It then stores the new organization's id and
 * domain name, the app version and a fixed database version, and puts back the saved token and
 * base URL. Finally it dismisses the dialog and reloads the account details with a switch message.
 */
package com.cyvalix.mobile;

import android.app.AlertDialog;
import android.util.Log;

import com.cyvalix.mobile.interfaces.ItemClickListener;
import com.cyvalix.mobile.modelClasses.Organizations;

class OrganizationSwitchCallback implements ItemClickListener<Organizations> {

    final Main2Activity activity;
    final AlertDialog dialog;

    OrganizationSwitchCallback(Main2Activity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(Organizations model, int position, int tag) {
        Log.e("orgDomain", model.getDomainName());

        // The token and base URL are read before the preferences are cleared, so the user stays signed in after
        // the switch.
        String authToken = activity.appDelegate.getAuthToken();
        String baseUrl = activity.appDelegate.getBaseUrl();
        activity.appDelegate.clearPreferences();
        activity.appDelegate.clearLocalData();

        // The provider is initialized after the clears and before any new value is stored, so the
        // stores write into freshly reset storage.
        activity.appDelegate.initDbProvider();

        activity.appDelegate.storeValue("organizationId", model.getOrgId());
        activity.appDelegate.storeValue("domainName", model.getDomainName());
        activity.appDelegate.storeValue("app_version", activity.utils.getAppVersion());
        activity.appDelegate.storeValue("dbversion", 63);

        activity.appDelegate.storeValue("authToken", authToken);
        activity.appDelegate.storeValue("baseUrl", baseUrl);

        // The dialog is closed before fetchAccountDetails starts, and the message passed to it
        // comes from string resources.
        dialog.dismiss();
        activity.fetchAccountDetails(activity.getResources().getString(R.string.switch_org_msg));
    }
}
