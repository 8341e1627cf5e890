/*
 * Lists dashboards in an ExpandableListView. onCreate sets a toolbar with a close icon and builds
 * a DashboardExpandableAdapter over an empty list and the view name from the intent. It wires
 * refresh, child-click and back listeners that each receive this activity, calls loadDashboards
 * and sends an analytics screen view. loadDashboards runs FetchDashboards with a
 * DashboardsCallback when online and otherwise shows the no-network message.
 */
package com.cyvalix.mobile.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.adapters.DashboardExpandableAdapter;
import com.cyvalix.mobile.modelClasses.Dashboard;
import com.cyvalix.mobile.tasks.FetchDashboards;
import com.cyvalix.mobile.util.AppDelegate;
import com.cyvalix.mobile.util.AppUtils;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.List;

public class ShowAllDashboardsActivity extends AppCompatActivity {

    TextView noDataView;
    ExpandableListView expandableList;
    DashboardExpandableAdapter adapter;
    SwipeRefreshLayout refreshLayout;
    ProgressBar progressBar;
    /**
     * Stays empty when the intent has no selected_view_name.
     */
    String selectedViewName = "";
    String moduleName;
    AppUtils networkUtil = AppUtils.INSTANCE;
    List<Dashboard> dashboards = new ArrayList<>();

    /**
     * Connectivity is checked first so no task starts offline; results go to DashboardsCallback,
     * which holds this activity.
     */
    final void loadDashboards() {
        if( networkUtil.isNetworkAvailable() ) {
            new FetchDashboards(this, new DashboardsCallback(this)).execute();
        } else {
            networkUtil.showNoNetworkMessage( this );
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_wogroups);

        noDataView = findViewById(R.id.woGrp_nodata_tv);
        refreshLayout = findViewById(R.id.woGrp_refresh);
        progressBar = findViewById(R.id.woGrp_pb);

        Toolbar toolbar = findViewById(R.id.woGrp_toolbar);
        setSupportActionBar(toolbar);

        toolbar.setNavigationIcon(R.drawable.ic_close_white_24dp);
        toolbar.setNavigationOnClickListener(new DashboardBackListener(this));

        if( getIntent().hasExtra( "selected_view_name" ) )
            selectedViewName = getIntent().getStringExtra( "selected_view_name" );

        String title = getString( R.string.dashboards );
        expandableList = findViewById( R.id.expandableListView );
        getSupportActionBar().setTitle(title);

        // The adapter starts with an empty list, so no groups show until data is given to it.
        ArrayList<Dashboard> dashboardList = new ArrayList<>();
        adapter = new DashboardExpandableAdapter(this, dashboardList, selectedViewName );
        expandableList.setAdapter( adapter );
        
        refreshLayout.setOnRefreshListener(new DashboardRefreshListener(this));

        expandableList.setOnChildClickListener(new DashboardChildClickListener(this));
        loadDashboards();
        
        // One screen view named "DashboardViews" is sent per onCreate.
        Tracker mTracker = AppDelegate.instance.getTracker();
        mTracker.setScreenName("DashboardViews");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_moduleviews, menu);

        MenuItem searchItem = menu.findItem(R.id.views_search);
        // With no adapter the search item is hidden; otherwise its SearchView sends query text to
        // DashboardSearchListener.
        if (adapter == null) {
            searchItem.setVisible(false);
            return super.onCreateOptionsMenu(menu);
        } else {
            SearchView searchView = (SearchView) searchItem.getActionView();
            searchView.setOnQueryTextListener(new DashboardSearchListener(this));
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Uses the group count at call time, so it must be called again after the data changes to open
     * newly added groups.
     */
    public void expandAllGroups() {
        int count = adapter.getGroupCount();
        for (int i = 0; i < count; i++) {
            expandableList.expandGroup(i);
        }
    }
}
