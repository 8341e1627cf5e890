/*
 * Shows one dashboard chosen by the user inside the web view of the base DashboardFragment.
 * onCreateView reads a persisted first-visit flag, binds the toolbar spinner to ListTouchListener,
 * reads any deep-link arguments and starts a FetchDashboards task whose results go to
 * DashboardListCallback. Picking from ShowAllDashboardsActivity returns through onActivityResult,
 * which stores the dashboard name and link and reloads. getUrl then builds the page address from
 * those fields and AppDelegate values. On the very first visit, shiftDates sends the host activity
 * to fragment 0 instead of showing a dashboard.
 */
package com.cyvalix.mobile.Fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.activities.ShowAllDashboardsActivity;
import com.cyvalix.mobile.interfaces.FragmentListener;
import com.cyvalix.mobile.modelClasses.Dashboard;
import com.cyvalix.mobile.tasks.FetchDashboards;
import com.cyvalix.mobile.util.AppDelegate;
import com.cyvalix.mobile.util.AppUtils;
import com.cyvalix.mobile.util.HttpApiClient;
import com.cyvalix.mobile.util.ProgressDialogHelper;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.HitBuilders;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;

public class DashboardHomeFragment extends DashboardFragment {


    ProgressBar progressBar3;
    LinearLayout searchLayout2;
    Spinner dashboardSpinner2;
    private FetchDashboards dashboardListTask;
    View.OnTouchListener touchListener;
    /**
     * Starts true and is overwritten from preferences in checkFirstTimeFlag; it is cleared only
     * after a shiftDates call reaches the superclass.
     */
    private boolean firstTimeOnWODB = true;
    /**
     * These three stay empty until a dashboard is picked, so getUrl returns about:blank until
     * then.
     */
    String selectedViewName = "";
    String dashboardName = "";
    String linkName = "";
    boolean isFromDeepLink = false;
    /**
     * Filled from fragment arguments only when they carry the isFromDeepLink key.
     */
    String deepLinkViewName2 = null;
    String deepLinkUrl2= null;
    ProgressDialogHelper dashboardHelper = ProgressDialogHelper.INSTANCE;

    /**
     * Also removes the touch listener, so touching the spinner no longer triggers
     * ListTouchListener.
     */
    final void showNoDashboard() {
        noDataView.setText(R.string.no_dashboard);
        noDataView.setVisibility(View.VISIBLE);
        dashboardSpinner2.setVisibility(View.GONE);
        toolbar.setTitle(R.string.dashboard_menu_item);
        dashboardSpinner2.setOnTouchListener(null);
    }

