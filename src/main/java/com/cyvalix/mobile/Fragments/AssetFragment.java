/*
 * Lists assets for a chosen view. A cursor loader supplies the rows, and an AssetListTask
 * refreshes them page by page. onCreateView reads the arguments to pick a deep-linked view, a
 * filtered view (a filteredParams string or a params Filter) or the default. It then sets the
 * spinner label from those arguments or a stored preference, or asks the server for the module's
 * views. resetPaging cancels any running fetch and resets paging. A search, a view picked under
 * request 1401 and an update result under 1200 all go through resetPaging before loadAssetList.
 * onLoadFinished creates or swaps the AssetListAdapter and turns load more on or off from
 * noNetwork.
 */
package com.cyvalix.mobile.Fragments;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.core.view.MenuItemCompat;

import com.cyvalix.mobile.Constants;
import com.cyvalix.mobile.R;
import com.cyvalix.mobile.adapters.AssetListAdapter;
import com.cyvalix.mobile.activities.ShowModuleViewsActivity;
import com.cyvalix.mobile.interfaces.ItemClickListener;
import com.cyvalix.mobile.modelClasses.Asset;
import com.cyvalix.mobile.modelClasses.FView;
import com.cyvalix.mobile.modelClasses.Filter;
import com.cyvalix.mobile.tasks.AssetListTask;
import com.cyvalix.mobile.tasks.AssetStatesTask;
import com.cyvalix.mobile.tasks.WorkOrderViewListTask;
import com.cyvalix.mobile.util.AppDelegate;
import com.cyvalix.mobile.util.AppUtils;
import com.cyvalix.mobile.util.DbHelper;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

public class AssetFragment extends Fragment implements androidx.loader.app.LoaderManager.LoaderCallbacks<Cursor> {

    RecyclerView assetList;
    ProgressBar progressBar;
    AssetListAdapter assetAdapter;
    TextView emptyText;
    AssetStatesTask viewsTask;
    AssetListTask assetsTask;
    SwipeRefreshLayout swipeRefresh;

    String selectedViewName;
    AppUtils util = AppUtils.INSTANCE;
    Toolbar toolbar;
    int firstVisibleCount, visibleCount, totalCount;
    ItemClickListener loadMoreListener;
    List<Asset> assets = new ArrayList<>();

    private boolean loading = false;
    /**
     * Sent to AssetListTask as page + 1; resetPaging sets it to 0, so a reset asks for "1".
     */
    int page = 0;
    private boolean endReached = false;
    /**
     * Set when a fetch is skipped offline, which disables load more in onLoadFinished; resetPaging
     * clears it.
     */
    boolean noNetwork = false;
    boolean firstLoad = true;
    LinearLayoutManager layoutManager;
    Spinner viewSpinner;
    View.OnTouchListener spinnerTouchListener;
    LinearLayout searchLayout;
    /**
     * A non-null searchQuery makes loadAssetList send search text and ignore both filters.
     */
    String searchQuery, viewName;
    ArrayAdapter<String> viewAdapter;
    private androidx.loader.app.LoaderManager loaderManager = null;
    Filter filter;
    Constants.LoadMode loadType;
    Boolean isDeepLink = false;
    boolean isFilteredView = false;
    /**
     * A raw filter string from the arguments; when it is non-empty, loadAssetList prefers it over
     * the params Filter.
     */
    String filteredParams = null;


