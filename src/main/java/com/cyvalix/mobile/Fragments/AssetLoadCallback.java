/*
 * Reacts to an asset fetch on behalf of an AssetFragment by writing straight into its fields.
 * onStart sets firstLoad and, only while no adapter exists yet, shows the progress bar alone.
 * onResult clears firstLoad, advances the page counter on every result, shows the no-assets
 * message when a refresh returns nothing, sets noNetwork from the batch size and reloads the
 * stored rows when any arrived.
 */
package com.cyvalix.mobile.Fragments;

import android.view.View;

import com.cyvalix.mobile.Constants;
import com.cyvalix.mobile.R;
import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.modelClasses.Asset;

import java.util.List;

class AssetLoadCallback implements ResultCallback<List<Asset>> {

    final AssetFragment fragment;

    AssetLoadCallback(AssetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        fragment.firstLoad = true;
        if (fragment.assetAdapter == null) {
            fragment.progressBar.setVisibility(View.VISIBLE);
            fragment.assetList.setVisibility(View.GONE);
            fragment.emptyText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResult(List<Asset> result) {
        fragment.firstLoad = false;
        fragment.page++;
        fragment.progressBar.setVisibility(View.GONE);

        if (fragment.loadType == Constants.LoadMode.REFRESH) {
            if (result == null || result.size() <= 0) {
                fragment.assetList.setVisibility(View.GONE);
                fragment.emptyText.setVisibility(View.VISIBLE);
                fragment.emptyText.setText(fragment.getResources().getString(R.string.no_assets_found));
            }
        }
        // A batch of 1 to 39 rows sets noNetwork and exactly 40 clears it; a null, empty or larger
        // result leaves it as it was.
        if (result != null && result.size() < 40 && result.size() > 0) {
            fragment.noNetwork = true;
        }
        if (result != null && result.size() == 40) {
            fragment.noNetwork = false;
        }
        // The stored rows may have reached the list while the fetch still ran, which leaves its
        // visibility and load-more as they were: deliver them again now that it is done.
        if (result != null && result.size() > 0) {
            fragment.initLoader();
        }
    }
}
