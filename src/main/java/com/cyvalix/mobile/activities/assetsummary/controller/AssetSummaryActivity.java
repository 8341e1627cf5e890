/*
 * Shows one asset in a tabbed summary, reached from an asset id, a passed asset or scanned text.
 * initFromArguments reads the launch extras: a passed asset lets onCreate build the tabs at once;
 * otherwise the asset is fetched by id or looked up from the scan, and AssetLoadCallback or
 * AssetLookupCallback builds the tabs when the result arrives. The args bundle carries the asset
 * to the tabs and to the edit screen, and extraData is a map shared through ExtraDataHolder.
 */
package com.cyvalix.mobile.activities.assetsummary.controller;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.activities.BaseActivity;
import com.cyvalix.mobile.activities.CustomAssetEditActivity;
import com.cyvalix.mobile.activities.WorkOrderFormLauncher;
import com.cyvalix.mobile.activities.summary.AssetSummaryFragment;
import com.cyvalix.mobile.activities.summary.AssetSummaryView;
import com.cyvalix.mobile.modelClasses.Asset;
import com.cyvalix.mobile.tasks.AssetDetailsTask;
import com.cyvalix.mobile.tasks.PostErrorLog;
import com.cyvalix.mobile.tasks.ScannedQrAssetTask;
import com.cyvalix.mobile.util.AppDelegate;
import com.cyvalix.mobile.util.CyvalixUtil;
import com.cyvalix.mobile.util.PermissionChecker;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AssetSummaryActivity extends BaseActivity implements AssetSummaryView.SummaryViewListener, ExtraDataHolder {
    public static String ASSET_OBJ_KEY = "asset_obj";
    public static String ASSET_ID_KEY = "assetId";
    public static String IS_FROM_SCANNER_KEY = "isFromScanner";

    AssetSummaryView assetView;
    MenuItem createWoMenuItem;
    MenuItem editMenuItem;
    MenuItem historyMenuItem;
    /**
     * Set only when onCreate built the tabs from an asset passed in the intent, so the load
     * callbacks do not build them again.
     */
    boolean dataLoaded = false;
    /**
     * Maps space and site ids to names; stays empty when nothing is stored under "basespaces".
     */
    Map<Long, String> spaceNames = new HashMap<>();
    Asset asset;
    String assetId;
    String geoLocation = "";
    String locationText = "";
    long parsedAssetId = -1;
    private HashMap<Integer,String> tabTitles;
    private int selectedTab;
    private HashMap<String, Object> extraData;
    /**
     * The launch intent's extras, reused as the argument bundle for the tabs.
     */
    Bundle args;

    private SharedPreferences prefs;
    private Map<Long,String> departmentNames;
    PermissionChecker permissions;

    private AssetDetailsTask assetLoadTask;
    private ScannedQrAssetTask scanTask;
    PostErrorLog errorLogTask;


    @Override
    public HashMap<String, Object> getExtraData() {
        return extraData;
    }

    /**
     * 1003 is the request code openEditAsset uses; after a successful edit, "updateRequired" is
     * put into extraData and the current tab is selected and refreshed.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 1003) {
            putExtra("updateRequired", true);
            assetView.selectTab(selectedTab);
            assetView.refreshPage(selectedTab);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    boolean fromScanner;

    /**
     * The maps and assetView are created before initFromArguments and setupTabs, which use them,
     * as do the load callbacks.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tabTitles = new HashMap<>();
        extraData = new HashMap<>();
        assetView = new AssetSummaryFragment(LayoutInflater.from(this), null, this);
        args = getIntent().getExtras();
        initFromArguments();
        if(asset != null) {

            setupTabs();
            dataLoaded = true;
        }
        setContentView(assetView.getRootView());

        Tracker t = AppDelegate.instance.getTracker();
        t.setScreenName("AssetSummary");
        t.send(new HitBuilders.ScreenViewBuilder().build());



    }
    /**
     * When offline it only shows a message, and it starts no second load while one is running; the
     * result goes to AssetLoadCallback.
     */
    private void fetchAsset() {

        if(!utils.isNetworkAvailable()) {
            utils.showNoNetworkMessage(this);
            return;
        }

        if(!isTaskRunning(assetLoadTask)) {
            assetLoadTask = new AssetDetailsTask(this, new AssetLoadCallback(this));
            assetLoadTask.execute(assetId);
        }

    }

    /**
     * Expects the intent to carry extras, since args is read without a null check.
     */
    private void initFromArguments(){
        fromScanner = args.getBoolean(IS_FROM_SCANNER_KEY);

        Gson gson = new Gson();
        // The token gives Gson the generic map type, so JSON object keys are read as Long ids.
        Type mapType = new SpaceMapTypeToken(this).getType();
        // A missing value becomes the text "null", which Gson parses to null, so spaceNames keeps
        // its empty map.
        Map<Long,String> allSpaces = gson.fromJson(String.valueOf(AppDelegate.instance.getValue("basespaces")), mapType);
        if(allSpaces !=null) {
            spaceNames = allSpaces;
        }
        prefs = getApplicationContext().getSharedPreferences("myPref", MODE_PRIVATE);
        // Without a stored "assetDepartment" this is null, which resolveDepartment treats as
        // having no names.
        departmentNames = gson.fromJson(prefs.getString("assetDepartment", null), mapType);
        try {
            // If this throws, permissions stays null and the error is posted; onCreateOptionsMenu
            // then catches the resulting exception and leaves the edit item as inflated.
            permissions = new PermissionChecker();
        } catch (JSONException e) {
            reportError(utils.createErrorData(AssetSummaryActivity.class.getSimpleName(), e.toString()));
            e.printStackTrace();
        }

        // The scanned text is sent with a location only when isLocationRequiredOrg is true and
        // latLng is non-empty, e.g. {"value":"ABC","location":"12.9,77.6"}.
        if (fromScanner) {
            String url = args.getString("scannedText");
            if (CyvalixUtil.isLocationRequiredOrg()) {
                geoLocation = args.getString("latLng");
            }

            // Empty text and the literal "null" start no lookup, so the screen stays without tabs.
            if (url != null && !url.isEmpty() && !url.equalsIgnoreCase("null") && !url.equals("")) {


                Log.e("tag", url);


                JSONObject obj = new JSONObject();
                try {

                    obj.put("value", url);
                    if (geoLocation != null && geoLocation.length() > 0) {
                        obj.put("location", geoLocation);
                    }


                    Log.d("Scanner", "Scanned Asset Detail - json" + obj.toString());
                    scanAsset(obj.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        else {

            assetId = args.getString(ASSET_ID_KEY);
            // an id of the form "prefix_123" keeps only the part after the underscore
            if (assetId != null && !assetId.equals("") && assetId.contains("_")) {

                // For "0_123" the split keeps "123" and parsedAssetId becomes 123; only the second
                // piece is kept, so "0_12_3" gives "12".
                String[] seperated = assetId.split("_");
                assetId = seperated[1];
                Log.e("Asset Id ", assetId);
                parsedAssetId = Long.valueOf(assetId);
            }
            asset = args.getParcelable(ASSET_OBJ_KEY);
            // Without a passed asset, the details are fetched by assetId and AssetLoadCallback
            // builds the tabs.
            if(asset == null) {
                fetchAsset();
            }
        }

    }


    /**
     * Create work order is always shown; edit is shown only when the user has asset UPDATE
     * permission.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_asset_summary, menu);
        historyMenuItem = menu.findItem(R.id.showHistory);
        createWoMenuItem = menu.findItem(R.id.createWoFromAsset);
        editMenuItem = menu.findItem(R.id.editAsset);

        createWoMenuItem.setVisible(true);

        try {
            if (permissions.checkPermission("asset", "UPDATE"))
            {
                editMenuItem.setVisible(true);
            } else {
                editMenuItem.setVisible(false);
            }
        }catch (Exception e1){

            reportError(utils.createErrorData(AssetSummaryActivity.class.getSimpleName(),e1.toString()));
            e1.printStackTrace();
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }else if (id == R.id.showHistory) {
            historyMenuItem = item;
        }
        else if (id == R.id.createWoFromAsset) {
            openCreateWorkOrder(asset);
        }
        else if (id == R.id.editAsset) {
            openEditAsset();
        }
        return true;
    }



    /**
     * Reads the asset back from args, so editing works only once args holds it, either from the
     * intent or from saveArguments after a load.
     */
    private void openEditAsset() {
        if(!utils.isNetworkAvailable()) {
            utils.showNoNetworkMessage(this);
            return;
        }

        asset = args.getParcelable(ASSET_OBJ_KEY);
        if (asset == null) {
            return;
        }
        resolveDepartment();
        Intent intent = new Intent(getApplicationContext(), CustomAssetEditActivity.class);
        intent.putExtra("assetDetails", asset);
        // Space and site names are looked up by id; an id not in spaceNames sends null.
        intent.putExtra("spaceName",spaceNames.get(asset.getSpaceId()));
        intent.putExtra("siteName",spaceNames.get(asset.getSiteId()));
        startActivityForResult(intent, 1003);
    }


    @Override
    public void putExtra(String key, Object data) {
        extraData.put(key,data);
    }

    /**
     * Resets the selection to the first of four fixed tabs, and registers the listener after the
     * tabs are shown.
     */
    private void setupTabs() {
        selectedTab=0;
        tabTitles.put(0, "Overview");
        tabTitles.put(1, "Maintenance");
        tabTitles.put(2, "Readings");
        tabTitles.put(3, "History");
        assetView.showTabs(tabTitles, args,asset);
        assetView.registerListener(this);
    }

    final void resolveDepartment(){
        // -1 means no department and is shown as "---", as is any department when no names are stored.
        String departmentName = asset.getDepartmentId() != -1 && departmentNames != null ? departmentNames.get(asset.getDepartmentId()) : "---";
        // An id missing from the stored names yields null here, not "---".
        asset.setDepartment(departmentName);
    }

    /**
     * Writes the loaded asset and its id into args so the tabs and openEditAsset read them; for
     * example, assetId "123" is stored as "0_123".
     */
    private void saveArguments() {
        args.putParcelable(ASSET_OBJ_KEY, asset);
        // In the "0_<id>" form the tabs read (as the asset list hands it), so they get the numeric id.
        args.putString(ASSET_ID_KEY, "0_" + assetId);
    }

    private void openCreateWorkOrder(Asset asset) {
        new WorkOrderFormLauncher(this, true, asset).loadForms();
    }

    final void loadTabsWithData() {
        saveArguments();
        setupTabs();
    }

    /**
     * Drops the report when offline or while an earlier report is still posting; the reply is
     * ignored through NoOpStringCallback.
     */
    private void reportError(String errorMsg){
        if(!utils.isNetworkAvailable()){
            return;
        }

        if(!utils.isTaskRunning(errorLogTask)){

            errorLogTask = new PostErrorLog(this, new NoOpStringCallback(this));
            errorLogTask.execute(errorMsg);
        }

    }

    /**
     * Uses the same network and running-task guards as fetchAsset; the result goes to
     * AssetLookupCallback.
     */
    private void scanAsset(String jsonMsg){
        if(!utils.isNetworkAvailable()) {
            utils.showNoNetworkMessage(this);
            return;
        }


            if(!isTaskRunning(scanTask)) {
                scanTask = new ScannedQrAssetTask(this, new AssetLookupCallback(this));
                scanTask.execute(jsonMsg);
            }

    }
}
