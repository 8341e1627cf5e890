/*
 * Shows a module's saved views as expandable groups, read from the local database through loader
 * 1. onCreate reads module, view, title and key options from the intent. For the "wo_templates"
 * key it stores the views passed in the intent. It then sets up the adapter and listeners, starts
 * the loader, and runs WorkOrderViewListTask when AppDelegate holds "true" under the module name.
 * onResume restarts the loader, and onLoadFinished turns the cursor rows into FView objects,
 * toggles the no-data text and expands every group.
 */
package com.cyvalix.mobile.activities;

import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.adapters.FViewExpandableAdapter;
import com.cyvalix.mobile.modelClasses.FView;
import com.cyvalix.mobile.tasks.WorkOrderViewListTask;
import com.cyvalix.mobile.util.AppDelegate;
import com.cyvalix.mobile.util.DbHelper;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.List;

public class ShowModuleViewsActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor> {

    TextView noDataView;
    ExpandableListView expandableList;
    FViewExpandableAdapter adapter;
    SwipeRefreshLayout refreshLayout;
    ProgressBar progressBar;
    String moduleName;
    /**
     * Defaults used when the intent lacks selected_view_name or show_key.
     */
    String selectedViewName = "myopen";
    String showKey = "workorder";
    /**
     * Key for the loader query, the fetch task and the database insert; it starts as module_name
     * and is replaced by module_key when present.
     */
    String moduleKey;
    /**
     * Cleared only for the wo_templates key, whose views come from the intent instead.
     */
    boolean shouldFetchViews = true;

    /**
     * Returns at once when fetching is off; otherwise fetches for moduleKey when online or shows
     * the no-network message.
     */
    final void fetchViewsIfNeeded() {
        if( !shouldFetchViews ) { return; }

        if( utils.isNetworkAvailable() ) {
            new WorkOrderViewListTask( this, new ShowModuleViewsLoadCallback(this) ).execute( this.moduleKey );
        } else {
            utils.showNoNetworkMessage( this );
        }
    }

    /**
     * Uses the group count at call time; onLoadFinished calls it after each data change so new
     * groups open.
     */
    public void expandAllGroups() {
        int count = adapter.getGroupCount();
        for (int i = 0; i < count; i++) {
            expandableList.expandGroup(i);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_wogroups);

        noDataView = findViewById(R.id.woGrp_nodata_tv);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.woGrp_refresh);
        progressBar = (ProgressBar) findViewById(R.id.woGrp_pb);

        Toolbar toolbar = (Toolbar) findViewById(R.id.woGrp_toolbar);
        setSupportActionBar(toolbar);


        toolbar.setNavigationIcon(R.drawable.ic_close_white_24dp);
        toolbar.setNavigationOnClickListener(new ShowModuleViewsBackClickListener(this));
        ArrayList<FView> views = new ArrayList<>();

        String title = getString(R.string.show_views_groups);
        expandableList = (ExpandableListView) findViewById(R.id.expandableListView);

        if (getIntent().hasExtra("module_name")) {
            moduleName = getIntent().getStringExtra("module_name");
            this.moduleKey = moduleName;
        }

        if (getIntent().hasExtra("selected_view_name"))
            selectedViewName = getIntent().getStringExtra("selected_view_name");

        if (getIntent().hasExtra("view_title"))
            title = getIntent().getStringExtra("view_title");

        // Read after module_name, so module_key wins when both are present.
        if (getIntent().hasExtra("module_key"))
            this.moduleKey = getIntent().getStringExtra("module_key");

        if (getIntent().hasExtra("show_key"))
            this.showKey = getIntent().getStringExtra("show_key");

        // Precondition: module_name or module_key must set moduleKey, or this throws
        // NullPointerException. Template views come from the "bundle" extra under "all_views" and
        // are written under moduleKey, so the loader reads them back from the database.
        if (this.moduleKey.equalsIgnoreCase("wo_templates")) {
            views = getIntent().getBundleExtra("bundle").getParcelableArrayList("all_views");
            shouldFetchViews = false;
            DbHelper.INSTANCE.insertWOViews(views, moduleKey);
        }

        getSupportActionBar().setTitle(title);

        // For other keys the adapter starts empty and the loader fills it.
        adapter = new FViewExpandableAdapter(this, views, selectedViewName);
        expandableList.setAdapter( adapter );

        refreshLayout.setOnRefreshListener(new ShowModuleViewsRefreshListener(this));

        expandableList.setOnChildClickListener(new ShowModuleViewsChildClickListener(this));

        // Loader id 1 is shared with onResume's restartLoader. Because onResume follows onCreate,
        // the query runs again each time the screen becomes active.
        LoaderManager.getInstance(this).initLoader(1, null, this);

        // Keyed by moduleName, not moduleKey; only the exact text "true" triggers a fetch, and the
        // cast assumes a String is stored.
        String shouldFetch = (String) AppDelegate.instance.getValue(this.moduleName);
        if (shouldFetch != null && shouldFetch.equals("true")) {
            fetchViewsIfNeeded();
        }
        Tracker mTracker = AppDelegate.instance.getTracker();
        mTracker.setScreenName("ModuleViews");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The args bundle is ignored; the query depends only on moduleKey.
        return appHelper.getViewsForModule(this.moduleKey);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_moduleviews, menu);

        MenuItem searchItem = menu.findItem(R.id.views_search);
        // With no adapter the search item is hidden; otherwise queries go to
        // ShowModuleViewsQueryListener, which holds this activity.
        if (adapter == null) {
            searchItem.setVisible(false);
            return super.onCreateOptionsMenu(menu);
        } else {
            SearchView searchView = (SearchView) searchItem.getActionView();
            searchView.setOnQueryTextListener(new ShowModuleViewsQueryListener(this));
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onResume() {
        super.onResume();
        LoaderManager.getInstance(this).restartLoader(1, null, this);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        List<FView> views = new ArrayList<>();
        // A null or empty cursor shows the no-data text and gives the adapter an empty list;
        // otherwise each row becomes one FView.
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                // The FView stored is the one getWOViewFromCursor returns, built from the cursor's
                // current row.
                FView view = new FView().getWOViewFromCursor(cursor);
                views.add(view);
            }
            noDataView.setVisibility(View.GONE);
        } else {
            noDataView.setVisibility(View.VISIBLE);
        }
        adapter.setViews(views);
        adapter.notifyDataSetChanged();
        expandAllGroups();
    }

    /**
     * The adapter keeps FView objects rather than the cursor, so nothing is cleared here.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

}
