/*
 * Lists the readings, or formulas, of one asset. Rows come from a cursor loader that AppUtils
 * builds for the asset id. The first result creates AssetReadingAdapter and later results give it
 * new cursors. When online, loadReadings also starts AssetReadingsTask2 with the asset id and
 * reading type, and a loader result switches the list to visible only while no such task is
 * running. Intent extras must be read before the loader starts, since onCreateLoader parses the
 * asset id.
 */
package com.cyvalix.mobile.activities;

import com.cyvalix.mobile.util.AppUtils;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.adapters.AssetReadingAdapter;
import com.cyvalix.mobile.activities.assetreadings.AssetReadingsFragment;
import com.cyvalix.mobile.tasks.AssetReadingsTask2;
import com.cyvalix.mobile.interfaces.ItemClickListener;
import com.cyvalix.mobile.modelClasses.AssetReading;

public class AssetReadingActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor> {

    private AssetReadingAdapter readingsAdapter;

    RecyclerView readingsList;
    TextView noDataView;
    private TextView countView;
    ProgressBar progressBar;
    /**
     * Null until the first network load; used to avoid starting a second task while one runs.
     */
    AssetReadingsTask2 readingsTask = null;
    private String TAG = AssetReadingActivity.class.getSimpleName();
    boolean isFirstLoad = true;
    String readingCount = "";
    SwipeRefreshLayout refreshLayout = null;
    private String assetId = "-1";
    private String assetName = "";
    String readingType = "";
    /**
     * Intent keys for the asset id, name, reading type and count, and, for the analytics screen,
     * the reading object.
     */
    public static String ASSET_ID_KEY = "assetId";
    public static String ASSET_NAME_KEY = "assetName";
    public static String READING_OBJECT_KEY = "assetReadingObject";
    public static String READING_TYPE_KEY = "assetReadingType";
    public static String READING_COUNT_KEY = "assetReadingCount";
    private ItemClickListener adapterListener;

    int loadCount = 0;

    final void loadReadings(){
        // Offline, only a no-network message is shown and no task starts.
        if(!AppUtils.INSTANCE.isNetworkAvailable()){
            AppUtils.INSTANCE.showNoNetworkMessage(this);
        }
        else{
            if(!AppUtils.INSTANCE.isTaskRunning(readingsTask)){
                AssetReadingListCallback callback = new AssetReadingListCallback(AssetReadingActivity.this);
                readingsTask = new AssetReadingsTask2(getApplicationContext(), callback);
                readingsTask.execute(assetId, readingType);
            }
        }
    }

    /**
     * Overwrites the field defaults with whatever the extras hold and returns the asset name for
     * the title.
     */
    private String readIntentExtras(){
        Bundle bundle = this.getIntent().getExtras();
        assetId = bundle.getString(ASSET_ID_KEY);
        assetName = bundle.getString(ASSET_NAME_KEY);
        readingType = bundle.getString(READING_TYPE_KEY);
        readingCount = bundle.getString(READING_COUNT_KEY);
        return assetName;
    }


    /**
     * Dropping the adapter makes the next loader result build a fresh adapter and attach it,
     * instead of swapping the cursor.
     */
    final void resetState(){
        isFirstLoad = true;
        readingsAdapter = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_asset_reading);

        String assetName = readIntentExtras();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(new AssetReadingBackListener(AssetReadingActivity.this));
        String title = getString(R.string.readings);
        // The formula type, compared ignoring case, switches the label from readings to formulas;
        // the toolbar shows the asset name before the label, and the title view shows only the
        // label.
        if(readingType.equalsIgnoreCase(AssetReadingsFragment.formulaType)){
            title = getString(R.string.formulas);
        }
        String fullTitle = assetName+" "+title;
        toolbar.setTitle(fullTitle);
        TextView titleView = (TextView) findViewById(R.id.titleTxt);
        titleView.setText(title);

        noDataView = (TextView) findViewById(R.id.tv_noData);
        noDataView.setText(R.string.no_reading_for_asset);

        countView = (TextView) findViewById(R.id.countTxt);
        countView.setText(readingCount);

        progressBar= (ProgressBar) findViewById(R.id.pb_ar);

        readingsList = (RecyclerView) findViewById(R.id.rv_assetReading);
        readingsList.setLayoutManager(new LinearLayoutManager(AssetReadingActivity.this));

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.sr_assetReading);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorAccent));
        refreshLayout.setOnRefreshListener(new AssetReadingRefreshListener(this));

        // Loader id 1 with no arguments; the cursor starts loading before the network task is
        // started below.
        LoaderManager.getInstance(this).initLoader(1, null, this);

        loadReadings();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The asset id extra is a string; "42" becomes 42, and a null or non-numeric value throws
        // NumberFormatException.
        long assetId = Long.parseLong(this.assetId);
        return AppUtils.INSTANCE.getAssetReadingCursorLoader(assetId);
    }

    /**
     * Shows either the readings list or the empty view, hiding the progress bar.
     */
    void showContent(boolean show) {
        if(show){
            readingsList.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            noDataView.setVisibility(View.GONE);
        }
        else{
            readingsList.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        loadCount++;
        // While a network task is still running, the view visibility is left unchanged.
        if(!AppUtils.INSTANCE.isTaskRunning(readingsTask)){
            showContent(true);
        }
        // The first result creates the adapter with this activity's click listener; later results
        // only swap in the new cursor.
        if(readingsAdapter == null){
            adapterListener = new AssetReadingItemClickListener(AssetReadingActivity.this);
            readingsAdapter = new AssetReadingAdapter(getApplicationContext(), data, AssetReadingActivity.this, adapterListener);
            readingsList.setAdapter(readingsAdapter);
        }
        else{
            readingsAdapter.swapCursor(data);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    /**
     * Opens AssetReadingAnalytics with the chosen reading passed under READING_OBJECT_KEY.
     */
    void openAnalytics(AssetReading reading){
        Intent intent = new Intent(AssetReadingActivity.this,AssetReadingAnalytics.class);
        intent.putExtra(AssetReadingActivity.READING_OBJECT_KEY, reading);
        startActivity(intent);
    }
}
