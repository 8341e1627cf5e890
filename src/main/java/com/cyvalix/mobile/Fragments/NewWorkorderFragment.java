/*
 * Shows a paged, filterable list of work orders. Each request is built from the current view name,
 * page, search text and filters, then sent to the server, while the rows come from a local
 * LiveData query keyed by the same view name. onCreateView binds the views, starts background
 * loads, then runs setupSpinner, setupFloatingButtons (which reads the arguments) and
 * setupRecyclerView in that order, because each later step uses the adapters the earlier ones
 * create. Fields such as viewName, paramFilter, appliedFilter, searchString, pageNumber, fetchMode
 * and noResults carry state between list resets, request building and the observer that redraws
 * the list. The view picker, filter screen and field selection screen report back through
 * onActivityResult with request codes 1201, 1203 and 1204.
 */
package com.cyvalix.mobile.Fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cyvalix.mobile.Constants;
import com.cyvalix.mobile.Main2Activity;
import com.cyvalix.mobile.R;
import com.cyvalix.mobile.activities.BaseActivity;
import com.cyvalix.mobile.activities.ShowModuleViewsActivity;
import com.cyvalix.mobile.activities.WorkOrderFormLauncher;
import com.cyvalix.mobile.activities.filters.FilterActivity;
import com.cyvalix.mobile.activities.pm.controller.ShowPMListActivity;
import com.cyvalix.mobile.activities.woFieldSelection.WorkOrderFieldSelectionActivity;
import com.cyvalix.mobile.activities.wosummary.controller.WorkorderSummaryActivity;
import com.cyvalix.mobile.adapters.WorkorderAdapter;
import com.cyvalix.mobile.api.CustomFieldsApi;
import com.cyvalix.mobile.api.StatusApi;
import com.cyvalix.mobile.api.WorkorderApi;
import com.cyvalix.mobile.interfaces.ItemClickListener;
import com.cyvalix.mobile.modelClasses.FView;
import com.cyvalix.mobile.modelClasses.Filter;
import com.cyvalix.mobile.modelClasses.FilterValue;
import com.cyvalix.mobile.modelClasses.cyvalixDBWrapper.database.LocalNewDatabase;
import com.cyvalix.mobile.modelClasses.cyvalixDBWrapper.model.Workorder;
import com.cyvalix.mobile.tasks.FetchCustomFields;
import com.cyvalix.mobile.tasks.TaskListTask;
import com.cyvalix.mobile.tasks.WorkOrderViewListTask;
import com.cyvalix.mobile.util.JsonParser;
import com.cyvalix.mobile.util.ApiUrls;
import com.cyvalix.mobile.util.AppDelegate;
import com.cyvalix.mobile.util.HttpApiClient;
import com.cyvalix.mobile.util.PermissionChecker;
import com.cyvalix.mobile.util.DbHelper;
import com.cyvalix.mobile.util.async.ApiRequests;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements Main2Activity.BackHandler, and onCreateView registers this fragment with
 * Main2Activity, so back presses in that host reach handleBack.
 */
public class NewWorkorderFragment extends BaseFragment implements Main2Activity.BackHandler {

    /**
     * Turns filters and search text into the query strings that fetchWorkorderList places in the
     * list URL.
     */
    JsonParser listParamsBuilder = JsonParser.INSTANCE;

    /**
     * Used only to find the display name of a view passed in by a deep link.
     */
    DbHelper viewHelper = DbHelper.INSTANCE;

    String fromAssetName;

    /**
     * Set to true when fetchWorkorderList finds no network and returns without a request.
     * resetList clears it again.
     */
    boolean pendingLoad = false;

    boolean reloadRequired = true;

    /**
     * Zero-based page counter. resetList sets it to 0, and the request sends pageNumber + 1, so
     * the first page goes out as page 1.
     */
    int pageNumber = 0;

    AppDelegate appDelegate = AppDelegate.instance;

    /**
     * Stays -1 when the stored "organizationId" value cannot be parsed as a long in onCreateView.
     */
    long organizationId = -1;

    /**
     * Set by readArguments when the arguments carry a viewName together with "params" or
     * "filteredParams". Such a list hides the create buttons and shows a fixed "Open" label.
     */
    boolean fromAsset = false;

    /**
     * Set by readArguments when the arguments contain "isFromDeepLink". It hides the create
     * buttons and search item, and makes openFilter send paramFilter instead of appliedFilter.
     */
    boolean fromDeepLink = false;

    PermissionChecker permissions;

    /**
     * Raw filter JSON from the arguments. When it is non-empty, the list URL is built from
     * paramFilter alone, and appliedFilter is left out of the URL.
     */
    String filteredParams = null;

    int pageIndex;

    int lastCount;

    int itemCount;

    boolean offlineSynced;

    /**
     * Kept so fetchWorkorders can skip starting a second custom-field task while this one is still
     * running.
     */
    FetchCustomFields workorderFetchTask;

