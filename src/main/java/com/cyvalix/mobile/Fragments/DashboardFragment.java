/*
 * Shows the organization's dashboards in a WebView, with a toolbar spinner for picking one.
 * onCreateView inflates rootView and hands off to the base fragment, and createHeaderView then
 * wires the views, reads any deep-link arguments and starts a FetchDashboardDetails task through
 * updateNextButton. updateDashboardList refills the spinner and calls reloadData, while getUrl
 * turns the selected spinner entry into a loadWebView URL carrying the auth query and an encoded
 * service URL. shiftDates switches between a no-data view and the dashboard view, and JsReceiver
 * lets the page's JavaScript open reports, external links and filtered lists.
 */
package com.cyvalix.mobile.Fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.activities.ViewReportActivity;
import com.cyvalix.mobile.activities.WebviewNotification;
import com.cyvalix.mobile.activities.datefilter.BaseDateFilterFragment;
import com.cyvalix.mobile.activities.filters.DeepLinkingFilteredActivity;
import com.cyvalix.mobile.modelClasses.DeepLinkModel;
import com.cyvalix.mobile.modelClasses.ReportsList;
import com.cyvalix.mobile.tasks.FetchDashboardDetails;
import com.cyvalix.mobile.util.AppDelegate;
import com.cyvalix.mobile.util.AppUtils;
import com.cyvalix.mobile.util.HttpApiClient;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.HitBuilders;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DashboardFragment extends BaseDateFilterFragment {
    protected ProgressBar progressBar2;
    /**
     * Built once when the fragment object is created, from whatever base URL HttpApiClient returns
     * at that moment.
     */
    protected String loadWebViewUrl = HttpApiClient.getBaseUrl() + "/api/integ/loadWebView";
    protected static String dashboardPath = "/app/mobiledashboard/";
    /**
     * Captured at construction, so a later token, org or site change only takes effect in a new
     * fragment. It starts with '?' because getUrl appends it straight after loadWebViewUrl and
     * adds further parameters with '&'.
     */
    protected String authQuery = "?authtoken=" + AppDelegate.instance.getAuthToken() + "&currentOrg=" + AppDelegate.instance.getDomainName() + "&currentSite=" + AppDelegate.instance.getCurrentSite();
    private String tag = this.getClass().getSimpleName();
    protected FetchDashboardDetails loadTask = null;
    AppUtils utils = AppUtils.INSTANCE;
    View rootView = null;
    protected TextView noDataView = null;
    /**
     * Maps a spinner display name to the path segment getUrl places after dashboardPath;
     * createHeaderView creates it empty.
     */
    HashMap<String, String> dashboardLinks = null;
    /**
     * Backing list of spinnerAdapter; updateDashboardList changes it in place so the adapter sees
     * the new entries.
     */
    protected ArrayList<String> dashboardNames = null;
    ArrayAdapter<String> spinnerAdapter = null;
    protected Spinner dashboardSpinner = null;
    /**
     * True while the no-data view is shown; getUrl then returns about:blank and
     * updateDashboardList ignores the spinner's current selection.
     */
    protected boolean showingNoData = false;
    SwipeRefreshLayout refreshLayout = null;
    Toolbar toolbar = null;
    /**
     * Passed as the single argument to FetchDashboardDetails.execute.
     */
    String moduleName = "energydata";
    /**
     * When false, createHeaderView skips the initial fetch of the dashboard list.
     */
    boolean loadOnStart = true;
    LinearLayout searchLayout;
    private MenuItem reloadMenuItem;


    /**
     * Set from the fragment arguments in createHeaderView. When true, a refreshed list that lacks
     * the previous selection sends the user to WebviewNotification instead of selecting the first
     * dashboard.
     */
    boolean fromDeepLink = false;
    String deepLinkViewName = null;
    String deepLinkUrl = null;


    /**
     * With no data the toolbar shows the dashboard menu title; otherwise the title is blanked
     * while the spinner in the toolbar is visible.
     */
    private void updateToolbarTitle(boolean showNoData) {
        if (showNoData) {
            toolbar.setTitle(R.string.dashboard_menu_item);
        } else {
            toolbar.setTitle("");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public void setupViews() {
        // JavaScript is enabled so the page can call the JsReceiver object, which is registered
        // under the global name JSReceiver.
        WebView webView = getWebView();
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new JsReceiver(getActivity()), "JSReceiver");


    }

    @Override
    public View createHeaderView() {

        setHideCard(true);

        // Views are looked up in rootView, so onCreateView must have inflated it before this runs.
        progressBar2 = rootView.findViewById(R.id.pb_db);
        noDataView = rootView.findViewById(R.id.noData_db);
        noDataView.setText(getString(R.string.no_dashboard));

        refreshLayout = rootView.findViewById(R.id.srl_nodata);
        refreshLayout.setOnRefreshListener(new ReportRefreshListener2(this));

        toolbar = getActivity().findViewById(R.id.toolbar);
        // toolbar and searchLayout come from the host activity's layout, not this fragment's, so
        // getActivity() must be non-null here.
        searchLayout = getActivity().findViewById(R.id.new_search_layout);

        searchLayout.setVisibility(View.GONE);

        dashboardSpinner = toolbar.findViewById(R.id.spinner_nav);
        dashboardSpinner.setVisibility(View.VISIBLE);

        dashboardLinks = new HashMap<>();
        dashboardNames = new ArrayList<>();
        spinnerAdapter = new ArrayAdapter<>(getActivity(), R.layout.toolbar_spinner, dashboardNames);
        spinnerAdapter.setDropDownViewResource(R.layout.spinner_drop_down_list_item);
        spinnerAdapter.setNotifyOnChange(true);

        dashboardSpinner.setAdapter(spinnerAdapter);
        dashboardSpinner.setOnItemSelectedListener(new ReportSpinnerListener(this));
        // Kept hidden because it has no entries yet; shiftDates(false) shows it later.
        dashboardSpinner.setVisibility(View.GONE);

        // Both refresh layouts start disabled; shiftDates later enables refreshLayout only in the
        // no-data state.
        getSwipeRefresh().setEnabled(false);

        refreshLayout.setEnabled(false);

        Bundle bundleArgs = getArguments();
        Log.e("bundleArgs", String.valueOf(bundleArgs));
        if (bundleArgs != null) {
            // Only the presence of the isFromDeepLink key is checked, not its value.
            if (bundleArgs.containsKey("isFromDeepLink")) {
                deepLinkViewName = bundleArgs.getString("viewName");
                fromDeepLink = true;
                deepLinkUrl = bundleArgs.getString("deeplinkURL");
            }
        }

        // load the list of dashboards if we're actually required to load on start
        if (loadOnStart) {
            updateNextButton();
        }

        return rootView;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.reloadPage && getWebView() != null) {
            getWebView().reload();
        }
        if (item.getItemId() == R.id.db_filter) {
            // Calls the page's own openDashboardFilterPopover function to open its filter UI.
            getWebView().evaluateJavascript("javascript: openDashboardFilterPopover()", null);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Build the web view URL for the selected dashboard
     *
     * @return URL or "about:blank"
     */
    @Override
    public String getUrl() {

        // Falls back to about:blank in the no-data state and also when the spinner has no
        // selection, for example before the first list arrives.
        if (!showingNoData && dashboardSpinner.getSelectedItem() != null) {

            String selectedName = dashboardSpinner.getSelectedItem().toString();
            String link = dashboardLinks.get(selectedName);

            String timeZone = AppDelegate.instance.getValue("orgTimeZone").toString();
            String currency = AppDelegate.instance.getValue("orgCurrency").toString();
            // Long.parseLong throws NumberFormatException if the stored organization id's text is
            // not a whole number, and nothing in this method catches it.
            long orgId = Long.parseLong(String.valueOf(AppDelegate.instance.getValue("organizationId")));

            // For org id 42 this is {"org":{"id":42}}, which the encoding below turns into
            // %7B%22org%22%3A%7B%22id%22%3A42%7D%7D.
            String dashBoardServiceUrlString = "{\"org\":{\"id\":" + orgId + "}}";
            try {
                dashBoardServiceUrlString = URLEncoder.encode(dashBoardServiceUrlString, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                postErrorLog(utils.createErrorData(getClass().getSimpleName(), e.toString()));

                e.printStackTrace();
            }
            // Timezone and currency values are wrapped in literal double quotes, for example
            // timezone="UTC"; the account value is the encoded JSON built above.
            String dashboardServiceUrl = HttpApiClient.getBaseUrl() + dashboardPath +  link +
                    "?timezone=\"" + timeZone + "\"" +
                    "&currency=\"" + currency + "\"" +
                    "&account=" + dashBoardServiceUrlString;
            try {
                // Encoding the whole service URL keeps its ?, & and = inside the single serviceurl
                // parameter. This encodes the account part a second time, so %7B becomes %257B.
                dashboardServiceUrl = URLEncoder.encode(dashboardServiceUrl, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                postErrorLog(utils.createErrorData(getClass().getSimpleName(), e.toString()));

                e.printStackTrace();
            }
            String completeUrl = loadWebViewUrl + authQuery + "&serviceurl=" + dashboardServiceUrl;
            // the complete URL carries the auth token, so only the service URL is logged
            Log.e(tag, "url->" + dashboardServiceUrl);
            return completeUrl;
        }

        return "about:blank";
    }


    /**
     * Starts the dashboard list fetch. Without a network it only shows a message, and while an
     * earlier loadTask is still running it starts nothing new.
     */
    protected void updateNextButton() {

        if(!utils.isNetworkAvailable()){
            utils.showNoNetworkMessage(getActivity());
            return;
        }

        SwipeRefreshLayout refreshLayout = getSwipeRefresh();
        if (!utils.isTaskRunning(loadTask)) {
            // ReportDataCallback receives this fragment and the base class's swipe layout, not the
            // refreshLayout field.
            ReportDataCallback listener = new ReportDataCallback(this, refreshLayout);
            loadTask = new FetchDashboardDetails(getContext(), listener);
            loadTask.execute(moduleName);
        }
    }

    /**
     * Switches between the no-data state and the dashboard state. reloadMenuItem is null until
     * onCreateOptionsMenu runs (a fragment replaced before its menu was built still gets its data).
     */
    protected void shiftDates(boolean showNoData) {

        // Recorded first because getUrl and updateDashboardList read it to decide whether the
        // spinner selection counts.
        showingNoData = showNoData;
        if (showNoData) {
            noDataView.setVisibility(View.VISIBLE);
            getWebView().setVisibility(View.GONE);
            dashboardSpinner.setVisibility(View.GONE);
            if (reloadMenuItem != null) reloadMenuItem.setVisible(false);

        } else {
            noDataView.setVisibility(View.GONE);
            getWebView().setVisibility(View.VISIBLE);
            dashboardSpinner.setVisibility(View.VISIBLE);
            if (reloadMenuItem != null) reloadMenuItem.setVisible(true);

        }
        updateToolbarTitle(showNoData);

        // Pulling refreshLayout, which triggers ReportRefreshListener2, is possible only while the
        // no-data view is shown.
        refreshLayout.setEnabled(showNoData);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_dash_board, container, false);
        // Makes the framework call onCreateOptionsMenu, which is where reloadMenuItem gets set.
        setHasOptionsMenu(true);
        Tracker mTracker = AppDelegate.instance.getTracker();
        mTracker.setScreenName("DashboardEnergy");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        // The base class builds the returned view; rootView is assigned first because
        // createHeaderView reads from it and returns it.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Replaces the spinner entries and tries to keep the current selection. Example: with "Energy"
     * selected and a new list ["Water", "Energy"], index 1 is selected; if "Energy" is gone and
     * there is no deep link, index 0 is selected; an empty list selects nothing.
     */
    protected void updateDashboardList(Collection<String> dashboardCollection) {

        String previous;
        if (showingNoData || dashboardSpinner.getSelectedItem() == null) {
            // On a first load previous is empty, so when fromDeepLink is set, any list without an
            // empty name takes the deep-link branch below.
            previous = "";
        } else {
            previous = dashboardSpinner.getSelectedItem().toString();
        }

        dashboardNames.clear();
        dashboardNames.addAll(dashboardCollection);
        spinnerAdapter.notifyDataSetChanged();

        if (dashboardNames.contains(previous)) {
            dashboardSpinner.setSelection(dashboardNames.indexOf(previous));
        } else if(fromDeepLink){
            if (getActivity()!=null) {
                // The host activity is finished before WebviewNotification starts, and reloadData
                // still runs at the end of this method.
                getActivity().finish();
            }
            Intent dashboardDeepLinkIntent = new Intent(getActivity(), WebviewNotification.class);
            dashboardDeepLinkIntent.putExtra("deep_link_url", deepLinkUrl);
            dashboardDeepLinkIntent.putExtra("is_from_deep_link", true);
            startActivity(dashboardDeepLinkIntent);

        } else if (!dashboardNames.isEmpty()) {
            dashboardSpinner.setSelection(0);
        }

        if (reloadMenuItem!=null){
            // The reload item is visible exactly when the adapter has at least one entry.
            if (spinnerAdapter.getCount()==0){
                reloadMenuItem.setVisible(false);
            }else {
                reloadMenuItem.setVisible(true);
            }
        }

        reloadData();
    }


    /**
     * Linear scan that returns the first key whose value equals the given value, or null when none
     * does. With duplicate values the key returned depends on the map's iteration order, and every
     * value must be non-null because equals is called on it.
     */
    public String findKeyByValue(Map<String, String> map, String value) {
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (entry.getValue().equals(value)) {
                return entry.getKey();
            }
        }
        return null;
    }


    public class JsReceiver {
        /**
         * Used to start activities; setupViews passes the host activity.
         */
        Context context;

        JsReceiver(Context c) {
            this.context = c;
        }

        /*
         * Called from the page's JavaScript to open a report.
         */
        @JavascriptInterface
        public void sendData(String data, String title) {

            Log.e(tag, "got the JavaScript data as " + data + "---" + title);
            // Parsing happens before the network check. A null result, from a missing dateFilter
            // or an unparseable number, starts no activity.
            ReportsList reportObj = this.parseReport(data);

            if(!utils.isNetworkAvailable()){
                utils.showNoNetworkMessage(getActivity());
                return;
            }

            if (reportObj != null) {

                Intent intent = new Intent(context, ViewReportActivity.class);
                intent.putExtra("reportObj", reportObj);
                context.startActivity(intent);
                Log.e(tag, "got the JavaScript data as " + data + "---" + title);
            }

        }

        @JavascriptInterface
        public void sendData(String data) {
            Log.e(tag, "got the JavaScript data as " + data);
            try {
                JSONObject webViewObject = new JSONObject(data);
                // A message with both path and a non-empty type opens path in whichever app
                // handles it; any other message is read as a deep link.
                if (webViewObject.has("path") && webViewObject.has("type") &&
                        !utils.isEmptyString(webViewObject.optString("type"))) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    Uri url = Uri.parse(webViewObject.optString("path"));
                    intent.setData(url);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    // Clearing component and selector leaves the system to pick the target from
                    // the data URI and the BROWSABLE category alone.
                    intent.setComponent(null);
                    intent.setSelector(null);
                    startActivity(intent);
                } else {
                    DeepLinkModel deepLinkModel = new DeepLinkModel().fromJSON(webViewObject);
                    if (deepLinkModel != null) {
                        Intent intent = new Intent(context, DeepLinkingFilteredActivity.class);
                        intent.putExtra("is_from_deep_link", true);
                        intent.putExtra("filteredParams", deepLinkModel.getFilter());
                        intent.putExtra("moduleName", deepLinkModel.getModuleName());
                        intent.putExtra("viewName", deepLinkModel.getViewName());
                        intent.putExtra("displayName", deepLinkModel.getDisplayName());

                        // Opens the filtered list only when online, the type is view or report,
                        // and the module is workorder or newreadingalarm. For example, module
                        // workorder with type report starts it, and module asset does not.
                        if(utils.isNetworkAvailable() && !utils.isEmptyString(deepLinkModel.getType()) && ((!utils.isEmptyString(deepLinkModel.getModuleName()) && deepLinkModel.getModuleName().equals("workorder") || deepLinkModel.getModuleName().equals("newreadingalarm")) &&
                                (deepLinkModel.getType().equals("view")||deepLinkModel.getType().equals("report")))) {
                           context.startActivity(intent);
                        }
                    }
                }
            } catch (JSONException e) {
                // Malformed JSON is only printed, and the page gets nothing back.
                e.printStackTrace();
            }
        }

        /**
         * Builds a ReportsList from the page's report message. reportObj is created only after
         * every field has parsed, so any JSONException or NumberFormatException makes the result
         * null.
         */
        private ReportsList parseReport(String data) {

            ReportsList reportObj = null;

            try {
                JSONObject objData = new JSONObject(data);
                JSONObject dateObj = objData.optJSONObject("dateFilter");
                if (dateObj == null) {
                    return null;
                }

                // optString gives "" for a missing operatorId, which parseInt rejects, so the
                // report is dropped.
                int dateOperatorId = Integer.parseInt(dateObj.optString("operatorId"));

                JSONArray startEnd = dateObj.optJSONArray("value");
                String start = "0";
                String end = "0";
                // A two-element value array gives start and end, for example ["100","200"]; a
                // plain value fills start only; an array of any other length leaves both at "0".
                if (startEnd!= null && startEnd.length() == 2) {
                    start = startEnd.getString(0);
                    end = startEnd.getString(1);
                } else if (startEnd == null) {
                    String val = dateObj.optString("value");
                    if (val != null){
                        start = val;
                    }
                }

                String reportIdString = objData.optString("reportId");
                long reportId = 0;
                if (reportIdString != null) {
                    // A missing reportId also arrives as "" and fails to parse here, which drops
                    // the report.
                    reportId = Long.parseLong(reportIdString);
                }

                reportObj = new ReportsList();

                reportObj.setReportName(objData.optString("title"));
                reportObj.setReportId(reportId);
                reportObj.setDateOperatorId(dateOperatorId);
                reportObj.setStartDate(start);
                reportObj.setEndDate(end);


            } catch (JSONException | NumberFormatException e) {
                postErrorLog(utils.createErrorData(JsReceiver.class.getSimpleName(), e.toString()));
                Log.e(tag, "Could not parse malformed JSON: \"" + data + "\"");
            }
            return reportObj;
        }
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_dashboard, menu);
        reloadMenuItem = menu.findItem(R.id.reloadPage);
        // Stays hidden until shiftDates or updateDashboardList shows it once dashboards exist.
        reloadMenuItem.setVisible(false);
    }
}
