/*
 * Result callback for AssetState lists tied to an AssetFragment; both onStart and onResult have
 * empty bodies, so a delivered list goes nowhere.
 */
package com.cyvalix.mobile.Fragments;

import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.modelClasses.AssetState;

import java.util.List;

class AssetStateCallback implements ResultCallback<List<AssetState>> {
    final AssetFragment owner;

    AssetStateCallback(AssetFragment frag){
        owner = frag;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResult(List<AssetState> result) {

    }
}
