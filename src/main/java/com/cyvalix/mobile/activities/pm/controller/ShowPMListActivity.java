/*
 * Shows active planned maintenance in pages and lets the user execute one. onCreate resets the
 * paging state and requests the first page; PlannedMaintenanceCallback then fills the list and
 * advances page, and onScrolled asks for further pages until endReached. Selecting an item either
 * confirms and executes it directly (creation type 1) or opens AssetChooserActivity to pick a
 * resource first.
 */
package com.cyvalix.mobile.activities.pm.controller;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;

import androidx.appcompat.app.AlertDialog;

import com.cyvalix.mobile.Constants;
import com.cyvalix.mobile.Main2Activity;
import com.cyvalix.mobile.R;
import com.cyvalix.mobile.activities.BaseActivity;
import com.cyvalix.mobile.activities.pm.helper.PmExecutor;
import com.cyvalix.mobile.activities.pm.view.PlannedMaintenanceListView;
import com.cyvalix.mobile.activities.pm.view.PlannedMaintenanceView;
import com.cyvalix.mobile.modelClasses.PlannedMaintenance;
import com.cyvalix.mobile.tasks.PmListTask;
import com.cyvalix.mobile.util.AppDelegate;
import com.cyvalix.mobile.util.AppUtils;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.Map;

public class ShowPMListActivity extends BaseActivity implements PlannedMaintenanceView.PlannedMaintenanceListener {

    private final String tag = ShowPMListActivity.class.getSimpleName();
    /**
     * The callback and the scroll handler both drive this view's loading indicators.
     */
    PlannedMaintenanceView adapter;
    /**
     * The next page to request. It starts at 1 and the callback advances it.
     */
    int page = 1;
    /**
     * A result shorter than this marks the last page.
     */
    int pageSize = 50;
    PmExecutor api;
    boolean endReached = false;
    /**
     * Stays true until the first result arrives; while it is set, scrolling never starts a load.
     */
    boolean initialLoad = true;
    private PmListTask loadTask;
    private Bundle savedArgs;
    /**
     * The callback reads this to choose between replacing and appending.
     */
    Constants.LoadMode loadMode;
    Map<Long, String> titlesById = new HashMap<>();
    boolean fromModule = false;
    /**
     * Static and assigned in every onCreate; trackWorkOrderCreated needs onCreate to have run
     * first.
     */
    private static Tracker analyticsTracker;


    /**
     * Its only effect is setting fromModule when a module_name extra exists; the returned bundle
     * is always empty.
     */
    private Bundle parseIntentExtras() {

        Bundle extras = new Bundle();
        if ((getIntent().getExtras() != null)
                && (getIntent().getExtras().get("module_name") != null)) {
            fromModule = true;
        }
        return extras;
    }

    /**
     * Requests the current page with status "active". It is skipped without network or while a
     * previous load still runs, so scroll events cannot stack requests.
     */
    private void loadPlannedMaintenances() {
        if (!AppUtils.INSTANCE.isNetworkAvailable()) {
            AppUtils.INSTANCE.showNoNetworkMessage(this);
            return;
        }
        if (AppUtils.INSTANCE.isTaskRunning(loadTask)) {
            return;
        }
        loadTask = new PmListTask(this, new PlannedMaintenanceCallback(this));
        loadTask.execute("active", "" + page);
    }

    /**
     * Must run before a refresh load, because the callback's onStart and onResult branch on
     * loadMode.
     */
    private void resetPagination() {
        initialLoad = true;
        endReached = false;
        loadMode = Constants.LoadMode.REFRESH;
        page = 1;
    }

    /**
     * Yes goes to ConfirmCreateClickListener, which sends the request; No only cancels the dialog.
     */
    private void showExecuteDialog(final PlannedMaintenance pm) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources()
                .getString(R.string.execute_pm_alert_msg));
        builder.setPositiveButton(getResources().getText(R.string.yes),
                new ConfirmCreateClickListener(this, pm));
        builder.setNegativeButton(getResources().getText(R.string.no),
                new CancelClickListener(this));

        AlertDialog dialog = builder.create();

        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Main2Activity is started only when this screen was opened with a module_name extra and
        // is the root of its task.
        if (fromModule && isTaskRoot()) {
            finish();
            Intent intent = new Intent(this, Main2Activity.class);
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.adapter = new PlannedMaintenanceListView(LayoutInflater.from(this), null, this);
        this.adapter.registerListener(this);
        setContentView(this.adapter.getRootView());
        // Paging state is set before the first load, so the callback sees REFRESH.
        resetPagination();
        api = new PmExecutor(this);
        loadPlannedMaintenances();
        savedArgs = parseIntentExtras();
        analyticsTracker = AppDelegate.instance.getTracker();
    }

    private void openAssetChooser(PlannedMaintenance pm) {
        Intent intent = new Intent(this, AssetChooserActivity.class);
        // These keys match the ones AssetChooserActivity reads in onCreate.
        intent.putExtra("pmId", pm.getId());
        intent.putExtra("pmTitle", pm.getSubject());
        startActivity(intent);
    }

    @Override
    public void onScrolled(int dy, int total, int last_1) {
        // Until the first page arrives, scrolling only hides the more-loading indicator.
        if (!initialLoad) {
            // Example: total 50, last_1 45 and dy 5 give 50 >= 50, so a load-more starts unless
            // endReached is set.
            if ((dy + last_1) >= total) {
                if (last_1 >= 0) {
                    Log.e(tag, page + " current page number");
                    if (!endReached) {
                        adapter.showMoreLoading();
                        // loadMode switches before loading so the callback appends. If a load is
                        // already running, the call returns early and that load's result is used.
                        loadMode = Constants.LoadMode.LOADMORE;
                        loadPlannedMaintenances();
                    } else {
                        adapter.hideMoreLoading();
                    }
                }
            }
        } else {
            adapter.hideMoreLoading();
        }
    }

    /**
     * Sends one analytics event in category workorder with the given action and label.
     */
    final void trackWorkOrderCreated(String label, String action) {

        analyticsTracker.setScreenName(ShowPMListActivity.class.getSimpleName());
        HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder();
        eventBuilder.setCategory("workorder");
        eventBuilder.setAction(action);
        eventBuilder.setLabel(label);
        analyticsTracker.send(eventBuilder.build());

    }


    @Override
    public void onPlannedMaintenanceSelected(PlannedMaintenance pm) {
        if (AppUtils.INSTANCE.isNetworkAvailable()) {
            // Creation type 1 asks for confirmation and executes the PM directly; any other type
            // first needs a resource from the asset chooser.
            if (pm.getPmCreationType() == 1) {
                showExecuteDialog(pm);
            } else {
                openAssetChooser(pm);
            }
        } else {
            AppUtils.INSTANCE.showNoNetworkMessage(this);
        }
    }


}
