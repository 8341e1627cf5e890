/*
 * Shows the approvals for a chosen saved view. A local cursor loader supplies the rows, and a
 * network task refreshes them. onCreateView binds the views, sets the toolbar spinner to a default
 * label or a stored view name, and wires listeners defined in sibling classes. loadApprovals
 * starts an ApprovalsFetchTask; when offline it restarts the loader instead, so the cursor shows
 * whatever rows are stored. onLoadFinished builds or swaps the RequestListAdapter and turns load
 * more on or off from the loading flag. A view picked in ShowModuleViewsActivity (request 1501),
 * or a 1502 result carrying RELOAD_LIST, resets state and reloads.
 */
package com.cyvalix.mobile.Fragments;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cyvalix.mobile.Constants;
import com.cyvalix.mobile.R;
import com.cyvalix.mobile.adapters.RequestListAdapter;
import com.cyvalix.mobile.activities.ShowModuleViewsActivity;
import com.cyvalix.mobile.tasks.ApprovalsFetchTask;
import com.cyvalix.mobile.tasks.FetchCustomFields;
import com.cyvalix.mobile.interfaces.ItemClickListener;
import com.cyvalix.mobile.modelClasses.FView;
import com.cyvalix.mobile.util.AppDelegate;
import com.cyvalix.mobile.util.JsonParser;
import com.cyvalix.mobile.util.AppUtils;
import com.cyvalix.mobile.util.DbHelper;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

public class ApprovalFragment extends Fragment implements androidx.loader.app.LoaderManager.LoaderCallbacks<Cursor> {

    Spinner spinner;
    ArrayAdapter<String> spinnerAdapter;
    LinearLayout searchLayout;
    RecyclerView list;
    TextView emptyText;
    ProgressBar progressBar;
    AppUtils util = AppUtils.INSTANCE;
    int firstVisibleCount, visibleCount, totalCount;
    LinearLayoutManager layoutManager;
    SwipeRefreshLayout refreshLayout;
    FloatingActionButton newButton;
    FetchCustomFields workOrderTask;
    /**
     * Created in onCreateView and given to each new RequestListAdapter in onLoadFinished, so it
     * must exist before the first loader result arrives.
     */
    private ItemClickListener loadMoreListener;
    private String primaryArg;
    private String secondaryArg;

    JsonParser formatter = JsonParser.INSTANCE;
    DbHelper viewUtils = DbHelper.INSTANCE;

    String selectedViewName;
    View.OnTouchListener touchListener;
    /**
     * Null until onCreateView runs, and initLoader dereferences it, so initLoader cannot be called
     * before the view is created.
     */
    private androidx.loader.app.LoaderManager loaderManager = null;

    int page = 0;
    List<String> pendingItems = new ArrayList<>();
    /**
     * Set true when a fetch is skipped for lack of network, which makes onLoadFinished disable
     * load more; resetState clears it.
     */
    boolean loading = false;
    boolean firstLoad = true;
    /**
     * Sent to ApprovalsFetchTask as count + 1; resetState puts it back to 0, so a refresh asks for
     * "1".
     */
    int count = 0;
    ApprovalsFetchTask approvalTask;
    RequestListAdapter approvalAdapter;
    /**
     * Null until resetState runs, and loadApprovals calls toString on it, so resetState must run
     * first, as it does in refreshList.
     */
    Constants.LoadMode loadType;
    AppDelegate app = AppDelegate.instance;
    long selectedId = -1;

