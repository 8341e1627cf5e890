/*
 * Lists assets in a paged RecyclerView with search, filter and QR scanning. onCreateView reads the
 * bundle arguments, builds a Filter from the site id and, for work orders, the space id, and
 * requests the first page through loadAssets. Helper listener classes that hold this fragment
 * drive scrolling, filtering, search and scanning. A scan goes through checkLocationAndScan: if
 * the organisation requires location, a LocationHelper connects first and a location callback
 * opens ScanQRCodeActivity; otherwise the scanner opens at once. onActivityResult rebuilds the
 * filter after the filter screen (107), looks up scanned text (108) and reacts to the
 * location-settings prompt (9001).
 */
package com.cyvalix.mobile.Fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvalix.mobile.Constants;
import com.cyvalix.mobile.R;
import com.cyvalix.mobile.activities.ScanQRCodeActivity;
import com.cyvalix.mobile.adapters.ResAssetsAdapter;
import com.cyvalix.mobile.interfaces.ItemClickListener;
import com.cyvalix.mobile.interfaces.LocationCallback;
import com.cyvalix.mobile.modelClasses.Filter;
import com.cyvalix.mobile.tasks.AssetsListTask;
import com.cyvalix.mobile.tasks.PostErrorLog;
import com.cyvalix.mobile.tasks.ScannedQrAssetTask;
import com.cyvalix.mobile.util.AppDelegate;
import com.cyvalix.mobile.util.AppUtils;
import com.cyvalix.mobile.util.CyvalixUtil;
import com.cyvalix.mobile.util.LocationHelper;

