/*
 * Shows report folders in a RecyclerView that switches between a two-column grid and a list.
 * onCreateView takes the activity's toolbar, hides the shared search layout and nav spinner,
 * builds the adapter and both layout managers, and then calls loadReports. loadReports requests
 * the folders from ReportsApi with a ReportsLoadCallback. That callback posts to the main thread
 * and calls setContentVisible and updateReports, which sorts the list, gives it to the adapter and
 * reapplies the layout. The options menu supplies the search and toggle items that
 * setContentVisible shows or hides, and the toggle item flips gridMode.
 */
package com.cyvalix.mobile.Fragments;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.activities.ShowReportsListActivity;
import com.cyvalix.mobile.adapters.ReportsAdapter;
import com.cyvalix.mobile.api.ReportsApi;
import com.cyvalix.mobile.modelClasses.Reports;
import com.cyvalix.mobile.util.AppDelegate;
import com.cyvalix.mobile.util.AppUtils;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.HitBuilders;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ReportsFragment extends BaseFragment {
    RecyclerView reportsRecycler = null;
    /**
     * Stays null until the first successful load; loadReports uses that null to hide the content
     * when offline.
     */
    List<Reports> reports;
    ReportsAdapter reportsAdapter;
    AppUtils appUtil = AppUtils.INSTANCE;
    /**
     * spanCount is the number of grid columns; pageSize is used only as the initial prefetch count
     * for both layout managers.
     */
    int spanCount = 2, pageSize = 100;
    boolean gridMode = true;
    GridLayoutManager gridLayoutManager = null;
    LinearLayoutManager linearLayoutManager = null;
    SwipeRefreshLayout swipeRefresh;
    TextView emptyText;
    View part1View;

    ImageView sortImage = null;
    CardView cardView;
    boolean ascending = true;
    /**
     * Created on the first sort and reused after that; see getSortComparator.
     */
    Comparator sortComparator = null;
    Toolbar toolbar;
    Spinner navSpinner;
    MenuItem searchItem, toggleItem;
    LinearLayout searchLayout;
    Handler mainHandler;
    ProgressBar progressBar;


    /**
     * When offline, this shows the message, hides progress and ends any pull-to-refresh. Content
     * already loaded stays on screen; with nothing loaded yet, the header part and the list are
     * hidden. When online, it requests the "energydata" folders, and ReportsLoadCallback updates
     * the UI.
     */
    final void loadReports() {
        if (!appUtil.isNetworkAvailable()) {
            appUtil.showNoNetworkMessage(getActivity());
            progressBar.setVisibility(View.GONE);
            if (reports == null) {
                part1View.setVisibility(View.GONE);
                reportsRecycler.setVisibility(View.GONE);
            }
            stopRefreshing();
            return;
        }

        ReportsApi.loadReportsFolders(getActivity(), "energydata", new ReportsLoadCallback(this));

    }


    private Comparator<? super Reports> getSortComparator() {
        if (sortComparator == null) {
            sortComparator = new ReportHeaderComparator(this);
        }
        return sortComparator;
    }

    /**
     * The refresh state is turned off only when it is on, so calling this with no refresh running
     * is harmless.
     */
    final void stopRefreshing() {
        if (swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(false);
        }
    }

    /**
     * searchItem and toggleItem must already be set by onCreateOptionsMenu; before that this call
     * fails. Hiding the content also sets the "no reports found" text.
     */
    final void setContentVisible(boolean visible) {
        searchItem.setVisible(visible);
        toggleItem.setVisible(visible);
        if (visible) {
            cardView.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
            part1View.setVisibility(View.VISIBLE);
        } else {
            cardView.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
            emptyText.setText(R.string.no_reports_found);
            part1View.setVisibility(View.GONE);
        }
    }

    /**
     * Passing true selects the linear manager and false the grid manager. Callers pass gridMode,
     * so with gridMode true the list layout is shown. The adapter takes the gridMode field, not
     * the parameter. Clearing the views in the layout and the recycled pool keeps item views built
     * for the other mode from being reused. List mode needs task_item_bg to be a shape drawable,
     * because its background is cast to GradientDrawable.
     */
    private void applyLayoutMode(boolean mode) {
        reportsRecycler.setHasFixedSize(true);
        reportsAdapter.setGridMode(gridMode);
        reportsRecycler.removeAllViewsInLayout();
        reportsRecycler.invalidate();
        reportsAdapter.notifyDataSetChanged();
        if (mode) {
            reportsRecycler.setLayoutManager(linearLayoutManager);
            cardView.setBackground(getResources().getDrawable(R.drawable.task_item_bg));
            GradientDrawable shape = (GradientDrawable) cardView.getBackground();
            shape.setColor(Color.WHITE);
        } else {
            reportsRecycler.setLayoutManager(gridLayoutManager);
            cardView.setBackgroundResource(0);
        }
        reportsRecycler.getRecycledViewPool().clear();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Trace from the start, gridMode true (list layout): one tap unchecks the item, sets gridMode
     * false, switches to the grid and shows ic_list_with_dots. A second tap checks it, sets
     * gridMode true, goes back to the list and shows ic_grid_icon.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.reports_toggle_view) {
            //toggle the reports view
            if (gridMode) {
                item.setChecked(false);
            } else {
                item.setChecked(true);
            }
            gridMode = !gridMode;
            applyLayoutMode(gridMode);
            if (item.isChecked()) {
                item.setIcon(R.drawable.ic_grid_icon);
            } else {
                item.setIcon(R.drawable.ic_list_with_dots);
            }
        }
        // Every item, including the toggle, also goes to the superclass.
        return super.onOptionsItemSelected(item);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reports, container, false);
        // The load callbacks post their view changes through this main-looper handler.
        mainHandler = new Handler(Looper.getMainLooper());
        setHasOptionsMenu(true);
        // These views belong to the host activity, which must provide a toolbar with spinner_nav
        // and a new_search_layout.
        toolbar = getActivity().findViewById(R.id.toolbar);
        searchLayout = getActivity().findViewById(R.id.new_search_layout);
        searchLayout.setVisibility(View.GONE);
        navSpinner = toolbar.findViewById(R.id.spinner_nav);
        navSpinner.setVisibility(View.GONE);
        toolbar.setTitle(getString(R.string.reports));
        toolbar.setVisibility(View.VISIBLE);
        emptyText = view.findViewById(R.id.tv_no_reports);
        emptyText.setText(getResources().getString(R.string.no_reports_found));
        progressBar = view.findViewById(R.id.pb_reports);
        reportsRecycler = view.findViewById(R.id.reports_recycler);
        cardView = view.findViewById(R.id.rv_layout);
        View bt2 = view.findViewById(R.id.part2);
        sortImage = view.findViewById(R.id.reports_sort_img);
        part1View = view.findViewById(R.id.part1);
        // reports is usually still null here; the list reaches the adapter later through
        // updateReports.
        reportsAdapter = new ReportsAdapter(getActivity(), reports, gridMode);
        gridLayoutManager = new GridLayoutManager(getActivity(), spanCount);
        gridLayoutManager.setInitialPrefetchItemCount(pageSize);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setInitialPrefetchItemCount(pageSize);
        swipeRefresh = view.findViewById(R.id.sr_reports);
        reportsAdapter.setClickListener(new ReportItemClickCallback(this));
        reportsRecycler.setAdapter(reportsAdapter);
        // Runs after progressBar, part1View, reportsRecycler and swipeRefresh are assigned, since
        // the offline branch and the callback use them.
        loadReports();
        swipeRefresh.setOnRefreshListener(new RefreshListener(this));
        // Pull-to-refresh starts disabled even though its listener is registered.
        swipeRefresh.setEnabled(false);
        bt2.setOnClickListener(new ToggleClickListener(this));
        reportsRecycler.addOnScrollListener(new ScrollStateListener(this));
        Tracker mTracker = AppDelegate.instance.getTracker();
        mTracker.setScreenName("ReportFoldersList");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        return view;
    }

    /**
     * Works in place on the given list. Ascending sorts with the header comparator. Descending
     * sorts the same way and then reverses the result.
     */
    private void sortReports(List<Reports> updatedReports) {
        if (ascending) {
            Collections.sort(updatedReports, getSortComparator());
            sortImage.setRotation(0);

        } else {
            sortImage.setRotation(180);
            Collections.sort(updatedReports, getSortComparator());
            Collections.reverse(updatedReports);
        }
    }

    void openReport(Reports selectedReport) {
        Intent i = new Intent(getActivity(), ShowReportsListActivity.class);
        // Passed as an intent extra, so Reports must be Serializable or Parcelable.
        i.putExtra("reportObj", selectedReport);
        startActivity(i);
    }

    /**
     * Assigns the two menu items that setContentVisible needs and routes search text to
     * SearchQueryListener.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_reports, menu);
        toggleItem = menu.findItem(R.id.reports_toggle_view);
        searchItem = menu.findItem(R.id.reports_search);
        SearchView searchView = (SearchView) searchItem.getActionView();
        searchView.setOnQueryTextListener(new SearchQueryListener(this));
    }

    /**
     * Sorts the caller's list in place. With updateList false, the adapter keeps the list it
     * already holds and is only notified. applyLayoutMode then notifies the adapter again and
     * re-attaches the current layout manager.
     */
    void updateReports(List<Reports> reports, boolean updateList) {
        sortReports(reports);
        if (updateList) {
            reportsAdapter.setReports(reports);
        }
        reportsAdapter.notifyDataSetChanged();
        applyLayoutMode(gridMode);
    }
}