    /**
     * Without a network it only shows a message, and it starts nothing while the previous task is
     * still running, so repeated calls never overlap fetches.
     */
    private void fetchDashboards() {
        if (!AppUtils.INSTANCE.isNetworkAvailable()) {
            AppUtils.INSTANCE.showNoNetworkMessage(getActivity());
            return;
        }

        if (AppUtils.INSTANCE.isTaskRunning(dashboardListTask)) {
            return;
        }

        dashboardListTask = new FetchDashboards(getActivity(), new DashboardListCallback(this));
        dashboardListTask.executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR,
                new String[0]);

    }


    /**
     * Request code 1201 must match the check in onActivityResult; the current selection is passed
     * so the list can mark it.
     */
    final void openDashboardList() {
        Intent intent = new Intent(getActivity(), ShowAllDashboardsActivity.class);
        intent.putExtra("selected_view_name", selectedViewName);
        startActivityForResult(intent, 1201);
    }

    /**
     * The "firstTimeOnWODB" key in "myPref" is also used by DashboardWorkorderFragment, so a first
     * visit to either fragment counts for both. With no key stored, the field stays true and false
     * is written, so this instance still treats the visit as the first while the next creation
     * reads false.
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
    public String getUrl() {


        // A missing name, an empty one, or the literal text "null" in any letter case yields a
        // blank page instead of a request.
        if (dashboardName == null || dashboardName.equalsIgnoreCase("null") || dashboardName.equals("")) {
            return "about:blank";
        }


        if (linkName == null || linkName.equalsIgnoreCase("null") || linkName.equals("")) {
            return "about:blank";
        }


        String orgTimeZoneValue = AppDelegate.instance.getValue("orgTimeZone").toString();
        String orgCurrencyValue = AppDelegate.instance.getValue("orgCurrency").toString();
        // organizationId and license must hold numeric text, because Long.parseLong throws on
        // anything else.
        long organizationId = Long.parseLong(String.valueOf(AppDelegate.instance.getValue("organizationId")));

        if (AppDelegate.instance.getValue("license") == null || AppUtils.INSTANCE.isEmptyString(String.valueOf(AppDelegate.instance.getValue("license")))) {
            return "about:blank";
        }
        // For example, organization 7 with license 3 gives {"org":{"id":7}, "License":3}, which is
        // URL-encoded next.
        String account = "{\"org\":{\"id\":" + organizationId + "}, \"License\":" + Long.parseLong(String.valueOf(AppDelegate.instance.getValue("license"))) + "}";

        try {
            account = URLEncoder.encode(account, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            postErrorLog(AppUtils.INSTANCE.createErrorData(DashboardHomeFragment.class.getSimpleName(), e.toString()));
            e.printStackTrace();
        }
        // The timezone and currency values are wrapped in literal double quotes inside the query.
        String apiUrl = HttpApiClient.getBaseUrl() + dashboardPath + linkName + "?timezone=\"" + orgTimeZoneValue + "\"" + "&currency=\"" + orgCurrencyValue + "\"" + "&account=" + account;
        try {
            // The whole service URL is encoded again, so the account part, already encoded, is
            // encoded twice inside the serviceurl parameter.
            apiUrl = URLEncoder.encode(apiUrl, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            postErrorLog(AppUtils.INSTANCE.createErrorData(DashboardHomeFragment.class.getSimpleName(), e.toString()));
            e.printStackTrace();
        }
        String returnUrl = loadWebViewUrl + authQuery + "&serviceurl=" + apiUrl;
        Log.e("NewDas", "url->" + loadWebViewUrl);
        return returnUrl;

    }

    /**
     * On a first visit during init, the method clears the texts, asks a FragmentListener host to
     * load fragment 0 and returns without calling the superclass, so the flag stays true.
     */
    @Override
    protected void shiftDates(boolean fromInit) {
        if (firstTimeOnWODB && fromInit) {
            noDataView.setText("");
            toolbar.setTitle("");
            if (getActivity() instanceof FragmentListener) {
                ((FragmentListener) getActivity()).loadFragment(0, null);
            }
            return;
        }

        if (fromInit) {
            noDataView.setText(getString(R.string.no_dashboard));
        }
        super.shiftDates(fromInit);

        // Clearing the flag here means that any later init call goes through the normal path.
        firstTimeOnWODB = false;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Reads the first-visit flag before the view is built, so that shiftDates sees the stored
        // value.
        checkFirstTimeFlag();
        rootView = inflater.inflate(R.layout.fragment_dash_board, container, false);
        progressBar3 = (ProgressBar) rootView.findViewById(R.id.pb_db);
        noDataView = (TextView) rootView.findViewById(R.id.noData_db);
        Toolbar bar = (Toolbar) getActivity().findViewById(R.id.toolbar);

        // Hides the search layout that belongs to the host activity while this fragment is shown.
        searchLayout2 = (LinearLayout) getActivity().findViewById(R.id.new_search_layout);
        searchLayout2.setVisibility(View.GONE);
        dashboardSpinner2 = (Spinner) bar.findViewById(R.id.spinner_nav);
        bar.setTitle("");
        dashboardSpinner2.setVisibility(View.VISIBLE);

        touchListener = new ListTouchListener(this);
        dashboardSpinner2.setOnTouchListener(touchListener);

        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("isFromDeepLink")) {
            deepLinkViewName2 = bundle.getString("viewName");
            isFromDeepLink = true;
            deepLinkUrl2 = bundle.getString("deeplinkURL");
        }

        // The fetch starts here, and loadOnStart is set to false; the workorder fragment sets it
        // to true.
        fetchDashboards();
        loadOnStart = false;

        Tracker tracker = AppDelegate.instance.getTracker();
        tracker.setScreenName("DashboardHome");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result for request 1201 is used; the link name also becomes the
        // selected view name passed back on the next openDashboardList call.
        if (requestCode == 1201 && resultCode == Activity.RESULT_OK) {
            Dashboard dashboard = data.getParcelableExtra("selected_dashboard");
            selectedViewName = dashboard.getLinkName();
            dashboardName = dashboard.getDashboardName();
            linkName = dashboard.getLinkName();
            // Replaces the spinner entries with the single chosen name before reloadData runs.
            updateDashboardList(Collections.singletonList(dashboardName));
            reloadData();
            Log.e("dashobaord_name", dashboard.getDashboardName());
        }
    }
}
