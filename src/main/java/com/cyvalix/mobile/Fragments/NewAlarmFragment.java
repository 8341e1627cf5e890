/*
 * Shows a paged list of alarms through a cursor loader on loader id 0, while page requests go out
 * through AlarmApi. onCreateView picks the view, filter and module from its arguments (deep link,
 * view with params, or plain view) and from the stored view choice. It then wires the toolbar
 * spinner, swipe refresh, scrolling and search to helper listeners. reload chains resetState, a
 * loader restart and a fetch, and each finished load either creates the cursor adapter or swaps in
 * the new cursor. The package-private fields such as pageIndex, reloadPending and selectedViewName
 * are the state that those listeners and callbacks share with this fragment.
 */
package com.cyvalix.mobile.Fragments;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cyvalix.mobile.Constants;
import com.cyvalix.mobile.R;
import com.cyvalix.mobile.adapters.AlarmCursorAdapter;
import com.cyvalix.mobile.activities.ShowModuleViewsActivity;
import com.cyvalix.mobile.api.AlarmApi;
import com.cyvalix.mobile.interfaces.ItemClickListener;
import com.cyvalix.mobile.modelClasses.FView;
import com.cyvalix.mobile.modelClasses.Filter;
import com.cyvalix.mobile.tasks.FetchAlarms;
import com.cyvalix.mobile.tasks.WorkOrderViewListTask;
import com.cyvalix.mobile.util.AppDelegate;
import com.cyvalix.mobile.util.AppUtils;
import com.cyvalix.mobile.util.DbHelper;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class NewAlarmFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {

    AppUtils appUtils = AppUtils.INSTANCE;
    DbHelper viewUtils = DbHelper.INSTANCE;
    /**
     * reloadPending is set when a fetch is skipped offline; onLoadFinished then turns off
     * load-more. resetState sets hasMore back to true.
     */
    boolean reloadPending = false, hasMore = true;
    /**
     * fetchAlarms sends pageIndex + 1 to the API, so the 0 that resetState sets asks for page 1.
     */
    int pageIndex = 0;
    private LoaderManager loaderManager = null;

    /**
     * hasParams is set when a view name comes with params or filteredParams. fromDeepLink is set
     * when the arguments contain isFromDeepLink.
     */
    boolean hasParams = false, fromDeepLink = false;
    /**
     * A raw string passed to the API unchanged. In the deep-link branch, the same argument is
     * parsed into filter instead.
     */
    String filteredParams = null;
    LinearLayout searchLayout;
    LinearLayoutManager layoutManager;
    private ItemClickListener itemClickListener;
    Filter filter;

    RecyclerView alarmsRecycler;
    AlarmCursorAdapter alarmAdapter ;
    ProgressBar progressBar ;
    SwipeRefreshLayout swipeRefresh;
    TextView noAlarmsText;
    View.OnTouchListener spinnerTouchListener;
    Spinner viewSpinner;
    Toolbar toolbar;
    ArrayAdapter<String> spinnerAdapter;
    /**
     * moduleName can be replaced by the stored module or by the module of a picked view.
     * defaultModuleName stays fixed and is used to build the keys of the stored view choice.
     */
    String sortField, moduleName = "newreadingalarm", defaultModuleName = "newreadingalarm", selectedViewName;
    Constants.LoadMode refreshType;
    int pageSize, pageLimit, selectedIndex;
    /**
     * When isTaskRunning reports this task as running, onLoadFinished leaves the visibility of the
     * list and the empty text unchanged.
     */
    FetchAlarms alarmTask;
    Handler mainHandler;

/**
 * Opens the view picker with the current view marked. Request code 1301 links its reply to
 * onActivityResult, which applies the chosen view.
 */
final void openViewPicker() {
    Intent intent = new Intent(getActivity(), ShowModuleViewsActivity.class);
    intent.putExtra("module_name", "newreadingalarm");
    intent.putExtra("module_key", "newreadingalarm");
    intent.putExtra("selected_view_name", this.selectedViewName);
    intent.putExtra("view_title", getResources().getString(R.string.alarms_views));
    startActivityForResult(intent, 1301);
}

/**
 * The order matters. resetState clears paging and drops the adapter before the loader restarts, so
 * the first cursor builds a new adapter. The fetch then asks for page 1 of the selected view.
 */
final void reload() {
    resetState();
    initLoader();
    fetchAlarms(this.selectedViewName);
}

/**
 * onCreateView reads the arguments set here. The keys isFromDeepLink, viewName, params and
 * filteredParams decide how the fragment starts.
 */
public static NewAlarmFragment newInstance(Bundle bundle) {
    NewAlarmFragment fragment = new NewAlarmFragment();
    fragment.setArguments(bundle);
    return fragment;
}
/**
 * Fetches the view list of the alarm module. It is used when a deep-linked view has no stored
 * display name. Offline, it only shows the no-network message.
 */
private void fetchAlarmModule() {
    if (!appUtils.isNetworkAvailable()) {
        appUtils.showNoNetworkMessage(getActivity());
        return;
    }
    ViewListCallback viewListCallback = new ViewListCallback(this);
    new WorkOrderViewListTask(getActivity(),  viewListCallback).execute(new String[]{"alarm"});
}
@Override
public void onResume() {
    super.onResume();
    // The spinner touch listener is attached only while the fragment is resumed, and only when the
    // activity has a toolbar, because viewSpinner is looked up only in that case.
    if (toolbar != null) {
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

public void initLoader() {
    // restartLoader discards any existing loader 0 and calls onCreateLoader again, so a changed
    // selectedViewName takes effect.
    this.loaderManager.restartLoader(0, null, this);
}

public void resetState() {
    this.hasMore = true;
    this.reloadPending = false;
    this.refreshType = Constants.LoadMode.REFRESH;
    this.pageIndex = 0;
    // Setting the adapter to null makes the next onLoadFinished build and attach a fresh adapter
    // instead of swapping the cursor into the old one.
    this.alarmAdapter = null;
}

/**
 * Replaces any earlier filter, including one from the arguments, with a single subject condition
 * on the given text. It then resets paging and fetches page 1 for the current view. Unlike reload,
 * it does not restart the loader.
 */
public void filterBySubject(String text) {
    filter = new Filter();
    ArrayList<String> subject = new ArrayList<>();
    subject.add(text);
    filter.setFilterValue("subject", 5, subject);
    resetState();
    fetchAlarms(selectedViewName);
}

/**
 * pageIndex 0 requests page 1 and pageIndex 2 requests page 3. AlarmCallback receives the result
 * and shares this fragment's state.
 */
public void fetchAlarms(String viewName) {
    if (appUtils.isNetworkAvailable()) {

        AlarmCallback resultCallback = new AlarmCallback(this);
        AlarmApi.loadAlarms(
                getActivity(),
                this.refreshType,
                this.pageIndex + 1,
                viewName,
                this.moduleName,
                this.filter,
                this.filteredParams,
                this.sortField,
                resultCallback);


    } else {
        // Offline, the request is skipped rather than queued. The progress bar is hidden, and
        // reloadPending records the skip so that onLoadFinished turns off load-more.
        progressBar.setVisibility(View.GONE);
        reloadPending = true;
    }
}

@Override
public Loader<Cursor> onCreateLoader(int id, Bundle args) {
    // The cursor depends on the current view name, so selectedViewName must be set before the
    // loader starts or restarts.
    return appUtils.getAlarmCursorLoader(this.selectedViewName);
}

@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container,
                         Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_alarm, container, false);
    mainHandler = new Handler(Looper.getMainLooper());
    noAlarmsText = (TextView) view.findViewById(R.id.tv_no_alarms);
    progressBar = (ProgressBar) view.findViewById(R.id.pb_alarm);
    alarmsRecycler = (RecyclerView) view.findViewById(R.id.rv_alarms);
    alarmsRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
    layoutManager = new LinearLayoutManager(getActivity());
    alarmsRecycler.setLayoutManager(layoutManager);
    swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.sr_alarms);
    // The toolbar and search layout belong to the host activity. Without a toolbar, viewSpinner
    // stays null, and each spinner call below is guarded by a toolbar check.
    toolbar = getActivity().findViewById(R.id.toolbar);
    searchLayout = getActivity().findViewById(R.id.new_search_layout);

    if (toolbar != null) {
        searchLayout.setVisibility(View.GONE);
        viewSpinner = (Spinner) toolbar.findViewById(R.id.spinner_nav);
        toolbar.setTitle("");
        viewSpinner.setVisibility(View.VISIBLE);
    }
    // This must be set before any reload later in this method, because initLoader uses it.
    loaderManager = getLoaderManager();

    // The spinner holds one entry, the label of the current view, and that entry is replaced
    // whenever the view changes.
    ArrayList list = new ArrayList();
    list.add(getResources().getString(R.string.active_alarm));
    this.spinnerAdapter = new ArrayAdapter(getActivity(), R.layout.toolbar_spinner, list);
    this.spinnerAdapter.setDropDownViewResource(R.layout.spinner_drop_down_list_item);
    if (this.toolbar != null) {
        this.viewSpinner.setAdapter(this.spinnerAdapter);
    }

    Bundle bundleArgs = getArguments();
    Log.e("bundleArgs", String.valueOf(bundleArgs));
    if (bundleArgs != null && bundleArgs.containsKey("isFromDeepLink")) {
        this.selectedViewName = bundleArgs.getString("viewName");
        this.fromDeepLink = true;

        // filter is cleared first, so a missing or unparsable filteredParams leaves the deep link
        // unfiltered rather than keeping an older filter.
        this.filter = null;
        if (bundleArgs.containsKey("filteredParams")) {
            try {
                this.filter = new Filter().fromJSON(new JSONObject(bundleArgs.getString("filteredParams")));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        resetState();
    } else if (bundleArgs != null && bundleArgs.containsKey("viewName")) {
        this.selectedViewName = bundleArgs.getString("viewName");
        // When both keys are present, filteredParams takes precedence and is kept as a raw string;
        // params is read as a Filter only when filteredParams is absent.
        if (bundleArgs.containsKey("params") || bundleArgs.containsKey("filteredParams")) {
            this.hasParams = true;
            if (bundleArgs.containsKey("filteredParams")) {
                this.filteredParams = bundleArgs.getString("filteredParams");
            } else if (bundleArgs.containsKey("params")) {
                this.filter = (Filter) bundleArgs.getParcelable("params");
            }
            resetState();
        } else {
            // Without params, the view name from the arguments is replaced with "active". The
            // stored choice below can replace it again.
            this.hasParams = false;
            this.filter = null;
            this.selectedViewName = "active";
        }
    }

    setHasOptionsMenu(true);
    if (this.toolbar != null) {
        this.viewSpinner.setOnItemSelectedListener(new AlarmFilterListener(this));
    }
    this.swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.colorAccent));
    this.swipeRefresh.setOnRefreshListener(new AlarmRefreshListener(this));

    this.alarmsRecycler.addOnScrollListener(new AlarmScrollListener(this));
    this.itemClickListener = new AlarmItemClickListener(this);
    this.spinnerTouchListener = new AlarmTouchListener(this);
    if (this.toolbar != null) {
        this.viewSpinner.setOnTouchListener(this.spinnerTouchListener);
    }
    // The params Filter and the view name are read again here, after the listeners are wired. The
    // spinner label becomes "active", and reload fetches page 1.
    if (this.hasParams) {
        this.filter = (Filter) bundleArgs.getParcelable("params");
        this.selectedViewName = bundleArgs.getString("viewName");
        this.spinnerAdapter.clear();
        this.spinnerAdapter.add("active");
        this.spinnerAdapter.notifyDataSetChanged();
        resetState();
        reload();
    } else {
        // The keys are built from defaultModuleName, for example
        // "newreadingalarm_selected_view_name". The stored view applies only when both its name
        // and its label are non-empty. The stored module applies independently of the stored view.
        String viewName = (String) AppDelegate.instance.getValue(this.defaultModuleName + "_selected_view_name");
        String viewLabelName = (String) AppDelegate.instance.getValue(this.defaultModuleName + "_selected_view_display_name");
        String moduleName = (String) AppDelegate.instance.getValue(this.defaultModuleName + "_selected_module_name");
        if (!(viewName == null || viewName.length() <= 0 || viewLabelName == null || viewLabelName.length() <= 0)) {
            this.selectedViewName = viewName;
            this.spinnerAdapter.clear();
            this.spinnerAdapter.add(viewLabelName);
            this.spinnerAdapter.notifyDataSetChanged();
        }
        if (!(moduleName == null || moduleName.length() <= 0)) {
            this.moduleName = moduleName;
        }
    }
    // This runs after the stored-choice block, which can overwrite selectedViewName, so the view
    // name from the deep link is read again. When no display name is stored for that view, the raw
    // name is shown and the module's view list is fetched.
    if (this.fromDeepLink) {
        this.selectedViewName = bundleArgs.getString("viewName");
        String selectedViewTitle = viewUtils.getViewDisplayNameForModule(this.selectedViewName, this.moduleName);
        if (appUtils.isEmptyString(selectedViewTitle)) {
            selectedViewTitle = this.selectedViewName;
            fetchAlarmModule();
        }
        this.spinnerAdapter.clear();
        this.spinnerAdapter.add(selectedViewTitle);
        this.spinnerAdapter.notifyDataSetChanged();
        resetState();
        reload();
    }
    // The spinner is set to its single first entry only when the fragment was not opened by a deep
    // link.
    if (this.toolbar != null && !this.fromDeepLink) {
        this.viewSpinner.setSelection(0, false);
    }
    // One AlarmsList screen hit is sent each time the view is created.
    Tracker tracker = AppDelegate.instance.getTracker();
    tracker.setScreenName("AlarmsList");
    tracker.send(new HitBuilders.ScreenViewBuilder().build());

    return view;
}