    public AssetFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_asset_list, container, false);

        setHasOptionsMenu(true);

        Tracker mTracker = AppDelegate.instance.getTracker();
        mTracker.setScreenName("AssetsList");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        assetList = view.findViewById(R.id.rv_asset);
        progressBar = view.findViewById(R.id.pb_asset);
        emptyText = view.findViewById(R.id.tv_no_asset);
        swipeRefresh = view.findViewById(R.id.sr_asset);
        layoutManager = new LinearLayoutManager(getActivity());
        assetList.setLayoutManager(layoutManager);
        loaderManager = getLoaderManager();
        toolbar = getActivity().findViewById(R.id.toolbar);
        searchLayout = getActivity().findViewById(R.id.new_search_layout);

        // Without the activity toolbar, viewSpinner stays null, and every later spinner call is
        // guarded by the same toolbar check.
        if (toolbar != null) {
            searchLayout.setVisibility(View.GONE);
            viewSpinner = toolbar.findViewById(R.id.spinner_nav);
            toolbar.setTitle("");
            viewSpinner.setVisibility(View.VISIBLE);
        }

        // Fetches asset states at startup; offline it only shows the no-network message.
        loadViews();

        List<String> list = new ArrayList<>();
        list.add(getResources().getString(R.string.asset_all));

        Bundle bundleArgs = getArguments();

        Log.e("bundleArgs", String.valueOf(bundleArgs));

        // The deep-link branch is checked first, so an argument bundle holding both isFromDeepLink
        // and viewName takes this path and clears any Filter.
        if (bundleArgs != null && bundleArgs.containsKey("isFromDeepLink")) {

            viewName = bundleArgs.getString("viewName");
            isDeepLink = true;
            filter = null;

            if (bundleArgs.containsKey("filteredParams")) {

                filteredParams = bundleArgs.getString("filteredParams");
            }

            resetPaging();

        } else if (bundleArgs != null && bundleArgs.containsKey("viewName")) {

            viewName = bundleArgs.getString("viewName");

            // Either key marks the view as filtered. If both exist, filteredParams is stored here,
            // but the isFilteredView block further down also reads params, and loadAssetList still
            // prefers filteredParams.
            if (bundleArgs.containsKey("params") || bundleArgs.containsKey("filteredParams")) {

                isFilteredView = true;

                if (bundleArgs.containsKey("filteredParams")) {

                    filteredParams = bundleArgs.getString("filteredParams");

                } else if (bundleArgs.containsKey("params")) {

                    filter = bundleArgs.getParcelable("params");
                }

                resetPaging();

            } else {

                isFilteredView = false;

                filter = null;
                // With no filter arguments, viewName is set to "active", while the load itself
                // uses selectedViewName.
                viewName = "active";
            }
        }

        // The load default; a stored preference, a deep link or a picker result replaces it.
        selectedViewName = "all";

        viewAdapter = new ArrayAdapter<>(getActivity(), R.layout.toolbar_spinner, list);

        if (toolbar != null) {
            viewAdapter.setDropDownViewResource(R.layout.spinner_drop_down_list_item);
            viewSpinner.setAdapter(viewAdapter);

            viewSpinner.setOnItemSelectedListener(new AssetSpinnerListener(this));
        }

        // Created before any adapter exists; onLoadFinished gives it to each new AssetListAdapter.
        loadMoreListener = new AssetClickListener(this);

        swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.colorAccent));

        swipeRefresh.setOnRefreshListener(new AssetRefreshListener(this));

        assetList.addOnScrollListener(new AssetScrollListener(this));

        spinnerTouchListener = new AssetTouchListener(this);

        if (toolbar != null) {

            viewSpinner.setOnTouchListener(spinnerTouchListener);
        }

        // A filtered view shows the literal label "all" and loads at once, skipping the
        // stored-view lookup below.
        if (isFilteredView) {

            filter = bundleArgs.getParcelable("params");
            viewName = bundleArgs.getString("viewName");

            viewAdapter.clear();
            viewAdapter.add("all");
            viewAdapter.notifyDataSetChanged();

            resetPaging();

            resetAndReload();

        } else {

            // Keys under which AppDelegate holds the last chosen asset view; both values must be
            // non-empty to replace "all" and its label.
            String fieldName = "asset_selected_view_name",
                    viewDisplayName = "asset_selected_view_display_name";

            String selectedName, selectedDisplayName;

            selectedName = (String) AppDelegate.instance.getValue(fieldName);

            selectedDisplayName = (String) AppDelegate.instance.getValue(viewDisplayName);

            if (selectedName != null && selectedName.length() > 0 &&
                    selectedDisplayName != null && selectedDisplayName.length() > 0) {

                selectedViewName = selectedName;
                viewAdapter.clear();
                viewAdapter.add(selectedDisplayName);
                viewAdapter.notifyDataSetChanged();

            } else {

                // With no stored view and no deep link, the spinner is emptied and the module's
                // view list is requested.
                if (!isDeepLink) {

                    viewAdapter.clear();
                    viewAdapter.notifyDataSetChanged();
                    fetchModuleViews();
                }

            }
        }

        // The display name for a deep-linked view is looked up in the local database for the
        // "asset" module. If it is empty, the raw view name is shown and the module views are
        // fetched.
        if (isDeepLink) {

            viewName = bundleArgs.getString("viewName");
            selectedViewName = viewName;

            viewAdapter.clear();
            String displayName = DbHelper.INSTANCE.getViewDisplayNameForModule(viewName,
                    "asset");

            if (util.isEmptyString(displayName)) {

                displayName = viewName;

                fetchModuleViews();
            }

            viewAdapter.add(displayName);
            viewAdapter.notifyDataSetChanged();

            resetPaging();

            resetAndReload();
        }

        // Deep links skip this; an empty adapter is also skipped, since there is no position 0 to
        // select.
        if (toolbar != null && !isDeepLink) {

            if (viewAdapter != null && !viewAdapter.isEmpty()) {

                viewSpinner.setSelection(0, false);
            }
        }

        return view;
    }


    private void loadViews() {

        if (!util.isNetworkAvailable()) {

            util.showNoNetworkMessage(getActivity());

            return;
        }

        if (!util.isTaskRunning(viewsTask)) {

            viewsTask = new AssetStatesTask(getActivity(), new AssetStateCallback(this));

            viewsTask.execute();
        }
    }

    /**
     * loadType must be set by resetPaging before the first call. A search query takes precedence,
     * and filteredParams (else the params filter) is applied only when searchQuery is null.
     * Nothing happens while a previous AssetListTask is still running.
     */
    final void loadAssetList() {

        Log.e("selected_url", selectedViewName);

        if (!util.isNetworkAvailable()) {

            progressBar.setVisibility(View.GONE);

            // Only the flag is set here; unlike the approvals list, the loader is not restarted.
            noNetwork = true;

            return;
        }

        if (!util.isTaskRunning(assetsTask)) {

            assetsTask = new AssetListTask(getContext(), new AssetLoadCallback(this));

            if (searchQuery != null) {

                assetsTask.setSearchText(searchQuery);

            } else {

                if (!util.isEmptyString(filteredParams)) {

                    assetsTask.setLocationFilter(filteredParams, true);
                } else if (filter != null) {
                    // A list opened with the params Filter sends it the same way.
                    try {
                        assetsTask.setLocationFilter(filter.getJson().toString(), true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Arguments are the view name, page + 1 and the load mode name, for example "all", "1"
            // and "REFRESH" after a reset.
            assetsTask.execute(selectedViewName, String.valueOf(page + 1), loadType.name());
        }
    }

    /**
     * The current view name is passed to the picker; the result returns to onActivityResult under
     * request code 1401.
     */
    final void openViewsScreen() {

        Intent viewsActivityIntent = new Intent(getActivity(), ShowModuleViewsActivity.class);

        viewsActivityIntent.putExtra("module_name", "asset");

        viewsActivityIntent.putExtra("selected_view_name", selectedViewName);

        viewsActivityIntent.putExtra("view_title", getResources().getString(R.string.asset_views));

        startActivityForResult(viewsActivityIntent, 1401);
    }

    /**
     * Paging is reset first so the restarted loader builds a fresh adapter for the new
     * selectedViewName; then a network fetch refreshes those rows.
     */
    final void resetAndReload() {

        resetPaging();

        initLoader();

        loadAssetList();
    }

    /**
     * Unlike loadViews there is no running-task check, so each call starts a new
     * WorkOrderViewListTask on the thread pool.
     */
    private void fetchModuleViews() {

        if (!util.isNetworkAvailable()) {

            util.showNoNetworkMessage(getActivity());

            return;
        }

        WorkOrderViewListTask task = new WorkOrderViewListTask(getActivity(), new ModuleViewsCallback(this));

        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "asset");
    }

    @Override
    public void onResume() {
        super.onResume();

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

        loaderManager.restartLoader(0, null, this);
    }

    /**
     * Cancelling the fetch and dropping its reference lets the next loadAssetList pass its
     * isTaskRunning check at once. For example, if a page-3 load is running when a search arrives,
     * it is cancelled, and the next request asks for page 1 with REFRESH.
     */
    public void resetPaging() {

        if (assetsTask != null) {
            assetsTask.cancel(true);
            assetsTask = null;
        }
        firstLoad = true;
        noNetwork = false;
        page = 0;
        loadType = Constants.LoadMode.REFRESH;
        assetAdapter = null;
    }

    /**
     * Stores the query, so it overrides filters in later loads as well. It resets paging and
     * fetches, but does not restart the loader.
     */
    public void applyFilter(String query) {

        searchQuery = query;

        resetPaging();

        loadAssetList();
    }

    @Override
    public androidx.loader.content.Loader<Cursor> onCreateLoader(int i, Bundle bundle) {

        // Uses the current selectedViewName, so a view change needs initLoader to take effect.
        return util.getAssetCursorLoader(selectedViewName);
    }

    @Override
    public void onLoadFinished(androidx.loader.content.Loader<Cursor> loader, Cursor data) {

        Log.e("DataCount", String.valueOf(data.getCount()));

        // The empty-state views are changed only when no fetch is running.
        if (!util.isTaskRunning(assetsTask)) {

            assetList.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);

            if (data.getCount() == 0) {

                assetList.setVisibility(View.GONE);
                emptyText.setVisibility(View.VISIBLE);
                emptyText.setText(getResources().getString(R.string.no_assets_found));

            } else {

                assetList.setVisibility(View.VISIBLE);
                emptyText.setVisibility(View.GONE);
            }
        }

        // The first result after a reset creates the adapter and attaches loadMoreListener; later
        // results only swap the cursor.
        if (assetAdapter == null) {

            assetAdapter = new AssetListAdapter(getContext(), data, getActivity());
            assetList.setAdapter(assetAdapter);

            assetAdapter.setListener(loadMoreListener);

        } else {

            assetAdapter.swapCursor(data);
        }

        if (!noNetwork) {

            assetAdapter.enableLoadMore();

        } else {

            assetAdapter.disableLoadMore();
        }
    }

    @Override
    public void onLoaderReset(androidx.loader.content.Loader<Cursor> loader) {

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.main2, menu);

        MenuItem searchItem = menu.findItem(R.id.action_search);
        // The search action view is read through MenuItemCompat; query changes and expand or
        // collapse go to listeners defined in sibling classes.
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setOnQueryTextListener(new AssetQueryListener(this));

        searchItem.setOnActionExpandListener(new AssetMenuExpandListener(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1401 && resultCode == Activity.RESULT_OK) {

            // The picker returns an FView; its name drives the loader and the fetch, and its
            // display name becomes the only spinner entry.
            FView view = (FView) data.getParcelableExtra("selected_view_obj");

            selectedViewName = view.getName();

            viewAdapter.clear();
            viewAdapter.add(view.getDisplayName());
            viewAdapter.notifyDataSetChanged();

            resetAndReload();
        }

        if (resultCode == Activity.RESULT_OK && requestCode == 1200) {

            // A missing updateRequired extra reads as false. A reload here resets paging and
            // fetches without restarting the loader.
            boolean reloadRequired = data.getExtras().getBoolean("updateRequired");

            if (reloadRequired) {

                resetPaging();

                loadAssetList();
            }
        }
    }
}