    public ApprovalFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_workrequest, container, false);

        setHasOptionsMenu(true);

        // Starts the custom-field fetch for the "workorder" module; it uses only the activity, not
        // the bound views, so it can run before bindViews.
        loadWorkOrders();

        bindViews(view);

        // The toolbar and search layout belong to the hosting activity, not this fragment's
        // layout; the search bar is hidden while this list shows.
        Toolbar toolbar = getActivity().findViewById(R.id.toolbar);
        searchLayout = getActivity().findViewById(R.id.new_search_layout);
        searchLayout.setVisibility(View.GONE);

        spinner = toolbar.findViewById(R.id.spinner_nav);
        toolbar.setTitle("");
        spinner.setVisibility(View.VISIBLE);

        loaderManager = getLoaderManager();

        // Default single spinner entry; it stays unless a stored view, or one picked in the views
        // screen, replaces it.
        List<String> navItems = new ArrayList<>();
        navItems.add(getResources().getString(R.string.pending_approval));
        spinnerAdapter = new ArrayAdapter<>(getActivity(), R.layout.toolbar_spinner, navItems);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinner.setAdapter(spinnerAdapter);

        spinner.setOnItemSelectedListener(new FilterSelectionListener(this));

        list.addOnScrollListener(new LoadMoreScrollListener2(this));

        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorAccent));
        refreshLayout.setOnRefreshListener(new ApprovalsRefreshListener(this));

        loadMoreListener = new ApprovalClickListener(this);

        newButton.setOnClickListener(new CreateApprovalClickListener(this));

        touchListener = new ApprovalsTouchListener(this);
        spinner.setOnTouchListener(touchListener);

        // Keys under which AppDelegate holds the last chosen approval view. Both values must be
        // non-empty to replace the default label, and otherwise selectedViewName stays null.
        String fieldName = "approval_selected_view_name",
                viewDisplayName = "approval_selected_view_display_name";

        String selectedName, selectedDisplayName;

        selectedName = (String) AppDelegate.instance.getValue(fieldName);

        selectedDisplayName = (String) AppDelegate.instance.getValue(viewDisplayName);

        if (selectedName != null && selectedName.length() > 0 &&
                selectedDisplayName != null && selectedDisplayName.length() > 0) {

            selectedViewName = selectedName;
            spinnerAdapter.clear();
            spinnerAdapter.add(selectedDisplayName);
            spinnerAdapter.notifyDataSetChanged();
        }

        spinner.setSelection(0, false);

        Tracker mTracker = AppDelegate.instance.getTracker();
        mTracker.setScreenName("ApprovalsList");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        return view;
    }

    /**
     * The current view name is passed so the picker knows it; the choice comes back to
     * onActivityResult under request code 1501.
     */
    final void openApprovalViews() {

        Intent viewsActivityIntent = new Intent(getActivity(), ShowModuleViewsActivity.class);

        viewsActivityIntent.putExtra("module_name", "approval");

        viewsActivityIntent.putExtra("selected_view_name", selectedViewName);

        viewsActivityIntent.putExtra("view_title", getResources().getString(R.string.approvals_views));

        startActivityForResult(viewsActivityIntent, 1501);
    }

    /**
     * Online, this starts one fetch with the current view, page and mode; offline, it shows stored
     * rows through the loader and marks the list as not loadable.
     */
    final void loadApprovals() {

        if (!util.isNetworkAvailable()) {

            progressBar.setVisibility(View.GONE);

            // Makes onLoadFinished disable the load-more row while there is no network.
            loading = true;

            // Restarts the loader so the stored rows for the current view are shown without a
            // network fetch.
            initLoader();

            return;
        }

        // While a previous fetch is still running, the call does nothing, so repeated scroll or
        // refresh events do not start parallel fetches.
        if (!util.isTaskRunning(approvalTask)) {

            approvalTask = new ApprovalsFetchTask(getActivity(),
                    new ApprovalsCallback(this));

            // Arguments are the view name, the page number and the load mode; right after
            // resetState this sends count 1 and REFRESH.
            approvalTask.execute(selectedViewName, String.valueOf(count + 1), loadType.toString());
        }
    }

    private void loadWorkOrders() {

        if (!util.isNetworkAvailable()) {

            util.showNoNetworkMessage(getActivity());

            return;
        }

        if (!util.isTaskRunning(workOrderTask)) {

            workOrderTask = new FetchCustomFields(getActivity(), new WorkOrderCallback(this));

            // Runs on the thread pool rather than the serial executor that loadApprovals uses, so
            // this fetch does not queue behind other AsyncTasks.
            workOrderTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "workorder");
        }
    }

    /**
     * The reset has to come first, because loadApprovals reads loadType and count, which
     * resetState sets.
     */
    final void refreshList() {

        resetState();
        loadApprovals();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPause: the spinner lives in the activity toolbar, so its touch listener is
        // attached only while this fragment is resumed.
        spinner.setOnTouchListener(touchListener);
    }

    @Override
    public void onPause() {
        super.onPause();

        spinner.setOnTouchListener(null);
    }

    public void initLoader() {

        // restartLoader drops the previous loader with id 0 and calls onCreateLoader again, so a
        // changed selectedViewName takes effect.
        loaderManager.restartLoader(0, null, this);
    }

    public void resetState() {

        firstLoad = true;
        loading = false;
        loadType = Constants.LoadMode.REFRESH;
        count = 0;
        // A null adapter makes the next onLoadFinished build a fresh RequestListAdapter and
        // reattach the listener instead of swapping the cursor.
        approvalAdapter = null;
    }

    @Override
    public androidx.loader.content.Loader<Cursor> onCreateLoader(int i, Bundle bundle) {

        // Uses the current selectedViewName, which is null when no view has been stored or picked.
        return util.getApprovalListCursorLoader(selectedViewName);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            primaryArg = getArguments().getString("param1");
            secondaryArg = getArguments().getString("param2");
        }
    }

    /**
     * Must run before any listener wiring in onCreateView, which uses list, refreshLayout and
     * newButton.
     */
    void bindViews(View view) {

        list = view.findViewById(R.id.rv_workrequest);
        emptyText = view.findViewById(R.id.tv_no_workrequest);
        progressBar = view.findViewById(R.id.pb_workrequest);
        refreshLayout = view.findViewById(R.id.sr_workrequest);
        layoutManager = new LinearLayoutManager(getActivity());
        list.setLayoutManager(layoutManager);

        newButton = view.findViewById(R.id.fab_new_wo);
    }

    @Override
    public void onLoadFinished(androidx.loader.content.Loader<Cursor> loader, Cursor data) {

        Log.e("DataCount", String.valueOf(data.getCount()));

        // Visibility is changed only when no fetch is running; while one runs, the list and empty
        // text keep their current state.
        if (!util.isTaskRunning(approvalTask)) {

            list.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);

            if (data.getCount() == 0) {

                list.setVisibility(View.GONE);
                emptyText.setVisibility(View.VISIBLE);
                emptyText.setText(getResources().getText(R.string.no_approvals_found));

            } else {

                list.setVisibility(View.VISIBLE);
                emptyText.setVisibility(View.GONE);
            }
        }

        // The first result after a reset creates the adapter for the "approval" module; later
        // results only swap in the new cursor.
        if (approvalAdapter == null) {

            approvalAdapter = new RequestListAdapter(getActivity(), data, getActivity(), "approval");

            list.setAdapter(approvalAdapter);

            approvalAdapter.setListener(loadMoreListener);

        } else {

            approvalAdapter.swapCursor(data);
        }

        // Load more stays enabled unless the last fetch was skipped offline.
        if (!loading) {

            approvalAdapter.enableLoadMore();

        } else {

            approvalAdapter.disableLoadMore();
        }
    }

    @Override
    public void onLoaderReset(androidx.loader.content.Loader<Cursor> loader) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1501) {

            if (resultCode == Activity.RESULT_OK) {

                // The picker returns the chosen view as a parcelable FView; its name drives the
                // loader and the fetch, and its display name becomes the only spinner entry.
                FView view = data.getParcelableExtra("selected_view_obj");

                selectedViewName = view.getName();

                spinnerAdapter.clear();
                spinnerAdapter.add(view.getDisplayName());
                spinnerAdapter.notifyDataSetChanged();

                refreshList();
            }
        } else if (requestCode == 1502) {

            if (resultCode == Activity.RESULT_OK) {

                // Defaults to false when the extra is missing, so a result without RELOAD_LIST
                // leaves the list as it is.
                boolean updateRequired = data.getBooleanExtra("RELOAD_LIST", false);

                if (updateRequired) {

                    refreshList();
                }
            }
        }
    }
}