    /**
     * Kept so fetchWorkorderTasks can skip starting a second task loader while this one is still
     * running.
     */
    TaskListTask taskLoader;

    /**
     * Sent to FilterActivity and replaced by its result. handleBack sets it to null when the
     * search is cleared.
     */
    Map<String, Long> selectedFields = new HashMap<>();

    /**
     * Filters returned by FilterActivity. They are merged into each list and count request after
     * paramFilter's entries.
     */
    Filter appliedFilter = new Filter();

    String searchString;

    /**
     * Passed to FilterActivity as "record_count".
     */
    long recordCount = 0;

    /**
     * Filter taken from the arguments. fetchWorkorderList replaces a null value with an empty
     * Filter before building the URL.
     */
    Filter paramFilter = null;

    Bundle savedArguments = null;

    Spinner viewSpinner;

    /**
     * resetList sets this to REFRESH. The observer redraws the whole list for FRESH or REFRESH and
     * inserts only the new rows for any other mode.
     */
    Constants.LoadMode fetchMode;

    /**
     * Attached to the spinner in setupSpinner and onResume and removed in onPause, so it only acts
     * while the fragment is resumed.
     */
    View.OnTouchListener spinnerTouchListener;

    /**
     * The LiveData currently observed. observeWorkorders replaces it each time it runs.
     */
    LiveData<List<Workorder>> dataLiveData;

    WorkorderAdapter workorderAdapter;

    List<String> taskIds = new ArrayList<>();

    boolean pendingRefresh = false;

    boolean pendingRetry = false;

    /**
     * True when the device is offline at creation. fetchWorkorderList sets it to false when a
     * request starts. It decides whether the empty view shows the "no work orders" text or the
     * progress bar, and whether the observer applies changes.
     */
    boolean noResults = false;

    ArrayAdapter<String> spinnerAdapter;

    LocalNewDatabase localDatabase;

    TextView noWorkordersText;

    ProgressBar progressBar;

    RecyclerView workorderRecyclerView;
    private FloatingActionButton createWoFab;

    LinearLayoutManager layoutManager;

    LinearLayout searchLayout;

    ImageView searchClearButton;

    LinearLayout filterHeader;

    TextView itemsFoundText;

    FloatingActionMenu createMenu;

    FloatingActionButton newWoFab;

    FloatingActionButton newPmWoFab;

    ImageView goBackButton;

    EditText searchInput;

    TextView filterText;

    MenuItem searchMenuItem;

    MenuItem filterMenuItem;

    /**
     * Together with searchString, decides whether handleBack closes the activity or only clears
     * the search and filters.
     */
    boolean showFilters;

    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Default view name. readArguments, the stored selection, a deep link or the view picker can
     * replace it.
     */
    String viewName = "myopen";

    Toolbar toolbar;

    private ItemClickListener workorderClickListener;

