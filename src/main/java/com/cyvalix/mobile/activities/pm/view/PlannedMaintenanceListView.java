/*
 * Builds the planned maintenance list screen: it inflates the layout, sets up the toolbar with
 * back navigation, and wires a RecyclerView to an adapter. The PlannedMaintenanceView methods
 * switch between the full-screen progress bar, the list and the empty text, replace or append
 * pages of data, and toggle the adapter's load-more row. PmScrollListener writes the scroll
 * position fields here and reports them to the listeners. Item taps come back from the adapter and
 * are forwarded to each listener as selections.
 */
package com.cyvalix.mobile.activities.pm.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.activities.BaseActivity;
import com.cyvalix.mobile.activities.BaseListenableView;
import com.cyvalix.mobile.adapters.PlannedMaintenanceAdapter;
import com.cyvalix.mobile.modelClasses.PlannedMaintenance;

import java.util.ArrayList;
import java.util.List;

public class PlannedMaintenanceListView extends BaseListenableView<PlannedMaintenanceView.PlannedMaintenanceListener> implements PlannedMaintenanceView, PlannedMaintenanceAdapter.OnMaintenanceClickListener {
    /**
     * Package-visible so that PmScrollListener can query positions from it on every scroll.
     */
    final LinearLayoutManager layoutManager;
    BaseActivity activity;
    Toolbar toolbar;
    RecyclerView recyclerView;
    PlannedMaintenanceAdapter adapter;
    ProgressBar progressBar;
    TextView emptyText;
    private final List<PlannedMaintenance> plannedMaintenances;
    /**
     * These three fields are written only by PmScrollListener on downward scrolls and hold the
     * last values it reported.
     */
    int visibleCount;
    int firstVisibleItem;
    int totalItemCount;

    public PlannedMaintenanceListView(LayoutInflater inflater, ViewGroup container, BaseActivity activity) {
        this.activity = activity;

        view = inflater.inflate(R.layout.activity_planned_maintenance, container, false);
        toolbar = findView(R.id.toolbar);
        this.activity.setupToolbar(toolbar);
        this.activity.setTitle(R.string.planned_workorder);
        this.activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.activity.getSupportActionBar().setHomeButtonEnabled(true);

        progressBar = findView(R.id.pb_pm);
        emptyText = findView(R.id.tv_no_pm);

        // The adapter is built over this list, but later data arrives through setMaintenances and
        // addMaintenances on the adapter, not through this field.
        plannedMaintenances = new ArrayList<>();
        adapter = new PlannedMaintenanceAdapter(plannedMaintenances, getContext(), this);
        recyclerView = findView(R.id.rv_pm);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // The scroll listener is attached last, after layoutManager is assigned, because
        // PmScrollListener reads that field on every scroll.
        addScrollListener();
    }

    private void addScrollListener() {
        recyclerView.addOnScrollListener(new PmScrollListener(this));
    }

    @Override
    public void hideLoading() {
        progressBar.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showMoreLoading() {
        adapter.showLoadMore();
    }

    @Override
    public void hideMoreLoading() {
        adapter.hideLoadMore();
    }

    @Override
    public void showPlannedMaintenance(List<PlannedMaintenance> maintenances) {
        // A null or empty list hides the RecyclerView and shows the empty text, and the adapter
        // keeps its earlier items.
        if (maintenances != null && maintenances.size() > 0) {
            emptyText.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            adapter.setMaintenances(maintenances);
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void appendPlannedMaintenance(List<PlannedMaintenance> maintenances) {
        // Only the adapter changes here; the visibility of the list and the empty text stays as
        // showPlannedMaintenance left it.
        adapter.addMaintenances(maintenances);
    }

    @Override
    public void showLoading() {
        // showLoading hides the list, and hideLoading shows it again whether or not data is
        // present.
        recyclerView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onMaintenanceClick(PlannedMaintenance maintenance) {
        for (PlannedMaintenanceView.PlannedMaintenanceListener listener : getListeners()) {
            listener.onPlannedMaintenanceSelected(maintenance);
        }
    }
}
