/*
 * Builds the screen for choosing a resource of a planned maintenance and executing it.
 * showLoading, showResources and hideLoading drive the progress bar, the list, the no-data text
 * and the done layout. A tap on a resource in PmResourceAdapter comes back through
 * onResourceClicked, which opens a confirmation dialog. That dialog's positive button,
 * ExecuteClickListener, passes the resource id to the ExecuteListeners registered here, and
 * CancelClickListener only closes it.
 */
package com.cyvalix.mobile.activities.pm.view;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.activities.BaseActivity;
import com.cyvalix.mobile.activities.BaseListenableView;
import com.cyvalix.mobile.activities.pm.view.adapter.PmResourceAdapter;
import com.cyvalix.mobile.modelClasses.PMResource;

import java.util.ArrayList;
import java.util.List;

public class PmResourceChooserView extends BaseListenableView<PmResourceView.ExecuteListener> implements PmResourceView, PmResourceAdapter.ResourceClickListener {
    BaseActivity activity;
    Toolbar toolbar;
    LinearLayout doneLayout;
    ProgressBar progressBar;
    Button doneButton;
    View resultsLayout;
    RecyclerView recyclerView;
    PmResourceAdapter adapter;
    TextView noDataText;
    private List<PMResource> resources;

    public PmResourceChooserView(LayoutInflater inflater, ViewGroup container, BaseActivity activity) {
        this.activity = activity;

        view = inflater.inflate(R.layout.activity_pm_asset_chooser, container, false);
        toolbar = findView(R.id.toolbar);
        activity.setupToolbar(toolbar);

        // The action bar title is hidden; showResources sets the PM name on the toolbar itself.
        activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        activity.getSupportActionBar().setDisplayShowHomeEnabled(true);

        doneLayout = findView(R.id.doneLayout);
        progressBar = findView(R.id.progressBar);
        doneButton = findView(R.id.doneBtn);

        resultsLayout = findView(R.id.rvLayout);
        recyclerView = findView(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter starts with an empty list so the RecyclerView can be attached before data
        // arrives; showResources later swaps in the real list.
        adapter = new PmResourceAdapter(getContext(), new ArrayList<PMResource>(), this);
        recyclerView.setAdapter(adapter);
        recyclerView.setVisibility(View.VISIBLE);
        noDataText = findView(R.id.tv_noData);
    }

    @Override
    public void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
        // showLoading hides doneLayout, and hideLoading does not show it again.
        doneLayout.setVisibility(View.GONE);
    }

    @Override
    public void showResources(List<PMResource> resources, String pmName) {
        // A non-empty list replaces the adapter's contents. A null or empty list shows the no-data
        // text and hides the done layout, and the adapter keeps whatever it already had.
        if (resources != null && resources.size() > 0) {
            this.resources = resources;
            adapter.setResources(this.resources);
        } else {
            noDataText.setVisibility(View.VISIBLE);
            doneLayout.setVisibility(View.GONE);
        }

        // When pmName is null, the toolbar keeps its current title.
        if (pmName != null) {
            toolbar.setTitle(pmName);
        }
    }

    @Override
    public void hideLoading() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onResourceClicked(PMResource resource) {
        // Redraws every row so the selection icon follows the tapped item, even when the resource
        // is null.
        adapter.notifyDataSetChanged();
        if (resource != null) {
            showExecuteDialog(resource);
        }
    }

    private void showExecuteDialog(PMResource resource) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(resource.getResourceName());
        builder.setMessage(getString(R.string.execute_pm_alert_msg));
        // When getContext() returns null, the dialog is built but never shown.
        if (getContext() != null) {
            builder.setPositiveButton(getContext().getResources().getString(R.string.execute_now),
                    new ExecuteClickListener(this, resource));

            builder.setNegativeButton(getContext().getResources().getString(R.string.cancel),
                    new CancelClickListener(this));
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }
    }
}