    /**
     * Starts a FetchCustomFields task for the "workorder" module on the thread pool. If the device
     * is offline it shows the no-network message and starts nothing, and it does not start a new
     * task while the previous one is reported running.
     */
    private void fetchWorkorders() {
        if (!networkUtils.isNetworkAvailable()) {
            //Network UnAvailable
            networkUtils.showNoNetworkMessage(getActivity());
            return;
        }
        if (!networkUtils.isTaskRunning(workorderFetchTask)) {
            workorderFetchTask = new FetchCustomFields(getActivity(), new WorkorderLoadCallback(this));
            workorderFetchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "workorder");
        }
    }
     /**
      * Loads the tasks for taskIds on the thread pool. Unlike fetchWorkorders, it returns without
      * any message when offline.
      */
     final void fetchWorkorderTasks() {
        Log.d("NewWorkorderFragment", "executeGetTask: " + networkUtils.isTaskRunning(taskLoader));
         if (!networkUtils.isNetworkAvailable()) {
             return;
         }
       if (!networkUtils.isTaskRunning(taskLoader)) {
           taskLoader = new TaskListTask(getContext(), taskIds, new WorkorderTaskCallback(this));
           taskLoader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "workordertask");
       }
    }

    /**
     * Requests the custom fields of the "quote" module. The result goes to a callback that holds
     * this fragment.
     */
    private void loadQuoteCustomFields() {
        CustomFieldsApi.getCustomFields("quote", new CustomFieldsCallback(this));
    }

    /**
     * Loads the "quote" statuses with this fragment's StatusCallback.
     */
    private void loadQuoteStatuses() {
        StatusApi.loadStatuses(getActivity(), "quote", new StatusCallback(this));
    }

    /**
     * Read the arguments passed from other activities.
     */
    private Bundle readArguments() {
        // A null bundle matches neither branch, so all fields keep their defaults and null is
        // returned to setupFloatingButtons.
        Bundle bundle = getArguments();
        Log.e("bundleArgs", String.valueOf(bundle));
        if (bundle != null && (bundle.containsKey("isFromDeepLink"))) {
            viewName = bundle.getString("viewName");
            fromDeepLink = true;
            paramFilter = null;
            filteredParams = bundle.getString("filteredParams");

            // paramFilter was set to null just above, so empty or unparsable filter text leaves
            // the deep-link list unfiltered.
            try {
                if (!networkUtils.isEmptyString(filteredParams)) {
                    paramFilter = new Filter().fromJSON(new JSONObject(filteredParams));
                } else {
                    paramFilter = null;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Runs before setupRecyclerView, so resetList finds no adapter yet and only resets the
            // paging fields.
            createMenu.hideMenuButton(false);
            resetList();
        } else if (bundle != null && bundle.containsKey("viewName")) {
            viewName = bundle.getString("viewName");
            // When both keys are present, "filteredParams" wins over the parcelable "params".
            if (bundle.containsKey("params") || bundle.containsKey("filteredParams")) {
                fromAssetName = bundle.getString("fromAssetName");
                fromAsset = true;
                if (bundle.containsKey("filteredParams")) {
                    filteredParams = bundle.getString("filteredParams");
                    // Filter text that is not JSON leaves paramFilter null: the list loads unfiltered.
                    try {
                        paramFilter = new Filter().fromJSON(new JSONObject(filteredParams));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (bundle.containsKey("params")) {
                    paramFilter = bundle.getParcelable("params");
                }
                resetList();
            } else {
                // Arguments with only a viewName: the passed name is replaced by "open" when the
                // user has READ or READ_TEAM on work orders, and by "myopen" otherwise.
                fromAsset = false;
                paramFilter = null;
                try {
                    if (permissions.checkPermission("workorder", "READ,READ_TEAM")) {
                        viewName = "open";
                    } else {
                        viewName = "myopen";
                    }
                } catch (Exception e) {
                    // A permission check that throws leaves viewName as read from the bundle and
                    // reports the error.
                    showError(networkUtils.createErrorData(NewWorkorderFragment.class.getSimpleName(), e.toString()));
                    e.printStackTrace();
                }
            }
        }
        return bundle;
    }

    final void updateEmptyView() {
        // Posts to the UI thread so callbacks can call it from any thread. It does nothing once
        // the fragment is detached and getActivity returns null.
        final FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(() -> {
                workorderRecyclerView.setVisibility(View.GONE);
                // The recycler view is hidden in both cases. With noResults true the empty text
                // shows. With noResults false the progress bar shows, because a load is still
                // under way.
                if (noResults) {
                    progressBar.setVisibility(View.GONE);
                    noWorkordersText.setText(getActivity().getResources().getString(R.string.no_workorders_found));
                    noWorkordersText.setVisibility(View.VISIBLE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    noWorkordersText.setVisibility(View.GONE);
                }
            });
        }
    }

    final void openPmList() {
        // Passes the current view name on to the planned maintenance list.
        Intent intent = new Intent(getActivity(), ShowPMListActivity.class);
        intent.putExtra("selected_view_name", viewName);
        startActivity(intent);
    }


    private void openCreateWorkorder() {
        // Casts the host to BaseActivity, so this only works inside a BaseActivity host.
        WorkOrderFormLauncher formLauncher = new WorkOrderFormLauncher((BaseActivity) getActivity(), false, null);
        formLauncher.loadForms();
    }

    final void openViewPicker() {
        // The picker's result comes back to onActivityResult under request code 1201.
        Intent intent = new Intent(getActivity(), ShowModuleViewsActivity.class);
        intent.putExtra("module_name", "workorder");
        intent.putExtra("selected_view_name", viewName);
        startActivityForResult(intent, 1201);
    }

    private void observeWorkorders() {
        final FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        // Removes every observer this LiveData holds for this fragment before switching to the
        // LiveData for the current viewName. Otherwise an earlier view's observer would keep
        // updating the adapter.
        if (dataLiveData != null)
            dataLiveData.removeObservers(this);
        dataLiveData = AppDelegate.instance.getWorkOrderDao().getDataLiveData(viewName);
        final Observer<List<Workorder>> dataObserver = new Observer<List<Workorder>>() {
            @Override
            public void onChanged(List<Workorder> workorders) {
                // The observer applies changes only while noResults is true. While noResults is
                // false, emitted lists leave the adapter and visibility as they are.
                if (!noResults) {
                    return;
                }
                // The number 2 only tags the log line in setListVisibility.
                setListVisibility(workorders, 2);
                // When offline, the adapter's load-more is turned off, since no further page can
                // be requested.
                if (!networkUtils.isNetworkAvailable()) {
                    if (workorderAdapter != null) {
                        workorderAdapter.disableLoadMore();
                    }
                }
                if (workorderAdapter != null) {
                    // The old count is read before setWorkorders. For example, going from 20 rows
                    // to 40 calls notifyItemRangeInserted(20, 20) and then notifyItemChanged(19).
                    final int listSize = workorderAdapter.getItemCount();
                    workorderAdapter.setWorkorders(workorders);
                    // A fresh or refreshed load redraws the whole list. Any other mode passes the
                    // range from the old size to the new end, and redraws the old last row, where
                    // the progress row stood and a work order now is.
                    if (fetchMode == Constants.LoadMode.FRESH || fetchMode == Constants.LoadMode.REFRESH) {
                        workorderAdapter.notifyDataSetChanged();
                    } else {
                        workorderAdapter.notifyItemRangeInserted(listSize, workorderAdapter.getItemCount() - listSize);
                        if (listSize > 0) workorderAdapter.notifyItemChanged(listSize - 1);
                    }
                }
            }
        };
        // The fragment is the lifecycle owner, so updates arrive only while it is at least
        // started.
        dataLiveData.observe(this, dataObserver);
    }

    private void setupRecyclerView() {
        // Tapping a row opens its summary, passing only the work order id as "workorder_pojo".
        workorderClickListener = (ItemClickListener<Workorder>) (workorder, position, postId) -> {
            Log.e("selectedWOrkorder", String.valueOf(workorder.getSerialNo()));
            Intent intent = new Intent(getActivity(), WorkorderSummaryActivity.class);
            intent.putExtra("workorder_pojo", workorder.getId());
            startActivity(intent);
        };


        Log.e("taskIDs", String.valueOf(taskIds.size()));
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorAccent));
        // The swipe spinner is stopped at once. The list is then cleared and the first page is
        // requested again.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            swipeRefreshLayout.setRefreshing(false);
            resetList();
            fetchWorkorderList();
        });
        workorderRecyclerView.addOnScrollListener(new WorkorderScrollListener(this));
        Log.d("NewWorkorderFragment", "setupRecyclerView: viewname " + viewName);
        // The adapter is given the viewName current at this point. Later changes reach it through
        // resetList's setStatus.
        workorderAdapter = new WorkorderAdapter(getActivity(), viewName);
        workorderAdapter.setListener(workorderClickListener);
        workorderRecyclerView.setAdapter(workorderAdapter);
        // Runs after the adapter is attached, so the first list the LiveData emits can reach the
        // adapter.
        observeWorkorders();
    }

    /**
     * Sets up the view selection dropdown in the toolbar.
     */
    private void setupSpinner() {

        // The spinner starts with one entry. setupFloatingButtons and onActivityResult later
        // replace it with the chosen view's display name.
        List<String> strings = new ArrayList<>();
        strings.add(getResources().getString(R.string.my_wokorders));

        // The adapter is created even without a toolbar, because setupFloatingButtons and
        // onActivityResult write to spinnerAdapter in every case. The spinner itself exists only
        // inside the toolbar.
        spinnerAdapter = new ArrayAdapter<>(getActivity(), R.layout.toolbar_spinner, strings);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        if (toolbar != null) {
            viewSpinner.setAdapter(spinnerAdapter);
            viewSpinner.setOnItemSelectedListener(new StatusSpinnerListener(this));
       }
        spinnerTouchListener = new DismissOnTouchListener(this);

        if (toolbar != null) {
            viewSpinner.setOnTouchListener(spinnerTouchListener);
        }

    }

    /**
     * Builds fragment with optional arguments Bundle.
     *
     * @param args Bundle containing arguments.
     * @return Instance of {@link NewWorkorderFragment} filled with provided arguments from {@link
     * Bundle}
     */
    public static NewWorkorderFragment newInstance(final Bundle args) {
        final NewWorkorderFragment fragment = new NewWorkorderFragment();
        fragment.setArguments(args);

        return fragment;
    }

    private void setupFloatingButtons() {
        // Must run first, because the fromAsset, fromDeepLink and paramFilter values it sets drive
        // the rest of this method.
        Bundle bundle = readArguments();

        if (!fromAsset) {
            try {
                if (!permissions.checkPermission("workorder", "CREATE")) {
                    createMenu.setVisibility(View.GONE);
                } else {
                    createMenu.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                showError(networkUtils.createErrorData(NewWorkorderFragment.class.getSimpleName(), e.toString()));
                e.printStackTrace();
            }
        }


        // The two menu buttons open the create form and the planned maintenance list. The single
        // button opens the create form unless it is replaced below.
        newWoFab.setOnClickListener(view -> openCreateWorkorder());
        newPmWoFab.setOnClickListener(view -> openPmList());
        createWoFab.setOnClickListener(view -> openCreateWorkorder());

        createMenu.setVisibility(View.GONE);
        createWoFab.setVisibility(View.GONE);


        // Final outcome of these checks. With planned and work order CREATE, the menu is shown and
        // the single button is hidden. With planned CREATE only, the single button shows with
        // FilterClickListener. Without planned CREATE, only the single button shows, and only if
        // work order CREATE is granted.
        try {
            if (permissions.checkPermission("planned", "CREATE")){
                createMenu.setVisibility(View.VISIBLE);
                createWoFab.setVisibility(View.GONE);


                if (permissions.checkPermission("workorder", "CREATE")){
                    createMenu.setVisibility(View.VISIBLE);
                    createWoFab.setVisibility(View.GONE);
                }
                else {
                    createMenu.setVisibility(View.GONE);
                    createWoFab.setVisibility(View.VISIBLE);
                    createWoFab.setOnClickListener(new FilterClickListener(this));
                }


            }

            else {
                createWoFab.setVisibility(View.VISIBLE);
                createMenu.setVisibility(View.GONE);

                if (permissions.checkPermission("workorder", "CREATE"))
                    createWoFab.setVisibility(View.VISIBLE);
                else
                createWoFab.setVisibility(View.GONE);

            }
        } catch (Exception e) {
            e.printStackTrace();
            showError(networkUtils.createErrorData(NewWorkorderFragment.class.getSimpleName(), e.toString()));
        }
        // Restore the work order view selected earlier
        String viewNameFromGlobalState = (String) AppDelegate.instance.getValue("workorder_selected_view_name");
        String viewDisplayNameFromState = (String) AppDelegate.instance.getValue("workorder_selected_view_display_name");
        if (viewNameFromGlobalState != null && viewNameFromGlobalState.length() > 0) {
            if (viewDisplayNameFromState != null && viewDisplayNameFromState.length() > 0) {
                viewName = viewNameFromGlobalState;
                spinnerAdapter.clear();
                spinnerAdapter.add(viewDisplayNameFromState);
                spinnerAdapter.notifyDataSetChanged();

            }
        }

        // Opened from a deep link
        if (fromDeepLink) {
            viewName = bundle.getString("viewName");
            spinnerAdapter.clear();
            String viewDisplayNameFromStateFromDeepLink = viewHelper.getViewDisplayNameForModule(viewName, "workorder");
            if (networkUtils.isEmptyString(viewDisplayNameFromStateFromDeepLink)) {
                viewDisplayNameFromStateFromDeepLink = viewName;
                fetchViewNames();
            }
            spinnerAdapter.add(viewDisplayNameFromStateFromDeepLink);
            spinnerAdapter.notifyDataSetChanged();
            resetList();
        }
        // The local viewName shadows the field, hence this.viewName. A caller without READ or
        // READ_TEAM is limited to "myopen", while the label always reads "Open".
        if (fromAsset) {
            if (bundle.containsKey("params")) paramFilter = bundle.getParcelable("params");
            String viewName = bundle.getString("viewName");
            if (viewName != null) {
                try {
                    if (permissions.checkPermission("workorder", "READ,READ_TEAM")) {
                        this.viewName = viewName;
                    } else {
                        this.viewName = "myopen";
                    }
                } catch (Exception e) {
                    showError(networkUtils.createErrorData(NewWorkorderFragment.class.getSimpleName(), e.toString()));
                    e.printStackTrace();
                }
            } else {
                try {
                    if (permissions.checkPermission("workorder", "READ,READ_TEAM")) {
                        this.viewName = "open";
                    } else {
                        this.viewName = "myopen";
                    }
                } catch (Exception e) {
                    showError(networkUtils.createErrorData(NewWorkorderFragment.class.getSimpleName(), e.toString()));
                    e.printStackTrace();
                }
            }
            spinnerAdapter.clear();
            String viewDisplayNameFromStateFromDeepLink = "Open";
            spinnerAdapter.add(viewDisplayNameFromStateFromDeepLink);
            spinnerAdapter.notifyDataSetChanged();
            resetList();
        }
        // Only a plain list with a toolbar loads the view names; deep-link and asset lists keep
        // their own view.
        if (toolbar != null && !fromDeepLink && !fromAsset)

        {
            fetchViewNames();
            viewSpinner.setSelection(0, false);
        }

        // Deep-link and asset lists never offer creation, whatever the permission checks above
        // chose.
        if (fromDeepLink || fromAsset) {
            createWoFab.setVisibility(View.GONE);
            createMenu.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the list and hides the progress and empty views.
     */
    private void showList() {
        // Posts to the UI thread and does nothing once the fragment is detached.
        if (getActivity() != null)
            getActivity().runOnUiThread(() -> {
                progressBar.setVisibility(View.GONE);
                noWorkordersText.setVisibility(View.GONE);
                workorderRecyclerView.setVisibility(View.VISIBLE);
            });
    }

    private void fetchViewNames() {

        if (!networkUtils.isNetworkAvailable()) {
            networkUtils.showNoNetworkMessage(getActivity());
            return;
        }

        // execute runs the task on AsyncTask's default serial executor, unlike the thread-pool
        // tasks above.
        WorkOrderViewListTask viewFetchTask = new WorkOrderViewListTask(getActivity(), new WorkorderViewsCallback(this));
        viewFetchTask.execute("workorder");
    }

   /**
    * Clears the paging state, requests page 1, then observes again so the LiveData matches a
    * viewName that may have changed.
    */
   final void reloadAll() {
        resetList();
        fetchWorkorderList();
        observeWorkorders();
    }


    @Override
    public void handleBack() {

        // With no search text and no filters, back closes the host activity. Otherwise it only
        // clears the search and filters, restores the toolbar, and reloads the list.
        if ((networkUtils.isEmptyString(searchString) && (!showFilters))) {
            if (getActivity() != null){
                getActivity().finish();
            }
        } else {
            searchInput.setText("");
            searchClearButton.setVisibility(View.GONE);
            searchString = null;
            searchMenuItem.setVisible(true);
            if (toolbar != null) {
                viewSpinner.setVisibility(View.VISIBLE);
            }
            searchLayout.setVisibility(View.GONE);
            filterHeader.setVisibility(View.GONE);
            // Both are set to null, not emptied. fetchWorkorderList checks appliedFilter for null,
            // and openFilter then sends null selectedFields.
            selectedFields = null;
            appliedFilter = null;
            showFilters = false;

            // The list reloads with only the argument filters, and the drawer lock is turned back
            // on. onActivityResult turns it off when a filter is applied.
            resetList();
            fetchWorkorderList();
            if (getActivity() instanceof Main2Activity) {
                ((Main2Activity) getActivity()).setDrawerLockEnabled(true);
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // A missing value becomes the text "null", which parses as false. Storing false right
        // after makes each sync trigger only one reload.
        offlineSynced = Boolean.parseBoolean(String.valueOf(appDelegate.getValue("isOfflineSynced")));
        if (offlineSynced) {
            appDelegate.storeValue("isOfflineSynced", false);
            progressBar.setVisibility(View.VISIBLE);
            resetList();
            fetchWorkorderList();

        }
        if (toolbar != null) {
            // Put back here because onPause removes it.
            viewSpinner.setOnTouchListener(spinnerTouchListener);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (toolbar != null) {
            viewSpinner.setOnTouchListener(null);
        }
    }

    public void fetchWorkorderList() {

        Filter filterparam = new Filter();
        // Offline, no request is sent. pendingLoad records that a load was skipped, and the
        // progress bar is hidden.
        if (!networkUtils.isNetworkAvailable()) {

            progressBar.setVisibility(View.GONE);
            pendingLoad = true;
            return;
        }
        // Cleared before the request, so the empty view shows progress rather than the no-results
        // text while the request is under way.
        noResults = false;
        try {
            if (paramFilter != null) {
                // Copies the argument filters first and the FilterActivity filters after them into
                // a new Filter. Neither source object is changed by the merge.
                for (Map.Entry<String, FilterValue> filter : paramFilter.getFilters().entrySet()) {
                    filterparam.setFilterValue(filter.getKey(), filter.getValue().getOperatorId(), filter.getValue().getValue());
                }
            }
            if (paramFilter == null) {
                paramFilter = new Filter();
            }

            if (appliedFilter != null && appliedFilter.getFilters() != null)
                // filterparam' will be merged with the filters added from the Filter Activity.
                for (Map.Entry<String, FilterValue> filter : appliedFilter.getFilters().entrySet()) {
                    filterparam.setFilterValue(filter.getKey(), filter.getValue().getOperatorId(), filter.getValue().getValue());
                }

            String ssParams = listParamsBuilder.constructListParams(filterparam, true);


            String ssearchString = listParamsBuilder.constructListParams(searchString);
            // For example, a deep link with filteredParams and a user filter sends only the
            // deep-link filter in the URL, while the count request below uses both.
            String uRLparams = !networkUtils.isEmptyString(filteredParams) ? listParamsBuilder.constructListParams(paramFilter, true) : ssParams;

            fetchWithFilter(filterparam, searchString);


            // pageNumber is zero-based, so page 0 is requested as page 1.
            String urlPath = ApiUrls.INSTANCE.getV2WorkOrderListNew(viewName, pageNumber + 1, ssearchString, uRLparams);
            ApiRequests.get(HttpApiClient.getBaseUrl() + urlPath, new WorkorderFetchCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("taskIDs", String.valueOf(taskIds.size()));
        }

    }

    /**
     * Only resets state and does not fetch. Callers follow it with fetchWorkorderList or let later
     * setup code load the list.
     */
    public void resetList() {
        reloadRequired = true;
        pendingLoad = false;
        fetchMode = Constants.LoadMode.REFRESH;

        pageNumber = 0;

        if (workorderAdapter != null) {
            // The adapter is emptied and given the current view name, so the next load starts from
            // an empty list.
            workorderAdapter.setWorkorders(new ArrayList<>());
            workorderAdapter.setStatus(viewName);
        }
    }


    /**
     * Bind views and setup RecyclerView in UI
     *
     * @param rootView Root view of fragment
     */
    private void bindViews(View rootView) {

        // The fragment's own views come from rootView. The search bar, back button, toolbar and
        // spinner come from the activity layout instead.
        workorderRecyclerView = rootView.findViewById(R.id.rv_workorder);
        noWorkordersText = rootView.findViewById(R.id.tv_no_workorders);
        progressBar = rootView.findViewById(R.id.pb_workorder);
        swipeRefreshLayout = rootView.findViewById(R.id.sr_workorders);
        layoutManager = new LinearLayoutManager(getActivity());
        workorderRecyclerView.setLayoutManager(layoutManager);

        filterHeader = rootView.findViewById(R.id.filter_header);

        filterText = rootView.findViewById(R.id.filter_text);
        itemsFoundText = rootView.findViewById(R.id.no_of_items_found);
        createWoFab = rootView.findViewById(R.id.fab_create_wo);
        createMenu = rootView.findViewById(R.id.select_create_wo);
        createMenu.setClosedOnTouchOutside(true);
        newWoFab = rootView.findViewById(R.id.fab_new_wo);
        newWoFab.setImageResource(R.drawable.ic_new_workorder);
        newPmWoFab = rootView.findViewById(R.id.fab_new_pm_wo);
        newPmWoFab.setImageResource(R.drawable.ic_planned_wo);


        if (getActivity() != null) {

            // The activity's no-network banner is hidden when this list opens.
            View noNetworkView = getActivity().findViewById(R.id.tv_no_network);
            if (noNetworkView != null) {
                noNetworkView.setVisibility(View.GONE);
            }

            searchLayout = getActivity().findViewById(R.id.new_search_layout);
            searchClearButton = getActivity().findViewById(R.id.search_clear);
            searchInput = getActivity().findViewById(R.id.search_res);
            goBackButton = getActivity().findViewById(R.id.goBack_btn);

            toolbar = getActivity().findViewById(R.id.toolbar);
            if (toolbar != null) {
                viewSpinner = toolbar.findViewById(R.id.spinner_nav);
                toolbar.setTitle("");
                viewSpinner.setVisibility(View.VISIBLE);
            }

        }
        // These views are looked up in the activity and are only wired when a toolbar exists.
        if (toolbar != null) {
            searchClearButton.setOnClickListener(new ClearSearchClickListener2(this));
        }
        if (toolbar != null) {
            goBackButton.setOnClickListener(new NewWorkorderClearListener(this));
        }
        if (toolbar != null) {
            searchInput.addTextChangedListener(new ClearIconTextWatcher(searchClearButton));
        }
        // The filter label opens FilterActivity for filtering. A deep link sends showFilters as
        // false.
        filterText.setOnClickListener(e -> {
            showFilters = true;
            if (fromDeepLink) {
                showFilters = false;

            }
            openFilter(false);
        });
        if (toolbar != null) {
            // The search box cannot take focus. A tap opens FilterActivity in search mode instead,
            // with filters shown if any are applied.
            searchInput.setFocusable(false);
            searchInput.setOnClickListener(e -> {

                if (appliedFilter != null && appliedFilter.getFilters() != null && !appliedFilter.getFilters().isEmpty()){
                    showFilters = true;
                }else {
                    showFilters = false;
                }
                openFilter(true);
            });


        }

        if (fromDeepLink || fromAsset) {
            createWoFab.setVisibility(View.GONE);
            createMenu.setVisibility(View.GONE);
        }

    }

    private void openFilter(boolean isCalledForSearch) {
        // Results return to onActivityResult under request code 1203. The current search, fields,
        // count and view go with the request.
        Intent intent = new Intent(getActivity(), FilterActivity.class);
        intent.putExtra("isShowFilters", showFilters);
        intent.putExtra("selectedFields", (Serializable) selectedFields);
        intent.putExtra("searchString", searchString);
        intent.putExtra("record_count", recordCount);
        intent.putExtra("isFromDeepLink", fromDeepLink);
        intent.putExtra("isCalledForSearch", isCalledForSearch);


        // A deep-link list edits the filter it came with, and any other list edits the user's
        // applied filter.
        if (fromDeepLink) {
            intent.putExtra("filters", paramFilter);
        }else
            intent.putExtra("filters", appliedFilter);



        intent.putExtra("viewName", viewName);

        startActivityForResult(intent, 1203);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_workorder, container, false);


        // This fragment is registered as the back handler only when hosted by Main2Activity.
        localDatabase = AppDelegate.instance.getLocalDatabase();
        if (getActivity() instanceof Main2Activity) {
            ((Main2Activity) getActivity()).setBackHandler((Main2Activity.BackHandler) this);
        }
        try {

            // The stored value is turned to text and parsed. If it is missing or not a number, the
            // exception is logged and organizationId stays -1.
            organizationId = Long.parseLong(String.valueOf(appDelegate.getValue("organizationId")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        noWorkordersText = view.findViewById(R.id.tv_no_workorders);

        setHasOptionsMenu(true);
        bindViews(view);

        // These three loads start before the permission checker exists, since they do not depend
        // on it.
        fetchWorkorders();
        loadQuoteStatuses();
        loadQuoteCustomFields();


        try {
            // Created before setupFloatingButtons, whose permission checks and readArguments call
            // need it.
            permissions = new PermissionChecker();
        } catch (JSONException e) {
            showError(networkUtils.createErrorData(NewWorkorderFragment.class.getSimpleName(), e.toString()));
            e.printStackTrace();
        }
        // Offline at start, noResults is true, so the observer shows cached rows or the
        // no-work-orders text.
        if (!networkUtils.isNetworkAvailable()) {
            noResults = true;
        }
        setupSpinner();
        setupFloatingButtons();
        setupRecyclerView();

        Tracker mTracker = AppDelegate.instance.getTracker();
        mTracker.setScreenName("WorkorderList");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        return view;
    }

    /**
     * Listener for clicks on items in the menu.
     *
     * @param item Menu item clicked
     * @return Flag indicating whether clicks were consumed or need to be handled by menu
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The search item opens FilterActivity in search mode. The filter item opens field
        // selection, whose result arrives under request code 1204.
        switch (item.getItemId()) {
            case R.id.action_search:
                openFilter(true);
                return true;

            case R.id.actionFilter:
                Intent intent = new Intent(getActivity(), WorkOrderFieldSelectionActivity.class);
                startActivityForResult(intent, 1204);
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);

    }

    void setListVisibility(List<Workorder> workorders, int caller) {

        Log.d("NewWorkorderFragment", "setListVisibility: called from  " + caller);
        // A non-empty list shows the recycler view. A null or empty one goes to updateEmptyView,
        // which shows either the empty text or progress.
        if (workorders != null && workorders.size() > 0) {
            Log.d("NewWorkorderFragment", "setListVisibility: show");
            showList();
        } else {
            Log.d("NewWorkorderFragment", "setListVisibility: hide");
            updateEmptyView();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Runs for every result, including canceled ones, so the observed LiveData always matches
        // the current viewName.
        observeWorkorders();
        if (requestCode == 1201) {
            // The picker is expected to return "selected_view_obj" with RESULT_OK.
            if (resultCode == Activity.RESULT_OK) {
                // With RESULT_OK, data must carry the chosen view. Its name becomes viewName and
                // its display name becomes the single spinner entry before the full reload.
                FView view = data.getParcelableExtra("selected_view_obj");
                viewName = view.getName();
                spinnerAdapter.clear();
                spinnerAdapter.add(view.getDisplayName());
                spinnerAdapter.notifyDataSetChanged();
                reloadAll();
            }
        } else if (requestCode == 1203) {

            if (resultCode == Activity.RESULT_OK) {
                if (getActivity() instanceof Main2Activity) {
                    ((Main2Activity) getActivity()).setDrawerLockEnabled(false);
                }
                appliedFilter = data.getParcelableExtra("filterString");
                selectedFields = (Map<String, Long>) data.getSerializableExtra("selectedFields");
                String selectedsearchString = data.getStringExtra("searchString");


                // A filterCount of 3 makes showFilters true and sets the label to "Filter (3)". A
                // count of 0 gives plain "Filter".
                int filterSize = data.getIntExtra("filterCount", 0);
                if ((filterSize > 0)) {
                    showFilters = true;

                } else {
                    showFilters = false;
                }
                filterHeader.setVisibility(View.VISIBLE);

                if (networkUtils.isEmptyString(selectedsearchString)) {

                    searchMenuItem.setVisible(true);
                    searchClearButton.setVisibility(View.GONE);
                } else {

                    searchMenuItem.setVisible(false);
                    searchClearButton.setVisibility(View.VISIBLE);
                }

                // searchMenuItem must already exist from onCreateOptionsMenu here and in
                // handleBack.
                searchMenuItem.setVisible(false);
                if (toolbar != null) {
                    viewSpinner.setVisibility(View.GONE);
                }
                searchInput.setText(selectedsearchString);
                searchLayout.setVisibility(View.VISIBLE);

                if (appliedFilter == null && networkUtils.isEmptyString(selectedsearchString)) {

                    filterHeader.setVisibility(View.VISIBLE);
                }
                if (filterSize > 0) {
                    filterText.setText("Filter (" + filterSize + ")");
                } else {
                    filterText.setText("Filter");
                }
                // The new search text is stored before reloadAll, so the next request and count
                // use it.
                searchString = selectedsearchString;
                reloadAll();
            } else {
                Log.e("comeshere", "comes here");
            }

        }
        if (requestCode == 1204) {
            if (resultCode == Activity.RESULT_OK) {
                // After field selection succeeds, the adapter is reset. The list itself is not
                // fetched again here.
                if (workorderAdapter != null) {
                    workorderAdapter.reset();
                }
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Runs after onCreateView has set fromDeepLink, so a deep-link list hides the search item.
        inflater.inflate(R.menu.new_search_menu, menu);

        searchMenuItem = menu.findItem(R.id.action_search);
        filterMenuItem = menu.findItem(R.id.actionFilter);
        filterMenuItem.setVisible(true);

        if (fromDeepLink) {
            searchMenuItem.setVisible(false);
        }
    }

    private void fetchWithFilter(Filter filterparam, String searchString) {
        // Requests the record count for the current view with the merged filter and search text,
        // and hands the result to RecordCountCallback.
        WorkorderApi.getWorkorderCount(getContext(), viewName, filterparam, searchString, new RecordCountCallback(this));
    }



}
