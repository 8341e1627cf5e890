/*
 * Offers two spinners whose meaning depends on moduleName and writes the picked ids into
 * AppDelegate for the chooser to read. Each spinner is backed by parallel id and name lists whose
 * index 0 is a "---"/-1 entry, so a spinner position indexes both lists directly. Sites come from
 * the site provider, buildings from the building provider (restricted to mainSiteId when it is
 * positive) and asset categories from a JSON map stored in AppDelegate. Apply and Reset both go
 * through applyFilter, which stores the values and finishes with RESULT_OK.
 */
package com.cyvalix.mobile.activities;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.cyvalix.mobile.Database.ProviderUris;
import com.cyvalix.mobile.R;
import com.cyvalix.mobile.modelClasses.Sites;
import com.cyvalix.mobile.util.AppDelegate;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Filter picker for the space/asset chooser lists. moduleName "spaceChooser" picks a site and a
 * building and stores them as fsiteId/fbuildingId (ffloorId/fspaceId -1); "assetChooser" picks a
 * building and an asset category and stores resourceId, assetcategoryid and assetcategoryname.
 * The caller reads the values from AppDelegate after RESULT_OK.
 */
public class SpaceAssetFilterActivity extends BaseActivity {

    AppDelegate delegate = AppDelegate.instance;
    boolean assetMode;
    long mainSiteId;
    /**
     * Ids parallel to the first spinner's names; those names stay local because applying needs
     * only the id.
     */
    List<Long> firstIds = new ArrayList<>();
    List<Long> secondIds = new ArrayList<>();
    /**
     * Kept as a field, unlike the first names, because applyFilter stores the category name in
     * asset mode.
     */
    List<String> secondNames = new ArrayList<>();
    Spinner firstSpinner, secondSpinner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_space_asset_filter);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setupToolbar(toolbar, getString(R.string.filter));
        assetMode = "assetChooser".equals(getIntent().getStringExtra("moduleName"));
        mainSiteId = getIntent().getLongExtra("mainSiteId", -1);
        firstSpinner = findViewById(R.id.filter_first_spinner);
        secondSpinner = findViewById(R.id.filter_second_spinner);
        TextView firstLabel = findViewById(R.id.filter_first_label);
        TextView secondLabel = findViewById(R.id.filter_second_label);

        List<String> firstNames = new ArrayList<>();
        // Sentinel at position 0 in both spinners: leaving "---" selected applies -1, the same id
        // that Reset stores.
        firstNames.add("---");
        firstIds.add(-1L);
        secondNames.add("---");
        secondIds.add(-1L);
        if (assetMode) {
            firstLabel.setText(R.string.building);
            secondLabel.setText(R.string.asset_category);
            addBuildings(firstNames, firstIds);
            // The category list is a JSON object of id to name, and HashMap iteration order
            // decides the spinner order. A missing value makes fromJson return null, which leaves
            // only "---".
            Map<Long, String> categories = new Gson().fromJson((String) delegate.getValue("assetCategoryList"),
                    new TypeToken<HashMap<Long, String>>() { }.getType());
            if (categories != null) {
                for (Map.Entry<Long, String> entry : categories.entrySet()) {
                    secondIds.add(entry.getKey());
                    secondNames.add(entry.getValue());
                }
            }
        } else {
            firstLabel.setText(R.string.site);
            secondLabel.setText(R.string.building);
            Cursor cursor = getContentResolver().query(ProviderUris.siteUri, null, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    Sites site = new Sites().getSiteFromCursor(cursor);
                    // Filtered here rather than in the query: with no positive mainSiteId every
                    // site is listed, otherwise only that one.
                    if (mainSiteId <= 0 || site.getSiteId() == mainSiteId) {
                        firstIds.add(site.getSiteId());
                        firstNames.add(site.getSiteName());
                    }
                }
                cursor.close();
            }
            addBuildings(secondNames, secondIds);
        }
        firstSpinner.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_text, firstNames));
        secondSpinner.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_text, secondNames));

        Button applyButton = findViewById(R.id.filter_apply);
        // For example, the second building listed in the first spinner is at position 2, so
        // firstIds.get(2) is its id, because index 0 holds the sentinel.
        applyButton.setOnClickListener(view -> applyFilter(firstIds.get(firstSpinner.getSelectedItemPosition()),
                secondIds.get(secondSpinner.getSelectedItemPosition()), secondNames.get(secondSpinner.getSelectedItemPosition())));
        Button resetButton = findViewById(R.id.filter_reset);
        resetButton.setOnClickListener(view -> applyFilter(-1L, -1L, ""));
    }

    /**
     * Buildings of the main site (all stored buildings when there is none).
     */
    private void addBuildings(List<String> names, List<Long> ids) {
        // The site id is passed as a selection argument rather than written into the SQL text.
        String where = mainSiteId > 0 ? "building_site_id = ?" : null;
        String[] args = mainSiteId > 0 ? new String[]{String.valueOf(mainSiteId)} : null;
        Cursor cursor = getContentResolver().query(ProviderUris.buildingUri, null, where, args, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                ids.add(cursor.getLong(cursor.getColumnIndex("building_id")));
                names.add(cursor.getString(cursor.getColumnIndex("building_name")));
            }
            cursor.close();
        }
    }

    private void applyFilter(long firstId, long secondId, String secondName) {
        if (assetMode) {
            delegate.storeValue("resourceId", firstId);
            delegate.storeValue("assetcategoryid", secondId);
            // The name is kept only for a real category, so "---" or Reset store "".
            delegate.storeValue("assetcategoryname", secondId > 0 ? secondName : "");
        } else {
            delegate.storeValue("fsiteId", firstId);
            delegate.storeValue("fbuildingId", secondId);
            // Floor and space are always reset to -1, since this screen offers no way to pick
            // them.
            delegate.storeValue("ffloorId", -1L);
            delegate.storeValue("fspaceId", -1L);
        }
        // The original intent is returned as the result data; the values themselves travel through
        // AppDelegate.
        setResult(Activity.RESULT_OK, getIntent());
        finish();
    }
}
