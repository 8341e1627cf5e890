/*
 * Opens SpaceAssetFilterActivity in asset-chooser mode for the dialog's current site, passing the
 * site id and name. The result comes back to the fragment's onActivityResult under request code
 * 107.
 */
package com.cyvalix.mobile.Fragments;

import android.content.Intent;
import android.view.View;

import com.cyvalix.mobile.activities.SpaceAssetFilterActivity;

class AssetChooserClickListener implements View.OnClickListener {
    final DialogAssetFragment fragment;

    AssetChooserClickListener(DialogAssetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(fragment.getActivity(), SpaceAssetFilterActivity.class);
        intent.putExtra("moduleName", "assetChooser");
        intent.putExtra("mainSiteId", fragment.mainSiteId);
        intent.putExtra("mainSiteName", fragment.mainSiteName);
        fragment.startActivityForResult(intent, 107);
    }
}
