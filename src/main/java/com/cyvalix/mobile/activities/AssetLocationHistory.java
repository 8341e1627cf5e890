/*
 * Shows the location history of one resource named by the Intent. onCreate reads resourceId and
 * resourceName, sets the toolbar title and builds a list backed by LocationHistoryAdapter.
 * loadHistory then starts an AssetLocationHistoryTask for resourceId, with an
 * AssetLocationHistoryLoadCallback tied to this activity.
 */
package com.cyvalix.mobile.activities;

import com.cyvalix.mobile.util.AppUtils;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.adapters.LocationHistoryAdapter;
import com.cyvalix.mobile.modelClasses.GeoLocationActivity;
import com.cyvalix.mobile.tasks.AssetLocationHistoryTask;

import java.util.ArrayList;

public class AssetLocationHistory extends BaseActivity {

    private final String TAG = AssetLocationHistory.class.getSimpleName();
    /**
     * Kept so loadHistory can tell whether a previous load is still running; null until the first
     * load.
     */
    AssetLocationHistoryTask historyTask;

    RecyclerView recyclerView;
    ProgressBar progressBar;
    TextView noDataView;
    ArrayList<GeoLocationActivity> locations;
    LocationHistoryAdapter adapter;
    String resourceId;
    String  resourceName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_asset_location_history);
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(new AssetLocationHistoryBackClickListener(AssetLocationHistory.this));

        Bundle extras = getIntent().getExtras();
        // The launching Intent must carry extras; resourceId goes to the task, and resourceName is
        // both the toolbar title and an adapter argument.
        resourceId = extras.getString("resourceId");
        resourceName = extras.getString("resourceName");



        toolbar.setTitle(resourceName);


        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        noDataView = (TextView) findViewById(R.id.noData);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(AssetLocationHistory.this);

        // This same list instance is given to the adapter, which therefore starts with no rows.
        locations = new ArrayList<>();
        adapter = new LocationHistoryAdapter(this, locations, resourceName);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);


        loadHistory();
    }

    private void loadHistory() {
        // Offline, the progress bar stays hidden but the task is still started.
        if (AppUtils.INSTANCE.isNetworkAvailable()) {
            progressBar.setVisibility(View.VISIBLE);
        }
        // A task is started only when none is running, so repeated calls do not run two loads at
        // once.
        if (!isTaskRunning(historyTask)) {
            AssetLocationHistoryLoadCallback callback = new AssetLocationHistoryLoadCallback(AssetLocationHistory.this);
            historyTask = new AssetLocationHistoryTask(AssetLocationHistory.this, callback);
            historyTask.execute(resourceId);
        }
    }
}
