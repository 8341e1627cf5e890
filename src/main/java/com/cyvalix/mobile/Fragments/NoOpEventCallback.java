/*
 * Item click listener for AssetCategoryFragment that ignores every click, whatever the object,
 * position or type.
 */
package com.cyvalix.mobile.Fragments;

import com.cyvalix.mobile.interfaces.ItemClickListener;

class NoOpEventCallback implements ItemClickListener {
    final AssetCategoryFragment owner;

    NoOpEventCallback(AssetCategoryFragment assetCategoryFragment) {
        owner = assetCategoryFragment;
    }

    @Override
    public void onItemClick(Object obj, int position, int type) {

    }
}
