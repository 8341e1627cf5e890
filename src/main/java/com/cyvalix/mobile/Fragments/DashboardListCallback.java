/*
 * Receives the dashboard list loaded for a DashboardHomeFragment and sets that fragment's state
 * from it. onStart shows a progress dialog when the network is up. onResult hides the dialog, then
 * shows the empty state, opens the deep-link URL in WebviewNotification, or puts the chosen
 * dashboard name into the spinner and reloads. The chosen dashboard is the one whose link name
 * matches the deep-link view name, or else the first in the list.
 */
package com.cyvalix.mobile.Fragments;

import android.content.Intent;
import android.view.View;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.activities.WebviewNotification;
import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.modelClasses.Dashboard;
import com.cyvalix.mobile.util.AppUtils;

import java.util.Collections;
import java.util.List;

class DashboardListCallback implements ResultCallback<List<Dashboard>> {
    final DashboardHomeFragment dashboardFragment;

    DashboardListCallback(DashboardHomeFragment dashboardHomeFragment) {
        this.dashboardFragment = dashboardHomeFragment;
    }

    @Override
    public void onStart() {
        if (AppUtils.INSTANCE.isNetworkAvailable())
            this.dashboardFragment.dashboardHelper.showProgressDialog(this.dashboardFragment.getActivity(), null, this.dashboardFragment.getContext().getString(R.string.loading_dashboard));
    }

    @Override
    public void onResult(List<Dashboard> dashboardList) {
        // Hidden on every result, including when onStart skipped showing it because there was no
        // network.
        this.dashboardFragment.dashboardHelper.hideProgressDialog();
        if (dashboardList == null || dashboardList.size() == 0) {
            this.dashboardFragment.showNoDashboard();
        } else {
            if (dashboardFragment.isFromDeepLink) {
                dashboardFragment.selectedViewName = dashboardFragment.deepLinkViewName2;
                dashboardFragment.linkName = dashboardFragment.deepLinkViewName2;
                // Takes the first dashboard whose link name equals the deep-link view name. For
                // links a1 and b2 and a deep-link name b2, the second dashboard's name is used; if
                // none match, dashboardName keeps whatever value it already had.
                for (int i = 0; i < dashboardList.size(); i++) {
                    if (dashboardList.get(i).getLinkName().equals(dashboardFragment.linkName)) {
                        dashboardFragment.dashboardName = dashboardList.get(i).getDashboardName();
                        break;
                    }
                }
            } else {
                Dashboard dashboardObj = dashboardList.get(0);
                dashboardFragment.selectedViewName = dashboardObj.getLinkName();
                dashboardFragment.dashboardName = dashboardObj.getDashboardName();
                dashboardFragment.linkName = dashboardObj.getLinkName();
            }

            // With no name found, the deep link URL opens in WebviewNotification. The spinner
            // update below is then skipped.
            if (dashboardFragment.utils.isEmptyString(dashboardFragment.dashboardName)) {
                this.dashboardFragment.showNoDashboard();
                if (dashboardFragment.getActivity() != null) {
                    dashboardFragment.getActivity().finish();
                }
                Intent dashboardDeepLinkIntent = new Intent(dashboardFragment.getActivity(), WebviewNotification.class);
                dashboardDeepLinkIntent.putExtra("deep_link_url", dashboardFragment.deepLinkUrl2);
                dashboardDeepLinkIntent.putExtra("is_from_deep_link", true);
                dashboardFragment.startActivity(dashboardDeepLinkIntent);
                return;
            }
            dashboardFragment.noDataView.setVisibility(View.GONE);
            dashboardFragment.toolbar.setTitle("");

            dashboardFragment.dashboardSpinner2.setVisibility(View.VISIBLE);
            // The spinner receives only the selected dashboard's name, not the whole list.
            dashboardFragment.updateDashboardList(Collections.singletonList(dashboardFragment.dashboardName));
            dashboardFragment.reloadData();
        }

    }

}
