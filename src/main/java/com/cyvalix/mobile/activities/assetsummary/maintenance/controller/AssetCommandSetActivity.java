/*
 * Shows an asset's readings in a two-column grid that loads in pages, using sort order "writable",
 * and opens a SetCommandDialog when a reading is tapped. onCreate reads the intent extras, sets up
 * the toolbar, grid, swipe refresh and scroll listener, then calls loadReadings for page 1. The
 * paging fields pageNumber, loadMode, isInitialLoad and isLoadingMore are package-private.
 * PaginationScrollListener, RefreshListener and the ReadingsCallback runnables read and change
 * them directly. Network callbacks post their UI work to handler, which runs on the main looper.
 * sendCommand posts a command payload, which buildPayload can form as JSON.
 */
package com.cyvalix.mobile.activities.assetsummary.maintenance.controller;

import android.app.Dialog;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cyvalix.mobile.Constants;
import com.cyvalix.mobile.R;
import com.cyvalix.mobile.activities.BaseActivity;
import com.cyvalix.mobile.activities.assetreadings.adapters.AssetReadingsAdapter;
import com.cyvalix.mobile.activities.assetreadings2.SetCommandDialog;
import com.cyvalix.mobile.api.AssetApi;
import com.cyvalix.mobile.modelClasses.AssetReading;
import com.cyvalix.mobile.tasks.AssetReadingsTask;
import com.cyvalix.mobile.tasks.PostErrorLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AssetCommandSetActivity extends BaseActivity implements AssetReadingsAdapter.ReadingClickCallback {
    /**
     * Intent extra keys. readExtras reads all four with getString, so the caller must put them as
     * strings, including the reading count.
     */
    public static String ASSET_ID_EXTRA = "assetId";
    public static String ASSET_NAME_EXTRA = "assetName";
    public static String ASSET_READING_TYPE_EXTRA = "assetReadingType";
    public static String ASSET_READING_COUNT_EXTRA = "assetReadingCount";
    AssetReadingsAdapter adapter;
    AssetReadingsTask pendingRequest = null;
    String TAG = AssetCommandSetActivity.class.getSimpleName();
    RecyclerView recyclerView;
    TextView emptyText;
    ProgressBar progressBar;
    private TextView countText;
    GridLayoutManager layoutManager;
    /**
     * Set by PaginationScrollListener on each downward scroll and compared there to decide when
     * the end of the grid is reached.
     */
    int visibleItemCount;
    Handler handler;
    int firstVisibleItem, totalItemCount;
    PostErrorLog errorTask;
    /**
     * REFRESH replaces the adapter contents and shows the full-screen progress bar, while LOADMORE
     * appends. ShowProgressRunnable and ReadingsResultRunnable both branch on this value.
     */
    Constants.LoadMode loadMode;
    /**
     * Sent as the sort argument of every readings request.
     */
    private String sortOrder = "writable";
    /**
     * Set true once a page comes back with fewer than pageSize items, which stops further
     * load-more requests until resetPaging clears it.
     */
    boolean isLoadingMore = false;
    /**
     * True until the first response is handled. While it is true, scrolling never triggers a
     * load-more.
     */
    boolean isInitialLoad = true;
    /**
     * Page number sent with the next request, starting at 1. ReadingsResultRunnable increments it
     * after every response, whether the page was full or not.
     */
    int pageNumber = 1;
    String countValue = "";
    SwipeRefreshLayout swipeRefresh = null;
    /**
     * readExtras overwrites these defaults. getString returns null for a missing extra, so they
     * can become null.
     */
    private String assetId = "-1", assetName = "", readingType = "";
    List<AssetReading> readings = new ArrayList<>();
    /**
     * Page size for requests. ReadingsResultRunnable compares each returned count with it to
     * decide whether more pages exist.
     */
    int  pageSize = 20;


    /**
     * Fills the asset fields and countValue from the intent extras, resets paging, and returns the
     * name for the toolbar title. getExtras() returns null when the intent carries no extras, so
     * callers must always pass them.
     */
    private String readExtras() {
        Bundle bundle = getIntent().getExtras();
        assetId = bundle.getString(ASSET_ID_EXTRA);
        assetName = bundle.getString(ASSET_NAME_EXTRA);
        readingType = bundle.getString(ASSET_READING_TYPE_EXTRA);
        countValue = bundle.getString(ASSET_READING_COUNT_EXTRA);
        resetPaging();
        return assetName;
    }

    /**
     * Returns paging to page 1 in REFRESH mode. Call it before loadReadings when reloading;
     * otherwise a response in LOADMORE mode would be appended to the list as a later page.
     */
    final void resetPaging() {
        isInitialLoad = true;
        isLoadingMore = false;
        loadMode = Constants.LoadMode.REFRESH;
        pageNumber = 1;
    }

    private void addScrollListener() {
        recyclerView.addOnScrollListener(new PaginationScrollListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_asset_cmd_reading);
        // Main-looper handler that every callback posts to. It must exist before loadReadings
        // starts any request.
        handler = new Handler(Looper.getMainLooper());
        String assetName = readExtras();

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(new BackClickListener(this));

        toolbar.setTitle(assetName + " " + getString(R.string.commands));

        emptyText = findViewById(R.id.tv_noData);
        emptyText.setText(R.string.no_commands_for_asset);
        countText = findViewById(R.id.countTxt);
        countText.setText(countValue);
        progressBar = findViewById(R.id.pb_ar);
        recyclerView = findViewById(R.id.rv_assetReading);
        // Two columns per row. PaginationScrollListener uses this same manager to compute the
        // visible and total positions.
        layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);
        // The activity is passed as both of the last two arguments. It implements
        // ReadingClickCallback, whose onReadingClick it overrides below.
        adapter = new AssetReadingsAdapter(readings, this, this);
        recyclerView.setAdapter(adapter);
        // 10 px on every side of each item, so neighbouring items end up 20 px apart.
        AssetCommandSetActivity.SpacingItemDecoration itemDecoration = new AssetCommandSetActivity.SpacingItemDecoration(10);
        recyclerView.addItemDecoration(itemDecoration);
        swipeRefresh = findViewById(R.id.sr_assetReading);
        swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.colorAccent));
        swipeRefresh.setOnRefreshListener(new RefreshListener(this));
        addScrollListener();
        // Paging was already reset in readExtras, so this first request asks for page 1 in REFRESH
        // mode.
        loadReadings();
    }

    /**
     * Requests page pageNumber with pageSize items. ReadingsCallback handles the response
     * according to loadMode at that moment. With no network it only shows a message and leaves
     * paging state unchanged.
     */
    final void loadReadings() {
        if (!utils.isNetworkAvailable()) {
            utils.showNoNetworkMessage(this);
            return;
        }
        AssetApi.getAssetReadings(this, assetId, pageNumber, pageSize, sortOrder, new ReadingsCallback(this));
    }

     /**
      * Posts error data in the background. It does nothing without a network or while the previous
      * PostErrorLog task is still running, so errors raised during that time are dropped.
      */
     final void reportError(String errorData) {
        if (!utils.isNetworkAvailable()) return;
        if (utils.isTaskRunning(errorTask))
            return;

        errorTask = new PostErrorLog(this, new EmptyCallback(this));
        errorTask.execute(errorData);
    }

    /**
     * Gives every grid item the same inset on all four sides.
     */
    public class  SpacingItemDecoration extends RecyclerView.ItemDecoration
    {

        private int spacing;

        public SpacingItemDecoration(int spacingPx)
        {
            spacing = spacingPx;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state)
        {
            super.getItemOffsets(outRect, view, parent, state);
            // Replaces whatever the base call set. With a spacing of 10 the rect becomes (10, 10,
            // 10, 10).
            outRect.set(spacing, spacing, spacing, spacing);
        }
    }

    /**
     * Posts the payload through the command API. CommandSetCallback receives the outcome.
     */
    final void sendCommand(String payload) {
          AssetApi.setAssetCommand(this, payload, new CommandSetCallback(this));
    }

    /**
     * Switches between the grid and the empty-state text. The progress bar is hidden in both
     * cases.
     */
    void showContent(boolean show) {
        if (show) {
            recyclerView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            emptyText.setVisibility(View.GONE);
        }
        else {
            recyclerView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds a JSON string such as {"resourceId":5,"fieldId":12,"value":"on"}. If a put throws,
     * the error is logged and the partly filled object is still returned.
     */
    String buildPayload(long resourceId, long fieldId, String value) {
        JSONObject jsonObject =  new JSONObject();
        try{
            jsonObject.put("resourceId", resourceId);
            jsonObject.put("fieldId", fieldId);
            jsonObject.put("value", value);
        }catch(JSONException e){
            Log.e("AssetReadingsFragment", "Error " + e.getMessage());
        }
        return jsonObject.toString();
    }


    @Override
    public void onReadingClick(AssetReading reading) {
        Dialog dialog = new Dialog(this, R.style.AppTheme_summary_dialog);
        SetCommandDialog setCommandDialog = new SetCommandDialog(getLayoutInflater(),null, this);
        setCommandDialog.setReading(reading);
        setCommandDialog.registerListener(new SetButtonClickListener(this, dialog));
        dialog.setContentView(setCommandDialog.getRootView());
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }
}
