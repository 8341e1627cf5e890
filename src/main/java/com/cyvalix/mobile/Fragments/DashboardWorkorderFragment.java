/*
 * Shows workorder-module dashboards in the base DashboardFragment web view. setupViews turns on
 * JavaScript and DOM storage, and onCreateView sets loadOnStart and the module name before the
 * superclass builds the view. getUrl maps the spinner's selected name to a link through
 * dashboardLinks and adds mobileModuleName to the service URL. shiftDates shares the persisted
 * first-visit flag with DashboardHomeFragment, and on a deep link it finishes the host activity
 * and opens WebviewNotification.
 */
package com.cyvalix.mobile.Fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.activities.WebviewNotification;
import com.cyvalix.mobile.interfaces.FragmentListener;
import com.cyvalix.mobile.util.AppDelegate;
import com.cyvalix.mobile.util.AppUtils;
import com.cyvalix.mobile.util.HttpApiClient;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.HitBuilders;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class DashboardWorkorderFragment extends DashboardFragment {

    private boolean firstTimeOnWODB = true;
    /**
     * Uses the same preference key as DashboardHomeFragment, so either fragment's first visit
     * marks both as seen.
     */
    private void checkFirstTimeFlag() {
        SharedPreferences preferences = getActivity().getApplicationContext()
                .getSharedPreferences("myPref", Context.MODE_PRIVATE);

        if (preferences.contains("firstTimeOnWODB")) {
            firstTimeOnWODB = preferences.getBoolean("firstTimeOnWODB", firstTimeOnWODB);
        }

        // Mark the first visit as seen for later launches
        if (firstTimeOnWODB) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("firstTimeOnWODB", false);
            editor.apply();
            Log.d("wodb", "firstShow ever " + firstTimeOnWODB);
        }
    }

    @Override
    public void setupViews() {
        WebView webView = getWebView();
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        checkFirstTimeFlag();
        // Both fields are set before super.onCreateView, because getUrl reads moduleName.
        loadOnStart = true;
        moduleName = "workorder";

        Tracker tracker = AppDelegate.instance.getTracker();
        tracker.setScreenName("DashboardWorkorder");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public String getUrl() {
        // A no-data state or an empty spinner gives a blank page instead of a request.
        if (showingNoData || dashboardSpinner.getSelectedItem() == null) {
            return "about:blank";
        }

        String dashName = dashboardSpinner.getSelectedItem().toString();
        // The displayed dashboard name is the key into dashboardLinks.
        String linkName = dashboardLinks.get(dashName);

        String orgTimeZoneValue = AppDelegate.instance.getValue("orgTimeZone").toString();
        String orgCurrencyValue = AppDelegate.instance.getValue("orgCurrency").toString();
        long organizationId = Long.parseLong(String.valueOf(AppDelegate.instance.getValue("organizationId")));
        // Unlike the home fragment, the account holds only the organization id and no license.
        String account = "{\"org\":{\"id\":" + organizationId + "}}";
        try {
            account = URLEncoder.encode(account, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            postErrorLog(AppUtils.INSTANCE.createErrorData(DashboardWorkorderFragment.class.getSimpleName(), e.toString()));
            e.printStackTrace();
        }

        String apiUrl = HttpApiClient.getBaseUrl() + dashboardPath + linkName + "?timezone=\"" + orgTimeZoneValue + "\"" + "&currency=\"" + orgCurrencyValue + "\"" + "&account=" + account + "&mobileModuleName=\"" + moduleName + "\"";
        try {
            // Encodes the full service URL, including the already-encoded account, for use as the
            // serviceurl parameter.
            apiUrl = URLEncoder.encode(apiUrl, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            postErrorLog(AppUtils.INSTANCE.createErrorData(DashboardWorkorderFragment.class.getSimpleName(), e.toString()));
            e.printStackTrace();
        }
        String returnUrl = loadWebViewUrl + authQuery + "&serviceurl=" + apiUrl;
        Log.e("DasWoFra", "url->" + loadWebViewUrl);
        return returnUrl;

    }

    @Override
    protected void shiftDates(boolean fromInit) {
        // The first visit during init redirects to fragment 0 and skips the superclass, leaving
        // the flag set.
        if (firstTimeOnWODB && fromInit) {
            noDataView.setText("");
            toolbar.setTitle("");
            if (getActivity() instanceof FragmentListener) {
                ((FragmentListener) getActivity()).loadFragment(0, null);
            }
            return;
        }

        // A deep link closes the current activity and opens the stored deepLinkUrl in
        // WebviewNotification; the superclass still runs afterwards.
        if (fromDeepLink) {

            if (getActivity() != null) {
                getActivity().finish();
            }

            Intent intent = new Intent(getActivity(), WebviewNotification.class);
            intent.putExtra("deep_link_url", this.deepLinkUrl);
            intent.putExtra("is_from_deep_link", true);
            startActivity(intent);
        } else if (fromInit && isAdded()) {
            noDataView.setText(getString(R.string.no_dashboard));
        }

        super.shiftDates(fromInit);

        firstTimeOnWODB = false;

    }
}
