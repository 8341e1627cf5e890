/*
 * Builds the work-order summary screen for one work order, whose id is read from the launch
 * intent. The activity shows a progress indicator, then looks the record up in the local database
 * on a background executor. If the record is not stored there, it loads it from the server. Either
 * way, showWorkorder builds the tab titles and arguments and hands them to the layout. The tabs
 * share state through dataMap: putData only stores a value, while onValueChanged also rebuilds the
 * options menu.
 */
package com.cyvalix.mobile.activities.wosummary.controller;

import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.widget.Toast;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.activities.BaseActivity;
import com.cyvalix.mobile.activities.wosummary.view.WorkorderSummaryLayout;
import com.cyvalix.mobile.activities.wosummary.view.WorkorderSummaryView;
import com.cyvalix.mobile.api.WorkorderApi2;
import com.cyvalix.mobile.modelClasses.cyvalixDBWrapper.database.LocalNewDatabase;
import com.cyvalix.mobile.modelClasses.cyvalixDBWrapper.model.Workorder;
import com.cyvalix.mobile.util.AppDelegate;
import com.cyvalix.mobile.util.async.ErrorType;
import com.cyvalix.mobile.util.async.ResponseCallback;

import java.util.HashMap;

/**
 * Work-order summary: one work order paged through its sections (overview, prerequisites, tasks,
 * items and labour, activities). The work order id comes as "workorder_pojo", "summary_id",
 * "notification_id" or "woId", or as the last segment of a "deep_link_url".
 */
public class WorkorderSummaryActivity extends BaseActivity implements WorkorderSummaryListener,
        WorkorderSummaryView.SummaryTitleListener {

    /**
     * The layout wrapper created in onCreate; every progress, tab and content call in this class
     * goes through it.
     */
    WorkorderSummaryLayout summaryView;
    /**
     * The same instance is returned by every getDataMap call, so values written by one caller are
     * read by the others.
     */
    final HashMap<String, String> dataMap = new HashMap<>();
    /**
     * Stays -1 when no usable id was found; any value of 0 or below ends the activity in onCreate.
     */
    long workOrderId = -1;
    /**
     * Null until showWorkorder runs, which happens only after a stored or fetched record is
     * available.
     */
    Workorder workorder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        summaryView = new WorkorderSummaryLayout(getLayoutInflater(), null, this);
        setContentView(summaryView.getRootView());
        summaryView.registerListener(this);
        workOrderId = readWorkorderId();
        // The early return keeps the database read and the network request from running without a
        // valid id.
        if (workOrderId <= 0) {
            Toast.makeText(this, R.string.error_message, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        summaryView.showProgress();
        // The DAO lookup runs on the database executor. Its result goes back through runOnUiThread
        // because the layout may only be touched on the UI thread.
        LocalNewDatabase.databaseWriteExecutor.execute(() -> {
            Workorder stored = AppDelegate.instance.getWorkOrderDao().getDataByID(workOrderId);
            runOnUiThread(() -> {
                if (stored != null) {
                    showWorkorder(stored);
                } else {
                    // A missing local row is not an error here; it only means the record must come
                    // from the server.
                    fetchWorkorder();
                }
            });
        });
    }

    private long readWorkorderId() {
        long id = -1;
        // The first key present wins, even when its value is 0 or -1. For example, "summary_id"
        // set to 0 stops the loop with id 0, and the deep link is then tried.
        for (String key : new String[]{"workorder_pojo", "summary_id", "notification_id", "woId"}) {
            if (getIntent().hasExtra(key)) {
                id = getIntent().getLongExtra(key, -1);
                break;
            }
        }
        String url = getIntent().getStringExtra("deep_link_url");
        // The deep link is used only when the extras gave no positive id. For example, a URL
        // ending in "/42" gives the segment "42" and the id 42. A non-numeric or null segment
        // makes parseLong throw, so the id keeps its earlier value.
        if (id <= 0 && url != null) {
            try {
                id = Long.parseLong(Uri.parse(url).getLastPathSegment());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return id;
    }

    private void fetchWorkorder() {
        WorkorderApi2.loadWoSummary(String.valueOf(workOrderId), new ResponseCallback<Workorder>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(Workorder result) {
                // Kept like a listed one: the tabs read the work order from the local database.
                if (result != null) AppDelegate.instance.getWorkOrderDao().insert(result);
                runOnUiThread(() -> {
                    // A null result counts as a failure: the progress is hidden and a toast is
                    // shown, but the activity stays open.
                    if (result != null) {
                        showWorkorder(result);
                    } else {
                        summaryView.hideProgress();
                        Toast.makeText(WorkorderSummaryActivity.this, R.string.error_message, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onError(ErrorType error) {
                // A failed request is handled the same way as a null result.
                runOnUiThread(() -> {
                    summaryView.hideProgress();
                    Toast.makeText(WorkorderSummaryActivity.this, R.string.error_message, Toast.LENGTH_SHORT).show();
                });
            }
        });
    }

    private void showWorkorder(Workorder workorder) {
        this.workorder = workorder;
        summaryView.hideProgress();
        HashMap<Integer, String> titles = new HashMap<>();
        // Each title is keyed by the map's current size, so the positions stay contiguous. With
        // prerequisites, Tasks is at 2 and Activities at 4; without them, Tasks is at 1 and
        // Activities at 3.
        titles.put(titles.size(), "Overview");
        if (workorder.isPrerequisiteEnabled()) {
            titles.put(titles.size(), "Prerequisites");
        }
        titles.put(titles.size(), "Tasks");
        titles.put(titles.size(), "Items & Labour");
        titles.put(titles.size(), "Activities");

        Bundle args = new Bundle();
        args.putLong("workOrderId", workOrderId);
        args.putString("moduleName", "workorder");
        // The resource type is compared ignoring case. Only for an asset are the resource id and
        // source name passed; otherwise the tabs get -1 and null.
        boolean isAsset = "asset".equalsIgnoreCase(workorder.getResourceType());
        args.putLong("assetId", isAsset ? workorder.getResource_id() : -1);
        args.putString("assetName", isAsset ? workorder.getSourceName() : null);
        args.putBoolean("isTaskFilter", false);
        // These flags are copied from the launching intent and default to false when absent.
        args.putBoolean("isNewWorkorder", getIntent().getBooleanExtra("isNewWorkorder", false));
        args.putBoolean("isOffline", getIntent().getBooleanExtra("isOffline", false));
        summaryView.setupTabs(titles, args, workorder);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.wo_summary_menu, menu);
        return true;
    }

    @Override
    public HashMap<String, String> getDataMap() {
        return dataMap;
    }

    @Override
    public void putData(String key, String value) {
        // Unlike onValueChanged, this stores the value without rebuilding the menu.
        dataMap.put(key, value);
    }

    /**
     * A change the other tabs must see: stored, and the menu is rebuilt for the new state.
     */
    @Override
    public void onValueChanged(String key, String value) {
        dataMap.put(key, value);
        // This makes the system call onCreateOptionsMenu again, so the menu is inflated anew after
        // the change.
        invalidateOptionsMenu();
    }

    @Override
    public void onTitleChanged(String title) {
        setTitle(title);
    }
}
