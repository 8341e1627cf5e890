/*
 * Holds the pending space or asset choice in its fields, seeded from the intent extras and
 * overwritten by onItemClick as the pager's list pages report taps. SitePagerAdapter builds those
 * pages from the site, resource and selection type. The close listener calls clearFilters, and the
 * Done listener hands back the choice. Filters chosen in the filter screen live in AppDelegate
 * under the keys clearFilters removes.
 */
package com.cyvalix.mobile.activities;

import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.adapters.SitePagerAdapter;
import com.cyvalix.mobile.interfaces.ItemClickListener;
import com.cyvalix.mobile.modelClasses.ResAssets;
import com.cyvalix.mobile.modelClasses.ResSpace;
import com.cyvalix.mobile.util.AppDelegate;
import com.google.android.material.tabs.TabLayout;

/**
 * Picks a space or an asset as a record's resource. Opened with selectionType, mainSiteId,
 * mainSiteName, resourceId, respurceType, isFromWo and optionally showOnlySpaceTab /
 * showOnlyAssetTab; the list pages report taps here, and Done returns the choice (see
 * SpaceChooserDoneListener).
 */
public class SpaceAssetChooserDialog extends BaseActivity implements ItemClickListener<Object> {

    /**
     * Shared store that also holds the filter values written by SpaceAssetFilterActivity.
     */
    AppDelegate delegate = AppDelegate.instance;
    long siteId;
    long resourceId;
    String resourceName;
    String resourceType;
    String location;
    ResAssets selectedAsset;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_space_asset_chooser);
        // -1 stands for "none" when the extra is missing.
        siteId = getIntent().getLongExtra("mainSiteId", -1);
        resourceId = getIntent().getLongExtra("resourceId", -1);
        resourceType = getIntent().getStringExtra("respurceType");
        String mainSiteName = getIntent().getStringExtra("mainSiteName");
        String selectionType = getIntent().getStringExtra("selectionType");
        boolean isFromWo = getIntent().getBooleanExtra("isFromWo", false);

        SitePagerAdapter pagerAdapter = new SitePagerAdapter(getSupportFragmentManager(), this, siteId, mainSiteName, resourceId, selectionType, isFromWo);
        // The asset-only flag is checked first, so when both extras are set the asset-only setup
        // wins. With neither, the adapter keeps its default pages.
        if (getIntent().getBooleanExtra("showOnlyAssetTab", false)) {
            pagerAdapter.configure(1, true);
        } else if (getIntent().getBooleanExtra("showOnlySpaceTab", false)) {
            pagerAdapter.configure(1, false);
        }
        ViewPager pager = findViewById(R.id.chooser_pager);
        pager.setAdapter(pagerAdapter);
        TabLayout tabs = findViewById(R.id.chooser_tabs);
        tabs.setupWithViewPager(pager);

        ImageView closeButton = findViewById(R.id.chooser_close);
        closeButton.setOnClickListener(new SpaceChooserCloseClickListener(this));
        Button doneButton = findViewById(R.id.chooser_done);
        doneButton.setOnClickListener(new SpaceChooserDoneListener(this));
    }

    /**
     * A tapped space or asset becomes the pending choice.
     */
    @Override
    public void onItemClick(Object item, int position, int id) {
        if (item instanceof ResSpace) {
            // Picking a space clears selectedAsset and location, so an asset tapped earlier does
            // not leak into the result. Items of any other type are ignored.
            ResSpace space = (ResSpace) item;
            siteId = space.getSiteId();
            resourceId = space.getId();
            resourceName = space.getName();
            resourceType = space.getResourceType();
            selectedAsset = null;
            location = null;
        } else if (item instanceof ResAssets) {
            ResAssets asset = (ResAssets) item;
            siteId = asset.getSiteId();
            // For assets the id comes from getAssetId rather than getId.
            resourceId = asset.getAssetId();
            resourceName = asset.getName();
            resourceType = asset.getResourceType();
            selectedAsset = asset;
            location = asset.getLocation();
        }
    }

    /**
     * Drops the space and asset filters chosen in SpaceAssetFilterActivity.
     */
    final void clearFilters() {
        // Storing null under each key removes the site, building, floor, space, resourceId and
        // category filters; assetcategoryname is not in this list.
        for (String key : new String[]{"fsiteId", "fbuildingId", "ffloorId", "fspaceId", "resourceId", "assetcategoryid"}) {
            delegate.storeValue(key, null);
        }
    }
}
