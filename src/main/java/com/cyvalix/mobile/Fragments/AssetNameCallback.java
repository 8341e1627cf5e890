/*
 * Item-click listener for the asset list. It only logs the tapped asset's name and does not change
 * the fragment or return a selection.
 */
package com.cyvalix.mobile.Fragments;

import android.util.Log;

import com.cyvalix.mobile.interfaces.ItemClickListener;
import com.cyvalix.mobile.modelClasses.ResAssets;

class AssetNameCallback implements ItemClickListener<ResAssets> {
    final DialogAssetFragment fragment;

    AssetNameCallback(DialogAssetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(ResAssets data, int position, int id) {
        Log.e("AssetName", "" + data.getName());
    }
}