import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DialogAssetFragment extends Fragment implements LocationCallback {
    RecyclerView recyclerView;
    ProgressBar progressBar;
    TextView noResultsText;
    LinearLayoutManager layoutManager;
    ResAssetsAdapter assetAdapter;
    ItemClickListener itemListener;
    EditText searchEdit;
    ImageView searchClearIcon;
    ImageView filterIcon, scanIcon;
    String searchQuery, mainSiteName;
    AssetsListTask assetListTask;
    /**
     * Stays null until the first scan lookup. Its isTaskRunning check stops a second lookup from
     * starting while one is still running.
     */
    ScannedQrAssetTask lookupTask = null;
    PostErrorLog errorLogTask;
    boolean fromWorkOrder;
    /**
     * checkLocationAndScan replaces this helper on every scan, after disconnecting the previous
     * one.
     */
    LocationHelper locationHelper = null;
    /**
     * Set by openScanner, so once the scanner is open the location callbacks do not open it a
     * second time.
     */
    boolean  scanStarted = false;
    AppUtils locationUtil = AppUtils.INSTANCE;
    //Paging
    boolean refreshing = false;
    boolean hasMore = true;
    /**
     * Counts the pages already requested. loadAssets asks for pageNumber + 1, so after resetPaging
     * the request is for page 1.
     */
    int pageNumber = 0;
    long mainSiteId = -1, resourceId = -1;
    Filter filter = null;
    int pageStart, loadedCount, pageSize;
    Constants.LoadMode refreshType;
    AppDelegate appDelegate = AppDelegate.instance;
    /**
     * Holds "latitude,longitude" from the latest location update and stays null until the first
     * fix. For example, 12.5 and 77.25 give "12.5,77.25".
     */
    String locationString;
    /**
     * Body of the last scan lookup; see onActivityResult.
     */
    JSONObject scanJson;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.list_space_asset, container, false);
        recyclerView = v.findViewById(R.id.resouce_list);
        searchEdit = v.findViewById(R.id.search_res);
        searchEdit.setHint(getResources().getString(R.string.search_asset));
        searchClearIcon = v.findViewById(R.id.search_clear);
        searchEdit.clearFocus();
        progressBar = v.findViewById(R.id.res_progressBar);
        noResultsText = v.findViewById(R.id.no_res_found);
        filterIcon = v.findViewById(R.id.filter_icon);
        scanIcon = v.findViewById(R.id.scan_icon);
        scanIcon.setVisibility(View.VISIBLE);
        v.findViewById(R.id.divider_scan).setVisibility(View.VISIBLE);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // The arguments must be present; the fragment fails at once without them. Missing keys
        // read as 0 or false, so a missing mainSiteId adds no site filter.
        Bundle bundle = getArguments();
        mainSiteId = bundle.getLong("mainSiteId");
        mainSiteName = bundle.getString("mainSiteName");
        resourceId = bundle.getLong("resourceId");
        fromWorkOrder = bundle.getBoolean("isFromWo");
        // On first creation there is no task to cancel; the call only puts the paging state at
        // page 0.
        resetPaging();
        filter = new Filter();
        // For example, mainSiteId 42 yields a "space" filter of building_is ["42"].
        if (mainSiteId > 0) {
            filter.setFilterValue("space", "building_is", new List[]{Collections.singletonList(String.valueOf(mainSiteId))});
        }
        // This branch is taken whenever isFromWo is set, whatever value resourceId holds.
        if (fromWorkOrder) {
            filter.setFilterValue("spaceId", "building_is", new List[]{Collections.singletonList(String.valueOf(resourceId))});
        }
        // Requests the first page with the starting filter; later pages are driven by the scroll
        // listener.
        loadAssets(filter);
        recyclerView.addOnScrollListener(new LoadMoreScrollListener(this));
        filterIcon.setOnClickListener(new AssetChooserClickListener(this));
        scanIcon.setOnClickListener(new ReloadClickListener(this));
        itemListener = new AssetNameCallback(this);
        searchEdit.addTextChangedListener(new ClearIconTextWatcher(searchClearIcon));
        searchEdit.setOnEditorActionListener(new SearchEditorActionListener(this));
        searchClearIcon.setOnClickListener(new ClearSearchClickListener(this));
        return v;
    }

    /**
     * Resets scanStarted so that only the first location callback opens the scanner. When location
     * is required, the scanner is opened from onLocationSettingsSatisfied, onLocationUnavailable or the
     * permission result, not here.
     */
    final void checkLocationAndScan() {
        scanStarted = false;
        if (CyvalixUtil.isLocationRequiredOrg()) {
            // Disconnect the earlier helper so it is not left connected when a new one takes its
            // place.
            if (locationHelper != null) {
                locationHelper.disconnect();
            }
            locationHelper = new LocationHelper(getActivity(), this);
            locationHelper.buildGoogleApiClient();
            // Without permission, request code 1011 is handled in onRequestPermissionsResult,
            // which either connects or opens the scanner.
            if (LocationHelper.hasLocationPermission(getActivity())) {
                locationHelper.connect();
            } else {
                requestPermissions(new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, 1011);
            }
        } else {
            // No location is required, so the scanner opens at once. The scan JSON still carries
            // locationString if an earlier fix stored one.
            openScanner(false);
        }
    }

    /**
     * Posts error data only when the network is up and no earlier error-log task is still running;
     * otherwise the report is dropped.
     */
    private void reportError(String error_data) {
        if (!locationUtil.isNetworkAvailable())
            return;
        if (!locationUtil.isTaskRunning(errorLogTask)) {
            errorLogTask = new PostErrorLog(getContext(), new ViewNameCallback(this));
            errorLogTask.execute(error_data);
        }
    }

    /**
     * Sends the scan JSON to ScannedQrAssetTask, and the result arrives in AssetLookupCallback.
     * While a lookup is running, new scan text is dropped. When offline, only the no-network
     * message is shown.
     */
    private void lookupScannedAsset(String text) {
        if (locationUtil.isNetworkAvailable()) {
            if (!locationUtil.isTaskRunning(lookupTask)) {
                lookupTask = new ScannedQrAssetTask(getContext(), new AssetLookupCallback(this));
                lookupTask.execute(text);
            }
        } else {
            locationUtil.showNoNetworkMessage(getActivity());
        }
    }

    /**
     * Request code 108 is matched in onActivityResult. The scan icon stays disabled until that
     * result arrives or the fragment resumes.
     */
    private void openScanner(boolean hasLocation) {
        scanStarted = true;
        startActivityForResult(new Intent(getActivity(), ScanQRCodeActivity.class), 108);
        scanIcon.setEnabled(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Turn the scan icon back on when the fragment returns, including after the scanner
        // activity closes.
        scanIcon.setEnabled(true);
    }

    @Override
    public void onDestroy() {
        // Release the location client when the fragment is destroyed.
        if (locationHelper != null) {
            locationHelper.disconnect();
        }
        super.onDestroy();
    }

    @Override
    public void onLocationUpdated(Location location) {
        // This only stores the coordinates; it does not open the scanner.
        if (location != null) {
            locationString = location.getLatitude() + "," + location.getLongitude();
        }
    }

    @Override
    public void onLocationUnavailable() {
        //Scan only if the scan has not already started.
        if (!scanStarted) {
            openScanner(false);
        }
    }

    @Override
    public void onLocationSettingsSatisfied() {
        // Opens the scanner with location only if nothing has opened it yet.
        if (!scanStarted) {
            openScanner(true);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 1011 is the code sent from checkLocationAndScan, so locationHelper is already set here.
        // On a grant, connecting leads to a location callback that opens the scanner. A denial or
        // an empty result opens the scanner without location.
        if (requestCode == 1011) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                locationHelper.connect();
            } else {
                //Open the scanner anyway.
                openScanner(false);
            }
        }
    }

    /**
     * Cancels any list request in flight and clears the reference, so loadAssets' isTaskRunning
     * check does not block the new request. The next request starts again at page 1.
     */
    public void resetPaging() {
        if (assetListTask != null) {
            assetListTask.cancel(true);
            assetListTask = null;
        }
        hasMore = true;
        refreshing = false;
        refreshType = Constants.LoadMode.REFRESH;
        pageNumber = 0;
    }

    /**
     * A new query restarts from page 1 and keeps the current filter.
     */
    public void setSearchQuery(String query) {
        searchQuery = query;
        resetPaging();
        loadAssets(filter);
    }

    /**
     * When offline, only the message is shown and the page is not requested. If a list task is
     * already running, the call is ignored. The page number and load mode are passed as strings,
     * and the mode is always FRESH here.
     */
    void loadAssets(Filter filterMap) {
        if (!locationUtil.isNetworkAvailable()) {
            locationUtil.showNoNetworkMessage(getActivity());
            return;
        }

        if (!locationUtil.isTaskRunning(assetListTask)) {
            assetListTask = new AssetsListTask(getActivity(), new AssetListCallback(this));
            // A null filter leaves the task unfiltered. searchQuery may be null before the first
            // search.
            if (filterMap != null) {
                assetListTask.setFilter(filterMap, true);
            }
            assetListTask.setSearchText(searchQuery);
            assetListTask.execute(String.valueOf(pageNumber + 1), String.valueOf(Constants.LoadMode.FRESH));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // For filter result 107, the new filter comes from AppDelegate values, not from the
        // intent. For example, resourceId "15" and assetcategoryid "3" give space building_is
        // ["15"] and category is ["3"]. If both are missing or not above 0, the new Filter is
        // empty and filtering is cleared.
        if (requestCode == 107 && resultCode == Activity.RESULT_OK) {
            Bundle b = data.getExtras();
            long spaceId = -1, categoryId = -1;

            if (appDelegate.getValue("resourceId") != null) {
                spaceId = Long.valueOf(String.valueOf(appDelegate.getValue("resourceId")));
            }
            if (appDelegate.getValue("assetcategoryid") != null) {
                categoryId = Long.valueOf(String.valueOf(appDelegate.getValue("assetcategoryid")));
            }
            filter = new Filter();
            if (spaceId > 0) {
                filter.setFilterValue("space", "building_is", new List[]{Collections.singletonList(String.valueOf(spaceId))});
            }
            if (categoryId > 0) {
                filter.setFilterValue("category", "is", new List[]{Collections.singletonList(String.valueOf(categoryId))});
            }
            // Reset before loading so the new filter starts from page 1 instead of continuing the
            // old paging.
            resetPaging();
            loadAssets(filter);
        }
        if (requestCode == 108) {
            // Re-enable the scan icon whether or not the scan succeeded.
            scanIcon.setEnabled(true);
            if (resultCode == Activity.RESULT_OK) {
                // When the result is OK, data is assumed to be non-null and to carry extras.
                String scannedText = data.getExtras().getString("scannedText");
                // Null, empty and literal "null" scan text are all skipped.
                if (scannedText != null && !scannedText.isEmpty() && !scannedText.equalsIgnoreCase("null") && !scannedText.equals("")) {
                    Log.e("tag", scannedText);
                    scanJson = new JSONObject();
                    try {
                        scanJson.put("value", scannedText);
                        // A location is added only if a fix arrived; the helper is then
                        // disconnected. For example, "ABC" with a fix gives
                        // {"value":"ABC","location":"12.5,77.25"}.
                        if (locationString != null && locationString.length() > 0) {
                            scanJson.put("location", locationString);
                            if (locationHelper != null) {
                                locationHelper.disconnect();
                            }
                        }
                        Log.d("DialogAssetFragment", "Got the Location as " + locationString);
                        Log.d("DialogAssetFragment", "Scanned Asset Detail - json " + scanJson.toString());
                        lookupScannedAsset(scanJson.toString());
                    } catch (JSONException e) {
                        // A JSON failure is reported through reportError, and no lookup is made.
                        String data_error = locationUtil.createErrorData(DialogAssetFragment.class.getSimpleName(), e.toString());
                        reportError(data_error);
                        e.printStackTrace();
                    }
                }
            }
        }
        switch (requestCode) {
            // 9001 is the location-settings prompt. Agreeing opens the scanner with location and
            // declining opens it without. Unlike the callbacks, neither branch checks scanStarted.
            // Other result codes do nothing.
            case 9001: {
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        Log.d("DialogAssetFragment", "User agreed to make required location settings changes.");
                        openScanner(true);
                        break;
                    case Activity.RESULT_CANCELED:
                        Log.d("DialogAssetFragment", "User chose not to make required location settings changes.");
                        openScanner(false);
                        break;
                }
                break;
            }
        }
    }

}
