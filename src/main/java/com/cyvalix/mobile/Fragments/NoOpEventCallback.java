package com.cyvalix.mobile.Fragments;

import com.cyvalix.mobile.listeners.ItemClickListener;

/**
 * Item listener for AssetCategoryFragment that ignores every onUpdate call.
 */
class NoOpEventCallback implements ItemClickListener {
    final AssetCategoryFragment owner;

    NoOpEventCallback(AssetCategoryFragment assetCategoryFragment) {
        owner = assetCategoryFragment;
    }

    @Override
    public void onUpdate(Object obj, int position, int type) {

    }
}