@Override
public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // A cancelled picker leaves the current view as is. The picked
    // view may belong to another module, so moduleName is taken from it as well.
    if (requestCode == 1301 && resultCode == Activity.RESULT_OK) {
        // The picker returns the chosen view as an FView. Its name and module go to the loader and
        // the API, and its display name becomes the only entry in the spinner.
        FView fView = (FView) data.getParcelableExtra("selected_view_obj");
        this.selectedViewName = fView.getName();
        this.moduleName = fView.getModuleName();
        this.spinnerAdapter.clear();
        this.spinnerAdapter.add(fView.getDisplayName());
        this.spinnerAdapter.notifyDataSetChanged();
        reload();
    }
}

@Override
public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    inflater.inflate(R.menu.main2, menu);
    MenuItem searchItem = menu.findItem(R.id.action_search);
    SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
    searchView.setOnQueryTextListener(new AlarmSearchListener(this));
    searchItem.setOnActionExpandListener(new AlarmSearchExpandListener(this));
}

/**
 * Runs for each cursor that the loader delivers. The empty state follows the cursor count only
 * while alarmTask is not running; for example, a count of 0 shows the no-alarms text.
 */
@Override
public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
    Log.e("DataCount", String.valueOf(cursor.getCount()));
    if (!appUtils.isTaskRunning(alarmTask)) {
        alarmsRecycler.setVisibility(View.VISIBLE);
        noAlarmsText.setVisibility(View.GONE);
        if (cursor.getCount() == 0) {
            alarmsRecycler.setVisibility(View.GONE);
            noAlarmsText.setVisibility(View.VISIBLE);
            noAlarmsText.setText(getResources().getString(R.string.no_alarms_found));
        } else {
            alarmsRecycler.setVisibility(View.VISIBLE);
            noAlarmsText.setVisibility(View.GONE);
        }
    }
    // The adapter is null on the first load or after resetState, and then a new adapter is bound
    // to this cursor and given the click listener. Otherwise the new cursor is swapped into the
    // existing adapter.
    if (this.alarmAdapter == null) {
        this.alarmAdapter = new AlarmCursorAdapter(getActivity(), cursor, getActivity());
        this.alarmsRecycler.setAdapter(this.alarmAdapter);
        this.alarmAdapter.setClickListener(this.itemClickListener);
    } else {
        this.alarmAdapter.swapCursor(cursor);
    }
    // Load-more stays off after an offline skip until reloadPending is cleared, which resetState
    // does.
    if (this.reloadPending) {
        this.alarmAdapter.disableLoadMore();
    } else {
        this.alarmAdapter.enableLoadMore();
    }
}

@Override
public void onLoaderReset(Loader<Cursor> loader) {

}
}
